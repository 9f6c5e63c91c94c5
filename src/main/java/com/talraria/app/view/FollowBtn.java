/*
 * Turns a follow toggle into a self-contained view: it inflates a layout chosen by a styled
 * attribute, moves that layout's children, background, padding and minimum width into itself, then
 * binds the label and loading views. bindEvent links the button to an event's author id through
 * the shared FollowController, which registers it, sets its label and selected state, and reports
 * whether a request is already in flight. A click starts a follow request through SocialUtil and
 * marks the id as requesting in the controller, which then updates every button bound to the same
 * id.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.personal.AuthorEvent;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.bank.request.SocialUtil;

public class FollowBtn extends FrameLayout {

    /**
     * Also used as child index 0 and as the alphaBy amount, not only as a state value.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Event that carries an author and a follow flag; the controller writes the flag back whenever
     * it sets the button's label.
     */
    public interface FollowEvent extends AuthorEvent {
        boolean isFollowed();
        FollowEvent setFollow(boolean follow);
    }

    @BindView(R.id.followTxt)
    TextView mFollowTxt;

    @BindView(R.id.loading)
    RouteLoadingView mLoading;

    /**
     * mIsRequesting mirrors the controller's in-flight state for memberId; mIsPlaceHolder turns
     * clicks into no-ops.
     */
    boolean mIsFollow, mIsRequesting, mIsPlaceHolder;
    FollowEvent mSocialEvent;
    /**
     * Id of the author this button is registered under in the controller; bindButton reads the old
     * value to drop the button from its previous group.
     */
    String memberId;

    public FollowBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FollowBtn);
        // Attribute index 1 picks the layout to inflate, index 0 the placeholder flag.
        int resId = a.getResourceId(1, R.layout.pattern_follow_btn_1);
        boolean isPlaceHolder = a.getBoolean(0, false);
        a.recycle();

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);
        setBackground(viewGroup.getBackground());
        setFocusable(true);
        setClickable(true);

        // Count is taken once, before the loop, because each removal shrinks the inflated group.
        final int count = viewGroup.getChildCount();

        // Move every child of the inflated layout into this view
        for (int i = 0; i < count; i++) {

            // Always index 0: removing a child shifts the next one down to index 0, so reading
            // index i would skip every other child.
            View child = viewGroup.getChildAt(DEFAULT_STATE);
            viewGroup.removeView(child);

            addView(child, child.getLayoutParams());
        }

        // Binding must follow the move, since the bound views are only found as children of this
        // view after the loop.
        ButterKnife.bind(this);

        setVisibility(GONE);
        setPadding(viewGroup.getPaddingStart(), viewGroup.getPaddingTop(), viewGroup.getPaddingEnd(), viewGroup.getPaddingBottom());
        setMinimumWidth(viewGroup.getMinimumWidth());
        // This call sets the final visibility, replacing the GONE set above: INVISIBLE for a
        // placeholder, VISIBLE otherwise.
        setPlaceHolder(isPlaceHolder);
    }

    public final void fadeIn()
    {
        // Animates to full opacity, starting after 450 ms and running for 550 ms; callers set
        // alpha below 1 beforehand for a visible fade.
        animate().alphaBy(DEFAULT_STATE)
                .alpha(1f)
                .setStartDelay(450L)
                .setDuration(550L)
                .start();
    }

    public final void setPlaceHolder(boolean isPlaceHolder)
    {
        mIsPlaceHolder = isPlaceHolder;
        setVisibility(isPlaceHolder ? INVISIBLE : VISIBLE);
    }

    public final void bindEvent(FollowEvent followEvent)
    {
        mSocialEvent = followEvent;

        // A null event or an event without an author leaves the button's previous binding and
        // state unchanged.
        if(mSocialEvent != null && mSocialEvent.author() != null)
        {
            String id = mSocialEvent.author().id();

            Member member = AccountUtil.getInstance().getMember();

            // Hidden when the signed-in member is the author, so nobody sees a button to follow
            // themselves.
            setVisibility(member != null && member.isSelfMemberId(id) ? GONE : VISIBLE);

            FollowController f = FollowController.getInstance();

            // Must run before memberId is updated: bindButton compares the new id with the stored
            // one to move the button between groups.
            f.bindButton(id, this);

            memberId = id;

            mSocialEvent.setFollow(f.isFollowing(id));

            // A request started from another button for the same id shows here as a spinner in
            // place of the label.
            mIsRequesting = FollowController.getInstance().isDoingFollow(id);

            mLoading.setLoading(mIsRequesting);
            mFollowTxt.setVisibility(mIsRequesting ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public final boolean performClick()
    {
        // Placeholders and unbound buttons fall through to the plain click handling.
        if(mSocialEvent != null && mSocialEvent.author() != null && !mIsPlaceHolder)
        {
            String id = mSocialEvent.author().id();

            // While a request for this id is in flight, further clicks start nothing, so one
            // author never has two requests at once.
            if(!FollowController.getInstance().isDoingFollow(id))
            {
                // The returned flag is passed straight to setRequesting, so it decides whether all
                // buttons for memberId show the spinner.
                boolean toFollow = SocialUtil.doFollow(getContext(), mSocialEvent, new FollowResultCallback(this, 2));
                FollowController.getInstance().setRequesting(memberId, toFollow);
            }
        }
        // Reached on every path so click listeners and accessibility events still fire.
        return super.performClick();
    }
}
