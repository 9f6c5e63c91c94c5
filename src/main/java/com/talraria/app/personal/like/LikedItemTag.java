/*
 * Row holder for one liked journal cell. updateView fills the title, description, author name,
 * cover image, a one-author like icon strip and the publish date, and keeps the cell.
 * getSocialEvent and getJournalCell return that kept cell, and removeFromAdapter looks it up in
 * the adapter's list. Removal therefore only works after an adapter has been set and a cell has
 * been bound. Clicks on the whole row go straight to the shared listener, while clicks on the
 * profile area first set this holder as the view's tag.
 */
package com.talraria.app.personal.like;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class LikedItemTag extends Tag implements JournalElement {

    private View.OnClickListener mOnClickListener;
    /**
     * Set by the adapter when the holder is created; removeFromAdapter reads its list and sends
     * its change notices.
     */
    private PersonalLikedListAdapter mPersonalLikedListAdapter;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mJournalCell;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.userName) TextView mUserName;
    @BindView(R.id.image) TalrariaImageView mImg;
    @BindView(R.id.time) TextView mTime;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.iconsLayout) FrameLayout mIcons;

    @BindDimen(R.dimen.t12) int _RADIUS;

    @BindString(R.string.format_day) String DAY;
    @BindString(R.string.format_days) String DAYS;

    /**
     * Cover link from the last bind, null when the cell had no cover or the cover gave no link.
     */
    private Object mLink;

    public LikedItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_liked_list_item, context, parent);

        // Row clicks reach the listener without the tag that click sets.
        itemView.setOnClickListener(onClickListener);

        mOnClickListener = onClickListener;
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getJournalCell() {
        return mJournalCell;
    }

    public final void setPersonalLikedListAdapter(PersonalLikedListAdapter personalLikedListAdapter) {
        mPersonalLikedListAdapter = personalLikedListAdapter;
    }

    @Override
    public final void toggleLike(OffLineActivity activity) {
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final void updateView(int position, Object obj) {
        // Reset first so that a non-cell object leaves no stale cell for removal or like handling.
        mJournalCell = null;

        if (obj instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            mJournalCell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) obj;

            Author author = mJournalCell.author();

            mTitle.setText(mJournalCell.title());
            mDescription.setText(mJournalCell.description());
            mUserName.setText(author.nickname());

            Photo photo = mJournalCell.cover();

            // Only a cover with a link triggers an image load; otherwise the image view is
            // cleared.
            mLink = null != photo ? photo.photoLink(true) : null;

            if (null != mLink) {
                TalrariaImageView fImg = mImg;

                fImg.setResizeDp(64);
                fImg.setImage(String.valueOf(mLink));
            } else {
                mImg.setImageDrawable(null);
            }

            // The icon strip is drawn from a list holding only this cell's author.
            List<Author> authors = new ArrayList<>();

            authors.add(author);

            SocialEventsBtn.bindLikeIcons(getContext(), mIcons, authors, 1, _RADIUS, false, 4, true, false);

            mTime.setText(Util.getDateFormat(DateFormat.MEDIUM).format(mJournalCell.publishedAt()));
        }
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity) {
        JournalElement.super.showLikeStatus(activity);
    }

    @OnClick(R.id.userProfile)
    public void click(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final SocialEvent getSocialEvent() {
        return mJournalCell;
    }

    @Override
    public final boolean removeFromAdapter() {
        PersonalLikedListAdapter adapter = mPersonalLikedListAdapter;

        if (null == adapter) {
            return false;
        }

        boolean removed = false;
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data = adapter.mData;

        if (null != mJournalCell && null != data && !data.isEmpty()) {
            // indexOf and remove both match by equals, so the first equal cell is the one removed,
            // and its index is kept for the removal notice.
            int index = data.indexOf(mJournalCell);

            // A cell that is not in the list gives -1, so nothing is removed or notified.
            removed = index > -1 && data.remove(mJournalCell);

            if (removed) {
                // Example: removing the only cell announces the removal of row 0; getItemCount
                // then reports 1 for the empty row, which is announced next.
                adapter.notifyItemRemoved(index);

                // The empty view takes the place of the last removed item.
                if (data.size() == 0) {
                    adapter.notifyItemInserted(0);
                }
            }
        }
        return removed;
    }
}
