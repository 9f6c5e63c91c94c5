/*
 * Declares the callbacks a console host implements: refreshing user info, publishing drafts,
 * putting a click listener and text on any number of floating action buttons, switching swipe
 * refresh on or off, and updating the journal publish count.
 */
package com.talraria.app.feature.trip.enter.delegate;

import android.view.View;

import androidx.annotation.IntDef;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TripConsoleTarget {

    void notifyRefreshUserInfo();

    void notifyDraftPublish();

    void notifyBtnReplace(View.OnClickListener listener, String text, FloatingActionButton... targets);

    void notifySwipeRefreshLayout(boolean enableOrNot);

    void updateJournalPublishCount();

    @IntDef({Content.MY_TRIP, Content.MY_GROUP})
    @Retention(RetentionPolicy.SOURCE)
    @interface Content {
        int MY_TRIP = 0, MY_GROUP = MY_TRIP + 1;
    }
}
