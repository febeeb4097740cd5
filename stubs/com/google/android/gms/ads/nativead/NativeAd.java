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
    public void destroy() {
    }

    /** The advertiser. */
    public String getAdvertiser() {
        return advertiser;
    }

    /** The body. */
    public String getBody() {
        return body;
    }

    /** The call to action. */
    public String getCallToAction() {
        return callToAction;
    }

    /** The headline. */
    public String getHeadline() {
        return headline;
    }

    /** The icon. */
    public Image getIcon() {
        return icon;
    }

    /** The price. */
    public String getPrice() {
        return price;
    }

    /** The star rating. */
    public Double getStarRating() {
        return starRating;
    }

    /** The store. */
    public String getStore() {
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
        public Drawable getDrawable() {
            return drawable;
        }
    }
}
