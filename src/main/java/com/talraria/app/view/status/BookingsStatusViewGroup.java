/*
 * Shows a chosen subset of status badges as a wrapping row of chips. After inflation it creates
 * one BookingsStatusView for each code in _STATUS and keeps them all as children, keyed by status
 * in mViews. setStatus replaces the list of codes to show and requests a new layout. onMeasure
 * counts how many rows the listed badges need and sets the height to match. onLayout makes every
 * child transparent, then shows and places the listed ones left to right, wrapping with the same
 * rule that onMeasure used.
 */
package com.talraria.app.view.status;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talraria.app.view.status.BookingsStatusView.Status;

public class BookingsStatusViewGroup extends FrameLayout {

    /**
     * PAYING is not in this list, so no badge exists for it and any PAYING entry passed to
     * setStatus is skipped.
     */
    @BookingsStatusView.Status
    private static final int[] _STATUS = {
            Status.PAID,
            Status.PAYMENT_FAILED,
            Status.PAYMENT_REFUNDING,
            Status.REFUNDED,
            Status.BOOKING_CONFIRMED,
            Status.BOOKING_PENDING,
            Status.BOOKING_CANCELLED,
            Status.COMPLETED,
            Status.UNPAID
    };

    private SparseArray<BookingsStatusView> mViews = new SparseArray<>();

    @BookingsStatusView.Status
    int[] mStatus;

    private int mLines = 0, mSpace;

    public BookingsStatusViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // _STATUS[PAID] is PAID itself, since PAID is index 0, so by default one paid badge is
        // shown.
        mStatus = new int[]{_STATUS[Status.PAID]};
    }

    public final void updateSpace() {
        // mSpace stays 0 until this is called; it is 4 dp in pixels, so a density of 2.75 gives
        // (int) 11.0 = 11 px.
        mSpace = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
    }

    public final void setStatus(@BookingsStatusView.Status int[] status) {
        mStatus = status;
        requestLayout();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The check keeps a second call from adding a duplicate set of badges.
        if (mViews.size() == 0) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < _STATUS.length; i++) {
                @BookingsStatusView.Status
                int status = _STATUS[i];
                BookingsStatusView view = new BookingsStatusView(getContext());
                view.setStatus(status);
                addView(view, lp);
                mViews.put(status, view);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mStatus != null) {
            for (int i = 0; i < mViews.size(); i++) {
                BookingsStatusView view = mViews.get(mViews.keyAt(i));
                // Badges that are not listed stay attached and measured; they are only hidden by
                // making them fully transparent.
                view.setAlpha(0);
            }

            int x = 0, y = 0, lineCount = 0;
            int maxWidth = r - l;
            for (int i = 0; i < mStatus.length; i++) {
                @BookingsStatusView.Status
                int status = mStatus[i];
                BookingsStatusView view = mViews.get(status);
                if (view != null) {
                    view.setAlpha(1);
                    int viewWidth = view.getMeasuredWidth();
                    // A badge wraps once its end plus the gap reaches the width: with a width of
                    // 300, x at 200, a 90 px badge and an 11 px gap, 301 is at least 300, so it
                    // moves to x 0 on the next row and the next x becomes 101.
                    int tempNextX = x + viewWidth + mSpace;
                    if (tempNextX >= maxWidth) {
                        lineCount++;
                        x = 0;
                        tempNextX = viewWidth + mSpace;
                    }
                    int viewHeight = view.getMeasuredHeight();
                    // Each row's top comes from the row index and the current badge's height, so
                    // rows line up only if the badges have equal heights.
                    y = lineCount * (viewHeight + mSpace);
                    view.layout(x, y, tempNextX, y + viewHeight);
                    x = tempNextX;
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mStatus != null) {
            int width = getMeasuredWidth();
            int nextWidth = 0;
            // Row counting starts at one, so an empty list or a list of skipped codes still
            // reserves one row.
            mLines = 1;
            for (int i = 0; i < mStatus.length; i++) {
                int status = mStatus[i];
                BookingsStatusView view = mViews.get(status);
                if (view != null) {
                    int tempNextWidth = nextWidth + view.getMeasuredWidth() + mSpace;
                    boolean nextLine = tempNextWidth >= width;
                    if (nextLine) {
                        mLines++;
                    }

                    nextWidth = nextLine ? (view.getMeasuredWidth() + mSpace ) : tempNextWidth;
                }
            }
        }

        // The paid badge's height stands for every row, and it exists only once onFinishInflate
        // has run; for example, 3 rows of 40 px with an 11 px gap give 3*40 + 2*11 = 142 px before
        // padding.
        int childHeight = mViews.get(Status.PAID).getMeasuredHeight();
        int height = childHeight * mLines + Math.max(0, mLines - 1)*mSpace;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        height = paddingTop + height + paddingBottom;
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
