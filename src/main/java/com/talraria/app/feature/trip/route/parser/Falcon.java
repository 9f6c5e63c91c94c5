/*
 * Holds the settings of a scripted web page search: the WebView and its clients, a retry limit and
 * counter, the delay between attempts, search commands and a URL description. It turns that
 * description into a ready script. Static accessors expose the private state to
 * FalconValueCallback in the same package, which reads the commands, retry values, WebView and
 * client and advances the retry counter. formatScript gets its text from readData, which decrypts
 * it first when the description is flagged as encrypted.
 */
package com.talraria.app.feature.trip.route.parser;

import android.util.Base64;
import android.webkit.WebView;

import com.talraria.core.direction.navi.RouteWebChromeClient;
import com.talraria.core.direction.navi.RouteWebViewClient;
import com.talraria.core.direction.navi.eval.JSAttrs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class Falcon implements FalconConst {

    /**
     * Called by FalconValueCallback when a search ends: on success, on no result, on a redirect
     * without both values, or when retries run out.
     */
    public interface SearchFlightNoCallback {
        void onFinished();
    }

    private RouteWebViewClient mWebViewClient;
    private RouteWebChromeClient mWebChromeClient;
    private String mPreloadScript;
    private int mSearchRetry;
    private int mCurrentSearchRetry;
    private long mSearchDelayMillis;
    private JSONObject mUrl;
    private WebView mWebView;
    private JSONArray mSearchCommands;
    private boolean mIsDeskTopMode;
    private JSAttrs mJsAttrs;

    static final int DEFAULT_RETRY = 30;
    static final long DEFAULT_SEARCH_RETRY_TIME = 250;

    static Falcon sSelf;

    public static int getCurrentSearchRetry(Falcon falcon) {
        return falcon.mCurrentSearchRetry;
    }

    public static String getPreloadScript(Falcon falcon) {
        return falcon.mPreloadScript;
    }

    public static JSONArray getSearchCommands(Falcon falcon) {
        return falcon.mSearchCommands;
    }

    public static long getSearchDelayMillis(Falcon falcon) {
        return falcon.mSearchDelayMillis;
    }

    public static int getSearchRetry(Falcon falcon) {
        return falcon.mSearchRetry;
    }

    public static WebView getWebView(Falcon falcon) {
        return falcon.mWebView;
    }

    public static RouteWebViewClient getWebViewClient(Falcon falcon) {
        return falcon.mWebViewClient;
    }

    public static void setCurrentSearchRetry(Falcon falcon, int currentSearchRetry) {
        falcon.mCurrentSearchRetry = currentSearchRetry;
    }

    /**
     * Returns an empty string when there is no URL description or readData throws. Example: text
     * "go(A,B)" with parameters A and B valued "x" and "y", called with {"1"}, becomes
     * "go(%1$s,%2$s)" and then "go(1,y)".
     */
    public final String formatScript(Object[] parameters) {
        JSONObject json = mUrl;

        String data = "";
        if (null != json) {
            try {
                data = readData(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray jsonArray = mUrl.optJSONArray(INPUT_PARAMETERS);

            int length = null == jsonArray ? 0 : jsonArray.length();

            List<String> list = new ArrayList();

            // Replace each parameter key with a positional placeholder (%1$s, %2$s...), keeping its
            // default value
            for (int i = 0; i < length; i++) {
                json = jsonArray.optJSONObject(i);

                String k = json.optString(KEY);

                list.add(json.optString(VALUE));

                // String.replace changes every occurrence, so a key that also appears inside
                // another key or elsewhere in the text is replaced there too. Any other % sequence
                // in the text is read by String.format.
                data = data.replace(k, "%" + (i + 1) + "$s");
            }

            // Extra arguments are ignored, and parameters without an argument keep their declared
            // value.
            length = Math.min(list.size(), parameters.length);

            for (int i = 0; i < length; i++) {
                list.set(i, String.valueOf(parameters[i]));
            }

            data = String.format(data, list.toArray());
        }

        return data;
    }

    /**
     * Returns the DATA text unchanged unless ENCRYPTED is true. In that case the text is
     * Base64-decoded and decrypted with a Cipher built from the locally declared key, algorithm,
     * IV and transformation bytes, and any cipher failure is thrown to the caller.
     */
    public static String readData(JSONObject jsonObject) throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        String data = jsonObject.optString(DATA);

        if (jsonObject.optBoolean(ENCRYPTED)) {
            Charset charset = StandardCharsets.UTF_8;

            byte[] key = {};
            byte[] method = {};
            byte[] parameters = {};
            byte[] transformation = {};

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, new String(method, charset));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(parameters);

            Cipher cipher = Cipher.getInstance(new String(transformation, charset));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            data = new String(cipher.doFinal(Base64.decode(data.getBytes(charset), Base64.DEFAULT)));
        }

        return data;
    }
}
