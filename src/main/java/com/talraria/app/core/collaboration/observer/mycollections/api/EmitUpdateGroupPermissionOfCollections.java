/*
 * Forwards a group-permission change to its listener through a kind 4 CallbackRunnable, but only
 * when the event concerns the member currently returned by AccountUtil.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

import org.json.JSONObject;

public class EmitUpdateGroupPermissionOfCollections extends EmitApi implements SyncDataConst
{
    OnCollaboratedUpdateCollectionsGroupPermissionListener mCallback;

    public interface OnCollaboratedUpdateCollectionsGroupPermissionListener
    {
        void onGroupPermissionUpdated(Context context, JSONObject result);
    }

    public EmitUpdateGroupPermissionOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public void call(Object... args)
    {
        Member member = AccountUtil.getInstance().getMember();
        // The event is dropped without a signed-in member, a listener or a first argument; args[0]
        // must be a JSONObject or the cast below throws ClassCastException.
        if (member != null && mCallback != null && args[0] != null)
        {
            JSONObject data = (JSONObject) args[0];
            // Only react when the change targets the signed-in member
            if (data.optString("parseFriendObjectId").equals(member.getObjectId()))
            {
                // The JSONObject is posted instead of args, which is why kind 4 reads its payload
                // without an array cast.
                runOnUi(new CallbackRunnable(this, data, 4));
            }
        }
    }
}
