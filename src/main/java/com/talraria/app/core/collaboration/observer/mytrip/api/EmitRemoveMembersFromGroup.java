/*
 * Handles members being removed from a shared trip's group. It checks whether the signed-in
 * member's object id appears in the payload's "memberIdArray". If it does and a trip object id is
 * set, it records leaving the trip through DeclineSharedTrip's result with a POST
 * SharedTripRequest. The listener is then told through a CallbackRunnable on runOnUi whether the
 * current user quit. Without a listener or a signed-in member, nothing runs.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.service.DeclineSharedTrip;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmitRemoveMembersFromGroup extends EmitApi
{
    private OnCollaboratedRemoveMembersFromGroupListener mCallback;

    public EmitRemoveMembersFromGroup(Context context, OnCollaboratedRemoveMembersFromGroupListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedRemoveMembersFromGroupListener
    {
        void onMembersRemovedFromGroup(Context context, boolean quitTrip);
    }

    @Override
    public final void call(Object ... args)
    {
        Member member = AccountUtil.getInstance().getMember();
        if (mCallback==null || member==null) return;

        JSONObject data = (JSONObject) args[0];
        JSONArray jsonArray = data.optJSONArray("memberIdArray");

        boolean quitTrip=false;

        String memberId = member.getObjectId();

        for (int i=0; i<jsonArray.length(); i++)
        {
            // The assignment sits inside the condition; the loop breaks at the first match, so
            // quitTrip stays true. With ids ["a","b"] and member "b", it ends true at i=1.
            if (quitTrip = memberId.equals(jsonArray.optString(i))) break;
        }

        // The departure is applied on the calling thread before the listener is queued.
        if (quitTrip && !TextUtils.isEmpty(getParseTripObjectId()))
        {
            SharedTripRequest request = new SharedTripRequest().setParseTripObjectId(getParseTripObjectId());
            DeclineSharedTrip.SharedTripResult result = new DeclineSharedTrip.SharedTripResult();
            result.onSaveToDatabase(getContext(), HttpRequest.Method.POST, request, ReqCode.DEPART_FROM_GROUP);
        }

        // quitTrip is passed even when the trip id is empty, so the listener can get true without
        // the save step above.
        runOnUi(new CallbackRunnable(this, quitTrip, 0));
    }

    /**
     * Forwards the quit flag with this instance's context.
     */
    public static void dispatchMembersRemovedFromGroup(EmitRemoveMembersFromGroup emit, boolean quitTrip)
    {
        emit.mCallback.onMembersRemovedFromGroup(emit.getContext(), quitTrip);
    }
}
