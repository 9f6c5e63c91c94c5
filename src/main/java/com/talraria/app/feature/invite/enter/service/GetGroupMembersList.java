package com.talraria.app.feature.invite.enter.service;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Group;
import com.talraria.app.request.Path;
import com.talraria.core.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Loads one page of the groups a user belongs to and hands it to GetGroupMembersListListener: the
 * groups (null when the request failed) and whether another page follows.
 */
public class GetGroupMembersList {

    public static final String API = RequestApi.DOMAIN + Path.GET_GROUP_MEMBERS.NAME;

    public interface GetGroupMembersListListener {
        void onGroupMembers(List members, boolean hasNext);
    }

    /** Request body: whose groups, and which page (offset and limit). */
    public static class GetGroupMembersRequest {
        @SerializedName("userid") String userId;
        @SerializedName("offset") int offset;
        @SerializedName("limit") int limit = 30;

        public GetGroupMembersRequest(String userId) {
            this.userId = userId;
        }

        public GetGroupMembersRequest setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public GetGroupMembersRequest setOffset(int offset) {
            this.offset = offset;
            return this;
        }
    }

    /** Reply: results.data holds the page, results.data_next tells whether more follow. */
    public static class GetGroupMembersResult extends Result {
        GetGroupMembersResult results;
        @SerializedName("data") List<Group> data;
        @SerializedName("data_next") boolean dataNext;

        public List<Group> data() {
            return results == null ? null : results.data;
        }

        public boolean isDataNext() {
            return results != null && results.dataNext;
        }
    }

    final Context mContext;
    final GetGroupMembersListListener mListener;
    GetGroupMembersRequest mRequest;

    public GetGroupMembersList(Context context, GetGroupMembersListListener listener) {
        mContext = context;
        mListener = listener;
    }

    public final void setRequest(GetGroupMembersRequest request) {
        mRequest = request;
    }

    /** False, with no request, when no request or no user id was set. */
    public final boolean requestMembers() {
        if (mRequest == null || TextUtils.isEmpty(mRequest.userId)) return false;

        RequestApi api = new RequestApi<>(mContext, API, GetGroupMembersResult.class, new RequestResultDispatcher(this, 1));
        api.assignRequestForm(mRequest);
        api.loadForReqCode(ReqCode.GET_GROUP_MEMBERS);
        return true;
    }

    public static void deliverResult(GetGroupMembersList task, Result result) {
        if (result instanceof GetGroupMembersResult && result.isOK()) {
            GetGroupMembersResult groups = (GetGroupMembersResult) result;
            List<Group> list = groups.data();
            task.mListener.onGroupMembers(list == null ? new java.util.ArrayList<Group>() : list, groups.isDataNext());
        } else {
            task.mListener.onGroupMembers(null, false);
        }
    }
}
