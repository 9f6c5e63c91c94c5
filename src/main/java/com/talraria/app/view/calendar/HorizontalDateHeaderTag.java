/*
 * Header for the horizontal calendar: a month title plus previous and next arrows whose clicks go
 * to the horizontal month adapter. The arrows are hidden at the ends of the list, first based on
 * the month adapter's offset at construction and then on each scroll report in onCalendarScrolled.
 * onCalendarScrolled also stores the month whose title updateView shows. setViewVisible fades the
 * arrows over 350 ms and tracks each running fade and its target visibility per view, so a
 * repeated request for the same target is ignored and a reversed one cancels the running fade.
 */
package com.talraria.app.view.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.calendar.data.MonthBall;

public class HorizontalDateHeaderTag extends Tag
        implements HorizontalCalendarTag.OnHorizontalCalendarScroller {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.calendarPrevious)
    View mPrevious;

    @BindView(R.id.calendarNext)
    View mNext;

    private View.OnClickListener mOnClickListener;

    /**
     * Month whose title is shown; it is updated by scroll reports and read by updateView.
     */
    private CalendarMonthAdapter.Month mCurrentMonth;

    /**
     * Running fade for each arrow view; an entry exists only while its animation has neither ended
     * nor been replaced.
     */
    private final Map<View, ObjectAnimator> mAnimators = new HashMap<>();

    /**
     * Visibility that each running fade will apply when it ends, used in place of the view's
     * current visibility when deciding whether a request changes anything.
     */
    private final Map<View, Integer> mPendingVisibility = new HashMap<>();

    public HorizontalDateHeaderTag(Context context, MonthBall monthBall,
                                   CalendarMonthAdapter monthAdapter, ViewGroup parent,
                                   CalendarHorizontalMonthAdapter adapter) {
        super(R.layout.custom_view_calendar_horizontal_title, context, parent);

        mCurrentMonth = monthBall.getMonth();
        // The horizontal adapter receives clicks on both arrows, so it implements
        // View.OnClickListener.
        mOnClickListener = adapter;

        int offset = monthAdapter.getOffset();
        int total = monthAdapter.getItemCount();

        // Example: with 12 months and offset 0, the previous arrow starts hidden; with offset 11,
        // the next arrow does. A negative offset is treated as 0.
        setViewVisible(mPrevious, 0 == Math.max(0, offset), false);

        setViewVisible(mNext, total == Math.max(0, offset) + 1, false);

        mPrevious.setOnClickListener(mOnClickListener);
        mNext.setOnClickListener(mOnClickListener);
    }

    /**
     * hide maps to INVISIBLE rather than GONE, so the arrow keeps its layout space.
     */
    public final void setViewVisible(View view, boolean hide, boolean animate) {
        final int visibility = hide ? View.INVISIBLE : View.VISIBLE;
        final Integer pending = mPendingVisibility.get(view);
        // A request that matches the pending or current visibility does nothing, so a fade already
        // heading there is not restarted.
        if (null != view && visibility != ((null != pending) ? pending : view.getVisibility())) {
            ObjectAnimator running = mAnimators.remove(view);
            mPendingVisibility.remove(view);
            if (null != running) {
                // The cancelled fade's listener sees its cancel flag and skips its end work, so it
                // cannot override this newer request.
                running.cancel();
            }
            if (animate) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha",
                        (visibility == View.INVISIBLE) ? 1 : 0,
                        (visibility == View.INVISIBLE) ? 0 : 1
                );
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    private boolean mCancelled;

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        mCancelled = true;
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // Android still calls onAnimationEnd after a cancel, so the final
                        // visibility is applied only for a fade that was not cancelled.
                        if (null != view && !mCancelled) {
                            mAnimators.remove(view);
                            mPendingVisibility.remove(view);
                            view.setVisibility(visibility);
                        }
                    }

                    @Override
                    public final void onAnimationStart(Animator animation) {
                        if (null != view) {
                            // Made visible at the start so that a fade-in can be seen; a fade-out
                            // also begins from a visible view.
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
                objectAnimator.setDuration(350);
                mAnimators.put(view, objectAnimator);
                mPendingVisibility.put(view, visibility);
                objectAnimator.start();
            } else {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public final void onCalendarScrolled(int position, int itemsCount, CalendarMonthAdapter.Month month) {
        mCurrentMonth = month;
        mTitle.setText((null == month) ? null : month.mMonthTitle);

        // position is the first completely visible item reported by the scroll listener; the
        // previous arrow hides at 0 and the next arrow at the last item.
        setViewVisible(mPrevious, 0 == Math.max(0, position), true);

        setViewVisible(mNext, itemsCount == Math.max(0, position) + 1, true);
    }

    @Override
    public final void updateView(int position, Object obj) {
        // Restores the title of the most recently stored month, or clears the title when there is
        // none.
        mTitle.setText((null == mCurrentMonth) ? null : mCurrentMonth.mMonthTitle);
    }
}
