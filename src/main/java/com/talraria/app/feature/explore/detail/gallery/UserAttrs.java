/*
 * loadAttributes returns a cached member when it has one. Otherwise it sends a profile-fields
 * request, adding the current member's token and object id when someone is logged in. Only
 * successful results are cached, so a failed lookup is retried on the next call for the same user.
 * The cache belongs to the single instance created by getInstance.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.ApiResultCallback;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.gallery.adapter.ThumbAttributionCallback;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.request.UserAttrsRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads public profile attributes of users and caches them by user id.
 */

public class UserAttrs
{
    private static UserAttrs mSelf;
    /**
     * Created only in getInstance, so loadAttributes needs an instance obtained there.
     */
    private Map<String, Member> mMapping;

    /**
     * Endpoint URL built from the API domain and the public profile-fields path.
     */
    static String API = RequestApi.DOMAIN + Path.PERSONAL_GET_PROFILE_FIELDS_PUBLIC.NAME;

    public void loadAttributes(Context c, String userId, GetAttributionCallback callback)
    {
        // A null or empty userId returns at once without calling the callback.
        if (TextUtils.isEmpty(userId)) {return;}

        Member member = mMapping.get(userId);

        if (member == null)
        {
            RequestApi.Callback<UserAttrsRequest.AttributionResult> apiResultCallback = new RequestApi.Callback<UserAttrsRequest.AttributionResult>()
            {
                @Override
                public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
                {
                    Member attr = null;

                    // A failed or wrongly typed result leaves the cache unchanged and hands null
                    // to the callback.
                    if (result instanceof UserAttrsRequest.AttributionResult && result.isOK())
                    {
                        attr = ((UserAttrsRequest.AttributionResult) result).results();
                        mMapping.put(userId, attr);
                    }

                    // Called once for every response, whether it succeeded or not.
                    callback.onMemberLoaded(attr);
                }
            };

            Member m = AccountUtil.getInstance().getMember();

            UserAttrsRequest request = new UserAttrsRequest(userId);

            // With no logged-in member, the request carries only the user id.
            if (m != null) {request = request.setToken(m.getToken()).setParseMemberObjectId(m.getObjectId());}

            new RequestApi<UserAttrsRequest.AttributionResult>(c, API, request, UserAttrsRequest.AttributionResult.class, apiResultCallback).loadForReqCode(ReqCode.GET_PERSONAL_PROFILE_FIELDS_BIO);
        }
        else {callback.onMemberLoaded(member);}
    }

    public static UserAttrs getInstance()
    {
        if (mSelf == null)
        {
            mSelf = new UserAttrs();
            mSelf.mMapping = new HashMap<>();
        }

        return mSelf;
    }

    public interface GetAttributionCallback
    {
        /** Called with the member, or null when the lookup failed. */
        void onMemberLoaded(Member member);
    }
}
