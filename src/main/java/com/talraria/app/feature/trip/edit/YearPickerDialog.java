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
 * Date picker cut down to a year choice. The month-and-day label and the day grid are hidden, and
 * each view is null-checked so a layout without it is left alone.
 */
public class YearPickerDialog extends com.wdullaer.materialdatetimepicker.date.a {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // Hide month and day labels
        View monthAndDayView = view.findViewById(R.id.mdp_date_picker_month_and_day);
        if (monthAndDayView != null) {
            monthAndDayView.setVisibility(View.GONE);
        }
        
        View dayPickerView = view.findViewById(R.id.mdp_date_picker_day);
        if (dayPickerView != null) {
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
     * The parent handler sees the chosen year before the dialog is dismissed, and X runs last.
     */
    @Override
    public final void u(int year) {
        super.u(year);
        dismiss();

        X();
    }
}
