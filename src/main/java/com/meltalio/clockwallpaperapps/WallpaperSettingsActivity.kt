/*
 * Runs a two-step wallpaper setup screen over a Unity preview: first the user picks one of fifteen
 * clock skins and toggles date, 24-hour and frame options, then picks any mix of five effects, and
 * every choice is written at once to one SharedPreferences file. While the activity is resumed,
 * each preference change sends a refresh message to the Unity "Clock Manager" object so the
 * preview redraws. The action button first switches pages, then opens the system live wallpaper
 * chooser for ClockWallpaperService with request code 1. A successful result copies every preview
 * key to its "_live" twin and copies the preview background image. It then plays an animation,
 * shows a one-time rate dialog or an interstitial, and ends by reopening MainActivity.
 * isEffectPage and wallpaperSet decide what the back button does.
 */
package com.meltalio.clockwallpaperapps

import android.animation.Animator
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ClockListAdapter
import app.adapter.ClockSelectAdapter
import app.databinding.WallpaperSettingsBinding
import app.misc.AppUtils
import ads.AdFetcher
import ads.ClockIconHolder
import ads.ConnectivityListener
import ads.ConnectivityReceiver
import ads.EffectIconHolder
import ads.IconResIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.meltalio.clockwallpaperwithdate.R
import com.unity3d.player.UnityPlayer
import java.io.File

/**
 * Listens for preference changes only between onResume and onPause, and for connectivity changes
 * from the receiver registered in onCreate.
 */
class WallpaperSettingsActivity : MenuFragmentActivity(), SharedPreferences.OnSharedPreferenceChangeListener, ConnectivityListener {
    private lateinit var sharedPref: SharedPreferences
    private lateinit var activityBinding: WallpaperSettingsBinding
    private lateinit var connectivityReceiver: ConnectivityReceiver

    /**
     * False shows the clock skin list with the option switches; true shows the effect list, and
     * the action button then sets the wallpaper.
     */
    private var isEffectPage = false
    /**
     * Set to true only by a successful result for request 1, and reset to false each time the
     * chooser is launched; while true, back leaves the screen instead of returning to the clock
     * page.
     */
    private var wallpaperSet = false
    /**
     * Width divided by height, so a 1080 x 2400 screen gives 0.45; used only to size the Unity
     * frame.
     */
    private var screenAspectRatio = 0f

    private lateinit var clockSkinAdapter: ClockSelectAdapter
    private lateinit var effectAdapter: ClockListAdapter

    /**
     * Keyed by view id and filled lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Created on first access, which is the addView call in onCreate.
     */
    private val unityPlayer by lazy { UnityPlayer(this) }

    /**
     * Undoes the first branch of onActionButtonClick, restoring the clock adapter and the option
     * switches, and lets Unity move the clock again.
     */
    private fun backToClockPage() {
        runOnUiThread {
            isEffectPage = false

            activityBinding.nextButton.text = getString(R.string.next)
            activityBinding.optionSwitchLayout.visibility = View.VISIBLE
            setRecyclerAdapter(clockSkinAdapter)

            UnityPlayer.UnitySendMessage(
                "Clock Manager",
                "SetMoveClockEnabled",
                "true"
            )
        }
    }

    /**
     * Builds five holders from drawables looked up by name at runtime, effect_1 to effect_5 and
     * their _selected variants, each marked selected when its preference is 1. The order must
     * match indices 0 to 4 in the effect listener set up in onCreate.
     */
    private fun loadEffectItems(): ArrayList<EffectIconHolder> {
        val iconObjects = ArrayList<EffectIconHolder>()

        for (i in 1..5) {
            try {
                // getIdentifier returns 0 for a missing name, so getDrawable throws; a drawable
                // that is not a BitmapDrawable fails the cast. Both are caught below.
                val icon = ResourcesCompat.getDrawable(
                    resources,
                    resources.getIdentifier(
                        "effect_$i",
                        "drawable",
                        packageName
                    ),
                    null
                ) as BitmapDrawable
                val effectIcon = icon.bitmap

                val selectedIcon = ResourcesCompat.getDrawable(
                    resources,
                    resources.getIdentifier(
                        "effect_${i}_selected",
                        "drawable",
                        packageName
                    ),
                    null
                ) as BitmapDrawable
                val effectIconSelected = selectedIcon.bitmap

                // Maps the 1-based loop index to a preference key; i = 5 falls through to
                // star_trail_effect.
                val key = when (i) {
                    1 -> "bubbles_trail_effect"
                    2 -> "fireworks_effect"
                    3 -> "lighting_effect"
                    4 -> "ripple_effect"
                    else -> "star_trail_effect"
                }

                // Effect flags are stored as ints, 1 for on and 0 for off; a missing key reads 0,
                // so the effect starts unselected.
                val defValue = sharedPref.getInt(key, 0) == 1

                iconObjects.add(
                    EffectIconHolder(
                        effectIcon,
                        effectIconSelected,
                        defValue
                    )
                )
            } catch (e: Exception) {
                // Any failure is reported and stops the loop, keeping the icons already loaded: a
                // failure at i = 3 yields a list of two items.
                showErrorOnUiThread(e)

                break
            } catch (e: OutOfMemoryError) {
                showErrorOnUiThread(e)

                break
            }
        }

        return iconObjects
    }

