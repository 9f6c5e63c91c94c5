/*
 * Volley request that turns a request-form object into either a GET query string or a UTF-8 JSON
 * body, and maps the JSON reply onto result class D with Gson. For GET, getUrl serializes the
 * form, turns its top-level fields into key=value pairs after domainName, and keeps that URL in
 * mGetUrl. Other methods keep the constructor URL and send the form through getBody. A parsed
 * response passes through the make-up listener, gets the raw tree via saveJson, and reaches the
 * parse listener in deliverResponse. On a network error, parseNetworkError stores a placeholder
 * result, which deliverError hands to the same listener.
 */
package com.talraria.core;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.google.gson.JsonParser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.talraria.app.core.RequestApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cls carries D's runtime class for Gson, since the generic type is erased. parseNetworkError also
 * checks it before building its placeholder.
 */
public class HttpRequest<D extends Result> extends JsonRequest
{
    public static final String TAG = "API",
            PLAIN_TEXT_TYPE = "text/plain";
    /**
     * Constant true, so every if (DEBUG) block runs, including the printStackTrace calls.
     */
    final boolean DEBUG = true;

    /**
     * The int codes match Volley's Request.Method constants (GET 0, POST 1, PUT 2, DELETE 3).
     * getMethod hands them to Volley, and url() switches on them.
     */
    public enum Method
    {
        POST(1),
        GET(0),
        PUT(2),
        DELETE(3);

        private int method;

        Method(int method) {
            this.method = method;
        }

        public int method() {
            return method;
        }
    }

    private Gson mGson = new Gson();
    /**
     * Filled on the first getUrl call for a GET and reused afterwards. Later changes to the form,
     * domainName, headers or encoding flag do not reach the URL.
     */
    private String mGetUrl;
    /**
     * The last result handed to the parse listener. parseNetworkError overwrites it with a
     * placeholder, which deliverError then passes on.
     */
    protected D mResult;
    protected Class<D> cls;
    private Object requestForm;
    private String domainName;
    private Method method;
    private boolean isUrlEncode;
    private Context context;
    private OnHttpRequestParseListener<D> onHttpRequestParseListener;
    private OnHttpRequestMakeUpListener<D> onHttpRequestMakeUpListener;
    /**
     * Parallel arrays: headers[i] goes with headerValues[i]. Both must be non-null for any header
     * to be added.
     */
    private String[] headers;
    private String[] headerValues;

    /**
     * Shortcut for a GET with no headers and no parse listener.
     */
    public HttpRequest(Context context, String domainName, Object requestForm, Class<D> cls) {
        this(context, Method.GET, domainName, requestForm, cls, null, null, null);
    }

    public HttpRequest(Context context, Method method, String domainName, Object requestForm, Class<D> cls, String[] headers, String[] headerValues, OnHttpRequestParseListener<D> onHttpRequestParseListener) {
        // Volley gets only the method code and domainName as URL. Body and listeners are null
        // because this class supplies them through getBody, deliverResponse and deliverError.
        super(method.method(), domainName, null, null, null);
        // One retry with the 8000 ms timeout of setRetry(int). Caching is switched off at the end.
        setRetry(1);
        this.context = context;
        this.method = method;
        this.domainName = domainName;
        this.requestForm = requestForm;
        this.cls = cls;
        setHeaders(headers);
        setHeaderValues(headerValues);
        this.onHttpRequestParseListener = onHttpRequestParseListener;
        setShouldCache(false);
    }

    /**
     * Reads the enum on each call, so setMethod changes what Volley sends. The URL held by super
     * stays the constructor's domainName.
     */
    @Override
    public int getMethod() {
        return method().method();
    }

    public Context getContext() {
        return context;
    }

    public static final String generateGetUri(String domainName, String jsonObjectString) throws JSONException {
        return generateGetUri(domainName, jsonObjectString, false, null, null);
    }

    /**
     * Parse hook for the response text, which subclasses can override. Malformed text throws
     * JsonSyntaxException, which parseNetworkResponse catches.
     */
    public JsonObject compoundResultJsonElement(final Context context, final String utf8) {
        return JsonParser.parseString(utf8).getAsJsonObject();
    }

