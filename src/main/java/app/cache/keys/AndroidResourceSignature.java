/*
 * Glide cache Key that combines the app version signature with the night-mode bits of the current
 * configuration, so cached resources from light mode are not reused in dark mode or after an app
 * update. obtain reads both parts from the context. updateDiskCacheKey feeds in the version key
 * and then the mode as four big-endian bytes, and equals and hashCode compare the same two parts.
 */
package app.cache.keys;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

/**
 * A key implementation that includes night mode in the signature.
 */
public final class AndroidResourceSignature implements Key {
  private final int nightMode;
  private final Key applicationVersion;

  private AndroidResourceSignature(int nightMode, Key applicationVersion) {
    this.nightMode = nightMode;
    this.applicationVersion = applicationVersion;
  }

  /**
   * Creates a key that wraps another key and adds night mode information.
   */
  public static Key obtain(Context context) {
    Key keyDelegate = ApplicationVersionSignature.obtain(context);
    // The mask keeps only the night bits, so other uiMode changes such as the device type do not
    // split the cache.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new AndroidResourceSignature(uiMode, keyDelegate);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    applicationVersion.updateDiskCacheKey(messageDigest);
    messageDigest.update(ByteBuffer.allocate(4).putInt(nightMode).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof AndroidResourceSignature) {
      final AndroidResourceSignature other = (AndroidResourceSignature) o;
      return nightMode == other.nightMode && applicationVersion.equals(other.applicationVersion);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(applicationVersion, nightMode);
  }
}
