/*
 * Holds one trip row. updateView fills the name, duration and cover image from a TripInfo. A tap
 * on the row stores this holder as the view's tag and passes the view to the shared click
 * listener, where getTripInfo returns the trip bound last.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.core.TripInfo;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import java.util.Date;

public class TripInfoTag extends Tag {

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.duration)
    TextView mDuration;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    /**
     * Reset to null on every bind, so binding non-TripInfo data leaves no stale trip, though the
     * views keep their earlier text and image.
     */
    private TripInfo mData;

    View.OnClickListener mOnClickListener;

    /**
     * A single Date passed to Util.setCoverDuration on every bind instead of a new one each time.
     */
    private Date mDate = new Date();

    public TripInfo getTripInfo() {
        return mData;
    }

    public TripInfoTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_journals_select_trip, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.tripInfoItem)
    public void OnClick(View view) {
        // The tag is set before onClick so the listener can reach this holder and its trip through
        // the view.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object data) {
        mData = null;
        if (data instanceof TripInfo) {
            mData = (TripInfo) data;

            mName.setText(mData.tripName());
            Util.setCoverDuration(mData, mDuration, mDate);

            Photo photo = mData.cover();
            // A missing cover passes null to the image view.
            mIcon.setImage(photo != null ? photo.photoLink(true) : null);
        }
    }
}
