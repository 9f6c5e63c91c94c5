package com.talraria.app.feature.trip.edit;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.util.Util;

/**
 * Date picker cut down to a year choice. The month-and-day label and the day grid are hidden (hideMonth, hideDay), and
 * each view is null-checked so a layout without it is left alone.
 */
public class YearPickerDialog extends com.wdullaer.materialdatetimepicker.date.DatePickerDialog {

    private boolean mHideMonth;
    private boolean mHideDay;

    /** Hides the month-and-day label. */
    public final void hideMonth() {
        mHideMonth = true;
    }

    /** Hides the day grid and opens on the year list. */
    public final void hideDay() {
        mHideDay = true;
        showYearPickerFirst(true);
    }

    public final void setThemeColor(int color) {
        setAccentColor(color);
    }

    /** The listener gets the picked year (with the given month and day) once a year is tapped. */
    public final void setup(OnDateSetListener listener, int year, int month, int day) {
        initialize(listener, year, month, day);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // Hide month and day labels
        View monthAndDayView = view.findViewById(R.id.mdp_date_picker_month_and_day);
        if (monthAndDayView != null && mHideMonth) {
            monthAndDayView.setVisibility(View.GONE);
        }
        
        View dayPickerView = view.findViewById(R.id.mdp_date_picker_day);
        if (dayPickerView != null && mHideDay) {
            dayPickerView.setVisibility(View.GONE);
        }
        
        // Style year label
        TextView yearLabel = view.findViewById(R.id.mdp_date_picker_year);
        if (yearLabel != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) yearLabel.getLayoutParams();
            yearLabel.setMinHeight((int) Util.dpToPx(40));
            yearLabel.setBackgroundResource(R.color.primary);
            yearLabel.setTextColor(Color.WHITE);
            yearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            yearLabel.requestLayout();
        }
        
        return view;
    }

    /**
     * The parent handler sees the chosen year before the dialog is dismissed, and the date listener is told last.
     */
    @Override
    public final void onYearSelected(int year) {
        super.onYearSelected(year);
        dismiss();

        notifyOnDateListener();
    }
}
