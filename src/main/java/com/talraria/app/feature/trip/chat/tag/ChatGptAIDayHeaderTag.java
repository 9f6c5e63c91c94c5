/*
 * Shows a numbered day header in the chat list: updateView writes the day number and the selected
 * state into the bound TextView, and taps on it go to ChatGptTag.click. The selected flag is read
 * only in updateView, so setIsSelected must be called before it.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;

public class ChatGptAIDayHeaderTag
        extends ChatGptTag {

    @BindView(R.id.dayHeader)
    TextView mDay;

    @BindString(R.string.format_simple_text_trip_day)
    String FORMAT_DAY;

    private boolean mIsSelected;
    public final void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    @OnClick(R.id.dayHeader)
    @Override
    public void click(View v) {
        super.click(v);
    }

    public ChatGptAIDayHeaderTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        mDay.setSelected(mIsSelected);
        // Positions are zero-based, so position 0 fills FORMAT_DAY with 1 for the first header.
        mDay.setText(String.format(FORMAT_DAY, position + 1));
    }
}