    /**
     * Same loading pattern for fifteen clock skins. Only the holder whose 1-based number equals
     * the stored clock_skin (default 1) starts selected; a stored value outside 1 to 15 leaves
     * none selected.
     */
    private fun loadClockItems(): ArrayList<ClockIconHolder> {
        val iconObjects = ArrayList<ClockIconHolder>()
        val defValue = sharedPref.getInt("clock_skin", 1)

        for (i in 1..15) {
            try {
                val icon = ResourcesCompat.getDrawable(
                    resources,
                    resources.getIdentifier(
                        "clock_$i",
                        "drawable",
                        packageName
                    ),
                    null
                ) as BitmapDrawable
                val clockIcon = icon.bitmap

                val selectedIcon = ResourcesCompat.getDrawable(
                    resources,
                    resources.getIdentifier(
                        "clock_${i}_selected",
                        "drawable",
                        packageName
                    ),
                    null
                ) as BitmapDrawable
                val clockIconSelected = selectedIcon.bitmap

                iconObjects.add(
                    ClockIconHolder(
                        clockIcon,
                        clockIconSelected,
                        i == defValue
                    )
                )
            } catch (e: Exception) {
                showErrorOnUiThread(e)

                break
            } catch (e: OutOfMemoryError) {
                showErrorOnUiThread(e)

                break
            }
        }

        return iconObjects
    }

    /**
     * Creates a fresh horizontal layout manager on every swap before setting the adapter, so the
     * list scrolls back to the start when the page changes.
     */
    private fun setRecyclerAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        activityBinding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        activityBinding.recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        // The nullable cast passes null to setSupportActionBar if the toolbar id is not found.
        setSupportActionBar(findCachedView(IconResIds.TOOLBAR) as Toolbar?)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val imgMenu = findCachedView(IconResIds.IMG_MENU) as ImageView
        updateMenuIcon(imgMenu)

