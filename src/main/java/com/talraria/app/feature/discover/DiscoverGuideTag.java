/*
 * Displays one guide entry of the discover list with a follow button. updateView first forgets the
 * previous cell. For a layout cell, it passes the cell to the follow button and fills the title,
 * author name, avatar and cover from it. getEntryItem returns that cell to DiscoverCellListener
 * callers.
 */
package com.talraria.app.feature.discover;

import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

public class DiscoverGuideTag extends Tag implements DiscoverCellListener
{
    @BindView(R.id.follow)            FollowBtn              mFollow;
    @BindView(R.id.discoverItemCover) TalrariaImageView      mCover;
    @BindView(R.id.icon)              TalrariaImageView      mIcon;
    @BindView(R.id.title)             TextView               mTitle;
    @BindView(R.id.name)              TextView               mName;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mDiscoverItem;

    protected DiscoverGuideTag() {
        super(null, null);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Cleared first so that non-cell data leaves getEntryItem returning null rather than the
        // previous cell.
        mDiscoverItem = null;

        if( !(data instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) ) {
            return;
        }
        mDiscoverItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) data;

        Author author = mDiscoverItem.author();
        // A cell with no author is treated as a placeholder: the name is set to null and a null
        // avatar is passed with R.drawable.ic_shock.
        final boolean IS_PLACE_HOLDER = author==null;

        mFollow.setItem(mDiscoverItem);
        mTitle.setText(mDiscoverItem.title());
        mName.setText(author==null ? null : author.nickname());
        mIcon.setImage(IS_PLACE_HOLDER? null : author.avatar(), null, R.drawable.ic_shock);

        Photo cover = mDiscoverItem.cover();

        // photoLink is checked for null before String.valueOf, so a missing link gives no image
        // instead of the text "null".
        mCover.setImageUrl(cover==null || cover.photoLink()==null ? null : String.valueOf(cover.photoLink()));
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mDiscoverItem;
    }
}
