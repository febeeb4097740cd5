/*
 * Tests three small rules in app.misc: the EU country check, the hue and saturation matrices of
 * ColorMatrixUtil, and AppUtils.isNetworkAvailable under Robolectric's connectivity shadow. apply
 * works out a colour through a matrix by hand, so the desaturation result can be checked as
 * numbers.
 */
package app.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MiscRulesTest {

    /** The matrix applied to an opaque colour, as r, g, b. */
    private static float[] apply(ColorMatrix matrix, float r, float g, float b) {
        // ColorMatrix keeps 4 rows of 5 in one array. Each output channel sums its weights for r,
        // g, b and alpha, plus an offset, with alpha fixed at 255 for an opaque colour.
        float[] m = matrix.getArray();
        float[] out = new float[3];
        for (int row = 0; row < 3; row++) {
            out[row] = m[row * 5] * r + m[row * 5 + 1] * g + m[row * 5 + 2] * b + m[row * 5 + 3] * 255 + m[row * 5 + 4];
        }
        return out;
    }

    @Test
    public void euCountriesMatchBothSpellingsInAnyCase() {
        // GB and UK, and GR and EL, must all pass in any letter case. The empty string and
        // three-letter codes must not.
        for (String code : new String[] {"de", "GB", "uk", "Gr", "EL", "fr"}) {
            assertTrue(code, EuChecker.INSTANCE.isEuCountry(code));
        }
        for (String code : new String[] {"us", "", "deu"}) {
            assertFalse(code, EuChecker.INSTANCE.isEuCountry(code));
        }
    }

    @Test
    public void zeroHueAndSaturationLeaveColoursAndFullDesaturationGreys() {
        ColorMatrix unchanged = new ColorMatrix();
        ColorMatrixUtil.applyHue(unchanged, 0);
        ColorMatrixUtil.applySaturation(unchanged, 0);
        // Zero hue and zero saturation must leave exactly the identity matrix, with no tolerance.
        assertArrayEquals(new ColorMatrix().getArray(), unchanged.getArray(), 0f);

        ColorMatrix grey = new ColorMatrix();
        ColorMatrixUtil.applySaturation(grey, -100);
        // At -100 the colour 200, 40, 90 must come out as the same grey in all three channels,
        // within 0.01.
        float[] out = apply(grey, 200, 40, 90);
        assertEquals(out[0], out[1], 0.01f);
        assertEquals(out[1], out[2], 0.01f);

        ColorMatrix clamped = new ColorMatrix();
        // A hue of 540 must give exactly the matrix for 180, so values past 180 are held at 180.
        ColorMatrixUtil.applyHue(clamped, 540);
        ColorMatrix half = new ColorMatrix();
        ColorMatrixUtil.applyHue(half, 180);
        assertArrayEquals(half.getArray(), clamped.getArray(), 0f);
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected, so the check starts out true.
        assertTrue(AppUtils.INSTANCE.isNetworkAvailable(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppUtils.INSTANCE.isNetworkAvailable(context));
        // A null active network must give false rather than throw.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AppUtils.INSTANCE.isNetworkAvailable(context));
    }
}
