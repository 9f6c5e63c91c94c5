package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;

class DiscoverMentorItem1Tag extends Tag
        implements DiscoverCellListener
{
    private View.OnClickListener mOnClickListener;

    @BindView(R.id.icon)
    TalrariaImageView mCover;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.text1)
    TextView mText1;

    @BindView(R.id.follow)
    FollowBtn mFollow;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;

    private String mLink;

    private boolean mIsPlaceHolder;

    public DiscoverMentorItem1Tag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_discover_list_mentor_1, context, parent);

        View itemView = this.itemView;
        mOnClickListener = onClickListener;
        // The whole item view forwards clicks straight to the listener, without the placeholder
        // check or setTag that onClick applies.
        itemView.setOnClickListener(onClickListener);
        mShimmerFrameLayout.setShimmer(createShimmer().build());
    }

    @OnClick({R.id.discoverItemMentor, R.id.iconParent})
    public void onClick(View v)
    {
        if (mIsPlaceHolder) return;

        // Tagging the view with this holder lets the shared listener reach getEntryItem for the
        // clicked card.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        // Any object that is not a cell leaves the previous binding on screen.
        if (obj instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell)
        {
            mCell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) obj;

            mIsPlaceHolder = mCell.isPlaceHolder();
            showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

            Author author = mCell.author();

            mLink = author == null ? null : author.avatar();

            if (mLink == null || mIsPlaceHolder)
            {
                // A placeholder gets a flat grey fill. A real cell with no avatar gets the
                // ic_shock drawable.
                mCover.setImageResource(mIsPlaceHolder ? R.color.cd8d8d8 : R.drawable.ic_shock);
            }
            else mCover.setImage(mLink);

            // The same vertical scale is applied to both text lines so that they match in
            // placeholder mode.
            float scaleY = SocialEventsBtn.placeholderScale(mIsPlaceHolder);

            mText.setText(mIsPlaceHolder ? null : mCell.title());
            mText.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(mIsPlaceHolder);
            mText.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
            mText.setScaleY(scaleY);

            // Example: a userId of "abc" gives "@abc". The line is blank when there is no author
            // or when the cell is a placeholder.
            String userId = author == null || mIsPlaceHolder ? null : String.format("@%1$s", author.userId());
            mText1.setText(userId);
            mText1.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
            mText1.setScaleY(scaleY);

            mFollow.setPlaceHolder(mIsPlaceHolder);
            mFollow.bindEvent(mCell);
        }
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem()
    {
        return mCell;
    }
}
