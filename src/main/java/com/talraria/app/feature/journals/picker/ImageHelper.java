/*
 * Holds only a private log tag and has no behavior.
 */
package com.talraria.app.feature.journals.picker;

public class ImageHelper {

    private static final String TAG = "ImageHelper";
}
