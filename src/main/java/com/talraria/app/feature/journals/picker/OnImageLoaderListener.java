/*
 * Receives a loader's outcome: a failure as NullPointerException, or a batch where folders holds
 * ImageExt and extras holds Folder, plus index and offset.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;

import java.util.ArrayList;

public interface OnImageLoaderListener {
    void onLoadFailed(NullPointerException error);

    void onImagesLoaded(Context context, int startIndex, ArrayList<ImageExt> folders, ArrayList<ImageExt> images, ArrayList<ImageExt> thumbnails, ArrayList<Folder> extras, int startOffset, boolean requiresRefresh);
}
