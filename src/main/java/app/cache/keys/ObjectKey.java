package app.cache.keys;

import d2.f_2;

import java.security.MessageDigest;

import y2.k_2;

public final class ObjectKey implements f_2 {

  private final Object object;

  public ObjectKey(Object object) {
    // The wrapped object's toString feeds the digest, so two objects that are equal must print the
    // same text to share a cache entry.
    this.object = k_2.d(object);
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
  public void a(MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(f_2.a));
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override public String toString() {
    return "ObjectKey{object=" + object + "}";
  }
}
