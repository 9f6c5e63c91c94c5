package com.talraria.core.bank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Queue;
import com.talraria.core.Result;
import com.talraria.core.util.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client of the POI bank service and of the other services reached the same way (journals,
 * discover, shop, hotels). Each request is described by a Builder and sent through the app's own
 * request chain (RequestApi, HttpRequest, Queue). The POI bank has its own access token, fetched by
 * auth() and sent after the member part of the authorization header.
 */
public class PoiBank implements RequestApi.Callback<Result>
{
    public static final String DOMAIN = "https://poi.tripapp.example/";

    /**
     * Hosts a Builder can be pointed at with setDomain.
     */
    public interface Domain
    {
        String POI = DOMAIN;
        String HEAT_MAP = DOMAIN;
        String JOURNALS = "https://journal.service.example/";
        String DISCOVER = "https://journal.app.example/";
    }

    static final String PATH_AUTH = "auth";
    private static final String PREFS = "com.talraria.core.bank.PoiBank";
    private static final String KEY_ACCESS_TOKEN = "accessToken";

    private static PoiBank sInstance;

    private String mAccessToken;
    private boolean mIsAuthorizing;
    private int mAuthTimesLeft;
    private RequestApi.Callback<Result> mAuthCallback;
    private final List<Runnable> mWaiting = new ArrayList<>();

    public static synchronized PoiBank instance()
    {
        return sInstance == null ? (sInstance = new PoiBank()) : sInstance;
    }

