/*
 * A request callback that holds the reading flow, the social event, the liked flag and the editor
 * activity from the time a like request is made. When the API answers, it hands all four, together
 * with the result, to JournalFlowReading.onLikeResult.
 */
package com.talraria.app.feature.journals;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.SocialEvent;
import com.talraria.core.Result;
import com.talraria.core.bank.request.JournalCreateRequest;

public final class JournalLikeResultCallback implements RequestApi.Callback
{
    public final JournalFlowReading flowReading;
    public final SocialEvent socialEvent;
    public final boolean liked;
    public final JournalEditorActivity editorActivity;

    public JournalLikeResultCallback(JournalFlowReading flowReading, SocialEvent socialEvent, boolean liked, JournalEditorActivity editorActivity)
    {
        this.flowReading = flowReading;
        this.socialEvent = socialEvent;
        this.liked = liked;
        this.editorActivity = editorActivity;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode API, Result result)
    {
        // The context and request code are ignored. The cast assumes the result is a
        // JournalLikeResult and throws a ClassCastException for any other type.
        JournalFlowReading.onLikeResult(flowReading, socialEvent, liked, editorActivity, ((JournalCreateRequest.JournalLikeResult) result));
    }
}
