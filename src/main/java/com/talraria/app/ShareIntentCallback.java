/*
 * Serves ShareIntentActivity in two roles. As an activity-result callback it continues handling
 * the shared intent when the user is logged in; otherwise it toasts a login failure and finishes.
 * As a vision callback it opens LogInActivity with the first recognized place's name, plus its
 * location when present. An empty or null list shows the loading page instead.
 */
package com.talraria.app;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.talraria.app.util.AccountUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.VisionCallback;

import java.util.List;

public final class ShareIntentCallback implements androidx.activity.result.ActivityResultCallback, VisionCallback {
    private final ShareIntentActivity activity;

    public ShareIntentCallback(ShareIntentActivity act) {
        activity = act;
    }

    @Override
    public void onActivityResult(Object output) {
        ActivityResult result = (ActivityResult) output;
        activity.getClass();
        // The ActivityResult itself is ignored; only the account's login state decides what
        // happens.
        if (AccountUtil.getInstance().isLogin())
        {
            activity.handleSharedIntent();
            return;
        }
        Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onVisionGotData(List list, RequestBuilder requestBuilder)
    {
        if (list == null || list.isEmpty())
        {
            activity.showLoadingPage();
        } else {
            activity.getClass();
            // Only the first entry is used and any further matches are dropped.
            Data data = (Data) list.get(0);
            String name = data.name();

            Intent intent = LogInActivity.newLogInIntent(activity, null);
            intent.putExtra("_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER", name)
                    .putExtra("AFR", 94);
            Location location = data.location();
            // Without a location the receiver gets only the place name and AFR 94.
            if (location != null) {
                intent.putExtra("_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER_LOCATION", location.toLatLng());
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
