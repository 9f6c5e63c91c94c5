package com.talraria.app.feature.journals.picker;

import com.talraria.app.R;
import com.google.common.util.concurrent.f_2;

import helper.PermissionCallback;

/**
 * Permission callback whose requests use code 103, which the activity's onRequestPermissionsResult
 * handles on its own branch.
 */
class JournalImagePickerActivity$5 implements PermissionCallback {

    public JournalImagePickerActivity$5(JournalImagePickerActivity activity, String permissions[]) {
        this.activity = activity;
        this.permissions = permissions;
    }

    final JournalImagePickerActivity activity;
    final String[] permissions;

    @Override
    public void onNeedPermission() {
        f_2.n(activity, permissions, 103);
    }

    @Override
    public void onPermissionPreviouslyDenied() {
        f_2.n(activity, permissions, 103);
    }

    @Override
    public void onPermissionDisabled() {
        // A permanently disabled permission shows a snack bar hint with an action instead of
        // asking again.
        JournalImagePickerActivity.getSnackBar(activity).a(R.string.hint_ask_mediaLocation_permission_before_importing, new ActivityClickListener(this, 3));
    }

    @Override
    public void onPermissionGranted() {
        // A grant needs no further action here.
        activity.getClass();
    }
}
