/*
 * HTTP request wrapper that adds app headers, rewrites request bodies and decides how results
 * reach callers. The constructors register the object as its own parse and make-up listener; the
 * header setters append location, locale, server and language to every header list. loadForReqCode
 * must run before a response is parsed: it sets reqCode and switches to a local database query
 * when the app is offline. A result comes back through onHttpRequestResult; a 401 while logged out
 * is sent through a settings refresh first, and everything else goes to deliverResult. The static
 * HEADER_VALUES array is shared by all instances, and applyMemberHeaders writes the authorization
 * value into it.
 */
package com.talraria.app.core;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talraria.app.AppParams;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.util.Helper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;

public class RequestApi<D extends Result> extends HttpRequest<D> implements
        HttpRequest.OnHttpRequestParseListener,
        HttpRequest.OnHttpRequestMakeUpListener
{
    public final static String DOMAIN = "https://www.tripapp.example";
    /**
     * Header names pair with HEADER_VALUES by position; index 3 is the authorization header.
     */
    final static String[] HEADERS =
            {
                    "accept-encoding",
                    "x-talraria-version",
                    "x-talraria-os",
                    "authorization",
                    "x-talraria-deviceid",
                    "x-talraria-timezone"
            };

    /**
     * Computed once when the class loads, except index 3, a format template that
     * applyMemberHeaders overwrites.
     */
    final static String[] HEADER_VALUES =
            {
                    "gzip, deflate",
                    Helper.appVersionName(),
                    "1",
                    "bearer %1$s",
                    Helper.getUniquePsuedoID(),
                    Util.getTimeZoneId()
            };

    private Callback<Result> callback;

    private MakeUpCallback<Result> makeUpCallback;

    private ReqCode reqCode;

    //if load client database
    boolean mIsLoadClientDatabase;
    /**
     * Set only by forceNetwork; it is read in loadForReqCode, so it must be set before the load
     * starts.
     */
    boolean mIsForceNetwork;

    final static Gson GSON = Result.GSON_BUILDER().create();

    /**
     * Always returns a new array and leaves the input unchanged; e.g. {"a","b"} plus "c" gives
     * {"a","b","c"}.
     */
    public static String[] concatArrays(String[] initialArray, String... stringsToAdd)
    {
        String[] result = new String[initialArray.length + stringsToAdd.length];

        System.arraycopy(initialArray, 0, result, 0, initialArray.length);

        for (int i = 0; i < stringsToAdd.length; i++)
        result[initialArray.length + i] = stringsToAdd[i];

        return result;
    }

    /**
     * The token has two parts joined by ";": first "objectId_token" for a signed-in member, or the
     * stored web token without one, then the PoiBank access token; e.g. "bearer m1_t1;" followed
     * by that access token.
     */
    public static String authorizationHeader()
    {
        Member member = AccountUtil.getInstance().getMember();
        AppParams params = AppParams.getInstance();

        return String.format("bearer %1$s", TextUtils.join(";", new String[] {
                member == null ? params.loadWebToken() : TextUtils.join("_", new String[] { member.getObjectId(), member.getToken() }),
                PoiBank.instance().accessToken()
        }));
    }

    /**
     * With no member and an empty web token, index 3 is left out of both names and values, leaving
     * five pairs and no authorization header.
     */
    public final void applyMemberHeaders(Member member)
    {
        String accessToken = AppParams.getInstance().loadWebToken();
        if (member == null && TextUtils.isEmpty(accessToken))
        {
            setHeaderValues(new String [] { HEADER_VALUES[0], HEADER_VALUES[1], HEADER_VALUES[2], HEADER_VALUES[4], HEADER_VALUES[5] });
            setHeaders(new String [] { HEADERS[0], HEADERS[1], HEADERS[2], HEADERS[4], HEADERS[5] });
        }
        else
        {
            // This writes into the static array, so every later RequestApi built with
            // HEADER_VALUES sends this value until the next overwrite.
            HEADER_VALUES[3] = authorizationHeader();
            setHeaderValues(HEADER_VALUES);
        }
    }

    public final void setMakeUpCallback(MakeUpCallback makeUpCallback)
    {
        this.makeUpCallback = makeUpCallback;
    }

    /**
     * The three short constructors all use POST and the full header set, then apply the current
     * member's headers.
     */
    public RequestApi(Context context, String url, Object requestForm, Class genericType, Callback callback)
    {
        this(context, Method.POST, url, requestForm, genericType, HEADERS ,HEADER_VALUES, callback);

        Member member = AccountUtil.getInstance().getMember();

        applyMemberHeaders(member);
    }

    public RequestApi(Context context, String url, Class genericType, Callback callback)
    {
        this(context, Method.POST, url, null, genericType, HEADERS ,HEADER_VALUES, callback);

        Member member = AccountUtil.getInstance().getMember();

        applyMemberHeaders(member);
    }

    public RequestApi(Context context, String url, Object requestForm, Class genericResultType)
    {
        this(context, Method.POST, url, requestForm, genericResultType, HEADERS ,HEADER_VALUES, null);

        Member member = AccountUtil.getInstance().getMember();

        applyMemberHeaders(member);
    }

    public RequestApi(Context context, Method method, String url, Object requestForm, Class genericResultType, String[] headers, String[] headerValues, Callback callback)
    {
        // The parse listener is passed to super as null and set below; the callback is kept here.
        super(context, method, url, requestForm, genericResultType, headers, headerValues, null);

        this.callback = callback;

        // Calls super directly because this class's own setter ignores every call.
        super.setOnHttpRequestParseListener(this);
        super.setOnHttpRequestMakeUpListener(this);

        setGson(GSON);
    }

    /**
     * Ignores the listener, so the parse listener stays this instance.
     */
    @Override
    public final void setOnHttpRequestParseListener(OnHttpRequestParseListener listener)
    {
    }

    @Override
    public final JsonObject compoundResultJsonElement(Context context, String jsonString)
    {
        JsonObject result = super.compoundResultJsonElement(context, jsonString);

        // The extension sees the parsed JSON along with the URL and request form.
        RequestApiExt.getInstance().onCompoundResult(context, getUrl(), result, getRequestForm());

        return result;
    }

    public final void applyReindexMakeUp(ReindexDaySequenceRequest request)
    {
        // The given request takes over the make-up step; it must implement
        // OnHttpRequestMakeUpListener, or the cast throws ClassCastException.
        super.setOnHttpRequestMakeUpListener((HttpRequest.OnHttpRequestMakeUpListener) request);
    }

    @Override
    public final Object onMakeUpResult(Context context, Object result)
    {
        Result target = (Result) result;

        // Without a makeUpCallback the parsed Result passes through unchanged.
        return makeUpCallback != null ? makeUpCallback.makeUp(context, reqCode, target) : target;
    }

    @Override
    public final JsonObject decoratedBody(Context context, JsonObject body, Object requestForm)
    {
        JsonObject result = super.decoratedBody(context, body, requestForm);

        // Login forms get no deviceId property; every other form gets one.
        if (!(requestForm instanceof LoginRequest))
        result.addProperty("deviceId", Helper.getUniquePsuedoID(context));

        RequestApiExt.getInstance().onDecoratedBody(context, getUrl(), result, requestForm);

        return result;
    }

    public final void assignRequestForm(Object requestForm)
    {
        super.setRequestForm(requestForm);
    }

    public interface ParameterExcluded
    {
        boolean isExcluded(String key);
    }

    public interface ParameterRemoved
    {
        JsonObject remove(JsonObject body);
    }

    @Override
    public final JsonObject removeElements(JsonObject body)
    {
        // A null body is passed straight to super.
        if (body != null)
        {
            String[] paramAry = new String[] { "parseMemberObjectId", "token", "webToken", "version", "os", "x-talraria-version", "x-talraria-os" };

            boolean code = (getRequestForm() instanceof ParameterExcluded);

            for (int i = 0, length = paramAry.length ; i < length ; i++)
            {
                // Each credential or version key is removed unless the form implements
                // ParameterExcluded and excludes it; e.g. excluding only "token" keeps "token" and
                // removes the other six.
                if (!code || !((ParameterExcluded) getRequestForm()).isExcluded(paramAry[i]))
                body.remove(paramAry[i]);
            }

            // Runs after the fixed removals, so a ParameterRemoved form sees the body already
            // stripped.
            if (getRequestForm() instanceof ParameterRemoved)
            body = ((ParameterRemoved) getRequestForm()).remove(body);
        }

        return super.removeElements(body);
    }

    @Override
    public final void onHttpRequestResult(Context context, Object result)
    {
        Result r = (Result) result;

        // Logged-in results, PoiBankResult and null go straight to delivery, so a callback can
        // receive null.
        if (r != null && !AccountUtil.getInstance().isLogin() && !(r instanceof PoiBankResult))
        {
            // Unauthorized while not logged in: refresh the service settings first
            if (HttpURLConnection.HTTP_UNAUTHORIZED == r.status())
            {
                ServicesSetting servicesSetting = ServicesSetting.getInstance();
                servicesSetting.setWebAuthFailed();
                // Delivery is left to the ApiResultCallback built from this request and result
                // instead of happening here.
                servicesSetting.refreshSettings(context, new ApiResultCallback(this, context, r, 0));
            }
            else
            {
                deliverResult(context, r);
            }
        }
        else
            deliverResult(context, r);
    }

    /**
     * The callback is optional, but the extension is always notified, with the result as a JSON
     * string or null.
     */
    public final void deliverResult(Context context, Result result)
    {
        if (callback != null)
            callback.onRequestApiResult(context, reqCode, result);

        RequestApiExt.getInstance().onResultDelivered(context, getUrl(), result == null ? null : result.resultAsJsonString(), getRequestForm());
    }

    @Override
    public final VolleyError parseNetworkError(VolleyError volleyError)
    {
        // In offline database mode the network error is not parsed by super and is returned
        // unchanged.
        if (mIsLoadClientDatabase)
        {
            Object requestForm = getRequestForm();
            if (requestForm instanceof OnQueryDBListener)
            {
                // The local query result goes through the same make-up step as a network result
                // and is then marked 200; a form that is not an OnQueryDBListener leaves mResult
                // untouched.
                mResult = notifyMakeUp((D) ((OnQueryDBListener) requestForm).query(getContext(), reqCode));
                mResult.setStatus(HttpURLConnection.HTTP_OK);
            }
        }
        else
        volleyError = super.parseNetworkError(volleyError);

        return volleyError;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response)
    {
        Response parsedResponse = super.parseNetworkResponse(response);
        Result result = (Result) parsedResponse.result;

        // Dereferences reqCode, so loadForReqCode must have run before any response is parsed.
        reqCode.name();

        // A result that implements SaveToDatabaseService stores itself using the method, the form
        // and reqCode.
        if (result instanceof SaveToDatabaseService)
        ((SaveToDatabaseService) result).onSaveToDatabase(getContext(), method(), getRequestForm(), reqCode);

        return parsedResponse;
    }

    @Override
    public final String unzip(NetworkResponse response) throws IOException
    {
        String encoding = response.headers == null ? null : (String) response.headers.get("Content-Encoding");

        // Only an exact "gzip" encoding is unzipped; any other or missing encoding returns null.
        if (!TextUtils.isEmpty(encoding) && encoding.equals("gzip"))
            return Result.ungzip(response.data);

        return null;
    }

    @Override
    public final void setHeaderValues(String[] headerValues)
    {
        // Extra values are appended in a fixed order: "longitude,latitude" if known, locale code,
        // server header if set, accept-language. setHeaders appends names under the same
        // conditions, so the two arrays stay aligned by position; e.g. six values with a known
        // location and no server header become nine.
        if (headerValues != null && headerValues.length > 0)
        {
            AppParams params = AppParams.getInstance();

            Location location = params.getLegacyLocation();

            if (location != null)
            headerValues = concatArrays(headerValues, location.getLongitude() + "," + location.getLatitude());

            headerValues = concatArrays(headerValues, AppParams.getLocaleCode());

            String server = params.getRawServerHeaders();

            if (server != null)
            headerValues = concatArrays(headerValues, server);

            headerValues = concatArrays(headerValues, Util.getAcceptLanguage());

            String.valueOf(TextUtils.join(",", headerValues));
        }

        // A null or empty array goes to super as it is, with nothing appended.
        super.setHeaderValues(headerValues);
    }

    @Override
    public final void setHeaders(String[] headers)
    {
        if (headers != null && headers.length > 0)
        {
            // Must follow the same order and conditions as the values in setHeaderValues.
            if (AppParams.getInstance().getLegacyLocation() != null)
                headers = concatArrays(headers, "x-talraria-location");

            headers = concatArrays(headers, "x-talraria-langapp");

            if (AppParams.getInstance().getRawServerHeaders() != null)
                headers = concatArrays(headers, "x-talraria-server");

            headers = concatArrays(headers, "accept-language");

            String.valueOf(TextUtils.join(",", headers));
        }

        super.setHeaders(headers);
    }

    public final Callback getCallback()
    {
        return callback;
    }

    public final ReqCode getReqCode()
    {
        return reqCode;
    }

    public final void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Only changes the mode if called before loadForReqCode.
     */
    public final void forceNetwork()
    {
        mIsForceNetwork = true;
    }

    public final void loadForReqCode(ReqCode reqCode)
    {
        this.reqCode = reqCode;
        // Switches to the local database only when network is not forced and either offline mode
        // is forced or the timing is 3.
        mIsLoadClientDatabase = !mIsForceNetwork && (NetworkMgr.getInstance().isForceOfflineMode() || NetworkMgr.getInstance().getCurrentTiming() == 3);
        // Records the request code as a Crashlytics custom key before loading.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Trace Action", reqCode.toString());

        super.forceLoad();
    }

    public final void applyGson(Gson gson)
    {
        super.setGson(gson);
    }

    // Other names the callers use for the members above.
    public final void setBody(Object requestForm) { assignRequestForm(requestForm); }

    public final void setRequest(Object requestForm) { assignRequestForm(requestForm); }

    public final void setParams(Object requestForm) { assignRequestForm(requestForm); }

    public final void setContent(Object requestForm) { assignRequestForm(requestForm); }

    /**
     * execute, start and request all run loadForReqCode, so each one starts a load.
     */
    public final void execute(ReqCode reqCode) { loadForReqCode(reqCode); }

    public final void start(ReqCode reqCode) { loadForReqCode(reqCode); }

    public final void request(ReqCode reqCode) { loadForReqCode(reqCode); }

    /**
     * Only sets the force-network flag; it does not start a load.
     */
    public final void prepare() { forceNetwork(); }

    public final void assignGson(Gson gson) { applyGson(gson); }

    public final void setParser(MakeUpCallback makeUpCallback) { setMakeUpCallback(makeUpCallback); }

    public final void notifyListener(Context context, Result result) { deliverResult(context, result); }

    public static String getAuthorization() { return authorizationHeader(); }

    public final void enableUrlEncode()
    {
        super.setUrlEncode(true);
    }

    /**
     * onRequestApiResult receives the reqCode set by loadForReqCode and a result that may be null.
     */
    public interface Callback<T extends Result>
    {
        void onRequestApiResult(Context context, ReqCode reqCode, Result result);
    }

    /**
     * The returned Result replaces the parsed one in onMakeUpResult.
     */
    public interface MakeUpCallback<R extends Result>
    {
        Result makeUp(Context context, ReqCode reqCode, Result result);
    }
}