    public static String generateGetUri(String domainName, String jsonObjectString, boolean isUrlEncode, String[] headers, String[] headerValues) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonObjectString);
        Iterator<String> iterator = jsonObject.keys();
        final ArrayList<CharSequence> builder = new ArrayList<>();
        final Request.Builder requestBuilder = new Request.Builder();

        // Header pairs are applied only when both arrays exist and have the same length.
        if (headers != null && headerValues != null && headers.length == headerValues.length) {
            for (int i = 0; i < headers.length; i++) {
                requestBuilder.addHeader(headers[i], headerValues[i]);
            }
        }
        for (; iterator.hasNext(); ) {
            String key = iterator.next();
            String val = jsonObject.getString(key);
            builder.add(key + "=" + (isUrlEncode ? Uri.encode(val) : val));
        }
        CharSequence[] pairs = builder.toArray(new CharSequence[builder.size()]);
        String join = TextUtils.join("&", pairs);
        // The list is reused: cleared and refilled with domainName and the query. The single join
        // then adds a separator only when a query exists, so an empty form leaves domainName
        // alone.
        builder.clear();
        builder.add(domainName);
        if (!TextUtils.isEmpty(join)) {
            builder.add(join);
        }
        // Request.Builder.url throws IllegalArgumentException for text that is not an http or
        // https URL. Only JSONException is declared here.
        requestBuilder.url(TextUtils.join(domainName.contains("?") ? "&" : "?", builder.toArray()));
        return requestBuilder.build().url().toString();
    }

    public Method method() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * Hands this request and its context to Queue.mRequest.addRequest and reports true whatever
     * happens there.
     */
    public boolean forceLoad() {
        Queue.mRequest.addRequest(this, getContext());
        return true;
    }

    /**
     * Only method 0 (GET) builds a query; every other method returns domainName unchanged. The
     * form is serialized with a fresh Gson, not mGson. A null form becomes {}, so no query is
     * added.
     */
    public static String url(int method, String domainName, Object requestObject, boolean isUrlEncode, String[] headers, String[] headerValues) {
        JsonObject jsonElement;
        String url = domainName;
        switch (method) {
            case 0: // GET
                jsonElement = (JsonObject) new Gson().toJsonTree(requestObject == null ? new Object() : requestObject);

                // Lets the form strip fields from the tree before they become query parameters.
                if (requestObject instanceof RequestApi.ParameterRemoved) {
                    jsonElement = ((RequestApi.ParameterRemoved) requestObject).remove(jsonElement);
                }

                String object = jsonElement == null ? "{}" : jsonElement.toString();

                // On a JSONException the stack trace is printed and url stays domainName.
                try {
                    url = HttpRequest.generateGetUri(domainName, object, isUrlEncode, headers, headerValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The provider receives the built URL and the form, and its return value becomes
                // the final URL.
                url = requestObject instanceof HttpParamAppendProvider
                        ? (((HttpParamAppendProvider) requestObject).onAppendParams(url, requestObject))
                        : url;
                break;
        }
        return url;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();

        switch (method()) {
            case GET:
                // Uses the current domainName, form and encoding flag only while mGetUrl is empty.
                // POST, PUT and DELETE fall through with super's URL.
                url = TextUtils.isEmpty(mGetUrl) ? url(method.method(), domainName, getRequestForm(), isUrlEncode, headers, headerValues) : mGetUrl;
                mGetUrl = url;
                break;

            case POST:
                break;
            case PUT:
                break;
            case DELETE:
                break;
        }
        return url;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (DEBUG) {error.printStackTrace();}
        // Volley calls parseNetworkError before deliverError, so the listener gets the placeholder
        // stored there rather than a parsed reply. With a null cls it gets null.
        if (onHttpRequestParseListener != null) {
            onHttpRequestParseListener.onHttpRequestResult(context, mResult);
        }
    }

    /**
     * Volley's untyped callback. The unchecked cast relies on parseNetworkResponse producing a D
     * or null.
     */
    @Override
    public void deliverResponse(Object response) {
        deliverResponse((D) response);
    }

    /**
     * Stores the result before notifying, so mResult matches what the listener received.
     */
    public void deliverResponse(D result) {
        this.mResult = result;
        if (onHttpRequestParseListener != null) {
            onHttpRequestParseListener.onHttpRequestResult(context, result);
        }
    }

    public void setRetry(int retry) {
        setRetry(retry, 8000);
    }

    /**
     * socketTimeout is the first attempt's timeout. With multiplier 1.0, Volley adds the current
     * timeout on each retry, so 8000 ms becomes 16000 ms for the single retry of setRetry(1).
     */
    public void setRetry(int retry, int socketTimeout) {
        setRetryPolicy(new DefaultRetryPolicy(socketTimeout, retry, 1.0F));
    }

    /**
     * Returns null when there is no form. Otherwise the form goes through Gson to a JsonObject,
     * then decoratedBody, then removeElements, and is written as UTF-8 JSON. A form that
     * serializes to anything but an object makes getAsJsonObject throw IllegalStateException.
     */
    @Override
    public byte[] getBody() {
        Object requestForm = getRequestForm();
        byte[] bytes = null;

        if (requestForm != null) {
            try {
                JsonObject converted = mGson.toJsonTree(requestForm).getAsJsonObject();
                converted = decoratedBody(context, converted, requestForm);
                converted = removeElements(converted);

                {
                    JsonObject header = new JsonObject();
                    if (headers != null && headerValues != null) {
                        for (int i = 0; i < headers.length; i++) {
                            header.addProperty(headers[i], headerValues[i]);
                        }
                    }
                    if (DEBUG) {header.toString();}
                }

                bytes = mGson.toJson(converted).getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                if (DEBUG) {e.printStackTrace();}
            }
        }

        return bytes;
    }

    @Override
    public Map<String, String> getHeaders() {
        return appendHeader(new HashMap<String, String>());
    }

    /**
     * Adds into the caller's map and returns that same map.
     */
    public Map<String, String> appendHeader(Map<String, String> headers) {
        if (this.headers != null && headerValues != null) {
            for (int i = 0; i < this.headers.length; i++) {
                headers.put(this.headers[i], headerValues[i]);
            }
        }
        return headers;
    }

    public Object getRequestForm() {
        return requestForm;
    }

    public void setRequestForm(Object requestForm) {
        this.requestForm = requestForm;
    }

    public Gson getGson() {
        return mGson;
    }

    public void setGson(Gson gson) {
        mGson = gson;
    }

    /**
     * Changes only the domainName the GET URL is built from, and only before mGetUrl is filled.
     */
    public void setUrl(String domainName) {
        this.domainName = domainName;
    }

    public void setUrlEncode(boolean urlEncode) {
        isUrlEncode = urlEncode;
    }

    /**
     * Decoding hook: returning non-null text skips the default charset decoding in
     * parseNetworkResponse.
     */
    public String unzip(NetworkResponse response) throws IOException {
        return null;
    }

    /**
     * A null cls gives a null result. An IOException becomes a ParseError. A JsonSyntaxException
     * from mapping to cls falls back to saveJson when that yields an instance of cls; otherwise,
     * or when the text is not JSON, the caller receives a ParseError.
     */
    @Override
    public Response parseNetworkResponse(NetworkResponse networkResponse) {
        String utf8 = "";
        Response result;
        try {

            utf8 = unzip(networkResponse);

            if (utf8 == null) {
                // Charset comes from the Content-Type header, or ISO-8859-1 when none is given.
                utf8 = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "ISO-8859-1"));
            }

            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb
                        .append(cls == null ? null : cls.getSimpleName())
                        .append(".class:\n")
                        .append(mGson.toJson(requestForm));

                method().name();
                getUrl();
                String javaJson = Uri.decode(utf8);
                getUrl();
                if (javaJson.length() > 2000) {
                    int chunkCount = javaJson.length() / 2000;     // integer division
                    for (int i = 0; i <= chunkCount; i++) {
                        int max = 2000 * (i + 1);
                        if (max >= javaJson.length()) {
                            javaJson.substring(2000 * i);
                        } else {
                            javaJson.substring(2000 * i, max);
                        }
                    }
                }
            }

            JsonObject jsonElement = compoundResultJsonElement(context, utf8);
            // The make-up listener may adjust or replace the mapped object, on Volley's dispatcher
            // thread, before saveJson gets the raw tree. If it returns null, the response is a
            // success carrying null.
            D deserialized = cls == null ? null : notifyMakeUp(getGson().fromJson(jsonElement, cls));

            if (deserialized != null) {
                deserialized.saveJson(jsonElement);
            }
            result = Response.success(deserialized, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (IOException e) {
            if (DEBUG) {e.printStackTrace();}
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            if (DEBUG) {e.printStackTrace();}

            try {
                // Re-parses the same text. If it is still not JSON, the inner catch turns that
                // into a ParseError.
                JsonObject jsonElement = compoundResultJsonElement(context, utf8);
                Object fallback = saveJson(jsonElement);

                // With a null cls, any fallback object is accepted.
                if (cls != null && !cls.isInstance(fallback)) {
                    result = Response.error(new ParseError(e));
                } else {
                    result = Response.success((D) fallback, HttpHeaderParser.parseCacheHeaders(networkResponse));
                }
            } catch (JsonSyntaxException parseFailure) {
                if (DEBUG) {parseFailure.printStackTrace();}
                result = Response.error(new ParseError(parseFailure));
            }
        }
        return result;
    }

    /**
     * The listener's return value replaces the mapped result; with no listener the result passes
     * through unchanged.
     */
    public D notifyMakeUp(D deserialized) {
        return onHttpRequestMakeUpListener == null ? deserialized : onHttpRequestMakeUpListener.onMakeUpResult(context, deserialized);
    }

    /**
     * Maps a placeholder with code Integer.MAX_VALUE and an empty error onto cls and stores it in
     * mResult for deliverError. If Gson rejects it, mResult keeps its previous value. The original
     * error is returned through super.
     */
    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (DEBUG) {volleyError.printStackTrace();}
        try {
            String json =
                    cls == null ? null :
                    new Result.JsonBuilder()
                            .put("code", Integer.MAX_VALUE)
                            .put("error", "")
                            .build();

            mResult = cls == null ? null : getGson().fromJson(json, cls);
            if(DEBUG) {
                if (TextUtils.isEmpty(mGetUrl)) {
                    getUrl();
                }
                String clsSimpleName = cls == null ? null : cls.getSimpleName();
                Object requestJson = mGson.toJson(getRequestForm());
            }
        } catch (final com.google.gson.JsonSyntaxException e) {
            if (DEBUG) {
                e.toString();
            }
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return super.parseNetworkError(volleyError);
    }

    /**
     * Called from deliverResponse on success and from deliverError on failure, in the latter case
     * with mResult.
     */
    public interface OnHttpRequestParseListener<D>
    {
        void onHttpRequestResult(Context context, D deserialized);
    }

    /**
     * Runs inside parseNetworkResponse, before saveJson sees the result.
     */
    public interface OnHttpRequestMakeUpListener<D>
    {
        D onMakeUpResult(Context context, D deserialized);
    }

    /**
     * A GET form object implementing this can rewrite the URL built from it.
     */
    public interface HttpParamAppendProvider
    {
        String onAppendParams(String url, Object jsonObject);
    }

    public interface OnHttpRequestProgressListener {
        void onUploadFileProgress(long cur, long duration, long fileSize);
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public void setHeaderValues(String[] headerValues) {
        this.headerValues = headerValues;
    }

    public void setOnHttpRequestParseListener(OnHttpRequestParseListener<D> onHttpRequestParseListener) {
        this.onHttpRequestParseListener = onHttpRequestParseListener;
    }

    public void setOnHttpRequestMakeUpListener(OnHttpRequestMakeUpListener<D> onHttpRequestMakeUpListener) {
        this.onHttpRequestMakeUpListener = onHttpRequestMakeUpListener;
    }

    /**
     * Body hook, run before removeElements; the default returns the tree untouched.
     */
    public JsonObject decoratedBody(final Context context, final JsonObject converted, Object request) {
        return converted;
    }

    public JsonObject removeElements(final JsonObject converted) {
        return converted;
    }

    /**
     * Fallback used when mapping to cls fails. The default hands the tree to a new Result's
     * saveJson and returns what that gives.
     */
    public <T> T saveJson(JsonObject jsonObject) {
        return new Result().saveJson(jsonObject);
    }
}
