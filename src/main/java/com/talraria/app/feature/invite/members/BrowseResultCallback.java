/*
 * Routes the result of a members-screen request to a handler on BrowseMembersActivity, picked by
 * the kind given at construction. Kind 1 goes to the removal handler, and any kind other than 0 or
 * 1 goes to the load handler. Kind 0 handles a group deletion inline: a successful
 * DeleteGroupRequest closes the screen with RESULT_OK, and anything else shows a short error
 * snackbar.
 */
package com.talraria.app.feature.invite.members;

import android.app.Activity;
import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.invite.DeleteGroupRequest;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public final class BrowseResultCallback implements RequestApi.Callback
{
    public final int kind;
    public final BrowseMembersActivity activity;

    public BrowseResultCallback(BrowseMembersActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        // The kind is fixed when the callback is built, so one instance always sends its results
        // to the same handler. The request code is not consulted.
        switch (kind)
        {
            case 1:
                BrowseMembersActivity.onMembersRemoved(activity, result);
                return;
            case 0:
                // Drops the result when the screen is closing. No
                // snackbar is shown in that case.
                if (activity.isFinishing())
                {
                    return;
                }

                // The snackbar needs this layout as its anchor view, so a null layout (for
                // example, after views are unbound) ends the handling silently.
                final SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
                if (swipeRefreshLayout == null)
                {
                    return;
                }

                // Success needs both the expected result type and isOK(). A result of another type
                // is treated as a failure even when it reports OK.
                if (result instanceof DeleteGroupRequest && result.isOK())
                {
                    // Tells the caller that the group was deleted.
                    activity.setResult(Activity.RESULT_OK);
                    activity.compatFinish();
                } else
                {
                    Snackbar
                            .make(swipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT)
                            .show();
                }
                return;
            default:
                BrowseMembersActivity.onMembersLoaded(activity, context, result);
                return;
        }
    }
}
