/*
 * Routes one finished API request to one of several screen-level handlers, picked by an integer
 * kind fixed at construction. The constructor stores a target and two extra arguments.
 * onRequestApiResult casts them to the types the chosen handler expects, so the objects passed in
 * must match the kind, or a ClassCastException is thrown only when the result arrives.
 */
package com.talraria.app.core;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionEditorActivity;
import com.talraria.app.feature.collection.CollectionsFolderActivity;
import com.talraria.app.feature.collection.CollectionsFolderSelectorActivity;
import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.explore.detail.gallery.UserAttrs;
import com.talraria.app.feature.explore.detail.gallery.adapter.ThumbAttributionCallback;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.personal.attributes.PersonalBioBehavior;
import com.talraria.app.personal.remove.PersonalAccountDeletingActivity;
import com.talraria.app.personal.remove.RemoveAccount;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.personal.settings.PersonalSettingsBindingAccountsTag;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.AddingUtils;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;

import java.util.HashMap;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public final class ApiResultCallback implements RequestApi.Callback {

    // Selects which target and result handler this callback forwards to.
    public final int kind;
    /**
     * Receiver of the forwarded call; arg1 and arg2 carry the extra state that handler needs, and
     * all three are read only when the result arrives.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public ApiResultCallback(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onRequestApiResult(Context context,
                                         ReqCode reqCode,
                                         Result result) {

        switch (kind) {

            // Re-delivers the stored context and result held in arg1 and arg2 to the request's
            // listeners; the context and result passed to this method are not used in this branch.
            case 0:

                ((RequestApi) target).notifyListener((Context) arg1, (Result) arg2);

                break;

            case 8:

                PersonalActivity.onSwitchAccountResult((PersonalActivity) target, (AccountUtil) arg1, (Member) arg2, result);

                break;

            case 10:

                PersonalAccountDeletingActivity.handleSendVerifyCodeResult((PersonalAccountDeletingActivity) target, (RemoveAccount) arg1, (String) arg2, context, result);

                break;

            case 11:

                PersonalSettingsActivity.onBindingAccountResult((PersonalSettingsActivity) target, (PersonalSettingsBindingAccountsTag.BindingAccountsTag) arg1, (GetUserInfoRequest.BindingAccount) arg2, result);

                break;

            case 12:

                // Clears the adding flag and dismisses the snackbar before reporting failure, so
                // the callback runs with the data no longer marked as adding.
                Data data = (Data) target;

                data.setAddingCollections(false);
                ((Snackbar) arg1).dismiss();

                ((AddingUtils.AddingCallback) arg2).onResult(false, result);

                break;

            // Every kind not listed above, such as 1 or 9, falls through to the follow-result
            // handler, which is the only branch that also receives the request code.
            default:

                SocialUtil.notifyFollowResult((FollowBtn.FollowEvent) target, (String) arg1, (RequestApi.Callback) arg2, context, reqCode, result);
        }

    }
}
