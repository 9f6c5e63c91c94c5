package com.talraria.app.feature.trip.container.adapter.tag.duration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripDurationChangedHintAdapter.DurationChangedWrapper;

/**
 * A point-of-interest row of the duration-changed hint. Its views are bound by DCPoiTag_ViewBinding.
 * The connector line above is hidden on the first point of a day, the one below on the last.
 */
public class DCPoiTag extends Tag {

    View mTop;
    View mBottom;
    TextView mText;

    public DCPoiTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (!(object instanceof DurationChangedWrapper)) return;
        DurationChangedWrapper wrapper = (DurationChangedWrapper) object;
        int type = wrapper.getType();
        mText.setText(wrapper.getText());
        boolean first = type == DurationChangedWrapper.Type.TYPE_POI_TOP || type == DurationChangedWrapper.Type.TYPE_POI;
        boolean last = type == DurationChangedWrapper.Type.TYPE_POI_BOTTOM || type == DurationChangedWrapper.Type.TYPE_POI;
        mTop.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        mBottom.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }
}
