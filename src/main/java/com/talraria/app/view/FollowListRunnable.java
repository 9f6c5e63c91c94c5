/*
 * Deferred task that hands a fetched list to FollowController and picks followers or followings by
 * mode.
 */
package com.talraria.app.view;

import java.util.List;

public final class FollowListRunnable implements Runnable
{
    public final List list;
    public final FollowController controller;
    public final int mode;

    public FollowListRunnable(FollowController controller, List list, int mode)
    {
        this.mode = mode;
        this.controller = controller;
        this.list = list;
    }

    @Override
    public final void run()
    {
        // Mode 0 loads followers. Every other value, including 1, falls to the default branch and
        // loads followings.
        switch (mode)
        {
            default: {

                FollowController.loadFollowings(controller, list);

                break;
            }

            case 0 : {

                FollowController.loadFollowers(controller, list);

                break;
            }
        }
    }
}
