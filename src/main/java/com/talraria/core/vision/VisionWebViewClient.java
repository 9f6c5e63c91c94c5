package com.talraria.core.vision;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Records the URL and request headers of WebView requests whose URL starts with a configured "api"
 * value. They are stored in the builder's apis under the configuration key.
 */
public class VisionWebViewClient extends WebViewClient {

    private RequestBuilder mBuilder;
    private JSONObject mApis;

    public VisionWebViewClient setApis(JSONObject apis) {
        mApis = apis;
        return this;
    }

    public VisionWebViewClient setBuilder(RequestBuilder builder) {
        mBuilder = builder;
        return this;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        boolean interrupt = false;

        // Without apis, every request goes to default handling.
        if (mApis != null) {
            String url = request.getUrl().toString();

            if (!TextUtils.isEmpty(url)) {
                Iterator<String> stringIterator = mApis.keys();

                // Matching stops at the first newly recorded key marked "interrupted".
                while (!interrupt && stringIterator.hasNext()) {
                    String key = stringIterator.next();
                    JSONObject jsonObject = mApis.optJSONObject(key);
                    if (jsonObject == null) {continue;};

                    String api = jsonObject.optString("api");
                    if (url.indexOf(api) != 0) {continue;};

                    // mBuilder must be set whenever apis are set, because it is read here.
                    JsonObject apis = mBuilder.apis();

                    // Record the request headers of the first matching call for each api key.
                    if ((apis == null? null : apis.getAsJsonObject(key)) == null) {
                        // Interruption applies only to the first recorded call. Later requests to
                        // the same api load normally.
                        interrupt = jsonObject.optBoolean("interrupted", false);
                        Map<String, String> requestHeaders = request.getRequestHeaders();

                        if (apis == null) {apis = new JsonObject();};

                        JsonObject headers = new JsonObject();
                        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                            headers.addProperty(entry.getKey(), entry.getValue());
                        }
                        JsonObject json = new JsonObject();
                        json.addProperty("api", url);
                        json.add("headers", headers);

                        apis.add(key, json);
                        mBuilder.setApis(apis);
                    }
                }
            }
        }

        // Runs on a WebView background thread. An interrupted request gets an empty response, so
        // the page never receives the real one.
        return interrupt ? new WebResourceResponse("", "", null) : super.shouldInterceptRequest(view, request);
    }
}
