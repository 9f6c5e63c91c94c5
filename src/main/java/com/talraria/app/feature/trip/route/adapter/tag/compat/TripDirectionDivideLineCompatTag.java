/*
 * Shows a divider row in a layout chosen by the caller. When the item is a step, the label carries
 * the step's distance; for any other item the label is hidden.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.core.direction.DirectResult;

public class TripDirectionDivideLineCompatTag extends TripDirectionItemTag {

    @BindView(R.id.text)
    TextView text;

    @BindString(R.string.format_meter)
    String FORMAT_METERS;

    public TripDirectionDivideLineCompatTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object item) {
        final boolean isSteps = item instanceof DirectResult.Steps;
        // A step's distance value fills FORMAT_METERS, e.g. 250 gives that format filled with 250.
        // A non-step item clears the text, and the next line sets the label to GONE.
        text.setText(isSteps ? String.format(FORMAT_METERS, ((DirectResult.Steps) item).getDistance().getValue()) : null);
        text.setVisibility(isSteps ? View.VISIBLE : View.GONE);
    }
}
