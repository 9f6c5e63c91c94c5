/*
 * Callbacks for a permission check that request the given permissions under code 103 when they are
 * needed or were denied before. When the permission is disabled, they show the activity's snackbar
 * with an action. When it is granted, they do nothing further.
 */
package com.talraria.app.feature.journals.picker;

import com.talraria.app.R;
import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

import com.nguyenhoanglam.imagepicker.helper.PermissionHelper.PermissionAskListener;

class MediaLocationPermissionAskListener implements PermissionAskListener {

    public MediaLocationPermissionAskListener(JournalImagePickerActivity activity, String permissions[]) {
        this.activity = activity;
        this.permissions = permissions;
    }

    final JournalImagePickerActivity activity;
    final String[] permissions;

    @Override
    public void onNeedPermission() {
        PermissionHelper.requestAllPermissions(activity, permissions, 103);
    }

    @Override
    public void onPermissionPreviouslyDenied() {
        PermissionHelper.requestAllPermissions(activity, permissions, 103);
    }

    @Override
    public void onPermissionDisabled() {
        // The action is an ActivityClickListener built with this listener and code 3.
        JournalImagePickerActivity.getSnackBar(activity).show(R.string.hint_ask_mediaLocation_permission_before_importing, new ActivityClickListener(this, 3));
    }

    @Override
    public void onPermissionGranted() {
        activity.getClass();
    }
}