    /**
     * Receives the answers of the POI bank's own requests. A POI_BANK_AUTH answer carrying a token
     * stores it; a failed one is sent again while tries are left.
     */
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        if (reqCode == ReqCode.POI_BANK_AUTH)
        {
            mIsAuthorizing = false;
            String token = result instanceof AuthResult ? ((AuthResult) result).token() : null;

            if (!TextUtils.isEmpty(token))
            {
                saveAccessToken(context, token);
                mAuthTimesLeft = 0;
            }
            else if (--mAuthTimesLeft > 0)
            {
                sendAuth(context);
                return;
            }

            // The requests that waited for a token go out now, with it or (after the last try) without.
            List<Runnable> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            for (Runnable send : waiting)
            {
                send.run();
            }

            RequestApi.Callback<Result> callback = mAuthCallback;
            mAuthCallback = null;
            if (callback != null && callback != this)
            {
                callback.onRequestApiResult(context, reqCode, result);
            }
        }
    }

    //region token
    /**
     * The stored access token, or "" before the first successful auth.
     */
    public String accessToken()
    {
        if (mAccessToken == null)
        {
            Context context = AppParams.getInstance();
            mAccessToken = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null);
        }

        return mAccessToken == null ? "" : mAccessToken;
    }

    public void clearAuth()
    {
        mAccessToken = null;
        Context context = AppParams.getInstance();
        if (context != null)
        {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ACCESS_TOKEN).apply();
        }
    }

    private void saveAccessToken(Context context, String token)
    {
        mAccessToken = token;
        Context c = context != null ? context.getApplicationContext() : AppParams.getInstance();
        if (c != null)
        {
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ACCESS_TOKEN, token).apply();
        }
    }

    /**
     * Fetches a token when none is stored, trying up to times times.
     */
    public boolean auth(int times)
    {
        if (!TextUtils.isEmpty(accessToken()) || mIsAuthorizing)
        {
            return false;
        }

        mAuthTimesLeft = Math.max(1, times);
        return sendAuth(AppParams.getInstance());
    }

    /**
     * Fetches a token (always when force is set, else only when none is stored) and reports the
     * answer to callback; returns whether a request went out.
     */
    public boolean auth(boolean force, RequestApi.Callback<Result> callback)
    {
        if (!force && !TextUtils.isEmpty(accessToken()))
        {
            return false;
        }

        mAuthTimesLeft = 1;
        mAuthCallback = callback;
        return sendAuth(AppParams.getInstance());
    }

    private boolean sendAuth(Context context)
    {
        if (context == null || Queue.INSTANCE() == null)
        {
            return false;
        }

        mIsAuthorizing = true;
        AuthRequest form = new AuthRequest(context.getString(R.string.secretId), Helper.getUniquePsuedoID(context));
        RequestApi<AuthResult> api = new RequestApi<>(context, DOMAIN + PATH_AUTH, form, AuthResult.class, this);
        api.forceNetwork();
        api.loadForReqCode(ReqCode.POI_BANK_AUTH);
        return true;
    }
    //endregion

    //region requests
    public boolean request(Builder builder)
    {
        return request(builder, ReqCode.POI_BANK_REQUEST, null, null);
    }

    public boolean request(Builder builder, ReqCode reqCode, RequestApi.Callback callback)
    {
        return request(builder, reqCode, callback, null);
    }

    /**
     * Sends the request the builder describes. The answer goes to callback with reqCode and to the
     * builder's PoiBankQueryCallback with the full URL and the request form; makeUp may replace the
     * parsed result first. Returns false when nothing could be sent.
     */
    public boolean request(Builder builder, ReqCode reqCode, RequestApi.Callback callback, RequestApi.MakeUpCallback makeUp)
    {
        Context context = builder == null ? null : builder.context;
        if (context == null)
        {
            context = AppParams.getInstance();
        }

        if (builder == null || context == null || Queue.INSTANCE() == null)
        {
            return false;
        }

        // Without a token the request waits for the one auth fetches.
        if (!builder.appHeaders && TextUtils.isEmpty(accessToken()) && (mIsAuthorizing || auth(5)))
        {
            Context c = context;
            mWaiting.add(() -> send(c, builder, reqCode, callback, makeUp, false));
            return true;
        }

        send(context, builder, reqCode, callback, makeUp, false);
        return true;
    }

    private void send(Context context, Builder builder, ReqCode reqCode, RequestApi.Callback callback, RequestApi.MakeUpCallback makeUp, boolean retried)
    {
        String url = builder.fullUrl();
        Class cls = builder.cls == null ? PoiBankResult.class : builder.cls;
        BuilderCallback delivery = new BuilderCallback(builder, url, callback, makeUp, retried);

        BankRequestApi api = new BankRequestApi(context, url, builder.request, cls, delivery, builder);
        api.setMethod(builder.method);
        api.setRetry(builder.retryTimes, Math.round(builder.seconds * 1000f));
        if (makeUp != null)
        {
            api.setMakeUpCallback(makeUp);
        }
        api.loadForReqCode(reqCode == null ? ReqCode.POI_BANK_REQUEST : reqCode);
    }

    /**
     * Cancels the requests sent with the given context as their tag.
     */
    public void cancel(Object tag)
    {
        Queue queue = Queue.INSTANCE();
        if (queue != null && tag != null)
        {
            queue.cancelRequests(tag);
        }
    }
    //endregion

    //region error message
    /**
     * Tells the user the POI bank could not be reached, with a retry action.
     */
    public static Snackbar errorMsg(View view, View.OnClickListener retry)
    {
        final Snackbar snackbar = Snackbar.make(view, R.string._connection_error_please_try_again, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.shared_core_retry, v -> onSnackbarAction(snackbar, retry, v));
        snackbar.show();
        return snackbar;
    }

    public static void onSnackbarAction(Snackbar snackbar, View.OnClickListener listener, View v)
    {
        if (listener != null)
        {
            listener.onClick(v);
        }
        snackbar.dismiss();
    }
    //endregion

    /**
     * Carries an answer to the caller's callback and to the builder's query callback.
     */
    static final class BuilderCallback implements RequestApi.Callback<Result>
    {
        final Builder builder;
        final String url;
        final RequestApi.Callback callback;
        final RequestApi.MakeUpCallback makeUp;
        final boolean retried;

        BuilderCallback(Builder builder, String url, RequestApi.Callback callback, RequestApi.MakeUpCallback makeUp, boolean retried)
        {
            this.builder = builder;
            this.url = url;
            this.callback = callback;
            this.makeUp = makeUp;
            this.retried = retried;
        }

        @Override
        public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
        {
            // An auth failure drops the stored token; the request goes once more with a new one.
            if (result instanceof PoiBankResult && ((PoiBankResult) result).isAuthFail())
            {
                instance().clearAuth();
                if (!retried && !builder.appHeaders && (instance().mIsAuthorizing || instance().auth(5)))
                {
                    instance().mWaiting.add(() -> instance().send(context, builder, reqCode, callback, makeUp, true));
                    return;
                }
            }

            if (callback != null)
            {
                callback.onRequestApiResult(context, reqCode, result);
            }

            if (builder.queryCallback != null)
            {
                BaseRequest form = builder.request instanceof BaseRequest ? (BaseRequest) builder.request : null;
                if (result == null)
                {
                    builder.queryCallback.onGetError(context, url);
                }
                else
                {
                    builder.queryCallback.onGetPoi(context, url, result, form);
                }
            }
        }
    }

    /**
     * The app's request with the POI bank's authorization: the member (or web token) part is sent
     * only when the builder asks for the app's headers or carries its own token.
     */
    static final class BankRequestApi extends RequestApi<Result>
    {
        final Builder builder;

        BankRequestApi(Context context, String url, Object form, Class cls, RequestApi.Callback callback, Builder builder)
        {
            super(context, url, form, cls, callback);
            this.builder = builder;
        }

        @Override
        public Map<String, String> getHeaders()
        {
            Map<String, String> headers = super.getHeaders();
            String token = instance().accessToken();

            if (!TextUtils.isEmpty(builder.authToken))
            {
                headers.put("authorization", String.format("bearer %1$s", TextUtils.join(";", new String[] { builder.authToken, token })));
            }
            else if (!builder.appHeaders)
            {
                headers.put("authorization", String.format("bearer %1$s", token));
            }

            return headers;
        }
    }

    /**
     * What one request is: host, path, method, form, result class, timeout and retries.
     */
    public static class Builder<T extends Result>
    {
        Context context;
        HttpRequest.Method method = HttpRequest.Method.GET;
        String domain = DOMAIN;
        String url;
        Object request;
        Class<T> cls;
        PoiBankQueryCallback queryCallback;
        float seconds = 8f;
        int retryTimes = 1;
        String authToken;
        boolean appHeaders;

        public Builder() {}

        public Builder<T> setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder<T> setMethod(HttpRequest.Method method)
        {
            this.method = method == null ? HttpRequest.Method.GET : method;
            return this;
        }

        public Builder<T> setDomain(String domain)
        {
            this.domain = domain;
            return this;
        }

        public Builder<T> setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public Builder<T> setRequest(Object request)
        {
            this.request = request;
            return this;
        }

        public Builder<T> setClass(Class cls)
        {
            this.cls = cls;
            return this;
        }

        public Builder<T> setPoiBankQueryCallback(PoiBankQueryCallback callback)
        {
            this.queryCallback = callback;
            return this;
        }

        /**
         * Socket timeout in seconds.
         */
        public Builder<T> setSeconds(float seconds)
        {
            this.seconds = seconds;
            return this;
        }

        public Builder<T> setRetryTimes(int retryTimes)
        {
            this.retryTimes = Math.max(0, retryTimes);
            return this;
        }

        /**
         * The member part of the authorization header ("objectId_token").
         */
        public Builder<T> setAuthToken(String authToken)
        {
            this.authToken = authToken;
            return this;
        }

        /**
         * Sends the app's own headers and member authorization (journal and shop services).
         */
        public Builder<T> askJournalHeaders()
        {
            this.appHeaders = true;
            return this;
        }

        public Builder<T> askDiscoverLayoutHeaders()
        {
            return askJournalHeaders();
        }

        /**
         * The domain joined with the path; a path that is already a full URL is used as is.
         */
        public String fullUrl()
        {
            String path = url == null ? "" : url;

            if (path.startsWith("http://") || path.startsWith("https://") || TextUtils.isEmpty(domain))
            {
                return path;
            }

            boolean slash = domain.endsWith("/");
            if (slash && path.startsWith("/"))
            {
                path = path.substring(1);
            }
            else if (!slash && !path.startsWith("/") && !path.isEmpty())
            {
                path = "/" + path;
            }

            return domain + path;
        }
    }

    /**
     * Receives the parsed answer of a Builder's request with its URL and form.
     */
    public interface PoiBankQueryCallback
    {
        void onGetPoi(Context context, String url, Result result, BaseRequest request);

        /**
         * No answer came back for url. Callers that don't handle it get onGetPoi with no result.
         */
        default void onGetError(Context context, String url)
        {
            onGetPoi(context, url, null, null);
        }
    }

    public interface Request {}

    public interface H {}

    public interface Query {}

    public interface QueryInfo {}

    public interface QueryRequest {}

    public interface PoiBankListener {}

    /**
     * A request form. Before a GET it becomes the query string; members left null are dropped.
     */
    public static class BaseRequest implements RequestApi.ParameterRemoved, Request, H, Query, QueryInfo, QueryRequest, PoiBankListener
    {
        /**
         * A typed query or place name as a title: trimmed, each word starting with a capital
         * ("new york" gives "New York"). Null stays null.
         */
        public static String toTitle(String text)
        {
            if (text == null)
            {
                return null;
            }
            String trimmed = text.trim();
            StringBuilder sb = new StringBuilder(trimmed.length());
            boolean start = true;
            for (int i = 0; i < trimmed.length(); i++)
            {
                char c = trimmed.charAt(i);
                sb.append(start ? Character.toTitleCase(c) : c);
                start = Character.isWhitespace(c);
            }
            return sb.toString();
        }

        @Override
        public JsonObject remove(JsonObject json)
        {
            if (json == null)
            {
                return null;
            }

            List<String> nulls = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : json.entrySet())
            {
                if (entry.getValue() == null || entry.getValue().isJsonNull())
                {
                    nulls.add(entry.getKey());
                }
            }
            for (String key : nulls)
            {
                json.remove(key);
            }

            return json;
        }
    }

    public static class PoiBankRequest extends BaseRequest {}

    public static class RequestBody extends BaseRequest {}

    public static class BaseQuery extends BaseRequest {}

    /**
     * A search in a map area, loaded page by page.
     */
    public abstract static class SearchRequest extends BaseRequest
    {
        public abstract boolean isLoadMore();

        public abstract String mode();

        public abstract SearchRequest setLoadMore(boolean loadMore);

        public abstract SearchRequest setMode(String mode);

        public abstract SearchRequest setNELat(String nelat);

        public abstract SearchRequest setNELng(String nelng);

        public abstract SearchRequest setSWLat(String swlat);

        public abstract SearchRequest setSWLng(String swlng);
    }

    public abstract static class BaseSearchRequest extends SearchRequest
    {
        @Override
        public abstract BaseSearchRequest setLoadMore(boolean loadMore);
    }

    static final class AuthRequest
    {
        @Expose @SerializedName("secretId") final String secretId;
        @Expose @SerializedName("deviceId") final String deviceId;

        AuthRequest(String secretId, String deviceId)
        {
            this.secretId = secretId;
            this.deviceId = deviceId;
        }
    }

    /**
     * Answer of the auth path: {"code": "1", "data": {"access_token": "..."}}.
     */
    public static class AuthResult extends PoiBankResult
    {
        @Expose @SerializedName("data") AuthData data;

        public String token()
        {
            return data == null ? null : data.accessToken;
        }
    }

    static final class AuthData
    {
        @Expose @SerializedName("access_token") String accessToken;
    }
}
