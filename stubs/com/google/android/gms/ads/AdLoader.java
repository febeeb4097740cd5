// Stand-in for the Google Mobile Ads SDK: native ad loads answer "no fill" through the ad listener,
// unless a test hands over ads of its own.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private static NativeAd[] servedForTest;

    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private boolean loading;

    AdLoader(AdListener adListener, NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.adListener = adListener;
        this.nativeAdListener = nativeAdListener;
    }

    /** For a test only: the next load hands over these ads, one callback each, instead of "no fill". */
    public static void serveForTest(NativeAd... ads) {
        servedForTest = ads;
    }

    /**
     * Request and count are ignored here: the SDK fetches up to count ads, while this stub answers
     * one no-fill failure or every served ad.
     */
    public void loadAds(AdRequest request, int count) {
        loading = true;
        NativeAd[] served = servedForTest;
        servedForTest = null;
        if (served != null) {
            MobileAds.answerAfterRoundTrip(() -> {
                for (int i = 0; i < served.length; i++) {
                    loading = i < served.length - 1;
                    nativeAdListener.onNativeAdLoaded(served[i]);
                }
            });
            return;
        }
        MobileAds.answerAfterRoundTrip(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener, nativeAdListener);
        }
    }
}
