/*
 * Routes one request-API result to one of two receivers chosen by mode. In mode 0 the target is
 * the deep-link activity, which is finished on a missing or failed result and otherwise goes on to
 * handle its link. Every other mode dismisses the target as a bottom sheet, whatever the result.
 */
package com.talraria.app.feature.journals;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class RequestResultHandler implements RequestApi.Callback {

    public final int mode;
    public final Object target;

    public RequestResultHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (mode) {
            case 0:
                // DeepLinkHandleActivity
                final DeepLinkHandleActivity activity = (DeepLinkHandleActivity) target;
                if (result == null || !result.isOK()) activity.finish();
                else activity.handleIntentLink();
                break;
            default:
                // JournalAttractionOptBottomSheet
                ((JournalAttractionOptBottomSheet) target).dismiss();
                break;
        }
    }
}
