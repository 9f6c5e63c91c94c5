/*
 * A Runnable that runs one deferred action on its stored target, chosen by mode. Mode 0 sends the
 * activity's task to the back, mode 1 lays out a coach mark, and any other mode collapses the
 * activity's sheet.
 */
package com.talraria.app.feature.trip.chat;

public final class ChatGptDeferredAction implements Runnable
{
    public final Object target;
    public final int mode;

    public ChatGptDeferredAction(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run()
    {
        // The target is cast to the type that the mode expects, so a target of the wrong type
        // fails with a ClassCastException when run.
        switch (mode) {
            case 0:
                ((ChatGptTripSingletonActivity) target).moveTaskToBack(true);
                break;
            case 1:
                ChatGptTripCoachMark.layoutAroundTarget((ChatGptTripCoachMark) target);
                break;
            default:
                ChatGptTripSingletonActivity.collapseSheet((ChatGptTripSingletonActivity) target);
        }
    }
}
