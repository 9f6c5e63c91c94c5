/*
 * Binds one reply comment to a list row. updateView fills in the time, nickname, text and avatar,
 * shows the owner menu only to the comment's author, and reflects the model's collapse and
 * deleting flags. Later calls to postDeleteProgress and postFocus carry a model object, and they
 * act only when that object is the one currently bound, so calls meant for a recycled row are
 * ignored. Every bound click is tagged with this holder and handed to the one listener given at
 * construction.
 */
package com.talraria.app.feature.comments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;

class CommentsReplyTag extends Tag implements CommentsElement {

    @BindView(R.id.time)
    TextView mTime;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.msg)
    TextView mMsg;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.subExpand)
    View mExpand;

    @BindView(R.id.expandText)
    TextView mExpandText;

    @BindView(R.id.viewMoreCommentsProgress)
    RouteLoadingView mViewMoreCommentsProgress;

    @BindView(R.id.subCommentsMore)
    View mSubCommentsMore;

    @BindView(R.id.deleteProgress)
    RouteLoadingView mDeleteProgress;

    @BindView(R.id.commentMoreIcon)
    View mCommentMoreIcon;

    private CommentsResult.Comments mData;
    private View.OnClickListener mOnClickListener;
    private String mLink;

    public CommentsReplyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    { super(R.layout.adapter_item_comments_reply_item, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public void updateView(int position, Object object)
    {
        // Clearing first means an object of another type leaves the row unbound, so data() returns
        // null and the post methods do nothing.
        mData = null;

        if ( ! (object instanceof CommentsResult.Comments) )
        {
            return;
        }

        Member member = AccountUtil.getInstance().getMember();

        boolean isAlive = member != null;

        mData = ((CommentsResult.Comments) object);

        // The shared helper reads createdAt as epoch milliseconds; null, empty or unparsable text
        // shows as "just a moment ago".
        String date = CommentsTag.before(getContext(), mData.createdAt());
        mTime.setText(date);

        Author author = mData.member();
        // A null author is treated as deleted: the name is blank, the default avatar is shown and
        // the owner menu is hidden.
        boolean isDeleted = author == null;

        String uid = isDeleted ? null : author.userId();

        mTitle.setText(isDeleted ? null : author.nickname());
        mMsg.setText(mData.content());

        mLink = isDeleted ? null : author.avatar();

        // An absent avatar link shows ic_shock directly; otherwise the link is loaded and ic_shock
        // is passed as well.
        if ( mLink == null || TextUtils.isEmpty(mLink) )
        {
            mIcon.setImageResource(R.drawable.ic_shock);
        }
        else
        {
            mIcon.setImageWithListener(mLink, null, R.drawable.ic_shock);
        }

        // The condition short-circuits, so member.userId() is only read when a member is signed in
        // and the author exists.
        mSubCommentsMore.setVisibility(isAlive && !isDeleted && uid.equals(member.userId()) ? View.VISIBLE : View.GONE);

        // INVISIBLE keeps the view's layout space, so the row height does not change when the
        // control is hidden.
        mExpand.setVisibility( mData.isCollapse() ? View.VISIBLE : View.INVISIBLE );

        CommentsResult.Comments thisModel = mData;

        if (mDeleteProgress != null)
        {
            mDeleteProgress.setLoading(thisModel.isDeleting());
        }

        if (mCommentMoreIcon != null)
        {
            mCommentMoreIcon.setVisibility(thisModel.isDeleting() ? View.INVISIBLE : View.VISIBLE);
        }

        // mData is passed back to postFocus, so it always matches, and any pending focus pulse
        // plays as the row is bound.
        postFocus(mData);
    }

    @Override
    public CommentsResult.Comments data()
    {
        return mData;
    }

    /**
     * Starts the loading indicator and fades the expand control out of view. A collapsed comment
     * animates alpha 0 to 1, and any other comment animates 1 to 0. In both cases the control ends
     * INVISIBLE with its alpha reset to 1.
     */
    public void animateViewMoreReply()
    {
        CommentsResult.Comments data = mData;

        if ((mExpand == null) || data == null)
        {
            return;
        }

        mViewMoreCommentsProgress.setText(null);
        mViewMoreCommentsProgress.setLoading(true);

        boolean isCollapse = data.isCollapse();

        // Without hardware acceleration the control is hidden at once and no animation runs.
        if (mExpand.isHardwareAccelerated())
        {
            float one = 1.f;
            float from = isCollapse ? 0.f : one;
            float end = !isCollapse ? 0.f : one;

            ObjectAnimator animator = ObjectAnimator.ofFloat(mExpand, View.ALPHA, from, end).setDuration(650);

            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mExpand.setVisibility(View.INVISIBLE);

                    // Restore alpha so the view shows fully next time
                    mExpand.setAlpha(1.f);
                }
            });

            animator.start();
        }
        else
        {
            mExpand.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void postDeleteProgress(CommentsResult.Comments data)
    {
        // Comments does not override equals, so this is an identity check against the bound
        // object.
        if (mData == null || !mData.equals(data) )
        {
            return;
        }

        if (mDeleteProgress != null)
        {
            mDeleteProgress.setLoading(data.isDeleting());
        }

        if (mCommentMoreIcon != null)
        {
            mCommentMoreIcon.setVisibility(data.isDeleting() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void postFocus(CommentsResult.Comments comments)
    {
        if (mData != null && mData.equals(comments))
        {
            CommentsTag.showItem(itemView, comments);
        }
    }

    /**
     * Tagging the clicked view with this holder lets the shared listener reach data() and tell the
     * rows apart.
     */
    @OnClick({R.id.subReply, R.id.subExpand, R.id.iconParent, R.id.subCommentsMore, R.id.title})
    public void onClick(View v)
    {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
