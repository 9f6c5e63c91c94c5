/*
 * Large container cell that shows the first layout of a TripContainerWrapper: its title, count
 * text, badge and icon. The count and badge formatting come from TripContainerCellSTag's static
 * helpers. updateView stores the layout list in mStyles, which click later reads to tag the tapped
 * view before handing it to the listener given at construction. Both cell parts are sized from the
 * screen width when the cell is built.
 */
package com.talraria.app.feature.trip.container.adapter.tag.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerWrapper;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.request.TripContainerRequest.TripContainerLayout;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.List;

public class TripContainerCellLTag extends PoiSeqItem {

    @BindView(R.id.containerCellPart1)
    ViewGroup mPart1;

    @BindView(R.id.containerCellPart2)
    ViewGroup mPart2;

    @BindView(R.id.title2)
    TextView mTitle2;

    @BindView(R.id.icon2)
    TalrariaImageView mIcon2;

    @BindView(R.id.icon1)
    TalrariaImageView mIcon1;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.count2)
    TextView mCount2;

    @BindView(R.id.add)
    View mAdd;

    @BindView(R.id.badge)
    TextView mBadge;

    private List<TripContainerLayout> mStyles;
    private final View.OnClickListener mOnClickListener;

    @OnClick({R.id.containerCellPart, R.id.add})
    public void click(View view) {
        // The listener gets the first layout as the view's tag, or a null tag when updateView has
        // not yet supplied a non-empty list.
        view.setTag(mStyles == null || mStyles.isEmpty() ? null : mStyles.get(0));
        mOnClickListener.onClick(view);
    }

    public TripContainerCellLTag(Context context, ViewGroup parent, View.OnClickListener l) {
        super(R.layout.adapter_trip_container_cell_l, context, parent);
        mOnClickListener = l;

        // widthPixels and the px value are ints, so halving is integer division. With a 1080 px
        // wide screen and 64dp = 192 px: (1080 − 192) / 2 = 444, and 444 / 1.873 ≈ 237.05, which
        // gives a height of 237 px. The display metrics come from the system resources.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (((Resources.getSystem().getDisplayMetrics().widthPixels) - (int) Util.dpToPx(64.0F)) / 2 / 1.873f));

        mPart1.setLayoutParams(params);
        mPart2.setLayoutParams(params);
    }

    @Override
    public final void updateView(int position, Object o) {
        if (o instanceof TripContainerWrapper) {
            TripContainerWrapper wrapper = ((TripContainerWrapper) o);
            // mStyles is replaced even when it is null or empty, and in that case the views keep
            // whatever text and images they already showed.
            mStyles = wrapper.getLayouts();

            if (mStyles != null && !mStyles.isEmpty()) {
                TripContainerLayout style = mStyles.get(0);

                if (mTitle2 != null && style != null) {
                    mTitle2.setText(style.title());
                }

                TripContainerCellSTag.setCount(mCount2, style);
                TripContainerCellSTag.setBadge(mBadge, style);
                mIcon1.setImage(style.icon());
            }
        }
    }
}
