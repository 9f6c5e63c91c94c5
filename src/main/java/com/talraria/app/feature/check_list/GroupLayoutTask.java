/*
 * Runs one of two deferred jobs chosen by mode and casts target to the type that job needs. Mode 0
 * treats target as a CheckListActivity and adds a StickyHeaderDecoration built from a group header
 * view. Any other mode treats it as a CheckGroupAdsTag and calls requestInsurance.
 */
package com.talraria.app.feature.check_list;

import android.view.View;

import com.talraria.app.R;

public final class GroupLayoutTask implements Runnable
{
    public final View.OnClickListener target;
    public final int mode;

    public GroupLayoutTask(int type, View.OnClickListener target)
    {
        this.mode = type;
        this.target = target;
    }

    @Override
    public final void run()
    {
        View.OnClickListener runner = this.target;

        switch (mode)
        {
            case 0:
            {
                // Mode 0 needs an activity as target; any other listener type throws
                // ClassCastException here.
                CheckListActivity activity = (CheckListActivity) runner;
                int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                // Measure a group item at full screen width before handing it to the list
                View view = activity.getLayoutInflater().inflate(R.layout.adapter_item_check_list_group, null);
                view.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(-2), View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, widthPixels, view.getMeasuredHeight());
                activity.mRecyclerView.addItemDecoration(new StickyHeaderDecoration(activity, view));
                break;
            }

            default:
            {
                CheckGroupAdsTag.requestInsurance((CheckGroupAdsTag) runner);
            }
        }
    }
}
