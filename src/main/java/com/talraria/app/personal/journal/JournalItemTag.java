/*
 * Row holder for one journal entry: updateView fills the title, day count, cover image, like and
 * page-view state and creation date from a JournalCell, and registers the like button with the
 * shared SocialEventsCollections. Clicks on the row's controls go through onClick to one shared
 * listener, which finds this holder in the view's tag. The adapter reference from
 * setPersonalJournalListAdapter lets removeFromAdapter delete the held cell and post the matching
 * change events.
 */
package com.talraria.app.personal.journal;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Cover;
import com.talraria.core.bank.result.Photo;

import java.text.DateFormat;
import java.util.List;

public class JournalItemTag extends Tag implements JournalElement {

    @BindView(R.id.debugIndex)
    TextView mDebugIndex;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.cityNameAndDays)
    TextView mCityAndDays;

    @BindView(R.id.image)
    TalrariaImageView mImg;

    @BindView(R.id.journalLikeStatus)
    protected SocialEventsBtn mJournalLikeBtn;

    @BindView(R.id.time)
    TextView mTime;

    @BindString(R.string.format_day)
    String DAY;
    @BindString(R.string.format_days)
    String DAYS;

    /**
     * The last cell shown; null until updateView gets a JournalCell, and reset to null when it
     * gets anything else.
     */
    private JournalPublishDraftResult.JournalCell mJournalCell;
    private View.OnClickListener mOnClickListener;
    private PersonalJournalListAdapter mPersonalJournalListAdapter;

    public JournalItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_journal_list_item, context, parent);

        mOnClickListener = onClickListener;

        // Taps on the whole row go straight to the listener, without this class setting the view
        // tag.
        itemView.setOnClickListener(onClickListener);
        // mDebugIndex must already be bound when the super constructor returns; it stays hidden
        // although updateView still fills it.
        mDebugIndex.setVisibility(View.GONE);
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        // Clearing first means a non-cell argument, such as the null passed for placeholder rows,
        // leaves getSocialEvent returning null while the views keep their old content.
        mJournalCell = null;

        if (obj instanceof JournalPublishDraftResult.JournalCell)
        {
            mJournalCell = (JournalPublishDraftResult.JournalCell) obj ;

            mTitle.setText(mJournalCell.title());

            int days = mJournalCell.dayCounts();
            // Only counts above one use the plural format: 3 uses DAYS, while 1 and 0 both use
            // DAY.
            mCityAndDays.setText(String.format((days > 1 ? DAYS : DAY), days));

            TalrariaImageView imageView = mImg;
            JournalPublishDraftResult.JournalCell journalCell = mJournalCell;
            if (imageView != null) {
                String url = null;

                Cover cover = journalCell.cover();
                if (cover != null) {
                    // The journal's own photo is preferred; without one, the URL is resolved from
                    // the trip cover and the cover id as text.
                    Photo photo = cover.journal();
                    if (photo != null) {
                        url = photo.photoLink(false);
                    } else {
                        url = MyTripsCoverAdapter.resolveCoverUrl(cover.tripCover(), String.valueOf(cover.coverId()));
                    }
                }

                if (url != null)
                {
                    imageView.setResizeDp(64);

                    imageView.setImage(url);
                }
                else
                {
                    // Clearing the drawable keeps a reused row from showing the previous entry's
                    // image when this entry has no cover.
                    imageView.setImageDrawable(null);
                }
            }

            SocialEventsCollections socialEventsCollections = SocialEventsCollections.getInstance();
            socialEventsCollections.registerWatchView(mJournalLikeBtn , mJournalCell);

            SocialEvent like;
            // The cell itself is the SocialEvent here, so like state and page views come from the
            // object just bound.
            if ((like = mJournalCell) != null && like.equals(like))
            {
                mJournalLikeBtn.setPublicStatus(like.publicStatus());
                mJournalLikeBtn.setLikeSelected(like.isLike());
                mJournalLikeBtn.setLikeCount  (like.likeCounts ());
                mJournalLikeBtn.setRecentLikes(like.recentLikes());
            }

            SocialEvent pageView;
            if ((pageView = mJournalCell) != null && pageView.equals(pageView))
                mJournalLikeBtn.setPageViewCount(pageView.pageView());

            mTime.setText(Util.getDateFormat(DateFormat.MEDIUM).format(mJournalCell.createdAt()));

            // position is 0-based, so the first row shows 1.
            mDebugIndex.setText(String.valueOf(position + 1));
        }
    }

    @OnClick({R.id.personalJournal , R.id.discoverItemLike , R.id.journalLikeStatus})
    public void onClick(View v)
    {
        // With this holder as the view's tag, the shared listener can find the row from the
        // clicked view.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * removeFromAdapter does nothing until this is called; the adapter calls it when it creates
     * the row.
     */
    public final void setPersonalJournalListAdapter(PersonalJournalListAdapter mPersonalJournalListAdapter)
    {
        this.mPersonalJournalListAdapter = mPersonalJournalListAdapter;
    }

    // Removes this journal from the adapter's list; when the list runs out, the empty row is shown.
    @Override
    public final boolean removeFromAdapter()
    {
        if (mPersonalJournalListAdapter != null)
        {
            boolean canRemove = mJournalCell != null && mPersonalJournalListAdapter.mData != null && !mPersonalJournalListAdapter.mData.isEmpty() ;

            boolean remove = false;

            if (canRemove)
            {
                List<JournalPublishDraftResult.JournalCell> data = mPersonalJournalListAdapter.mData;
                int index = data.indexOf(mJournalCell);
                // indexOf and remove both match by equals, so the first equal cell is removed and
                // its index is the one reported.
                remove = index > -1 && data.remove(mJournalCell) ;

                if (remove)
                {
                    mPersonalJournalListAdapter.notifyItemRemoved(index);

                    if (data.size() == 0)
                    {
                        // An emptied list still counts one row, the empty placeholder, so an
                        // insert at 0 follows the removal. With one cell left, the cell is removed
                        // at 0 and the placeholder is inserted at 0.
                        mPersonalJournalListAdapter.notifyItemInserted(0);
                    }
                }
            }

            if (remove)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final SocialEvent getSocialEvent()
    {
        return mJournalCell;
    }

    /**
     * Both like methods use JournalElement's default behaviour; final keeps subclasses from
     * changing it.
     */
    @Override
    public final void toggleLike(OffLineActivity activity)
    {
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity)
    {
        JournalElement.super.showLikeStatus(activity);
    }
}
