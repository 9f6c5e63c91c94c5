/*
 * Loads a packaged list of CTC records: it reads the raw ctc resource as Base64 text, decrypts it
 * with AES in CBC mode using a key and IV taken from string resources, then turns each pair of
 * plaintext lines into a CTC through Gson. AppParams must already provide Resources when
 * loadCtcList runs.
 */
package com.talraria.app.encrypt;

import android.content.res.Resources;
import android.util.Base64;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.request.CTC;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.ByteStreamsKt;

public class AES implements Const {

    private static final String TAG = AES.class.getSimpleName();

    static final String UTF_8 = "UTF-8";

    public static final ArrayList loadCtcList() throws IOException {

        ArrayList ctcList = new ArrayList();

        Gson gson = new Gson();

        Resources resources = AppParams.getInstance().getResources();

        String ivAES = resources.getString(R.string.IvAES);
        String keyAES = resources.getString(R.string.KeyAES);

        InputStream in = resources.openRawResource(R.raw.ctc);

        BufferedInputStream buf = new BufferedInputStream(in);

        // AES needs a 16, 24 or 32 byte key and CBC a 16 byte IV, so these strings must encode to
        // exactly those lengths in UTF-8.
        byte[] bytesIv = ivAES.getBytes(UTF_8);
        byte[] bytesKey = keyAES.getBytes(UTF_8);

        // readBytes drains the buffered stream to its end, so the whole resource is held as one
        // string before Base64 decoding.
        String content = new String(ByteStreamsKt.readBytes(buf), UTF_8);
        byte[] input = Base64.decode(content, Base64.DEFAULT);

        byte[] resultText = null;

        try {
            IvParameterSpec iv = new IvParameterSpec(bytesIv);
            SecretKeySpec skeySpec = new SecretKeySpec(bytesKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            resultText = cipher.doFinal(input);

        } catch (Exception e) {
        }

        StringReader sr = new StringReader(new String(resultText, UTF_8));
        BufferedReader br = new BufferedReader(sr);

        // Lines come in pairs: poiId followed by objectId
        String outputStr;
        while ((outputStr = br.readLine()) != null) {
            String poiId = outputStr;
            String objectId = br.readLine();

            // The JSON text exists only so Gson fills CTC's objectId and poiId fields; for the
            // lines "12" then "34" it is {"objectId":"34","poiId":"12"}.
            String e = "{\"objectId\":\"" + objectId + "\",\"poiId\":\"" + poiId + "\"}";
            CTC ctc = gson.fromJson(e, CTC.class);

            ctcList.add(ctc);
        }

        return ctcList;
    }
}
