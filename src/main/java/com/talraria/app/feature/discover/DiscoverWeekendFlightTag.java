/*
 * Renders a discover cell as a weekend-flight card. The parent POI tag draws the shared content
 * first, then this class fills a duration label from the cell's description and a call-to-action
 * label from the button in the cell's extras. The three views are bound through the matching
 * generated ViewBinding class.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;

class DiscoverWeekendFlightTag extends DiscoverPoiTag {

    @BindView(R.id.weekendFlightImagePanel)
    FrameLayout mImagePanel;
    @BindView(R.id.weekendFlightDuration)
    TextView mDuration;
    @BindView(R.id.weekendFlightCta)
    TextView mCta;

    @Override
    public final void updateView(int position, Object data) {
        setPosition(position);
        super.updateView(position, data);
        // Tagging both views with this holder lets a click listener get the row back from the
        // clicked view, as the city guide screen does with view.getTag().
        mImagePanel.setTag(this);
        mCta.setTag(this);

        // Data that is not a layout cell becomes null, which hides the duration and makes the call
        // to action invisible.
        DiscoverLayoutCellRequest.DiscoverLayoutCell layoutCell = data instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell ? (DiscoverLayoutCellRequest.DiscoverLayoutCell) data : null;
        String duration = layoutCell == null ? null : layoutCell.description();
        mDuration.setText(duration);
        // GONE frees the duration's space when there is no text, while the call to action below
        // uses INVISIBLE and keeps its space.
        mDuration.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);

        DiscoverSuggestionsResult.Extra extra = layoutCell == null ? null : layoutCell.extras();
        DiscoverLayoutCellRequest.DiscoverLayoutMore button = extra == null ? null : extra.button();
        String cta = button == null ? null : button.text();
        mCta.setText(cta);
        // Placeholder cells never show the call to action, so a placeholder with button text
        // "Book" still leaves the label INVISIBLE.
        mCta.setVisibility(layoutCell == null || layoutCell.isPlaceHolder() || TextUtils.isEmpty(cta) ? View.INVISIBLE : View.VISIBLE);
    }

    public DiscoverWeekendFlightTag(Context context, int layoutId, ViewGroup parent, int verticalSpacingInPixels, View.OnClickListener onClickListener) {
        super(context, layoutId, parent, verticalSpacingInPixels, onClickListener);
    }
}
