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
public final class a_2 implements Key {
  private final int b;
  private final Key c;

  private a_2(int b, Key c) {
    this.b = b;
    this.c = c;
  }

  /**
   * Creates a key that wraps another key and adds night mode information.
   */
  public static Key c(Context context) {
    // The delegate key comes first so night mode only refines an existing key instead of replacing
    // it.
    Key keyDelegate = ApplicationVersionSignature.obtain(context);
    // Masking keeps only the night bits, so other uiMode changes such as device type do not split
    // the cache.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new a_2(uiMode, keyDelegate);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    c.updateDiskCacheKey(messageDigest);
    // The night value is written after the delegate bytes as four big-endian bytes, so equal keys
    // always hash the same way.
    messageDigest.update(ByteBuffer.allocate(4).putInt(b).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof a_2) {
      final a_2 other = (a_2) o;
      return b == other.b && c.equals(other.c);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(c, b);
  }
}
