/*
 * Routes a date chosen in a date picker to the heat-map settings screen. The constructor fixes a
 * mode, and each picked date goes to either the start-date or the end-date updater on the given
 * activity.
 */
package com.talraria.app.feature.explore.heatmap;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public final class HeatMapDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final HeatMapPrefActivity activity;
    /** 0 sets the start date, any other value the end date. */
    public final int mode;

    public HeatMapDateSetListener(HeatMapPrefActivity heatMapPrefActivity, int mode) {
        this.mode = mode;
        this.activity = heatMapPrefActivity;
    }

    @Override
    public final void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        switch (mode) {
            case 0:
                HeatMapPrefActivity.updateStartDate(activity, year, month, day);
                return;
            default:
                HeatMapPrefActivity.updateEndDate(activity, year, month, day);
        }
    }
}
