package com.talraria.app.core;

import android.content.Context;
import android.util.SparseArray;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

import lib.shared.app.core.RequestApi;
import lib.shared.app.feature.request.client.network.handler.filter.interceptor.RequestInterceptor;
import j.i.d.s_2;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds request filters keyed by request code, reached through a single lazily created instance.
 */
public class RequestApiExt {

    public static RequestApiExt instance;

    /**
     * The instance is created on first call, with no locking.
     */
    public static RequestApiExt getInstance() {
        return (instance == null) ? instance = new RequestApiExt() : instance;
    }

    public SparseArray<RequestHandler> filters = new SparseArray<>();

    /**
     * A filter added under an existing request code replaces the earlier one. A null filter is
     * rejected immediately.
     */
    public RequestApiExt addFilter(int requestCode, RequestHandler filter) {
        filters.put(requestCode, Objects.requireNonNull(filter, "RequestApiExt filter is null."));
        return this;
    }

    public final boolean hasFilters() {
        return filters.size() > 0;
    }

    public interface PassFilter {
        boolean isPass();
    }

    public interface FinishedFilter extends RequestHandler, PassFilter {
        void onRequestFinished(Context context, String url, String tag);
    }

    public interface RequestHandler extends PassFilter, RequestInterceptor.Callback {

        Pattern apiPattern = Pattern.compile("https://www.tripplanner.example/api/");

        /**
         * Built once, when the interface is first initialised, from the host plus the release edit
         * token path name.
         */
        String baseUrl = buildBaseUrl();

        private static String buildBaseUrl() {
            Pattern.compile("OSRM");
            return "https://www.tripplanner.example" + Path.RELEASE_EDIT_TOKEN.NAME;
        }

        Path type(String url);

        Matcher matcher(String url, Pattern pattern);

        void onAppendRequestBody(Context context, String url, s_2 requestBody);

        void onGetResult(Context context, String url, Object tag, s_2 requestBody);

        boolean releaseEditToken(String memberParseToken, String tripParseObjectId, RequestApi.Callback<Result> onGetObject);
    }

    /**
     * Request body for releasing a trip edit token. Member fields are copied when the request is
     * built, so the member must not be null.
     */
    public static class ReleaseEditTokenRequest extends Result {
        public String token;
        public String parseMemberObjectId;
        public String parseTripObjectId;
        public String editToken;

        public ReleaseEditTokenRequest(Member member, String tripParseId, String editToken) {
            this.parseMemberObjectId = member.getObjectId();
            this.parseTripObjectId = tripParseId;
            this.editToken = editToken;
            this.token = member.getToken();
        }
    }
}
