/*
 * Runnable that widens the tap target of a Content tag's avatar by installing a TouchDelegate on
 * the tag's mMiscellaneous view, covering the avatar's hit rectangle grown outward.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.graphics.Rect;
import android.view.TouchDelegate;

import com.talraria.app.util.Util;

public final class ExpandTouchAreaRunnable implements Runnable {

    public final Content content;

    public ExpandTouchAreaRunnable(Content content) {
        this.content = content;
    }

    @Override
    public final void run() {
        final int DEFAULT_VALUE = Content.DEFAULT_VALUE;
        final Content tag = this.content;

        // Enlarges the avatar's touch area by 16dp on every side.
        Rect rect = new Rect();
        tag.mTextNoteAvatar.getHitRect(rect);

        int inset = -(int) Util.dpToPx(16.0F);
        // A negative inset moves every edge outward: with inset -32 a 40px-wide rect becomes 104px
        // wide.
        rect.inset(inset, inset);

        tag.mMiscellaneous.setTouchDelegate(new TouchDelegate(rect, tag.mTextNoteAvatar));
    }
}
