/*
 * Delivers a group permission change only when it targets the signed-in member. The payload's
 * "parseFriendObjectId" must be non-empty and equal the current member's object id, or the event
 * is dropped. A matching payload is queued whole in a TaskDispatcher with code 2. The "permission"
 * value is read from it only at dispatch.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

import org.json.JSONObject;

public class EmitUpdatePermissionOfGroup extends EmitApi
{
    private OnCollaboratedUpdatePermissionOfGroupListener mCallback;

    public EmitUpdatePermissionOfGroup(Context context, OnCollaboratedUpdatePermissionOfGroupListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedUpdatePermissionOfGroupListener
    {
        void onGroupPermissionUpdated(Context context, String permission);
    }

    @Override
    public final void call(Object ... args)
    {
        Member member = AccountUtil.getInstance().getMember();
        if (mCallback==null || member==null) return;

        JSONObject data = (JSONObject) args[0];

        String parseFriendObjectId = data.optString("parseFriendObjectId");

        // For example, member "abc" with a parseFriendObjectId of "xyz" returns here, as does a
        // missing id, which optString turns into "".
        if (TextUtils.isEmpty(parseFriendObjectId) || !parseFriendObjectId.equals(member.getObjectId())) return;

        runOnUi(new TaskDispatcher(2, this, data));
    }

    public static void dispatchGroupPermissionUpdated(EmitUpdatePermissionOfGroup emit, JSONObject data)
    {
        // A missing "permission" key gives the listener "".
        emit.mCallback.onGroupPermissionUpdated(emit.getContext(), data.optString("permission"));
    }
}
