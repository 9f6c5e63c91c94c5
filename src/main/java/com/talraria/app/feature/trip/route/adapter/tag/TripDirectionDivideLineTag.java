/*
 * Draws a divider between steps that shows the step's distance text. When the object is a
 * JapanSteps, the text comes from the step's own distance string, or from
 * TripDirectionHeadTag.formatDistance if that string is empty. For any other object the text is
 * hidden and the bottom line is made invisible.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.core.direction.navi.result.JapanSteps;

public class TripDirectionDivideLineTag extends TripDirectionItemTag {

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.leftBottomLine)
    View mLeftBottomLine;

    @BindString(R.string.format_meter) String FORMAT_METER;
    @BindString(R.string.format_km) String FORMAT_K_METER;
    @BindString(R.string.format_mile) String FORMAT_MILE;
    @BindString(R.string.format_miles) String FORMAT_MILES;

    public TripDirectionDivideLineTag(int layoutRes, Context context, ViewGroup parent) {
        super(layoutRes, context, parent);
    }

    @Override
    public final void updateView(int position, Object o) {
        // Only steps carry a distance; any other object (including null) takes the hidden-text
        // path below.
        boolean isStep = o instanceof JapanSteps;
        String distanceText = null;

        if (isStep) {
            JapanSteps steps = (JapanSteps) o;
            distanceText = steps.getDistanceString();
            if (TextUtils.isEmpty(distanceText)) {
                // The distance is cast to int, which truncates, e.g. 1234.7 becomes 1234 before
                // formatting.
                distanceText = TripDirectionHeadTag.formatDistance(getContext(), (int) steps.distance());
            }
        }
        text.setText(distanceText);
        // GONE removes the text's space from the layout, while INVISIBLE below keeps the line's
        // space, so the row's height stays stable.
        text.setVisibility(isStep ? View.VISIBLE : View.GONE);
        mLeftBottomLine.setVisibility(!isStep ? View.INVISIBLE : View.VISIBLE);
    }
}
