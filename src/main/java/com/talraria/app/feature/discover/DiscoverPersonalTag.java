/*
 * Shows a personal discover cell as a cover image with one line of description, refreshed from
 * each DiscoverLayoutCell passed to updateView. A tap on the versionHintUpdate view is tagged with
 * this holder and forwarded to the listener given at construction. That listener can then read the
 * cell through getEntryItem. There is no placeholder mode here; clicks are dropped only when no
 * listener was supplied.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

class DiscoverPersonalTag extends Tag implements DiscoverCellListener
{
    @BindView(R.id.text)
    AppCompatTextView mText;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    private View.OnClickListener mOnClickListener;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public DiscoverPersonalTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_list_item_personal, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick({R.id.versionHintUpdate})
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
        // Non-cell input sets mData to null but leaves the views showing the previous cell.
        if ((mData = cell) == null)
        {
            return;
        }
        Photo photo = cell.cover();

        // A missing cover still calls setImage, with null, instead of skipping the call.
        String link = photo != null ? photo.photoLink(true) : null;
        mCover.setImage(link);
        mText.setText(mData.description());
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mData;
    }
}
