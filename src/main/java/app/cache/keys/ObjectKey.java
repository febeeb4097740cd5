/*
 * Glide Key that wraps any non-null object. Equality and hashCode delegate to the wrapped object,
 * while the disk cache key is built from its toString bytes in Key.CHARSET.
 */
package app.cache.keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {

  private final Object object;

  public ObjectKey(Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The disk key depends only on toString, so the wrapped object's string form must identify it.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override public String toString() {
    return "ObjectKey{object=" + object + "}";
  }
}
