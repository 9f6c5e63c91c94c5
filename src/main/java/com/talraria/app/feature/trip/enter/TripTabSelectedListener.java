/*
 * Reacts to the trip screen's tabs. It bolds the selected tab's labels, sends tabs 1 to 3 to
 * sign-in when signed out, and loads the tab's segment headers. It then restores or chooses the
 * segment and fades the segmented group out for tab 3 and in for the others. It works on
 * TripFragment's fields directly and hands the animation work to TripTabAnimatorListener and
 * TripPanelAnimator.
 */
package com.talraria.app.feature.trip.enter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;

class TripTabSelectedListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {

    final TripFragment tripFragment ;

    public TripTabSelectedListener(TripFragment tripFragment) {
        this.tripFragment = tripFragment ;
    }

    @Override
    public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
        customTabView(tripFragment, tab.getCustomView(), false);
    }

    @Override
    public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {

        if(tab == null) return;

        final int index = tab.getPosition();

        final TripFragment sf = tripFragment;
        {
            customTabView(sf, tab.getCustomView(), true);
        }

        // Tabs 1, 2 and 3 need a signed-in member; tab 0 and any other position do not. The index
        // is stored before the check so the sign-in result can apply the same tab again.
        final boolean isLogin = index != 1 && index != 2 && index != 3 || AccountUtil.getInstance().isLogin();
        TripFragment.setLevel1Index(tripFragment, index);

        if (!isLogin) {
            tripFragment.mSignInBtn.performClick();
            return;
        }

        // Tab positions 0 to 3 map to the four header arrays in order.
        final String[][] groups = new String[][]{tripFragment.mHeaders1, tripFragment.mHeaders2, tripFragment.mHeaders3, tripFragment.mHeaders4};
        {
            tripFragment.mSegmentedGroup.setNextHeaders(groups[index]);
        }

        int selectedChecked = 0;
        boolean doingAnim = false;

        switch (index) {
            case 0:
            default: {
                Context context = AppParams.getInstance();
                // Tab 0 restores the segment saved by TripFragment.applyLevel2Index, default 0;
                // when the friend-trip dialog is raised, it is replaced with -1.
                selectedChecked = context.getSharedPreferences(context.getPackageName() + ":myTripEntry", Context.MODE_PRIVATE).getInt("FLAG_MY_TRIP_ENTRY_INDEX", 0);
                if (notifyAddedNewTripFromFriend(selectedChecked)) selectedChecked = -1;
                break;
            }
            case 1:
                TripFragment.getCollectionsAnalytics(tripFragment).trackResourceEvent(R.id.MyTrip_D_Click_D_MyCollections, null);
                AppParams.getInstance().setCollectionsFrom("FROM_MY_COLLECTIONS_ITEM");
                break;
            case 2:
                TripFragment.getJournalsAnalytics(tripFragment).trackResourceEvent(R.id.MyTrip_D_Click_D_MyTripJournals, null);
                break;
            case 3:
                doingAnim = true;
                TripFragment.getBookingsAnalytics(tripFragment).trackResourceEvent(R.id.MyTrip_D_Click_D_MyTripBookings, null);
                break;
        }

        float original = tripFragment.mSegmentedGroup.getAlpha();
        // Tab 3 fades the segmented group to 0 and every other tab fades it to 1. The 300 ms fade
        // runs only when the current alpha differs, so switching between two tabs other than 3
        // starts no animation.
        float target = doingAnim ? 0F : 1F;

        if (original != target) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tripFragment.mSegmentedGroup, "alpha", original, target).setDuration(300);

            animator.addListener(new TripTabAnimatorListener(this, target));

            FragmentActivity a = tripFragment.getActivity();

            int h = Util.getActionBarHeight(a);

            animator.addUpdateListener(new TripPanelAnimator(this, a, target, h));
            animator.start();
        }

        tripFragment.mSegmentedGroup.setSelectedIndex(selectedChecked);
    }

    @Override
    public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

    }

    /**
     * Bolds the name and count labels of the selected tab and sets them back to normal when it is
     * unselected; tabs without a custom view are skipped.
     */
    void customTabView(@NonNull TripFragment sf, @Nullable View customView, boolean selected) {

        if (customView == null)
            return;

        ((TextView)customView.findViewById(R.id.featureName)).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView)customView.findViewById(R.id.featureCount)).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Consumes a pending friend-trip flag: CLONE_TRIP points at segment 0 and SHARE_TRIP at
     * segment 1, and the flag is reset to NONE through AppParams. If the saved segment already
     * equals that one, it returns false and the saved segment is kept. Otherwise it returns true,
     * and a dialog naming trips or travel groups appears when an activity exists and the member is
     * signed in; TripSegmentListener handles the answer. Example: SHARE_TRIP with saved segment 0
     * gives 1 ≠ 0, so true. Other flag values return false.
     */
    private boolean notifyAddedNewTripFromFriend(int entryIndex) {
        final TripFragment sf = tripFragment;

        // notify to user that add a trip in my trip from friend children
        Context context = AppParams.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + ":notifyAddedAnTripFromFriend", Context.MODE_PRIVATE);
        String action = preferences.getString("FLAG_NOTIFY_ADDED_AN_NEW_TRIP_FROM_FRIEND", "NONE");

        switch (action) {
            case "CLONE_TRIP":
            case "SHARE_TRIP":

                int showNewTripTipAt = !action.equals("CLONE_TRIP") ? 1 : 0;

                AppParams.getInstance().setNotifyAddedTripFromFriend("NONE");

                if (showNewTripTipAt == entryIndex)
                    break;

                final FragmentActivity activity = sf.getActivity();

                if (activity != null && AccountUtil.getInstance().isLogin())
                    MaterialDialogUtil.showDialogWithResId(activity,
                            action.equals("CLONE_TRIP") ? R.string._trips : R.string.travel_groups,
                            action.equals("CLONE_TRIP") ? R.string.new_my_trip : R.string.new_travel_groups,
                            new TripSegmentListener(sf, entryIndex, action));

                return true;
        }

        return false;
    }

}
