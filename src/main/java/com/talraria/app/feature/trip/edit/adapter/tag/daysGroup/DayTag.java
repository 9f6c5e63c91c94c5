/*
 * Row holder for one day in the editable day list. updateView shows the day number, start date and
 * indicator from a DayItem and registers itself on that item, so the touch helper and the item can
 * reach the row. Clicks on the row, the delete icon or the drag handle all go to the outer
 * listener, and a row click in the NONE status first moves the shared indicator here through
 * CurrentDayTag. The remove dialog sets the item to EDIT on its positive button and clicks the row
 * again.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import dialog.ButtonType;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.util.MaterialDialogUtil;

public class DayTag extends Tag implements DayIndicator
{
    @BindView(R.id.dayGroupItem)
    View mDayGroupItem;

    @BindView(R.id.drag)
    View mDrag;

    @BindView(R.id.indicator)
    View mIndicator;

    @BindView(R.id.delFromDayGroupEditMode)
    AppCompatImageView mDelFromDayGroupEditMode;

    @BindView(R.id.day)
    TextView mDay;

    @BindView(R.id.date)
    TextView mDate;

    @BindString(R.string.format_my_trip_confirm_delete_poi_by_day)
    String MSG_REMOVE_DAY_FORMAT;

    @BindString(R.string.format_my_trip_days)
    String DAY_FORMAT;

    protected View.OnClickListener mOnClickListener;

    private DayItem mData;
    private final AlphaAnimateLister mAnimator;
    private CurrentDayTag mTagListener;

    /**
     * Only the positive button acts: the status becomes EDIT before itemView.performClick, so
     * whichever listener handles that click sees the new status.
     */
    public static void onDialogAction(DayTag dayTag, ButtonType action)
    {
        switch (action)
        {
            case POSITIVE:

                dayTag.mData.mStatus = DayItem.Status.EDIT;
                dayTag.itemView.performClick();
                break;
            default:
                break;
        }
    }

    public DayTag(Context context, CurrentDayTag tagListener, View.OnClickListener listener)
    {
        super(R.layout.trip_plan_edits_days_group_item, context, null);

        mTagListener = tagListener;
        mOnClickListener = listener;
        // Tagging these views with the holder lets the outer click listener get back to the row
        // from the clicked view.
        mDayGroupItem.setTag(DayTag.this);
        mDelFromDayGroupEditMode.setTag(DayTag.this);

        mAnimator = new AlphaAnimateLister();
    }

    public final DayItem getDayItem()
    {
        return mData;
    }

    @OnClick({R.id.dayGroupItem, R.id.delFromDayGroupEditMode, R.id.drag})
    public void OnClick(View v)
    {
        if (v.getId() == R.id.dayGroupItem && null != mData)
        {
            String action = mData.getStatus();

            switch (action)
            {
                case DayItem.Status.NONE:

                    DayIndicator current = mTagListener.getCurrentIndicator();

                    // With no current indicator this row becomes current without an animation;
                    // clicking the current row again changes nothing visible.
                    if (current != null && !current.equals(DayTag.this))
                    {
                        current.showIndicator(false);
                        showIndicator(true);
                    }

                    mTagListener.setCurrentIndicator(DayTag.this);
                    break;
            }
        }

        // Every click on any of the three bound ids reaches the outer listener, so it must not be
        // null.
        mOnClickListener.onClick(v);
    }

    @Override
    public final void showIndicator(boolean show)
    {
        // mData must be bound first; the stored flag makes the next updateView keep the
        // indicator's visibility.
        mData.mIsShowIndicator = show;

        mAnimator.mView = mIndicator;
        mAnimator.isShowAfterAnimating = false;
        mAnimator.isShow = show;
        mAnimator.startAnimation();
    }

    @Override
    public void updateView(int position, Object data)
    {
        mData = (data instanceof DayItem) ? (DayItem) data : null;

        if (null != mData)
        {
            // The format string gets the day number as its only argument.
            mDay.setText(String.format(DAY_FORMAT, mData.getDay()));
            mDate.setText(mData.getStartDate());

            mIndicator.setBackgroundColor(mData.mIndicatorColor);
            mIndicator.setVisibility(mData != null && mData.mIsShowIndicator ? View.VISIBLE : View.INVISIBLE);

            mDelFromDayGroupEditMode.setVisibility(mData.mIsEdit ? View.VISIBLE : View.GONE);
            // The drag handle shows and hides together with the delete icon, both following
            // mIsEdit.
            mDrag.setVisibility(mDelFromDayGroupEditMode.getVisibility());

            switch (mData.getStatus())
            {
                case DayItem.Status.NONE:
                    break;

                case DayItem.Status.EDIT:
                    break;

                case DayItem.Status.DRAG:
                    break;
            }

            // Registering the holder on the item lets clickIfMoved and onSelectedChanged reach the
            // row that shows it.
            mData.setDayTag(DayTag.this);
        }
    }

    public final void showRemoveDialog(TripPlansEditActivity activity)
    {
        // The message gets the day number, and the dialog's callback routes the chosen button to
        // onDialogAction.
        MaterialDialogUtil.showDialog(activity, String.format(MSG_REMOVE_DAY_FORMAT, mData.getDay()), (dialog, action) -> onDialogAction(DayTag.this, action));
    }

    /**
     * Tracks which row currently shows the selection indicator, shared by DayTag and
     * DayOverviewTag rows.
     */
    public interface CurrentDayTag
    {
        DayIndicator getCurrentIndicator();

        void setCurrentIndicator(DayIndicator indicator);
    }

    public interface AnimatedEnd
    {
        void onEnd();
    }

    /**
     * Fades mView's alpha over 300 ms; mView, isShow and isShowAfterAnimating must be set before
     * startAnimation.
     */
    public static class AlphaAnimateLister extends AnimatorListenerAdapter
    {
        AnimatedEnd mListener;
        View mView;
        boolean isShow;
        boolean isShowAfterAnimating;

        public AlphaAnimateLister()
        {
        }

        public final void startAnimation()
        {
            // isShow true fades from 0 to 1, false from 1 to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "alpha", isShow ? 0 : 1f, !isShow ? 0 : 1f).setDuration(300);
            animator.addListener(AlphaAnimateLister.this);
            animator.start();
        }

        @Override
        public final void onAnimationEnd(Animator animation)
        {
            // With isShowAfterAnimating false, as both callers set it, the view ends VISIBLE and a
            // hidden indicator is left at alpha 0.
            mView.setVisibility(isShowAfterAnimating ? View.INVISIBLE : View.VISIBLE);

            if (null != mListener)
            {
                mListener.onEnd();
            }
        }

        @Override
        public final void onAnimationStart(Animator animation)
        {
            // Making the view visible at the start lets a fade-in from alpha 0 be seen.
            mView.setVisibility(View.VISIBLE);
        }
    }
}
