package lib.core.common.request.callback;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

import java.lang.ref.WeakReference;

/**
 * Hands a request's result to the activity that sent it, when that activity takes request results
 * (implements RequestApi.Callback) and is still showing. The activity is held weakly, so a request
 * does not keep a closed screen alive.
 */
public final class ActivityRequestCallback implements RequestApi.Callback<Result> {

    private final WeakReference<Activity> mActivity;

    public ActivityRequestCallback(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) return;
        if (activity instanceof RequestApi.Callback) {
            ((RequestApi.Callback) activity).onRequestApiResult(context, reqCode, result);
        }
    }
}
