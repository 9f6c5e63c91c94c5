/*
 * Displays one card of the guide carousel. updateView remembers the layout cell it is given and
 * fills the title, author nickname, avatar and cover image from it. getEntryItem returns that same
 * cell to DiscoverCellListener callers.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

class DiscoverGuideCarouselTag extends Tag implements DiscoverCellListener {

    @BindView(R.id.guideCoverContainer) CardView           mCoverContainer;
    @BindView(R.id.discoverItemCover)   TalrariaImageView  mCover;
    @BindView(R.id.icon)                TalrariaImageView  mIcon;
    @BindView(R.id.title)               TextView           mTitle;
    @BindView(R.id.name)                TextView           mName;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mItem;
    /**
     * Fixed at 0 by the static initializer.
     */
    public static final int DEFAULT_VIEW_TYPE;

    static {
        DEFAULT_VIEW_TYPE = 0;
    }

    public DiscoverGuideCarouselTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // mItem is overwritten on every call, so non-cell data sets it to null. getEntryItem then
        // returns null while the views keep their old content.
        DiscoverLayoutCellRequest.DiscoverLayoutCell item = (mItem = (data instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell)
                ? (DiscoverLayoutCellRequest.DiscoverLayoutCell) data : null);
        if( item == null ) {
            return;
        }

        Author author = item.author();

        mTitle.setText(mItem.title());
        // A cell without an author shows no name and passes a null avatar along with
        // R.drawable.ic_shock.
        mName.setText(author == null ? null : author.nickname());
        mIcon.setImageWithListener(author == null ? null : author.avatar(), null, R.drawable.ic_shock);

        Photo cover = mItem.cover();
        // The null check comes before String.valueOf, because String.valueOf on a null object
        // gives the text "null" instead of no image.
        Object coverLink = cover == null ? null : cover.photoLink();
        mCover.setImage(coverLink == null ? null : String.valueOf(coverLink));
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mItem;
    }
}