        // Toggles the menu fragment into R.id.menuContainer; the same isMenuOpen/closeMenu pair is
        // checked first in onBackPressed.
        imgMenu.setOnClickListener {
            if (!this.isMenuOpen()) {
                openFragment(
                    R.id.menuContainer,
                    imgMenu
                )
            } else closeMenu()
        }
    }

    /**
     * A two-step button. The first press moves to the effect page, hides the switches with
     * INVISIBLE so the layout keeps their space, and stops clock dragging in Unity. The second
     * press asks the system to preview ClockWallpaperService, and onActivityResult handles the
     * outcome.
     */
    private fun onActionButtonClick() {
        if (!isEffectPage) {
            isEffectPage = true

            activityBinding.nextButton.text = getString(R.string.set_as_wallpaper)
            activityBinding.optionSwitchLayout.visibility = View.INVISIBLE
            setRecyclerAdapter(effectAdapter)

            UnityPlayer.UnitySendMessage(
                "Clock Manager",
                "SetMoveClockEnabled",
                "false"
            )
        } else {
            // Cleared so that a cancelled chooser still lets back return to the clock page.
            wallpaperSet = false
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(
                    this,
                    ClockWallpaperService::class.java
                )
            )

            try {
                startActivityForResult(
                    intent,
                    1
                )
            } catch (e: ActivityNotFoundException) {
                // Covers devices without a live wallpaper chooser: the error is logged and shown,
                // and the user stays on the effect page.
                FirebaseCrashlytics.getInstance().recordException(e)

                Toast.makeText(
                    this,
                    getString(R.string.error_msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Posting with zero delay runs the dialog after the current main-thread message, here the
     * animation-end callback. is_rate_showed is saved before the dialog is shown, so the check in
     * onAnimationEnd offers it at most once.
     */
    private fun showRateDialogDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing) {
                // Set the 'is_rate_showed' preference to true
                sharedPref.edit().putBoolean("is_rate_showed", true)
                    .apply()

                val dialog = MaterialAlertDialogBuilder(this, R.style.RoundedMaterialDialog)
                    .setView(R.layout.dialog_rate)
                    .show()

                dialog.findViewById<TextView>(R.id.dialogText)?.setText(R.string.rate_title)

                // "Not now" leaves app_rated unset and continues to the ad and then MainActivity.
                dialog.findViewById<Button>(R.id.btnNotNow)?.setOnClickListener {
                    dialog.dismiss()
                    showInterstitialAd()
                }
                // "Yes" opens the rating flow and marks the app rated, but neither shows an ad nor
                // leaves this activity.
                dialog.findViewById<LinearLayout>(R.id.btnYes)?.setOnClickListener {
                    AppUtils.rateApp(this, packageName)
                    // Set the 'app_rated' preference to true
                    sharedPref.edit().putBoolean("app_rated", true).apply()
                    dialog.dismiss()
                }
                // "No" stores the same app_rated flag as "Yes", so the dialog is never offered
                // again, then continues to the ad.
                dialog.findViewById<LinearLayout>(R.id.btnNo)?.setOnClickListener {
                    // Set the 'app_rated' preference to true
                    sharedPref.edit().putBoolean("app_rated", true).apply()
                    dialog.dismiss()
                    showInterstitialAd()
                }
            }
        }, 0)
    }

    /**
     * After 100 ms, CLEAR_TOP removes any activities above an existing MainActivity in the task,
     * then this activity finishes.
     */
    private fun openMainDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }, 100)
    }

    /**
     * Every path ends in openMainDelayed: directly when AdFetcher reports no ad shown, otherwise
     * from the callback after the ad is dismissed or fails to show. Each path clears the stored ad
     * first.
     */
    fun showInterstitialAd() {
        AppUtils.onBeforeInterstitial(this)

        if (AdFetcher.showInterstitialIfNeeded(this))
            AdFetcher.getInterstitialAd()?.fullScreenContentCallback = object : FullScreenContentCallback() { // Set the ad dismissal callback
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    AdFetcher.setInterstitialAd(null) // Clear the interstitial ad
                    openMainDelayed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    AdFetcher.setInterstitialAd(null) // Clear the interstitial ad
                    openMainDelayed()
                }
            }
        else openMainDelayed()
    }

    /**
     * Only request 1 with RESULT_OK counts; a cancelled chooser changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        if (requestCode == 1 && resultCode == RESULT_OK) {
            wallpaperSet = true

            Toast.makeText(
                this,
                getString(R.string.toast_wallpaper_set),
                Toast.LENGTH_SHORT
            ).show()

            // The app-specific external directory exists only with storage mounted; otherwise the
            // copy is skipped and an exception is recorded. copyTo overwrites any earlier
            // background_live.png.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val rootDir = getExternalFilesDir(null)
                val path = rootDir?.absolutePath

                // Copy the preview background to the live wallpaper background
                File("$path/background.png").copyTo(
                    File("$path/background_live.png"),
                    true
                )
            } else FirebaseCrashlytics.getInstance().recordException(Exception("Media not mounted!"))

            activityBinding.wallpaperSetAnimation.visibility = View.VISIBLE
            activityBinding.wallpaperSetAnimation.playAnimation()
            // Removing old listeners first stops repeated successes from stacking listeners that
            // would each open the dialog or ad.
            activityBinding.wallpaperSetAnimation.removeAllAnimatorListeners()
            activityBinding.wallpaperSetAnimation.addAnimatorListener(object: Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}

                override fun onAnimationEnd(p0: Animator) {
                    // The rate dialog appears only if it was never shown and the app is not marked
                    // rated; otherwise the interstitial shows.
                    if (!sharedPref.getBoolean("is_rate_showed", false) && !isAppRated())
                        showRateDialogDelayed()
                    else showInterstitialAd()
                }
            })

            // Update live wallpaper preferences
            sharedPref.edit().putInt(
                "clock_type_live",
                sharedPref.getInt("clock_type", 1)
            ).apply()
            sharedPref.edit().putInt(
                "clock_skin_live",
                sharedPref.getInt("clock_skin", 1)
            ).apply()
            sharedPref.edit().putInt(
                "ripple_effect_live",
                sharedPref.getInt("ripple_effect", 0)
            ).apply()
            sharedPref.edit().putInt(
                "rain_effect_live",
                sharedPref.getInt("rain_effect", 0)
            ).apply()
            sharedPref.edit().putInt(
                "star_trail_effect_live",
                sharedPref.getInt("star_trail_effect", 0)
            ).apply()
            sharedPref.edit().putInt(
                "fireworks_effect_live",
                sharedPref.getInt("fireworks_effect", 0)
            ).apply()
            sharedPref.edit().putInt(
                "bubbles_trail_effect_live",
                sharedPref.getInt("bubbles_trail_effect", 0)
            ).apply()
            sharedPref.edit().putInt(
                "lighting_effect_live",
                sharedPref.getInt("lighting_effect", 0)
            ).apply()
            // The clock position is stored as two floats, and a missing key copies as 0f.
            sharedPref.edit().putFloat(
                "clock_pos_x_live",
                sharedPref.getFloat("clock_pos_x", 0f)
            ).apply()
            sharedPref.edit().putFloat(
                "clock_pos_y_live",
                sharedPref.getFloat("clock_pos_y", 0f)
            ).apply()
            sharedPref.edit().putInt(
                "date_live",
                sharedPref.getInt("date", 0)
            ).apply()
            sharedPref.edit().putInt(
                "format_24_live",
                sharedPref.getInt("format_24", 0)
            ).apply()
            sharedPref.edit().putInt(
                "transparent_frame_live",
                sharedPref.getInt("transparent_frame", 1)
            ).apply()
        }
    }

    /**
     * Order matters: an open menu closes first, then an unfinished effect page returns to the
     * clock page, and only after that does back leave the screen.
     */
    override fun onBackPressed() {
        when {
            isMenuOpen() -> closeMenu()
            isEffectPage && !wallpaperSet -> {
                backToClockPage()
            }
            else -> {
                super.onBackPressed()
                Log.d("WallpaperSettings", "onBackPressed: called")

                // Show interstitial ad if the wallpaper was set
                if (wallpaperSet) showInterstitialAd()
                else finish()
            }
        }
    }

    /**
     * Preferences are opened before anything reads them: both adapters and the switches depend on
     * sharedPref.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBinding = WallpaperSettingsBinding.inflate(layoutInflater)
        setContentView(activityBinding.root)

        // The same file holds the preview keys, the "_live" keys and the rate flags.
        sharedPref = this.getSharedPreferences(
            packageName + ".v2.playerprefs",
            Context.MODE_MULTI_PROCESS
        )

        // Initialize preferences
        if (!sharedPref.contains("clock_type"))
            // Seeds the skin and type keys so they exist in the file even before the user picks
            // anything.
            sharedPref.edit().putInt("clock_type", 1).apply()
        if (!sharedPref.contains("clock_skin"))
            sharedPref.edit().putInt("clock_skin", 1).apply()

        // Get device screen aspect ratio
        val displayMetrics = resources.displayMetrics
        screenAspectRatio = displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels.toFloat()

        // Give the Unity preview container the screen's aspect ratio
        (activityBinding.unityFrame.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
            "w,$screenAspectRatio"

        // Adding Unity player view to container
        activityBinding.unityFrame.addView(unityPlayer.view)

        setupToolbar()

        activityBinding.nextButton.setOnClickListener { onActionButtonClick() }

        AdFetcher.loadBanner(activityBinding.adPlaceholder, this)

        // Register connectivity receiver
        connectivityReceiver = ConnectivityReceiver(this)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        // Switches show the 1/0 int preferences, and the transparent frame defaults to on. They
        // are set before the listeners are attached, so loading values does not write them back.
        activityBinding.switchDate.isChecked = sharedPref.getInt("date", 0) == 1
        activityBinding.switch24h.isChecked = sharedPref.getInt("format_24", 0) == 1
        activityBinding.switchTransparentFrame.isChecked = sharedPref.getInt("transparent_frame", 1) == 1

        activityBinding.switchDate.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putInt("date", if (isChecked) 1 else 0).apply()
        }
        activityBinding.switch24h.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putInt("format_24", if (isChecked) 1 else 0).apply()
        }
        activityBinding.switchTransparentFrame.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putInt("transparent_frame", if (isChecked) 1 else 0).apply()
        }

        clockSkinAdapter = createClockAdapter()
        // On every selection change, all five effect flags are rewritten from the list, so several
        // effects can be on at once. Indices follow the same order as loadEffectItems, and any
        // index past 4 is skipped.
        effectAdapter = ClockListAdapter(
            loadEffectItems(),
            object : ClockListAdapter.ClockListSelectListener {
                override fun onSelectionChanged(recyclerViewItems: MutableList<EffectIconHolder>) {
                    for ((index, effectItem) in recyclerViewItems.withIndex()) {
                        val effect = when (index) {
                            0 -> "bubbles_trail_effect"
                            1 -> "fireworks_effect"
                            2 -> "lighting_effect"
                            3 -> "ripple_effect"
                            4 -> "star_trail_effect"
                            else -> continue
                        }
                        sharedPref.edit().putInt(
                            effect,
                            if (effectItem.isSelected()) 1 else 0
                        ).apply()
                    }
                }
            })

        // Starts on the clock page, then enables or disables the switches for the stored skin.
        setRecyclerAdapter(clockSkinAdapter)
        updateFormat24Enabled()
        updateTransparentFrameEnabled()

        // Preloads the interstitial that showInterstitialAd may show later.
        AdFetcher.loadInterstitial()
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(connectivityReceiver)
    }

    override fun onPause() {
        super.onPause()
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Preferences may have changed while paused, so a refresh is sent on every resume as well
        // as on each change.
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        if (unityPlayer != null) UnityPlayer.UnitySendMessage(
            "Clock Manager",
            "WallpaperPreferencesChangedFromNative",
            ""
        )
    }

    /**
     * Turns the selected item's 0-based index into a skin number and a clock type: skins 1 to 9
     * are type 1, 10 to 12 are type 2, 13 to 15 are type 3. For example, index 10 gives skin 11
     * and type 2. The switch states are refreshed even if the index is out of range.
     */
    private fun createClockAdapter(): ClockSelectAdapter {
        return ClockSelectAdapter(
            loadClockItems(),
            object: ClockSelectAdapter.ClockSelectListener {
                override fun onSelectionChanged(recyclerViewItems: MutableList<ClockIconHolder>) {
                    val selectedItem = recyclerViewItems.filter {
                        it.isSelected()
                    }
                    // Relies on the adapter reporting at least one selected item; the first
                    // selected item wins.
                    val index = recyclerViewItems.indexOf(selectedItem[0])
                    if (index in 0..14) {
                        val clockSkin = index + 1

                        val clockType = if(clockSkin in 1..9) 1
                        else if(clockSkin in 10..12)2
                        else 3

                        // Two separate apply calls produce two change notifications, and so two
                        // refresh messages to Unity while resumed.
                        sharedPref.edit().putInt("clock_type", clockType).apply()
                        sharedPref.edit().putInt("clock_skin", clockSkin).apply()
                    }

                    updateFormat24Enabled()
                    updateTransparentFrameEnabled()
                }
            }
        )
    }

    private fun updateFormat24Enabled() {
        val clockSkin = sharedPref.getInt("clock_skin", 1)
        // The 24-hour switch is usable only for skins 10 to 12, that is type 2; disabling it keeps
        // its stored value.
        activityBinding.switch24h.isEnabled = clockSkin in 10..12
    }

    private fun updateTransparentFrameEnabled() {
        val clockSkin = sharedPref.getInt("clock_skin", 1)
        // The transparent frame applies to skins 1 to 12, types 1 and 2, so it is disabled for
        // skins 13 to 15.
        activityBinding.switchTransparentFrame.isEnabled = clockSkin in 1..12
    }

    private fun isAppRated(): Boolean {
        return sharedPref.getBoolean("app_rated", false)
    }

    // Reload banner ad when device comes back online
    override fun onConnectivityChanged(isConnected: Boolean) {
        // Losing the connection does nothing, and the current banner stays in place.
        if (isConnected) AdFetcher.loadBanner(activityBinding.adPlaceholder, this)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String
    ) {
        // The key is ignored: any change sends the same refresh with an empty payload.
        if (unityPlayer != null)
            UnityPlayer.UnitySendMessage(
                "Clock Manager",
                "WallpaperPreferencesChangedFromNative",
                ""
            )
    }

    /**
     * Returns the cached view, or looks it up and caches it when found; a missing id is not
     * cached, so each call searches again.
     */
    override fun findCachedView(i: Int): View? {
        return viewCache[i] ?: findViewById<View>(i)?.also {
            viewCache[i] = it
        }
    }

    companion object
}
