/*
 * A Runnable for MainActivity whose behaviour is set by the mode given at construction. Mode 0
 * clicks the action button, and any other mode may show the AppSNSBottomSheet, counting down a
 * stored preference between runs.
 */
package com.talraria.app;

import android.view.View;

public final class DelayedActionRunnable implements Runnable
{
    private final MainActivity activity;
    private final int type;

    public DelayedActionRunnable(MainActivity act, int mode)
    {
        type = mode;
        activity = act;
    }

    @Override
    public final void run() {
        boolean isDue;
        boolean shouldShow;
        switch(type) {
            case 0:
                // findViewById returns null when the current layout has no actionBtn, so the click
                // is skipped in that case.
                View v = activity.findViewById(R.id.actionBtn);
                if (v != null) {
                    v.performClick();
                }
                break;
            default:
                // A fragment is never shown on an activity that is already finishing.
                if (!activity.isFinishing()) {
                    AppSNSBottomSheet sheet = new AppSNSBottomSheet();
                    boolean shown = sheet.getPrefs(activity).getBoolean("has_sns_pop_up", false);
                    shouldShow = true;
                    if (shown) {
                        isDue = false;
                    } else {
                        // "counting" defaults to 1, so with no stored value the sheet shows on the
                        // first run; a stored 3 becomes 2, then 1, then 0, showing on the third
                        // run. The stored value is clamped at 0, so while has_sns_pop_up stays
                        // false every later run shows it again.
                        int counting = sheet.getPrefs(activity).getInt("counting", 1);
                        boolean reachedZero = Math.max(0, counting - 1) == 0;
                        sheet.getPrefs(activity).edit().putInt("counting", Math.max(0, counting - 1)).apply();
                        isDue = reachedZero;
                    }
                    if (!isDue) {
                        shouldShow = false;
                    }
                    if (shouldShow) {

                        sheet.show(activity.getSupportFragmentManager(), "");
                    }
                }
                break;
        };
    }
}
