package com.talraria.app.feature.journals.picker;

import com.talraria.app.R;

import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

/**
 * Permission callback whose requests use code 103, handled in the activity's
 * onRequestPermissionsResult. Both denial paths make the same request, and a disabled permission
 * shows the photo-permission hint, whose action opens the app settings.
 */
class StoragePermissionCallback implements PermissionHelper.PermissionAskListener {

    final String[] permissions;
    final JournalImagePickerActivity activity;

    public StoragePermissionCallback(JournalImagePickerActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionDisabled() {
        JournalImagePickerActivity.getSnackBar(activity).show(R.string.hint_ask_photo_permission_before_importing, v -> PermissionHelper.openAppSettings(activity));
}

    @Override
    public void onPermissionPreviouslyDenied() {
        PermissionHelper.requestAllPermissions(activity, permissions, 103);
    }

    @Override
    public void onNeedPermission() {
        PermissionHelper.requestAllPermissions(activity, permissions, 103);
    }

    @Override
    public void onPermissionGranted() {

    }
}
