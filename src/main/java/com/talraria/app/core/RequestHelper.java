/*
 * Static request helpers: one sends an edit-token release for the logged-in member, the other maps
 * a request URI to a Path enum constant.
 */
package com.talraria.app.core;

import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.util.AccountUtil;

import java.util.regex.Matcher;

public abstract class RequestHelper {

    public static boolean requestReleaseEditToken(String serial, String editToken, RequestApi.Callback callback) {

        // Becomes true only when a member is logged in and the token is non-empty, meaning a
        // request was sent; the request's outcome reaches the callback later.
        boolean has = false;
        Member m = AccountUtil.getInstance().getMember();

        if (m != null && !TextUtils.isEmpty(editToken)) {

            has = true;

            RequestApiExt.ReleaseEditTokenRequest r = new RequestApiExt.ReleaseEditTokenRequest(m, serial, editToken);
            RequestApi api = new RequestApi<>(AppParams.getInstance(), RequestApiExt.RequestFilter.API_RELEASE_EDIT_TOKEN, RequestApiExt.ReleaseEditTokenRequest.class, callback);
            api.assignRequestForm(r);
            api.loadForReqCode(ReqCode.RELEASE_EDIT_TOKEN);
        }

        return has;
    }

    /**
     * A PathType releaser supplies its own path; notification URIs, and URIs in which the domain
     * pattern finds no match, give Path.NONE.
     */
    public static Path parsePath(RequestApiExt.RequestFilter filter, String uri, Object releaser) {
        if (releaser instanceof PathType) {

            return ((PathType) releaser).path();

        } else if (!uri.contains(Path.V2_NOTIFICATIONS.NAME)) {

            String tinyURL = uri.split("\\?")[0];
            Matcher m = filter.matcher(tinyURL, RequestApiExt.RequestFilter.DOMAIN);

            if (m.find()) {

                // For a remainder such as user/getURLInfo, the split gives user/get, URL and Info,
                // which become USER_GET_URL_INFO after upper-casing and replacing the slash; a
                // name with no matching constant is printed and ends as Path.NONE.
                String original = tinyURL.substring(m.end());
                // Joins camel-case words with underscores to build the enum name.
                String path = TextUtils.join("_", original.split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])"));
                try {
                    return Path.valueOf(path.toUpperCase().replaceAll("/", "_"));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return Path.NONE;
    }

}
