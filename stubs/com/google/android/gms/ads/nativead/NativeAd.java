// Stand-in for the Google Mobile Ads SDK: no native ad is served here; a caller may build one with
// the assets it wants (null for a missing one).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String price;
    private final Double starRating;
    private final String store;
    private final String advertiser;

    public NativeAd(String headline, String body, String callToAction, Image icon, String price,
                    Double starRating, String store, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.starRating = starRating;
        this.store = store;
        this.advertiser = advertiser;
    }

    /** Destroys the ad. */
    public void a() {
    }

    /** The advertiser. */
    public String b() {
        return advertiser;
    }

    /** The body. */
    public String c() {
        return body;
    }

    /** The call to action. */
    public String d() {
        return callToAction;
    }

    /** The headline. */
    public String e() {
        return headline;
    }

    /** The icon. */
    public Image f() {
        return icon;
    }

    /** The price. */
    public String g() {
        return price;
    }

    /** The star rating. */
    public Double i() {
        return starRating;
    }

    /** The store. */
    public String j() {
        return store;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The drawable. */
        public Drawable a() {
            return drawable;
        }
    }
}
