/*
 * Saves a check list in two hops. Mode 0 reposts the same list as a mode-1 task on a new thread,
 * and any other mode calls CheckListActivity.saveCheckList there, which keeps the save off the
 * caller's thread.
 */
package com.talraria.app.feature.check_list;

import com.talraria.app.util.Util;

import java.util.List;

public final class CheckListUpdateTask implements Runnable
{
    public final CheckListActivity activity;
    public final List list;
    public final int mode;

    public CheckListUpdateTask(CheckListActivity activity, List list, int type)
    {
        this.mode = type;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run()
    {
        List list = this.list;

        switch (mode)
        {
            case 0:
            {
                // A null list stops here, so nothing is saved.
                if (list!=null)
                    Util.postDelayedOnNewThread("", new CheckListUpdateTask(activity, list, 1), 0L);

                break;
            }

            default:
            {
                CheckListActivity.saveCheckList(this.activity, list);
            }
        }
    }
}
