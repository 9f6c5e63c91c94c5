/*
 * Day header for journal lists that takes its left padding and primary colour from resources and
 * hides the time and date parts of the generic header.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader;

public class JournalHeaderTag extends EdgeHeader {

    /**
     * Both fields are filled by JournalHeaderTag_ViewBinding: t8 in whole pixels and the primary
     * colour as an int.
     */
    @BindDimen(R.dimen.t8)
    int _PADDING_START;
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    public JournalHeaderTag(Context context, View itemView, View.OnClickListener onClickListener) {
        super(context, itemView, onClickListener);
    }

    public void applyStartPadding() {
        // Replaces all four paddings: left becomes _PADDING_START, and top, right and bottom
        // become 0.
        itemView.setPadding(_PADDING_START, 0, 0, 0);
    }

    @Override
    public void updateView(int dayNum, Object beforeAdd) {
        // The superclass updates the view first; then the start time, its title and the date are
        // hidden and the card is recoloured.
        super.updateView(dayNum, beforeAdd);
        planEditStartTime.setVisibility(View.GONE);
        planEditStartTimeTitle.setVisibility(View.GONE);
        mDate.setVisibility(View.GONE);
        mDayHeader.setCardBackgroundColor(COLOR_PRIMARY);
    }
}
