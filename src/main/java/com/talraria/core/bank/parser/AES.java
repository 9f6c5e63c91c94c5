/*
 * Decrypts Base64 text: the input is Base64-decoded with the default flags, then decrypted by a
 * cipher whose transformation, key and IV are built from byte arrays, and the resulting bytes are
 * turned back into a string in the platform's default charset.
 */
package com.talraria.core.bank.parser;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    public static String decrypt(String text) throws Exception {
        SecretKeySpec key = new SecretKeySpec(new byte[]{}, new String(new byte[]{}, StandardCharsets.UTF_8));
        IvParameterSpec iv = new IvParameterSpec(new byte[]{});
        Cipher cipher = Cipher.getInstance(new String(new byte[]{}, StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(text.getBytes(StandardCharsets.UTF_8), 0)));
    }
}
