/*
 * Each gallery style supplies a layout id and binds itself to the activity, and as a
 * SingleTapGestureListener it also receives tap counts. Type's int constants name the four styles;
 * SOURCE retention keeps the annotation out of class files.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.explore.detail.gallery.SingleTapGesture;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Style extends SingleTapGesture.SingleTapGestureListener {

    int getLayoutId();

    void bind(PoiDetailGalleryActivity activity);

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        int NORMAL = 0, REPORT = 1, JOURNAL = 2, USER_PROFILE = 3;
    }
}
