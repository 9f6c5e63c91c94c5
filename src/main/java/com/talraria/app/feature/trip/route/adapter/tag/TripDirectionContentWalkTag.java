/*
 * Shows one walking step as a row: its HTML instructions as styled text, and its maneuver and the
 * row colour on the direction icon. A TextPaint matching the text view's size is built at
 * construction. Objects that are not JapanSteps leave the row unchanged.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.view.DirectionView;
import com.talraria.core.direction.navi.result.JapanSteps;

public class TripDirectionContentWalkTag extends TripDirectionItemTag {

    /**
     * Paint whose text size is copied from mText when the row is constructed.
     */
    private final Paint mTextPaint;

    private int mPoiColor;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.directionView)
    DirectionView mDirectionView;

    public TripDirectionContentWalkTag(int color, Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_content_walk, context, parent);
        mPoiColor = color;

        mTextPaint = new TextPaint();
        // mText must already be bound when the super constructor returns; otherwise reading its
        // text size throws NullPointerException.
        mTextPaint.setTextSize(mText.getTextSize());
    }

    @Override
    public final void updateView(int position, Object o) {
        if (o instanceof JapanSteps) {
            JapanSteps step = (JapanSteps) o;
            String html = step.getInstructions();
            // A null or empty instruction clears the text; otherwise Html.fromHtml turns the
            // markup into styled spans.
            mText.setText(TextUtils.isEmpty(html) ? null : Html.fromHtml(html));
            mDirectionView.setManeuver(step.getManeuver());
            mDirectionView.setColor(mPoiColor);
        }
    }
}
