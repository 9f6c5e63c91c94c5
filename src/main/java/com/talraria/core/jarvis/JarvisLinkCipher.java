/*
 * Encrypts a string with AES-GCM under a fixed Base64-decoded key. It returns
 * "JL1.<iv>.<ciphertext+tag>", with both parts in unwrapped Base64. The label is also fed in as
 * associated data, so a decryptor must supply the same label.
 */
package com.talraria.core.jarvis;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class JarvisLinkCipher {
    private static final String AAD = "JL1";
    static final String KEY = "YOUR_BASE64_AES_KEY";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;

    public static String encrypt(String plainText) throws NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        // A new random 12-byte IV per call makes the same link encrypt differently each time.
        final byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);

        final Cipher consumed = Cipher.getInstance(TRANSFORMATION);
        final SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode(KEY, Base64.DEFAULT), "AES");
        final GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_BITS, iv);
        consumed.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmParameterSpec);

        final byte[] bytes = AAD.getBytes(StandardCharsets.UTF_8);
        consumed.updateAAD(bytes);

        // The output carries the 16-byte tag after the ciphertext. A 10-byte link gives 26 bytes,
        // which encode to 36 Base64 characters.
        final byte[] cipherAndTag = consumed.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return AAD + "." + Base64.encodeToString(iv, Base64.NO_WRAP) + "." + Base64.encodeToString(cipherAndTag, Base64.NO_WRAP);
    }
}
