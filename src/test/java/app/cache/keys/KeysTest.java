/*
 * Checks that the cache keys behave as Glide needs. Equal keys must also hash alike and feed
 * identical bytes to the disk-cache digest, and keys for different content must differ. digest
 * runs a key's updateDiskCacheKey into SHA-256, so two keys can be compared by what they write.
 */
package app.cache.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    /**
     * Copies the app's configuration and replaces uiMode with the given night bits plus the normal
     * UI type. The returned context therefore differs only in night mode.
     */
    private static Context withNight(int night) {
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.uiMode = night | Configuration.UI_MODE_TYPE_NORMAL;
        return context.createConfigurationContext(configuration);
    }

    @Test
    public void objectKeysCompareHashAndDigestByValue() throws Exception {
        // new String forces a separate object with the same text, so equality has to come from the
        // value, not identity.
        ObjectKey one = new ObjectKey(new String("wallpaper_1"));
        ObjectKey same = new ObjectKey("wallpaper_1");
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        assertArrayEquals(digest(one), digest(same));
        assertNotEquals(one, new ObjectKey("wallpaper_2"));
    }

    @Test
    public void nightModeChangesTheKey() throws Exception {
        // Two contexts built separately with the same night mode must give equal signatures.
        Key day = AndroidResourceSignature.obtain(withNight(Configuration.UI_MODE_NIGHT_NO));
        Key dayAgain = AndroidResourceSignature.obtain(withNight(Configuration.UI_MODE_NIGHT_NO));
        Key night = AndroidResourceSignature.obtain(withNight(Configuration.UI_MODE_NIGHT_YES));
        assertEquals(day, dayAgain);
        assertEquals(day.hashCode(), dayAgain.hashCode());
        assertArrayEquals(digest(day), digest(dayAgain));
        assertNotEquals(day, night);
        assertNotEquals(new String(digest(day)), new String(digest(night)));
    }
}
