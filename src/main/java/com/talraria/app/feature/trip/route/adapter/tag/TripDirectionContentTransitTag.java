/*
 * Shows one transit leg as a row with departure stop, instructions, arrival stop, a metro line
 * strip and an icon. The step's line colour decides both the strip colour and whether the strip is
 * drawn dashed or solid. The icon view is reset and loaded on every call, even when the object is
 * not a JapanSteps.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.view.DirectionView;
import com.talraria.app.view.MetroLineView;
import com.talraria.core.direction.DirectResult;
import com.talraria.core.direction.navi.result.JapanSteps;

public class TripDirectionContentTransitTag extends TripDirectionItemTag {
    /**
     * Row colour given at construction; it is the direction view's colour and the fallback for the
     * strip.
     */
    private int mPoiColor;

    @BindView(R.id.directView)
    DirectionView mDirectionView;

    @BindView(R.id.start_poi)
    TextView mStartPoi;

    @BindView(R.id.end_poi)
    TextView mEndPoi;

    @BindView(R.id.instructions)
    TextView mInstructions;

    @BindView(R.id.metroLine)
    MetroLineView mMetroLineView;

    public TripDirectionContentTransitTag(int color, Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_content_transit, context, parent);
        mPoiColor = color;
    }

    @Override
    public final void updateView(int position, Object o) {
        String icon = null;
        // Starts true, so a non-step object or a step without a line colour draws a dashed strip;
        // only a step with a colour sets it solid.
        boolean isDashPath = true;

        final int poiColor = mPoiColor;

        if (o instanceof JapanSteps) {
            JapanSteps step = (JapanSteps) o;
            icon = step.getIcon();

            mStartPoi.setText(step.getDeptStop());
            String instructions = step.getInstructions();
            // The regex "\\n" matches newline characters, so the instructions are joined into one
            // line, e.g. "Line A\nto B" becomes "Line Ato B".
            if (!TextUtils.isEmpty(instructions))
                instructions = instructions.replaceAll("\\n", "");
            mInstructions.setText(instructions);
            mEndPoi.setText(step.getArrStop());
            String color = step.getColor();

            // With no line colour the strip is drawn gray.
            if (TextUtils.isEmpty(color)) {
                mMetroLineView.setColor(Color.GRAY);
            } else {
                isDashPath = false;
                // A bare hex value gets a leading '#', e.g. "3A7BD5" becomes "#3A7BD5", which
                // Color.parseColor needs; a value it cannot parse makes it throw
                // IllegalArgumentException.
                if (!color.contains("#")) color = "#" + color;
                mMetroLineView.setColor(TextUtils.isEmpty(color) ? poiColor : Color.parseColor(color));
            }

            final boolean isEmpty = TextUtils.isEmpty(icon);
            // A step with an icon URL uses the LOAD_URL maneuver; without one it falls back to
            // WALKING.
            mDirectionView.setManeuver(!isEmpty ? DirectResult.Maneuver.LOAD_URL : DirectResult.Maneuver.WALKING);
        }

        // Set after the branch so that non-step objects also get the default dashed strip.
        mMetroLineView.setDashPath(isDashPath);

        DirectionView directionView = mDirectionView;
        directionView.setVisibility(View.VISIBLE);
        directionView.setColor(poiColor);
        // The shadow filter is set up before loadUrl, which receives the icon (null for non-step
        // objects) and the dash flag.
        directionView.initShadowColorFilter();
        directionView.loadUrl(icon, isDashPath);
    }
}
