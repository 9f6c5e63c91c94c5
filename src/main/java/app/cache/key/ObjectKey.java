/*
 * Key that wraps one non-null object, and both its equality and its hash code delegate to that
 * object, which keeps the two consistent.
 */
package app.cache.key;

import K1.d_2;

import java.security.MessageDigest;

import o2.i;

public final class ObjectKey implements d_2 {
    public final Object object;

    public ObjectKey(Object o) {
        i.e(o, "Argument must not be null");
        object = o;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Digest bytes come from toString encoded with d_2.a, so unequal objects that print alike
        // feed identical bytes.
        messageDigest.update(object.toString().getBytes(d_2.a));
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
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
