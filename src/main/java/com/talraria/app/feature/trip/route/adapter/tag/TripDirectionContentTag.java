/*
 * Shows one route step as a row: the step's HTML instruction text goes into a text view, and the
 * step's maneuver and the row colour go into a direction icon view. The matching _ViewBinding
 * class fills the view fields, so they must be set before updateView runs. Any object that is not
 * a JapanSteps leaves the row as it was.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.util.PreferencesUtil;
import com.talraria.app.view.DirectionView;
import com.talraria.core.direction.DirectResult;
import com.talraria.core.direction.navi.result.JapanSteps;

/*
 * 用來顯示 step 中的內容項目 instruction
 */
public class TripDirectionContentTag extends TripDirectionItemTag {

    /**
     * Colour given at construction and applied to the direction view again on every update.
     */
    private int mPoiColor;

    @BindString(R.string.format_parentheses) String FORMAT_PARENTHESES;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.directionView)
    DirectionView mDirectionView;

    public TripDirectionContentTag(int color, Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_content, context, parent);
        mPoiColor = color;
    }

    @Override
    public final void updateView(int position, Object o) {
        if (o instanceof JapanSteps) {
            JapanSteps step = (JapanSteps) o;
            String html = step.getInstructions();
            DirectResult.Maneuver maneuver = step.getManeuver();

            // Null or empty instructions clear any text set by an earlier call instead of leaving
            // it on screen.
            if (TextUtils.isEmpty(html)) {
                mText.setText(null);
            } else {
                // The selected state follows the marquee preference, because a TextView only
                // scrolls a marquee while it is selected.
                mText.setSelected(PreferencesUtil.getInstance().isSingleLineMarquee());
                // Html.fromHtml turns markup in the instruction, such as bold tags, into styled
                // spans.
                mText.setText(Html.fromHtml(html));
            }

            mDirectionView.setManeuver(maneuver);

            mDirectionView.setColor(mPoiColor);
        }
    }
}
