/*
 * Shows a trip-notification cell with a fixed-size cover, a title, a description and a row of text
 * labels, all refreshed by updateView from a DiscoverLayoutCell. The constructor sizes the cover
 * once from the screen width. updateView then matches the label row's child views to the cell's
 * label array, removing or inflating views so each label has exactly one TextView. A tap on the
 * tripByNotify view is tagged with this holder and sent to the constructor's listener, which reads
 * the cell through getEntryItem.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

class DiscoverPersonalTripNotifTag extends Tag implements DiscoverCellListener
{
    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.labels)
    LinearLayout mLabels;

    private View.OnClickListener mOnClickListener;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public DiscoverPersonalTripNotifTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_list_item_personal_trip_notif, context, parent);
        mOnClickListener = onClickListener;

        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Cover takes a third of the screen width minus margins, with a 109:80 aspect ratio
        int width = (int) ((metrics.widthPixels - Util.dpToPx(48.0F)) / 3.0F);
        // Example: with a 1080px-wide screen and dpToPx(48) giving 144px, width is (1080 - 144) /
        // 3 = 312 and height is 312 * 80 / 109 = 228 after truncation.
        int height = (int) (width * 80.0F / 109.0F);

        // Replaces whatever size the layout gave the cover, once per holder rather than per bind.
        mCover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @OnClick({R.id.tripByNotify})
    public void onClick(View view) {
        if (mOnClickListener == null)
        {
            return;
        }

        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell =
                object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell ?
                (DiscoverLayoutCellRequest.DiscoverLayoutCell) object : null;
        // Non-cell input nulls mData but leaves the views as the previous cell drew them.
        if ((mData = cell) == null)
        {
            return;
        }
        Photo photo = cell.cover();

        String link = null == photo ? null : photo.photoLink(true);
        mCover.setImage(link);
        mTitle.setText(mData.title());
        mDescription.setText(mData.description());

        String[] labels = mData.labels();
        LinearLayout labelsLayout = mLabels;

        if (null != labelsLayout)
        {
            // A null label array counts as zero labels, which hides the row.
            int max = null == labels ? 0 : labels.length;

            labelsLayout.setVisibility(max > 0 ? View.VISIBLE : View.GONE);

            // Rereads the visibility just set, so the labels are rebuilt only when there is at
            // least one.
            if (labelsLayout.getVisibility() == View.VISIBLE)
            {
                // Reuse existing label views, removing or inflating to match the label count
                int child = labelsLayout.getChildCount();
                // Example: 5 existing children and 3 labels give a diff of 2, so two views are
                // removed from the front. 1 child and 3 labels give a diff of -2, so two views are
                // inflated.
                int diff = child - max;
                int diffInt = Math.abs(diff);

                if (diff > 0)
                {
                    for (int i = 0; i < diffInt; i++)
                        labelsLayout.removeViewAt(0);
                }
                else if (diff < 0)
                {
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());

                    for (int i = 0; i < diffInt; i++)
                    {
                        // With a null root, attributes on the label layout's root that apply to a
                        // parent are dropped, and addView supplies default params.
                        View view = layoutInflater.inflate(R.layout.adapter_item_discover_list_item_personal_trip_notif_label, null);
                        labelsLayout.addView(view);
                    }
                }

                for (int i = 0; i < max; i++)
                {
                    // The cast requires every child of mLabels to be a TextView; any other child
                    // throws ClassCastException here.
                    TextView label = (TextView) labelsLayout.getChildAt(i);
                    label.setText(labels[i]);
                }
            }
        }
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mData;
    }
}
