/*
 * A discover list cell for a city. updateView fills the inherited description, shimmer and cover
 * from a DiscoverLayoutCell, and onClick forwards taps to the shared listener. Placeholder cells
 * show a shimmer with no text and ignore taps. The bound cell is kept in mEntryItem, which
 * getEntryItem exposes so the listener can read it from the view's tag.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.core.bank.result.Photo;

class DiscoverCityTag extends DiscoverPoiTag implements DiscoverCellListener {

    public DiscoverCityTag(Context context, int layoutId, ViewGroup parent, int resId, View.OnClickListener listener) {
        super(context, layoutId, parent, resId, listener);
    }

    @Override
    public final void updateView(int position, Object i) {
        // Cleared first, so input that is not a DiscoverLayoutCell leaves getEntryItem returning
        // null. In that case mIsPlaceHolder, the text and the cover keep their values from the
        // previous bind.
        mEntryItem = null;
        if (i instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {

            mIsPlaceHolder = (mEntryItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) i).isPlaceHolder();
            mDescription.setScaleY(SocialEventsBtn.placeholderScale(mIsPlaceHolder));
            mDescription.setText(!mIsPlaceHolder ? titleOf(mEntryItem) : null);
            mDescription.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.windowBackground, mIsPlaceHolder));

            showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

            // The cover is requested only for real items that have one; a real item without one
            // clears the cover and mLink.
            if (!mIsPlaceHolder) {
                Photo c = mEntryItem.cover();
                if (c != null) {
                    // The data source is set on the photo before its link is built, and the
                    // resulting link is also stored in mLink.
                    c.setDataSource("3");
                    mCover.setImage(mLink = c.photoLink(true));
                } else {
                    mCover.setImage(mLink = null);
                }
            }
        }
    }

    @Override
    public final String titleOf(DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem) {
        return entryItem == null ? null : entryItem.title();
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mEntryItem;
    }

    @OnClick(R.id.discoverItemPoi)
    @Override
    public void onClick(View view) {
        // Placeholders swallow taps. The view's tag is set to this cell, so the listener can reach
        // getEntryItem through DiscoverCellListener. A null listener turns the tap into a no-op.
        if (!mIsPlaceHolder) {
            view.setTag(this);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }
    }
}
