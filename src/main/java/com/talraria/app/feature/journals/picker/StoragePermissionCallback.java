package com.talraria.app.feature.journals.picker;

import com.talraria.app.R;

import unnamed.dk2;
import unnamed.oh0;

/**
 * Permission callback whose requests use code 103, handled in the activity's
 * onRequestPermissionsResult. Both b and o make the same request, and r shows the photo-permission
 * hint.
 */
class StoragePermissionCallback implements dk2 {

    final String[] permissions;
    final JournalImagePickerActivity activity;

    public StoragePermissionCallback(JournalImagePickerActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void r() {
        JournalImagePickerActivity.getSnackBar(activity).show(R.string.hint_ask_photo_permission_before_importing, new f(this, (byte) 1));
}

    @Override
    public void o() {
        oh0.m(activity, permissions, 103);
    }

    @Override
    public void b() {
        oh0.m(activity, permissions, 103);
    }

    @Override
    public void e() {

    }
}
