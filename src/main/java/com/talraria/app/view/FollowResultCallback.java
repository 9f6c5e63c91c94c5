/*
 * Receives RequestApi results and routes them by mode. Modes 0 and 1 treat the target as a
 * FollowController. On a successful followers result with a non-null list, they queue a
 * FollowListRunnable through Util.runTask that carries the same mode. Any other mode treats the
 * target as a FollowBtn, clears its member's requesting flag on the shared FollowController
 * instance, and pushes the button's current follow state.
 */
package com.talraria.app.view;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.app.request.GetFollowRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.JournalCreateRequest;

import java.util.List;

public final class FollowResultCallback implements RequestApi.Callback
{
    /**
     * Mode selects both the branch taken and the type the target must have; a mismatched target
     * fails at the cast.
     */
    public final int mode;
    public final Object target;

    public FollowResultCallback(Object target, int mode){

        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode code, Result result)
    {
        switch (mode)
        {
            case 0 : {

                FollowController controller = (FollowController) target;

                // Failed results, or results of another type, are dropped, so the controller
                // receives nothing.
                if (result instanceof GetFollowRequest.GetFollowersResult && result.isOK())
                {
                    List<PersonalFollowEvent> list = ((GetFollowRequest.GetFollowersResult) result).data();

                    if (list != null)
                    {
                        // The list is loaded through a queued task rather than here. Mode 0
                        // travels into FollowListRunnable, which then calls loadFollowers.
                        Util.runTask("", new FollowListRunnable(controller, list, 0));
                    }
                }

                break;
            }

            case 1 : {

                FollowController controller = (FollowController) target;

                if (result instanceof GetFollowRequest.GetFollowersResult && result.isOK())
                {
                    List<PersonalFollowEvent> list = ((GetFollowRequest.GetFollowersResult) result).data();

                    if (list != null)
                    {
                        Util.runTask("", new FollowListRunnable(controller, list, 1));
                    }
                }

                break;
            }

            default : {

                JournalCreateRequest.JournalLikeResult likeResult = (JournalCreateRequest.JournalLikeResult) result;
                int i = FollowBtn.DEFAULT_STATE;
                FollowBtn btn = (FollowBtn) target;
                FollowController controller = FollowController.getInstance();
                // The requesting flag is cleared with no isOK check, so the member can be
                // requested again after a failure. The follow state comes from the button's
                // mSocialEvent, not from the result.
                controller.setRequesting(btn.memberId, false);
                controller.updateFollow(btn.memberId, btn.mSocialEvent.isFollowed());
            }
        }
    }
}
