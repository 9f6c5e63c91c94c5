package com.talraria.app.feature.invite.enter.service;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

import java.util.List;

/**
 * Loads the accounts the signed-in member may switch to and hands them to
 * GetSwitchAccountsListListener (null when the request failed).
 */
public class GetSwitchAccountsList {

    public static final String API = RequestApi.DOMAIN + Path.GET_ACCOUNTS.NAME;

    public interface GetSwitchAccountsListListener {
        void onGetSwitchAccountList(List list);
    }

    /** Request body: the member whose accounts are listed. */
    static class GetAccountsRequest {
        String parseMemberObjectId;
        String token;

        GetAccountsRequest(Member member) {
            parseMemberObjectId = member.getObjectId();
            token = member.getToken();
        }
    }

    public static class GetAccountsResult extends Result {
        List<LikeIt.IconOfAccount> results;

        public List<LikeIt.IconOfAccount> results() {
            return results;
        }
    }

    final Context mContext;
    final GetSwitchAccountsListListener mListener;

    public GetSwitchAccountsList(Context context, GetSwitchAccountsListListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** False, with no request, when no one is signed in. */
    public final boolean requestAccounts() {
        Member member = AccountUtil.getInstance().getMember();
        if (member == null) return false;

        RequestApi api = new RequestApi<>(mContext, API, GetAccountsResult.class, new RequestResultDispatcher(this, 2));
        api.assignRequestForm(new GetAccountsRequest(member));
        api.loadForReqCode(ReqCode.GET_ACCOUNTS);
        return true;
    }

    public static void deliverAccounts(GetSwitchAccountsList task, Result result) {
        List<LikeIt.IconOfAccount> list = result instanceof GetAccountsResult && result.isOK() ? ((GetAccountsResult) result).results() : null;
        task.mListener.onGetSwitchAccountList(list);
    }
}
