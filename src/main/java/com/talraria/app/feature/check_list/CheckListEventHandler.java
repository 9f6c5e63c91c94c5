/*
 * Relays the option sheet's choice to CheckListActivity.onBulkAction, and answers a
 * pull-to-refresh by stopping the spinner at once.
 */
package com.talraria.app.feature.check_list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

public final class CheckListEventHandler implements OnRefreshListener, CheckListOptBottomSheet.Callback
{
    public final CheckListActivity activity;

    public CheckListEventHandler(CheckListActivity activity) { this.activity = activity; }

    @Override
    public void onItemSelected(int item) { CheckListActivity.onBulkAction(activity, item); }

    /**
     * No data is reloaded; the gesture only clears the refreshing indicator.
     */
    @Override
    public void onRefresh() { activity.mSwipeRefreshLayout.setRefreshing(false); }
}
