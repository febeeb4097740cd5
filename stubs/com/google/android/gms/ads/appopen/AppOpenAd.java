// Stand-in for the Google Mobile Ads SDK: loads answer "no fill" unless a test hands over an ad; an ad that a caller builds itself
// "shows" by being dismissed at once, as a user closing it would.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd {
    private static AppOpenAd servedForTest;

    private FullScreenContentCallback fullScreenContentCallback;

    /** For a test only: the next load hands over this ad instead of "no fill". */
    public static void serveForTest(AppOpenAd ad) {
        servedForTest = ad;
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AppOpenAd served = servedForTest;
        servedForTest = null;
        if (served != null) {
            MobileAds.answerAfterRoundTrip(() -> callback.onAdLoaded(served));
            return;
        }
        MobileAds.answerAfterRoundTrip(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    /**
     * Shows nothing and reports dismissal at once; the SDK does so only after the user closes the
     * ad.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
