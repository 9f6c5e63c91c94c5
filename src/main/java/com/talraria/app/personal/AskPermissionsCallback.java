/*
 * Wraps an activity-result callback so the inner callback runs only when the activity is missing
 * none of the linked AskPermissions' permissions.
 */
package com.talraria.app.personal;

import androidx.appcompat.app.AppCompatActivity;

import com.talraria.app.util.Shot;

import java.util.Map;

class AskPermissionsCallback implements androidx.activity.result.ActivityResultCallback {
    /**
     * All three fields must be set before a result arrives, since onActivityResult reads each of
     * them.
     */
    AppCompatActivity context;
    androidx.activity.result.ActivityResultCallback callback;
    AskPermissions permissions;

    @Override
    public final void onActivityResult(Object o) {
        // The raw result is cast to Map and passed on unchanged.
        Map result = (Map) o;
        if (!Shot.hasMissingPermission(context, AskPermissions.getPermissions(permissions))) {
            callback.onActivityResult(result);
        }
    }
}
