/*
 * Renders a walking step row: the step's HTML instructions as text and its maneuver drawn in the
 * POI color by the direction view. Items that are not steps leave the row unchanged.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.view.DirectionView;
import com.talraria.core.direction.DirectResult;

public class TripDirectionContentWalkCompatTag extends TripDirectionItemTag {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.directionView)
    DirectionView mDirectionView;

    private int mPoiColor;
    private final Paint mTextPaint;

    public TripDirectionContentWalkCompatTag(int poiColor, Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_content_walk, context, parent);

        mPoiColor = poiColor;

        // The text size comes from the bound text view, so the superclass constructor must already
        // have bound mText.
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(mText.getTextSize());
    }

    @Override
    public final void updateView(int position, Object item) {
        if(item instanceof DirectResult.Steps){

            DirectResult.Steps steps=(DirectResult.Steps) item;
            final String instructions = steps.getHtmlInstructions();

            // Null or empty instructions clear the text instead of being parsed.
            if(TextUtils.isEmpty(instructions)){
                mText.setText(null);
            }else{
                // Uses the single-argument Html.fromHtml on every API level.
                mText.setText(Html.fromHtml(instructions));
            }

            // The maneuver is passed through as is, with no fallback for NONE.
            mDirectionView.setManeuver(steps.getManeuver());
            mDirectionView.setColor(mPoiColor);
        }
    }
}
