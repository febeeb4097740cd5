/*
 * Builds Android colour filters that turn the hue of drawn pixels and scale their saturation.
 * createFilter starts from an identity ColorMatrix and post-concatenates a hue rotation, then a
 * saturation matrix, so the hue step acts on colours first. Each helper skips its matrix when its
 * clamped input is zero.
 */
package app.misc;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorMatrixUtil {
    private static double[] scaleTable = {0.0d, 0.01d, 0.02d, 0.04d, 0.05d, 0.06d, 0.07d, 0.08d, 0.1d, 0.11d, 0.12d, 0.14d, 0.15d, 0.16d, 0.17d, 0.18d, 0.2d, 0.21d, 0.22d, 0.24d, 0.25d, 0.27d, 0.28d, 0.3d, 0.32d, 0.34d, 0.36d, 0.38d, 0.4d, 0.42d, 0.44d, 0.46d, 0.48d, 0.5d, 0.53d, 0.56d, 0.59d, 0.62d, 0.65d, 0.68d, 0.71d, 0.74d, 0.77d, 0.8d, 0.83d, 0.86d, 0.89d, 0.92d, 0.95d, 0.98d, 1.0d, 1.06d, 1.12d, 1.18d, 1.24d, 1.3d, 1.36d, 1.42d, 1.48d, 1.54d, 1.6d, 1.66d, 1.72d, 1.78d, 1.84d, 1.9d, 1.96d, 2.0d, 2.12d, 2.25d, 2.37d, 2.5d, 2.62d, 2.75d, 2.87d, 3.0d, 3.2d, 3.4d, 3.6d, 3.8d, 4.0d, 4.3d, 4.7d, 4.9d, 5.0d, 5.5d, 6.0d, 6.5d, 6.8d, 7.0d, 7.3d, 7.5d, 7.8d, 8.0d, 8.4d, 8.7d, 9.0d, 9.4d, 9.6d, 9.8d, 10.0d};

    /**
     * saturation is a percentage from -100 to 100 and hue is in degrees from -180 to 180; values
     * outside these ranges are clamped, and 0 for both gives an identity filter.
     */
    public static ColorFilter createFilter(int saturation, int hue) {
        android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
        applyHue(matrix, hue);
        applySaturation(matrix, saturation);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Limits value to the range [-limit, limit], e.g. clamp(250, 180) gives 180; limit is expected
     * to be non-negative.
     */
    protected static float clamp(float value, float limit) {
        return Math.min(limit, Math.max(-limit, value));
    }

    public static void applyHue(android.graphics.ColorMatrix cm, float value) {
        // The clamped degrees become radians, e.g. 90 gives about 1.5708 (cos 0, sin 1); a zero
        // angle leaves cm unchanged.
        float angle = clamp(value, 180.0f) / 180.0f * 3.1415927f;
        if (angle != 0.0f) {
            float cosVal = (float) Math.cos(angle);
            float sinVal = (float) Math.sin(angle);
            // rotation of the hue around the luminance axis (0.213, 0.715, 0.072)
            cm.postConcat(new android.graphics.ColorMatrix(new float[]{0.787f * cosVal + 0.213f + sinVal * -0.213f, -0.715f * sinVal + (cosVal * -0.715f + 0.715f), sinVal * 0.928f + (-0.072f * cosVal + 0.072f), 0.0f, 0.0f, 0.143f * sinVal + (-0.213f * cosVal + 0.213f), 0.28500003f * cosVal + 0.715f + 0.14f * sinVal, (-0.072f * cosVal + 0.072f) + -0.283f * sinVal, 0.0f, 0.0f, (-0.213f * cosVal + 0.213f) + -0.787f * sinVal, (cosVal * -0.715f + 0.715f) + 0.715f * sinVal, cosVal * 0.928f + 0.072f + sinVal * 0.072f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
        }
    }

    public static void applySaturation(android.graphics.ColorMatrix cm, float percent) {
        float p = clamp(percent, 100.0f);
        if (p != 0.0f) {
            // Only increases are tripled, so +100 reaches x = 4 while -100 reaches x = 0.
            if (p > 0.0f) {
                p *= 3.0f;
            }
            // The weights 0.3086, 0.6094 and 0.082 sum to 1, so x = 1 is identity, x = 0 gives
            // every row the same weighted sum (grey), and x > 1 pushes channels away from that
            // grey; e.g. p = 50 becomes 150 and x = 2.5.
            float x = 1.0f + (p / 100.0f);
            cm.postConcat(new android.graphics.ColorMatrix(new float[]{0.3086f * (1.0f - x) + x, 0.6094f * (1.0f - x), 0.082f * (1.0f - x), 0.0f, 0.0f, 0.3086f * (1.0f - x), (0.6094f * (1.0f - x)) + x, 0.082f * (1.0f - x), 0.0f, 0.0f, 0.3086f * (1.0f - x), 0.6094f * (1.0f - x), (0.082f * (1.0f - x)) + x, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
        }
    }
}
