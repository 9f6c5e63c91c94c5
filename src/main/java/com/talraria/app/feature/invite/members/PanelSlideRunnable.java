/*
 * Shows or hides the edit button and slides the list panel vertically by the measured height of
 * the add panel over 300 ms. Showing animates translationY from minus that height to 0; hiding
 * goes from 0 back to minus that height.
 */
package com.talraria.app.feature.invite.members;

import android.animation.ObjectAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class PanelSlideRunnable implements Runnable
{
    public final BrowseMembersActivity activity;
    public final boolean visible;

    public PanelSlideRunnable(BrowseMembersActivity activity, boolean visible)
    {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        FloatingActionButton floatingActionButton = activity.mEdit;
        if(visible)
        {
            floatingActionButton.show();
        }
        else
        {
            floatingActionButton.hide();
        }

        // The height is read when the runnable executes. Before the add panel is measured it is 0,
        // and the list panel does not move. With a 120 px panel and visible true, translationY
        // animates from -120 to 0.
        ObjectAnimator.ofFloat(activity.mListPanel, "translationY", visible ? -activity.mAddPanel.getMeasuredHeight() : 0, visible ? 0 : -activity.mAddPanel.getMeasuredHeight()).setDuration(300).start();
    }
}
