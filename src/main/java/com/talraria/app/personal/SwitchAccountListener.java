/*
 * Lets one object serve as the sheet callback, the account-list listener and the activity-result
 * callback, so a single instance can be handed to all three sources.
 */
package com.talraria.app.personal;

import android.view.View;

import com.talraria.app.feature.invite.enter.service.GetSwitchAccountsList;

import androidx.activity.result.ActivityResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Routes the sheet, account-list and ActivityResultCallback callbacks into static PersonalActivity methods, holding
 * the activity for them.
 */
public final class SwitchAccountListener implements
        GetSwitchAccountsList.GetSwitchAccountsListListener,
        ActivityResultCallback,
        SwitchAccountOptBottomSheet.Callback {

    public final PersonalActivity activity;

    public SwitchAccountListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(View view, boolean cancel) {
        PersonalActivity.switchAccount(activity, view, cancel);
    }

    @Override
    public void onActivityResult(Object result) {
        // Any result that is not a Map fails this cast with ClassCastException before
        // clickCameraView runs.
        Map map = (Map) result;
        PersonalActivity.clickCameraView(activity);
    }

    @Override
    public void onGetSwitchAccountList(List list) {
        // The fetched list is passed on unchanged as the sheet's account entries.
        PersonalActivity.showSwitchAccountSheet(activity, list);
    }
}
