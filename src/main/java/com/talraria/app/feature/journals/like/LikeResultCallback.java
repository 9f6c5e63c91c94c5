/*
 * Receives request results from RequestApi and sends them to the activity's static handlers,
 * choosing by the type given at construction. requestLikeList creates it with 0 for list pages,
 * and the like action creates it with 1. Any other type casts the result to JournalLikeResult
 * before handing it on.
 */
package com.talraria.app.feature.journals.like;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;
import com.talraria.core.bank.request.JournalCreateRequest;

public final class LikeResultCallback implements RequestApi.Callback
{
    // 0: result of the like list request, otherwise: result of a like action
    public final int type;
    public final LikeListActivity activity;

    public LikeResultCallback(LikeListActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (type)
        {
            case 0 :
                LikeListActivity.handleLikeListResult(activity, result);
                break;
            default :
                LikeListActivity.handleLikeResult(activity, (JournalCreateRequest.JournalLikeResult) result);
                break;
        }
    }
}
