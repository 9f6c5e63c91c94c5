/*
 * Keeps a process-wide registry of request filters, keyed by request code, that hook into API
 * traffic. Before a request is sent, onDecoratedBody lets each passing filter whose pattern
 * matches the URL add to the JSON body. After parsing, onCompoundResult hands a non-null result to
 * the same kind of filters, and onResultDelivered tells the finish filters about delivery.
 * ReleaseEditTokenRequest carries the member and trip identifiers for the edit-token release call.
 */
package com.talraria.app.core;

import android.content.Context;
import android.util.SparseArray;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestApiExt {

    public static RequestApiExt instance;

    public static RequestApiExt getInstance() {
        // Creates the shared instance on first call and returns the same one afterwards.
        return (instance == null) ? instance = new RequestApiExt() : instance;
    }

    /**
     * A SparseArray keeps its keys sorted, so the loops below run the filters in ascending
     * request-code order.
     */
    public SparseArray<RequestFilter> filters = new SparseArray<>();

    public RequestApiExt addFilter(int requestCode, RequestFilter filter) {
        // Registering a second filter under the same code replaces the first; a null filter throws
        // NullPointerException with this message.
        filters.put(requestCode, Objects.requireNonNull(filter, "RequestApiExt filter is null."));
        return this;
    }

    public RequestApiExt put(int requestCode, RequestFilter filter) {
        return addFilter(requestCode, filter);
    }

    public RequestApiExt removeFilter(int requestCode) {
        filters.remove(requestCode);
        return this;
    }

    public final boolean hasFilters() {
        return filters.size() > 0;
    }

    /**
     * Lets each passing filter whose pattern matches the URL add to the request body before it is
     * sent.
     */
    public void onDecoratedBody(Context context, String url, JsonObject body, Object requestForm) {
        for (int i = 0; i < filters.size(); i++) {
            RequestFilter filter = filters.valueAt(i);
            if (filter.isPass() && filter.matcher(url, RequestFilter.DOMAIN).find())
                filter.onAppendRequestBody(context, url, body, requestForm);
        }
    }

    /**
     * Hands the parsed answer to each passing filter whose pattern matches the URL.
     */
    public void onCompoundResult(Context context, String url, JsonObject result, Object requestForm) {
        for (int i = 0; i < filters.size(); i++) {
            RequestFilter filter = filters.valueAt(i);
            // A null result skips every filter, so onGetResult never receives null.
            if (result != null && filter.isPass() && filter.matcher(url, RequestFilter.DOMAIN).find())
                filter.onGetResult(context, url, requestForm, result);
        }
    }

    /**
     * Tells each passing finish filter that a result (its JSON, or null) was delivered.
     */
    public void onResultDelivered(Context context, String url, String json, Object requestForm) {
        for (int i = 0; i < filters.size(); i++) {
            RequestFilter filter = filters.valueAt(i);
            // No URL check here: every passing RequestFinishFilter is told, whatever the address.
            if (filter instanceof RequestFinishFilter && filter.isPass())
                ((RequestFinishFilter) filter).onRequestFinished(context, url, json, requestForm);
        }
    }

    public interface PassFilter {
        boolean isPass();
    }

    public interface RequestFinishFilter extends RequestFilter, PassFilter {
        void onRequestFinished(Context context, String url, String response, Object requestForm);
    }

    public interface RequestCollectApiResult {
        void onResult(String url, String json, Object requestForm);
    }

    public interface RequestFilter extends PassFilter {

        /**
         * Matches the quoted API domain followed by "/api/"; find() accepts the match anywhere in
         * the URL.
         */
        Pattern DOMAIN = Pattern.compile(Pattern.quote(RequestApi.DOMAIN) + "/api/");

        /**
         * Built once, when the interface is first initialised.
         */
        String API_RELEASE_EDIT_TOKEN = buildBaseUrl();

        private static String buildBaseUrl() {
            Pattern.compile("OSRM");
            return "https://www.tripplanner.example" + Path.RELEASE_EDIT_TOKEN.NAME;
        }

        // The hooks below do nothing unless a filter overrides them.
        default boolean isPass() {
            return true;
        }

        default Path type(String url, Object requestForm) {
            return RequestHelper.parsePath(this, url, requestForm);
        }

        /**
         * The default matcher just applies the given pattern, so a filter can override it to
         * narrow which URLs it handles.
         */
        default Matcher matcher(String url, Pattern pattern) {
            return pattern.matcher(url);
        }

        default void onAppendRequestBody(Context context, String url, JsonObject requestBody, Object requestForm) {
        }

        default void onGetResult(Context context, String url, Object requestForm, JsonObject result) {
        }

        default void onQueryFinish() {
        }

        default boolean releaseEditToken(String editToken, String tripParseObjectId, RequestApi.Callback<Result> onGetObject) {
            return RequestHelper.requestReleaseEditToken(tripParseObjectId, editToken, onGetObject);
        }
    }

    public static class ReleaseEditTokenRequest extends Result {
        public String token;
        public String parseMemberObjectId;
        public String parseTripObjectId;
        public String editToken;

        /**
         * Copies the member's object id and token at construction, so later changes to the Member
         * are not seen.
         */
        public ReleaseEditTokenRequest(Member member, String tripParseId, String editToken) {
            this.parseMemberObjectId = member.getObjectId();
            this.parseTripObjectId = tripParseId;
            this.editToken = editToken;
            this.token = member.getToken();
        }
    }
}
