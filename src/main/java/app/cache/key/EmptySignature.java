/*
 * Shared singleton key whose b method writes nothing into the digest, so it adds no bytes to any
 * hash.
 */
package app.cache.key;

import K1.d_2;

import java.security.MessageDigest;

public final class EmptySignature implements d_2 {

    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void b(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
