/*
 * List row that shows one Group: its title, its description and, when there is one, its cover
 * photo. updateView keeps the Group so that getSocialEvent can expose it to the JournalElement
 * like handling. toggleLike and showLikeStatus just defer to the interface's default methods.
 * Clicks on the whole row go straight to the listener given at construction. The adapter passes in
 * the member and itself right after creating the row.
 */
package com.talraria.app.personal.bnb;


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
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Group;
import com.talraria.app.request.Member;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class BNBsItemTag extends Tag implements JournalElement
{
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.image)
    TalrariaImageView mImg;

    @BindView(R.id.description)
    TextView mDescription;

    /**
     * Day strings resolved by the binding when the row is bound.
     */
    @BindString(R.string.format_days)     String DAYS;
    @BindString(R.string.format_day)      String DAY;

    private Group mData;
    private Object mLink;
    private View.OnClickListener mOnClickListener;
    private Member mMember;
    private PersonalBNBsListAdapter mPersonalBNBsListAdapter;

    public BNBsItemTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_bnbs_item, context, viewGroup);

        mOnClickListener = onClickListener;
        // Row-wide clicks reach the listener directly, without the tagging that onClick does.
        itemView.setOnClickListener(onClickListener);
    }

    public final void setMember(Member member)
    {
        mMember = member;
    }

    public final void setPersonalBNBsListAdapter(PersonalBNBsListAdapter personalBNBsListAdapter)
    {
        mPersonalBNBsListAdapter = personalBNBsListAdapter;
    }

    @Override
    public final void toggleLike(OffLineActivity activity) {
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final boolean removeFromAdapter() {
        return false;
    }

    @Override
    public final SocialEvent getSocialEvent() {
        return mData;
    }

    @OnClick({})
    public void onClick(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity) {
        JournalElement.super.showLikeStatus(activity);
    }

    @Override
    public final void updateView(int position, Object o) {
        // Resetting first means an item that is not a Group leaves getSocialEvent returning null
        // rather than the previous group, while the views keep their old text.
        mData = null;

        if (o instanceof Group)
        {
            mData = ((Group) o);

            mTitle.setText(mData.title());

            Photo coverPhoto = mData.cover();

            // With no cover photo mLink stays null, which takes the hidden-image branch below.
            mLink = (coverPhoto != null) ? (coverPhoto.photoLink(true)) : null;

            if (mLink != null)
            {
                TalrariaImageView v = mImg;

                v.setVisibility(View.VISIBLE);

                // The resize value is set before the image so it is in place when the link is
                // loaded.
                v.setResizeDp(64);

                v.setImage(String.valueOf(mLink));
            }
            else
            {
                // INVISIBLE rather than GONE keeps the image's space, so rows with and without
                // covers keep the same layout.
                mImg.setVisibility(View.INVISIBLE);
            }

            if (mData != null)
            {
                mData.equals(mData);
            }

            // Title and description are refreshed on every bind, and only the image depends on the
            // cover.
            mDescription.setText(mData.description());
        }
    }
}
