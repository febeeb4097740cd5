/*
 * Loads and caches banner, interstitial and native ads from the Google Mobile Ads SDK and hands
 * them out to screens. All state lives in this singleton: one cached interstitial, and a list of
 * native ads that is replaced on each batch load. loadInterstitial fills the cache, and
 * showInterstitialIfNeeded shows from it on even return counts. loadNativeAds fills the list that
 * nextNativeAd then cycles through, and it reports the outcome through AdLoadListener.
 */
package ads

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.misc.AppUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.meltalio.clockwallpaperapps.BaseApplication
import com.meltalio.clockwallpaperwithdate.R

object AdFetcher {

    private const val TAG = "AdFetcher"

    /**
     * The cached interstitial; null means none is ready, so loadInterstitial will request one.
     */
    private var interstitialAd: InterstitialAd? = null
    private val nativeAds = ArrayList<NativeAd>()
    /**
     * Index of the next native ad that nextNativeAd returns; after a reload it can be past the end
     * of the list, and it is reset there.
     */
    private var rotationIndex = 0
    private val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(false)
            .setAdChoicesPlacement(3)
            .build()

    /**
     * Called with true once a native batch finishes without an error, and with false when a load
     * error is reported.
     */
    interface AdLoadListener {
        fun onLoadComplete(success: Boolean)
    }


    /**
     * Converts the ad view's width from pixels to dp for an anchored adaptive banner. A view that
     * has not been laid out yet has width 0, so the screen width is used instead: 1080 px at
     * density 2.625 gives 411 dp.
     */
    private fun computeAdSize(context: Context, adView: AdView): AdSize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    fun loadBanner(adViewContainer: FrameLayout, context: Context) {
        val adView = AdView(context)
        adViewContainer.addView(adView)
        adView.setAdUnitId(context.resources.getString(R.string.banner_ad_id))

        val adSize = computeAdSize(context, adView)
        adView.setAdSize(adSize)
        // Reserves the banner's height in pixels (the dp height times the density) before the ad
        // loads; the failure listener below sets it back to WRAP_CONTENT.
        val layoutParams = adViewContainer.layoutParams
        layoutParams.height =
            (adView.adSize.height * context.resources.displayMetrics.density).toInt()
        adViewContainer.layoutParams = layoutParams
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adViewContainer.layoutParams = layoutParams
            }
        })
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }

    /**
     * Requests an interstitial only when none is cached; success stores the ad and failure clears
     * the cache, so a later call tries again.
     */
    fun loadInterstitial() {
        if (interstitialAd == null) {
            InterstitialAd.load(BaseApplication.instance,
                    BaseApplication.instance.getString(R.string.interstitial_ad_id),
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(interstitialAdLoadError: LoadAdError) {
                            super.onAdFailedToLoad(interstitialAdLoadError)
                            Log.d(TAG, "onAdLoaded: INTERSTITIAL FAILED TO LOAD")
                            setInterstitialAd(null)
                        }

                        override fun onAdLoaded(ad: InterstitialAd) {
                            super.onAdLoaded(ad)
                            Log.d(TAG, "onAdLoaded: INTERSTITIAL LOADED")
                            setInterstitialAd(ad)
                        }
                    }
            )
        } else {
            Log.d(TAG, "onAdLoaded: INTERSTITIAL is ALREADY LOADED != null")
        }
    }

    /**
     * Loads a batch of two native ads into the shared list. The context must be an Activity,
     * because each arriving ad is checked against it, and the ad is destroyed instead of kept if
     * the activity is gone.
     */
    fun loadNativeAds(context: Context, listener: AdLoadListener?) {
        // Previously loaded ads are released, then dropped.
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
        var failedToLoad = false

        // Declared before it is assigned so the ad callback can ask whether the loader is still
        // fetching more ads.
        var adLoader: AdLoader? = null
        adLoader = AdLoader
            .Builder(context, context.resources.getString(R.string.native_ad_id))
            .withNativeAdOptions(nativeAdOptions)
            .forNativeAd { ad ->
                if (AppUtils.isActivityDestroyed(context as Activity)) {
                    ad.destroy()
                } else {
                    nativeAds.add(ad)
                    Log.d(TAG, "The previous native ad  loaded successfully. Ad added to list")

                    // The listener hears of success only after the last ad of the batch arrives
                    // and no error has been seen.
                    if (adLoader?.isLoading == true) {
                        Log.d(TAG, "The AdLoader is still loading ads..............")
                    } else {
                        Log.d(TAG, "The AdLoader has finished loading ads.")

                        if (!failedToLoad) listener?.onLoadComplete(true)
                    }


                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e(
                        TAG,
                        "Native ad failed to load. Reason is: " + adError.message + "|||cause:" + adError.cause + "|||code:" + adError.code
                    )
                    listener?.onLoadComplete(false)
                    failedToLoad = true
                }
            })
            .build()


        adLoader.loadAds(AdRequest.Builder().build(), 2)
    }

    /**
     * Shows the cached interstitial only on even return counts: a count of 4 shows it and returns
     * true, while 3 returns false.
     */
    fun showInterstitialIfNeeded(context: Activity): Boolean {
        val noOfGetBackToMainActivity = AppUtils.getNoOfGetBackToMainActivity(context)
        Log.d(TAG, "showInterstitialIfNeeded: noOfGetBackToMainActivity = $noOfGetBackToMainActivity")
        if (interstitialAd != null && noOfGetBackToMainActivity % 2 == 0) {
            interstitialAd?.show(context)
            Log.d(TAG, "showInterstitialIfNeeded: INTERSTITIAL NEEDS TO BE SHOWN")
            return true
        } else {
            Log.d(TAG, "showInterstitialIfNeeded: INTERSTITIAL WILL NOT BE SHOWN")
            return false
        }
    }



    /**
     * Cycles through the loaded native ads and wraps to the start: with two ads it returns index
     * 0, then 1, then 0 again; an empty list gives null.
     */
    fun nextNativeAd(): NativeAd? {
        rotationIndex = if (rotationIndex < nativeAds.size) rotationIndex else 0
        return if (nativeAds.size != 0) nativeAds[rotationIndex++] else null
    }

    fun getInterstitialAd(): InterstitialAd? = interstitialAd

    fun setInterstitialAd(ad: InterstitialAd?) {
        interstitialAd = ad
    }
}
