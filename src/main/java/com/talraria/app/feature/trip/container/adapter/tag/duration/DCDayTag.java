package com.talraria.app.feature.trip.container.adapter.tag.duration;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripDurationChangedHintAdapter.DurationChangedWrapper;

/**
 * A day header row of the duration-changed hint: shows the day's title.
 */
public class DCDayTag extends Tag {

    private final TextView mText;

    public DCDayTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
        mText = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof DurationChangedWrapper) {
            mText.setText(((DurationChangedWrapper) object).getText());
        }
    }
}
