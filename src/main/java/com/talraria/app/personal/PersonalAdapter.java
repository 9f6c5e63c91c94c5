/*
 * Backs the personal page's list, where each entry in the content list is an integer ContentType
 * code that serves as both that row's view type and the choice of Tag holder to build.
 * onCreateViewHolder builds one holder per code, passing the shared context, click listener and
 * self flag, and onBindViewHolder hands every holder its position and the same Member. Values
 * given to setType, setTitles and setOverviewListener are read only when an OVERVIEW holder is
 * created, so they must be set before that row is first built. Holders implementing PostUserId get
 * the current user id at creation.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends RecyclerView.Adapter
{
    Context mContext;
    View.OnClickListener mOnClickListener;
    /**
     * One ContentType code per row. The row's view type is read straight from this list, so its
     * order is the order of sections on screen.
     */
    List<Integer> mContent;
    private Member mMember;
    private boolean mIsSelf;
    private int mType;
    private int [] mTitles;
    private PersonalOverviewTag.OverviewListener mOverviewListener;
    String mUserId;

    /**
     * The activity is passed twice, once as the context and once as the click listener that every
     * holder receives. The list reference is kept as given, so later edits to it show up after a
     * notify call.
     */
    public PersonalAdapter(PersonalActivity context, ArrayList list, PersonalActivity personalActivity, boolean isSelf) {

        super();

        mContext = context;
        mContent = list;
        mOnClickListener = personalActivity;
        mIsSelf = isSelf;
    }

    public final void setOverviewListener(PersonalActivity overviewListener)
    {
        mOverviewListener = overviewListener;
    }

    public final void setTitles(int [] titles)
    {
        mTitles = titles;
    }

    public final void setType(int type)
    {
        mType = type;
    }

    @Override
    public final int getItemCount()
    {
        // A null or empty list gives 0 rows, so getItemViewType is never asked for a position in a
        // missing list.
        return mContent == null || mContent.isEmpty() ? 0 : mContent.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // For a list of [3, 0], position 0 gets type OVERVIEW and position 1 gets JOURNALS.
        return mContent.get(position);
    }

    public final void setMember(Member member)
    {
        mMember = member;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because every branch of onCreateViewHolder creates a Tag subclass.
        Tag tag = (Tag) viewHolder;

        tag.updateView(position, mMember);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        Tag viewHolder;

        // Any code not listed, including LOADING, falls to the default branch and gets the loading
        // placeholder.
        switch (type)
        {
            case ContentType.EMPTY:

                viewHolder = new PersonalEmptyContentTag(R.layout.adapter_list_person_empty, mContext, viewGroup);

                break;
            case ContentType.JOURNALS:

                viewHolder = new PersonalJournalTag(mContext, viewGroup, mOnClickListener);

                break;
            case ContentType.LIKED:

                viewHolder = new PersonalLikedTag(mContext, mOnClickListener, viewGroup, mIsSelf);

                break;
            case ContentType.OVERVIEW:

                PersonalOverviewTag overviewTag = new PersonalOverviewTag(mContext, viewGroup, mOnClickListener, mIsSelf, mType, mTitles);
                viewHolder = overviewTag;
                // The listener is copied at creation, so a later setOverviewListener call does not
                // reach an overview holder that already exists.
                overviewTag.setOverviewListener(mOverviewListener);

                break;
            case ContentType.TRIPS:

                viewHolder = new PersonalTripTag(mContext, viewGroup, mOnClickListener);

                break;
            case ContentType.BNB_GROUP:

                viewHolder = new PersonalBNBsTag(mContext, viewGroup, mOnClickListener);

                break;
            case ContentType.GOODS:

                viewHolder = new PersonalGoodsTag(mContext, viewGroup, mOnClickListener);

                break;
            case ContentType.NEAR_BY:

                viewHolder = new PersonalNearbyTag(mContext, viewGroup, mOnClickListener);
                break;

            case ContentType.GALLERY:

                viewHolder = new PersonalGalleryTag(mContext, mOnClickListener, viewGroup, mIsSelf);

                break;
            case ContentType.LOADING:
            default:

                viewHolder = new PersonalLoadingTag(R.layout.adapter_list_person_loading, mContext, viewGroup);

                break;
        }

        // The id is pushed only once, when the holder is created, so a later change to mUserId
        // does not reach existing holders.
        if(viewHolder instanceof PostUserId)
        {
            ((PostUserId) viewHolder).setUserId(mUserId);
        }

        return viewHolder;
    }

    /**
     * Implemented by holders that need the profile's user id. setUserId returns the holder so
     * calls can be chained.
     */
    public interface PostUserId
    {
        PostUserId setUserId(String userId);
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, and the constants are plain
     * ints. The negative codes mark placeholder rows, and codes from zero up mark content
     * sections.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType
    {
        int EMPTY     = -1;
        int LOADING   = -2;

        int JOURNALS  = 0;
        int TRIPS     = 1;
        int LIKED     = 2;
        int OVERVIEW  = 3;
        int GALLERY   = 4;
        int NEAR_BY   = 5;
        int BNB_GROUP = 6;
        int GOODS     = 7;
    }
}
