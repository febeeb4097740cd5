package com.meltalio.clockwallpaperapps

import android.app.Activity
import android.app.Application
import ads.AdFetcher
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.meltalio.clockwallpaperwithdate.R

/**
 * The app's Application: holds the process-wide instance and the app-open ad of this visit.
 */
class BaseApplication : Application() {
    /**
     * Holds at most one ad. It is cleared when that ad is dismissed or fails to show, and when the
     * visit ends.
     */
    private var appOpenAd: AppOpenAd? = null

    interface OnShowAdCompleteListener {
        fun onAdComplete()
    }

    override fun onCreate() {
        super.onCreate()
        // Set in onCreate, before any activity runs. Reading instance before this throws
        // UninitializedPropertyAccessException.
        instance = this
    }

    /**
     * Requests an app-open ad and reports to the splash whether one is now held.
     */
    fun loadAppOpenAd(listener: AdFetcher.AdLoadListener) {
        AppOpenAd.load(this, getString(R.string.app_open_ad_id), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    listener.onLoadComplete(true)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load also drops any ad held from before, so the splash only sees
                    // the result of this request.
                    appOpenAd = null
                    listener.onLoadComplete(false)
                }
            })
    }

    /**
     * Shows the held ad and calls the listener once it is dismissed or fails to show; with no ad
     * held the listener is called at once.
     */
    fun showAppOpenAd(activity: Activity, listener: OnShowAdCompleteListener) {
        val ad = appOpenAd
        if (ad == null) {
            listener.onAdComplete()
            return
        }
        // The callback is set before show() so that both dismissal and a failure to show are
        // reported.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The ad is dropped before the listener runs, so the listener may already load a
                // new one.
                appOpenAd = null
                listener.onAdComplete()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                listener.onAdComplete()
            }
        }
        ad.show(activity)
    }

    companion object {
        lateinit var instance: BaseApplication
            private set

        /** The user left from the main screen: the visit's app-open ad is dropped. */
        fun onAppExit() {
            instance.appOpenAd = null
        }

        /** The user left from the splash: the visit's app-open ad is dropped. */
        fun onSplashBackPressed() {
            instance.appOpenAd = null
        }
    }
}
