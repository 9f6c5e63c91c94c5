/*
 * Renders the title row of a discover guide section from a DiscoverLayoutCell. The title text is
 * set even for placeholder cells. The placeholder flag chooses the title's background resource and
 * whether the shimmer container animates, so loading rows and loaded rows share one layout.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.view.SocialEventsBtn;

public class DiscoverGuideTitleTag extends Tag {

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.shimmer_view_container) ShimmerFrameLayout mShimmerFrameLayout;

    @Override
    public void updateView(int type, Object object) {
        // The type argument is not used, and a null or non-cell object leaves the previous content
        // on screen.
        if (!(object instanceof DiscoverLayoutCell)) {
            return;
        }

        DiscoverLayoutCell item = (DiscoverLayoutCell) object;
        boolean isPlaceHolder = item.isPlaceHolder();

        mTitle.setText(item.title());
        mTitle.setBackgroundResource(SocialEventsBtn.getPlaceHolderBackground(isPlaceHolder));
        showShimmer(mShimmerFrameLayout, isPlaceHolder);
    }

    public DiscoverGuideTitleTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }
}
