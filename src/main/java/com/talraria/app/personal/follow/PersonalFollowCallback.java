/*
 * Connects pull-to-refresh and request post-processing to the activity's static helpers. A refresh
 * resets the follow list, and each result passing through makeUp is handed to
 * filterRecommendMembers before it goes on.
 */
package com.talraria.app.personal.follow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class PersonalFollowCallback
        implements OnRefreshListener
        ,RequestApi.MakeUpCallback{

    public final PersonalFollowActivity activity;

    @Override
    public Result makeUp(Context context, ReqCode reqCode, Result result) {
        // The same Result object is returned, so any filtering must change it in place to take
        // effect.
        PersonalFollowActivity.filterRecommendMembers(activity, result);
        return result;
    }

    public PersonalFollowCallback(PersonalFollowActivity activity)
    { this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PersonalFollowActivity.resetFollowList(activity);
    }
}
