/*
 * Holds an array of permission names; the static getPermissions reads that array from a given
 * instance.
 */
package com.talraria.app.personal;

public class AskPermissions {
    private static androidx.activity.result.ActivityResultLauncher mActivityResultLauncher;
    private String[] mPermissions;

    public static String[] getPermissions(AskPermissions permissions) {
        return permissions.mPermissions;
    }
}
