/*
 * Renders one mentor cell of the discover list. updateView takes a DiscoverLayoutCell and switches
 * between placeholder and real mode, then fills the avatar, the two text lines and the follow
 * button from it. Placeholder mode shows the shimmer, grey blocks and blank text. It also blocks
 * clicks, because onClick checks the flag that updateView stores. A real click tags the view with
 * this holder and forwards it to the constructor's listener, which can read the cell back through
 * getEntryItem.
 */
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

class DiscoverMentorItemTag extends Tag implements DiscoverCellListener
{
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.text1)
    TextView mText1;

    @BindView(R.id.icon)
    TalrariaImageView mCover;

    @BindView(R.id.follow)
    FollowBtn mFollow;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell dat;

    /**
     * Set from the cell on each updateView call; while it is true, onClick drops clicks.
     */
    private boolean mIsPlaceHolder;
    private String mLink;
    private View.OnClickListener mOnClickListener;

    public DiscoverMentorItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_list_mentor, context, parent);
        // Row clicks go straight to the listener, without the placeholder check or setTag that
        // onClick applies. The same listener is also kept for onClick.
        itemView.setOnClickListener(mOnClickListener = onClickListener);
        mShimmerFrameLayout.setShimmer(createShimmer().build());
    }

    @OnClick({R.id.discoverItemMentor, R.id.iconParent})
    public void onClick(View view) {
        if (mIsPlaceHolder)
        {
            return;
        }

        // Lets the shared listener find this holder, and through it the bound cell, from the
        // clicked view.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {

        // Any other object leaves dat, the placeholder flag and all views as the previous call
        // left them.
        if (!(object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell))
        {
            return;
        }

        dat = (DiscoverLayoutCellRequest.DiscoverLayoutCell) object;

        boolean isPlaceHolder = mIsPlaceHolder = dat.isPlaceHolder();

        showShimmer(mShimmerFrameLayout, isPlaceHolder);

        Author author = dat.author();
        // mLink becomes null when the cell has no author.
        String link = (mLink = null == author ? null : author.avatar());

        if (link != null && !mIsPlaceHolder) {
            mCover.setImage(link);
        }
        else {
            // Placeholders get the flat grey colour even when an avatar link exists. Real cells
            // without an avatar get the fallback drawable instead.
            mCover.setImageResource(mIsPlaceHolder ? R.color.cd8d8d8 : R.drawable.ic_shock);
        }

        float scaleY = SocialEventsBtn.placeholderScale(isPlaceHolder);

        // Both text lines get the same scale and grey background choice. Only mText also receives
        // a placeholder width.
        mText.setText(mIsPlaceHolder ? null : dat.title());
        mText.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(isPlaceHolder);
        mText.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, isPlaceHolder));
        mText.setScaleY(scaleY);

        mText1.setText(mIsPlaceHolder ? null : dat.description());
        mText1.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, isPlaceHolder));
        mText1.setScaleY(scaleY);

        FollowBtn followBtn = mFollow;

        followBtn.setPlaceHolder(mIsPlaceHolder);
        followBtn.bindEvent(dat);
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return dat;
    }
}
