/*
 * Decodes the image named by the wallpaper_uri_as_string extra on a worker thread, then shows it
 * on the UI thread. Both seek bars feed applyFilter, which turns each bar's offset from its middle
 * into one ColorFilter. That filter is set on the view and also kept in a field. Next reads the
 * field to draw the untouched original bitmap through the same filter into a copy, so the view and
 * the saved file match. Reset puts both bars back to their middles and drops the filter.
 */
package com.meltalio.clockwallpaperapps

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import app.databinding.BackgroundFilterBinding
import app.misc.ColorMatrixUtil
import ads.AdFetcher
import ads.IconResIds
import com.meltalio.clockwallpaperwithdate.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Shows the chosen background and recolours it with the hue and saturation bars; Next saves it as
 * shown to background.png and opens the wallpaper settings.
 */
class BackgroundFilterActivity : MenuFragmentActivity() {
    private lateinit var activityBinding: BackgroundFilterBinding

    /**
     * The decoded image, which is never altered. It stays null until loading succeeds.
     */
    private var original: Bitmap? = null
    /**
     * The filter last set on the view, which Next reuses. After a reset it is null, so the copy is
     * drawn without a filter.
     */
    private var filter: ColorFilter? = null

    private val barListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Any change fires this, whether from the user or from code setting progress. It
            // rebuilds the filter from both bars.
            applyFilter()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBinding = BackgroundFilterBinding.inflate(layoutInflater)
        setContentView(activityBinding.root)

        setupToolbar()

        // Both bars rest at their middle, where hue and saturation are 0
        activityBinding.seekBarHue.max = HUE_RANGE * 2
        // The hue bar spans 0..360 and starts at 180. The saturation bar spans 0..200 and starts
        // at 100. Listeners are attached only afterwards, so these first values trigger no filter.
        activityBinding.seekBarHue.progress = HUE_RANGE
        activityBinding.seekBarSaturation.max = SATURATION_RANGE * 2
        activityBinding.seekBarSaturation.progress = SATURATION_RANGE
        activityBinding.seekBarHue.setOnSeekBarChangeListener(barListener)
        activityBinding.seekBarSaturation.setOnSeekBarChangeListener(barListener)

        activityBinding.resetButton.setOnClickListener {
            // Moving the bars can fire the listener and build a filter from the zero offsets. The
            // next two lines drop it, so neither the view nor the saved copy is filtered.
            activityBinding.seekBarHue.progress = HUE_RANGE
            activityBinding.seekBarSaturation.progress = SATURATION_RANGE
            filter = null
            activityBinding.wallpaperView.clearColorFilter()
        }
        activityBinding.nextButton.setOnClickListener { onNextClick() }

        AdFetcher.loadBanner(activityBinding.adPlaceholder, this)

        loadImage(Uri.parse(intent.getStringExtra("wallpaper_uri_as_string") ?: ""))
    }

    private fun setupToolbar() {
        setSupportActionBar(findCachedView(IconResIds.TOOLBAR) as Toolbar?)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val imgMenu = findCachedView(IconResIds.IMG_MENU) as ImageView
        updateMenuIcon(imgMenu)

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
     * Decodes the image off the UI thread; a URI that can't be read shows the error toast.
     */
    private fun loadImage(uri: Uri) {
        activityBinding.progressLayout.visibility = View.VISIBLE
        // The spinner is hidden by the last runOnUiThread. It runs after the try, so it runs after
        // both success and failure.
        thread {
            try {
                // A stream that can't be opened or data that can't be decoded gives null. That
                // null becomes an IOException and reaches the same error path.
                val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Can't read image: $uri")
                // The field and view are touched only on the UI thread. applyFilter runs here so
                // bar positions chosen during loading take effect.
                runOnUiThread {
                    original = bitmap
                    activityBinding.wallpaperView.setImageBitmap(bitmap)
                    applyFilter()
                }
            } catch (e: Exception) {
                showErrorOnUiThread(e)
            } catch (e: OutOfMemoryError) {
                showErrorOnUiThread(e)
            }
            runOnUiThread { activityBinding.progressLayout.visibility = View.GONE }
        }
    }

    private fun applyFilter() {
        // A hue bar at 360 gives hue 180, a saturation bar at 0 gives saturation -100, and both
        // middles give 0.
        val hue = activityBinding.seekBarHue.progress - HUE_RANGE
        val saturation = activityBinding.seekBarSaturation.progress - SATURATION_RANGE
        filter = ColorMatrixUtil.createFilter(saturation, hue)
        activityBinding.wallpaperView.colorFilter = filter
    }

    private fun onNextClick() {
        // Before an image has loaded, or after loading failed, Next does nothing.
        val bitmap = original ?: return
        try {
            // The image is saved as shown: the current filter is drawn into the copy
            val shown = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            Canvas(shown).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = filter })
            // use closes the stream even if compress throws. Any failure goes to
            // showErrorOnUiThread, and the settings screen is not opened.
            FileOutputStream(File(getExternalFilesDir(null), "background.png")).use {
                shown.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            startActivity(Intent(this, WallpaperSettingsActivity::class.java))
        } catch (e: Exception) {
            showErrorOnUiThread(e)
        }
    }

    override fun onBackPressed() {
        if (isMenuOpen()) closeMenu()
        else finish()
    }

    companion object {
        private const val HUE_RANGE = 180
        private const val SATURATION_RANGE = 100
    }
}
