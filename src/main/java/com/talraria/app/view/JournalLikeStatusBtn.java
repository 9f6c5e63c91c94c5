/*
 * Shows a journal's like count with a singular or plural label, its page-view count, a like icon
 * and a row of author avatars. initView inflates a layout, moves that layout's children into this
 * view itself, and then binds the fields, so every constructor leaves the fields set before any
 * setter can run. Once a journal is attached with setJournal, the like, like-count and page-count
 * setters also write the new value into that journal before updating the widgets. The setters
 * return this, so they can be chained.
 */
package com.talraria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalPublishTag;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.result.Author;

import base.app.main.journal.JournalItem;

import java.util.List;

public class JournalLikeStatusBtn extends LinearLayout
{
    @BindView(R.id.like)
    public TextView mLike;

    @BindView(R.id.likeTxt)
    public TextView mLikeTxt;

    @BindView(R.id.pageView)
    public TextView mPageView;

    @BindView(R.id.discoverItemLike)
    public AppCompatImageView mDiscoverItemLike;

    @BindView(R.id.discoverLikeIcons)
    public FrameLayout mIcons;

    /**
     * Pixel size read from a dimension resource; it is passed straight to bindAuthorIcons as the
     * avatar radius argument.
     */
    @BindDimen(2131165682)
    public int _RADIUS;

    @BindString(R.string.n_like)
    public String N_LIKE;

    @BindString(R.string.n_likes)
    public String N_LIKES;

    @BindString(R.string.n_read)
    public String N_READ;

    /**
     * Text form of the attached journal's id; it is kept in step with journal only through
     * setJournal.
     */
    public String journalId;
    public List<Author> authors;
    public String tag;
    public JournalItem journal;

    public JournalLikeStatusBtn(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with attachToRoot false returns the layout's own root, whose children are then
        // moved here instead of nesting an extra ViewGroup inside this one.
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.pattern_journal_likes_group , this , false);

        // If the inflated root is not a LinearLayout nothing is moved, and the binding below then
        // cannot find the required views under this view.
        if (group instanceof  LinearLayout)
        {
            setClipToPadding(false);
            setClipChildren(false);
            setGravity(Gravity.CENTER_VERTICAL);

            // Move the inflated children into this view
            for (int c = group.getChildCount() ; c > 0 ; c--)
            {
                // Always takes index 0, because removeView shifts the remaining children down; c
                // only counts how many children are left to move.
                final View view = group.getChildAt(0);
                group.removeView(view);
                // The child keeps the layout params it was given by the inflated layout.
                addView(view , view.getLayoutParams());
            }
        }

        // Binding must come after the move, since the views are looked up under this view and only
        // exist here once moved.
        ButterKnife.bind(this);
    }

    public String getTagValue() {
        return tag;
    }

    public JournalLikeStatusBtn setIconSelected(boolean selected) {
        mDiscoverItemLike.setSelected(selected);
        return this;
    }

    public JournalLikeStatusBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Updates both the attached journal, if any, and the icon's selected state, whereas
     * setIconSelected changes only the icon.
     */
    public JournalLikeStatusBtn setLiked(boolean liked)
    {
        if (journal != null)
        {
            journal.setLike(liked);
        }

        mDiscoverItemLike.setSelected(liked);

        return this;
    }

    public JournalLikeStatusBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JournalLikeStatusBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public JournalLikeStatusBtn setPageCount(int num)
    {
        if (journal != null)
        {
            journal.setPageView(num);
        }

        // Writes the plain number, so 1234 shows as "1234" with no grouping.
        mPageView.setText(String.valueOf(num));

        return this;
    }

    /**
     * Does nothing unless authors were already set through setAuthors. The parameter shadows the
     * journal field, so the given journal, not the attached one, receives the list, and the icons
     * are redrawn from the same list.
     */
    public JournalLikeStatusBtn bindAuthors(JournalItem journal)
    {
        if (journal != null && authors != null)
        {
            journal.setAuthors(authors);
            setAuthors(authors);
        }

        return this;
    }

    public JournalLikeStatusBtn setJournal(JournalItem journal) {
        this.journal = journal;
        // id() is turned into text with String.valueOf, so journalId is its text form, or null
        // when null is passed to detach the journal.
        this.journalId = journal == null ? null : String.valueOf(this.journal.id());
        return this;
    }

    public String getJournalId() {
        return journalId;
    }

    public JournalLikeStatusBtn setTagValue(String tag) {
        this.tag = tag;
        return this;
    }

    public JournalLikeStatusBtn setLikeCount(int num)
    {
        if (journal != null)
        {
            journal.setLikeCounts(num);
        }

        mLike.setText(String.valueOf(num));

        // Only num == 1 picks the singular string; 0 and every other count, negatives included,
        // get the plural.
        mLikeTxt.setText(num == 1 ? N_LIKE : N_LIKES);

        return this;
    }

    public JournalLikeStatusBtn setAuthors(List<Author> userList)
    {
        Context context = getContext();

        FrameLayout layout = mIcons;

        this.authors = userList;

        // The avatars are drawn into the mIcons frame; 4 and _RADIUS are passed through unchanged.
        JournalPublishTag.bindAuthorIcons(context , layout, userList , 4 , _RADIUS);

        return this;
    }

    public JournalLikeStatusBtn setIconVisible(boolean visible)
    {
        // GONE also removes the icon from layout, so the neighbouring views shift into its space.
        mDiscoverItemLike.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }
}
