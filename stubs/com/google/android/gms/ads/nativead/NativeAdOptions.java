// Stand-in for the Google Mobile Ads SDK: options are accepted and not used.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final class Builder {
        /** Whether to return image URLs instead of images. */
        public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
            return this;
        }

        /** The AdChoices placement. */
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
