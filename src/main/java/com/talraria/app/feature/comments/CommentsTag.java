/*
 * Binds a top-level comment row, mirroring the reply row. In addition, the expand control depends
 * on how many replies the comment holds, and the expand icon flips to show the collapse state. It
 * also holds two static helpers that both row types share: before turns a timestamp into relative
 * text, and showItem plays the scale pulse for a comment flagged for focus. As with replies, the
 * post methods act only on the object that is currently bound, and clicks are tagged with this
 * holder before they go to the shared listener.
 */
package com.talraria.app.feature.comments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;

import java.util.List;

public class CommentsTag extends Tag implements CommentsElement {

    @BindView(R.id.time)
    TextView mTime;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.msg)
    TextView mMsg;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.expand)
    View mExpand;

    @BindView(R.id.expandText)
    TextView mExpandText;

    @BindView(R.id.expandIcon)
    AppCompatImageView mExpandIcon;

    @BindView(R.id.commentsMore)
    View mCommentsMore;

    @BindView(R.id.deleteProgress)
    RouteLoadingView mDeleteProgress;

    @BindView(R.id.commentMoreIcon)
    View mCommentMoreIcon;

    @BindString(R.string.view_n_more_reply)
    String FORMAT_VIEW_MORE_REPLY;

    private CommentsResult.Comments mData;
    private View.OnClickListener mOnClickListener;
    private String mLink;

    public CommentsTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    { super(R.layout.adapter_item_comments_item, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public <T> void updateView(int position, T object)
    {
        // Clearing first means an object of another type leaves data() null, so the post methods
        // ignore this row.
        mData = null;

        if ( ! (object instanceof CommentsResult.Comments) )
        {
            return;
        }

        Member member = AccountUtil.getInstance().getMember();

        boolean isAlive = member != null;

        mData = ((CommentsResult.Comments) object);

        String date = before(getContext(), mData.createdAt());
        mTime.setText(date);

        Author author = mData.member();
        boolean isDeleted = author == null;

        String uid = isDeleted ? null : author.userId();

        mTitle.setText(isDeleted ? null : author.nickname());
        mMsg.setText(mData.content());

        mLink = isDeleted ? null : author.avatar();

        if ( mLink == null || TextUtils.isEmpty(mLink) )
        {
            mIcon.setImageResource(R.drawable.ic_shock);
        }
        else
        {
            mIcon.setImageWithListener(mLink, null, R.drawable.ic_shock);
        }

        List<CommentsResult.Comments> replies = mData.replies();

        // A null list and an empty list both give 0.
        int replyCount = (replies == null || replies.isEmpty()) ? 0 : replies.size();

        // The expand control shows only when there is at least one reply and the comment is
        // collapsed. A collapsed comment with no replies keeps it hidden.
        mExpand.setVisibility(replyCount != 0 && mData.isCollapse() ? View.VISIBLE : View.INVISIBLE);
        // Rotating 180 degrees about the X axis flips the icon upside down while the comment is
        // collapsed.
        mExpandIcon.setRotationX(mData.isCollapse() ? 180.f : 0.f);
        mCommentsMore.setVisibility(isAlive && !isDeleted && uid.equals(member.userId()) ? View.VISIBLE : View.GONE);

        // mData was just bound, so the delete state is applied directly without the equality
        // check.
        postDeleting(mData);
        postFocus(mData);
    }

    @Override
    public CommentsResult.Comments data()
    {
        return mData;
    }

    @Override
    public void postDeleteProgress(CommentsResult.Comments data)
    {
        if (mData == null || !mData.equals(data))
        {
            return;
        }

        postDeleting(data);
    }

    /**
     * No identity check is made here, so callers must pass this row's own data. postDeleteProgress
     * adds that check.
     */
    public void postDeleting(CommentsResult.Comments data)
    {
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
            showItem(itemView, comments);
        }
    }

    /**
     * Fades the expand control in the same way as the reply row, but without starting a loading
     * indicator. Alpha goes 0 to 1 when the comment is collapsed and 1 to 0 otherwise, and the
     * control ends INVISIBLE with alpha 1.
     */
    public void postViewMoreReply()
    {
        CommentsResult.Comments data = data();

        if ( mExpand == null || data == null)
        {
            return;
        }

        boolean isCollapse = data.isCollapse();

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

    /**
     * Null or empty text becomes 0. Text that does not parse is logged and also stays 0, so both
     * cases show "just a moment ago".
     */
    public static String before(Context context, String date)
    {
        long dateLong = 0l;

        try
        {
            dateLong = (date == null || TextUtils.isEmpty(date)) ? 0l : Long.parseLong(date);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        return before(context, dateLong);
    }

    /**
     * A time of 0 returns the fixed string. Any other time is formatted against the current clock
     * at one-second resolution with abbreviated units. For example, a time 90 seconds in the past
     * gives a minute-level string such as "1 min. ago", worded for the locale.
     */
    public static String before(final Context context, final long time)
    {
        if (time == 0l)
        {
            return context.getString(R.string.just_a_moment_ago);
        }

        long currentTime = System.currentTimeMillis();

        CharSequence dateTime = DateUtils.getRelativeTimeSpanString(time, currentTime, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

        return String.valueOf(dateTime);
    }

    /**
     * Each of these clicks is tagged with this holder and sent to the shared listener.
     */
    @OnClick({R.id.title, R.id.expand, R.id.iconParent, 2131363496, R.id.commentsMore})
    public void onClick(View v)
    {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * Runs only when the comment is flagged for focus and the row is hardware-accelerated;
     * otherwise the flag stays set. Clearing the flag before animating means the pulse plays once
     * even if the row is bound again. The keyframes 0.975, 1.025, 0.9875, 1.0125 and 1 make a
     * shrinking wobble that ends at normal size. The X and Y scales run together over 350 ms.
     */
    public static void showItem(View itemView, CommentsResult.Comments comments)
    {
        if (!comments.isRunningFocus() || !itemView.isHardwareAccelerated())
        {
            return;
        }

        comments.setRunningFocus(false);

        float[] array = {0.975f, 1.025f, .9875f, 1.0125f, 1f};

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, View.SCALE_X, array).setDuration(350);
        scaleX.setStartDelay(0);
        scaleX.start();

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, View.SCALE_Y, array).setDuration(350);
        scaleY.setStartDelay(0);
        scaleY.start();
    }
}
