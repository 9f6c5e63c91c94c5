/*
 * Main-thread step that hands a parsed check list to CheckListActivity.onListLoaded. TripLoadTask
 * posts it with mode 0 for asset data and mode 1 for supplied JSON.
 */
package com.talraria.app.feature.check_list;

import java.util.ArrayList;

public final class CheckListRefreshTask implements Runnable
{
    public final CheckListActivity activity;
    public final ArrayList list;
    public final int mode;

    public CheckListRefreshTask(CheckListActivity activity, ArrayList list, int type)
    {
        this.mode = type;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run()
    {
        CheckListActivity activity = this.activity;
        ArrayList list = this.list;

        // Both branches make the same call, so the mode does not change what happens.
        switch (mode)
        {
            case 0:
            {
                activity.onListLoaded(list);
                break;
            }

            default:
            {
                activity.onListLoaded(list);
            }
        }
    }
}
