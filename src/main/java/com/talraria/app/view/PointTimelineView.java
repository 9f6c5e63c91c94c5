/*
 * Lays out one timeline row: a left column of time labels and a right cell holding a round index
 * badge, with a vertical line through the cell's centre. The constructor builds both columns from
 * three styled booleans, onFinishInflate adds them as children, onMeasure caches the line's x
 * offset and the gap around the badge, and dispatchDraw draws the line beneath the children. Edit
 * mode swaps the badge background and clears its number. Selection can change only in edit mode,
 * and setIndexValue is ignored while it is on.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.util.Util;

import androidx.core.widget.TextViewCompat;

public class PointTimelineView extends LinearLayout {

    /**
     * Size in dp for the time label height, the right cell and the full-size badge.
     */
    private static final int BASE_HEIGHT = 20;
    private static final int BG_NORMAL = R.drawable.shape_circle_ripple_primary;
    private static final int BG_EDIT = R.drawable.bg_oval_point_timeline_edit_mode;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mHeight;
    private float mLineFrom;
    private int mRightAndIndexDiff;
    private int mIndexHeight;
    private TextView mTime;
    private TextView mIndex;
    private LinearLayout mLeft;
    private LinearLayout mRight;
    private boolean mIsTopEnd;
    private boolean mIsEditMode;
    private TextView mCustomTime;
    private TextView mDiffTime;

    private int mValue;

    private boolean mIsNoIndex;
    private boolean mIsPointCenterVertical;

    public PointTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PointTimelineView, 0, 0);
        // Styleable indexes: 1 hides the index numbers, 0 centres the row vertically and draws one
        // continuous line, and 2 shrinks the badge.
        mIsNoIndex = array.getBoolean(1, false);
        mIsPointCenterVertical = array.getBoolean(0, false);
        boolean small = array.getBoolean(2, false);
        array.recycle();

        final int minWidth = 32;
        final int minEms = 2;
        final int smallTextSize = 8;
        final int smallRectSize = 12;
        final int megaIntSize = 12;
        final int textSize = 12;

        mLeft = new LinearLayout(context);

        mLeft.setGravity(Gravity.END);
        mLeft.setOrientation(LinearLayout.VERTICAL);

        mRight = new LinearLayout(context);
        mRight.setGravity(Gravity.CENTER);

        mTime = new TextView(context);
        mTime.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mTime.setTextColor(Color.BLACK);
        mTime.setTextSize(textSize);
        mTime.setMinEms(minEms);
        mTime.setMinWidth((int) Util.dpToPx(minWidth));
        mLeft.addView(mTime, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) Util.dpToPx(BASE_HEIGHT)));

        // The custom and diff labels exist only without vertical centring. Their setters check for
        // null, so in that mode calls to them do nothing.
        if (!mIsPointCenterVertical) {
            mCustomTime = new TextView(context);
            mCustomTime.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            mCustomTime.setTextColor(context.getColor(R.color.primary));
            mCustomTime.setTextSize(smallTextSize);
            mCustomTime.setTypeface(Typeface.DEFAULT_BOLD);
            mCustomTime.setMinEms(minEms);
            // Labels start hidden; setCustomTime and setDiffTime show them once they hold text.
            mCustomTime.setVisibility(GONE);
            mLeft.addView(mCustomTime, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) Util.dpToPx(smallRectSize)));

            mDiffTime = new TextView(context);
            mDiffTime.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            mDiffTime.setTextColor(context.getColor(R.color.primary));
            mDiffTime.setTextSize(smallTextSize);
            mDiffTime.setTypeface(Typeface.DEFAULT_BOLD);
            mDiffTime.setMinEms(minEms);
            mDiffTime.setVisibility(GONE);
            mLeft.addView(mDiffTime, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) Util.dpToPx(smallRectSize)));
        }

        mIndex = new TextView(context);
        mIndex.setGravity(Gravity.CENTER);
        mIndex.setTextColor(Color.WHITE);
        mIndex.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(mIndex, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Badge digits autosize between 8 and 10 sp in 1 sp steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mIndex, 8, 10, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
        mIndex.setBackgroundResource(BG_NORMAL);
        mIndex.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        // A small badge is 20 − 12 = 8 dp square, otherwise 20 dp, inside the 20 dp right cell.
        mRight.addView(mIndex, new LayoutParams((int) Util.dpToPx(BASE_HEIGHT - (small ? megaIntSize : 0)), (int) Util.dpToPx(BASE_HEIGHT - (small ? megaIntSize : 0))));

        setOrientation(HORIZONTAL);

        if (mIsPointCenterVertical) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        mPaint.setColor(Color.BLACK);
        // mLineFrom subtracts this 1 px stroke width to centre the line.
        mPaint.setStrokeWidth(1f);
    }

    public final boolean isIndexSelected() {
        return mIndex.isSelected();
    }

    public final void setIndexTint(int optionColor) {
        if (mIndex != null) {
            mIndex.setBackgroundTintList(ColorStateList.valueOf(optionColor));
        }
    }

    public final void setIndexValue(int value) {
        // mValue is not updated in edit mode, so it keeps the last outside value for
        // setEditMode(false) to restore.
        if (mIndex == null || mIsNoIndex || mIsEditMode) {
            return;
        }
        mValue = value;
        mIndex.setText(String.valueOf(value));
    }

    public final void setIndexSelected(boolean selected) {
        // Outside edit mode the call is ignored and the previous selection state stays.
        if(mIsEditMode) {
            mIndex.setSelected(selected);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the horizontal centre of the right cell; getLeft is relative to this
        // view.
        canvas.translate((int) (mRight.getLeft() + mLineFrom), 0);
        if (mIsPointCenterVertical) {
            canvas.drawLine(0, 0, 0, mHeight, mPaint);
        } else {
            // The short segment above the badge, from 0 to the top padding, is left out for a row
            // marked as the top end.
            if (!mIsTopEnd) {
                canvas.drawLine(0, 0, 0, getPaddingTop(), mPaint);
            }
            // The lower segment starts at the badge bottom. Example: cell bottom 60, cell 60 tall,
            // badge 24 tall gives a gap of 18, so the line runs from 42 down.
            canvas.drawLine(0, mRight.getBottom() - mRightAndIndexDiff, 0, mHeight, mPaint);
        }
        canvas.restore();
        // Children are drawn after the line, so the badge covers it.
        super.dispatchDraw(canvas);
    }

    public final void setTime(String time) {
        if (mTime != null) {
            mTime.setText(time);
        }
    }

    public final void setEditMode(boolean edit) {
        mIsEditMode = edit;

        // Entering edit mode clears the number. Leaving it restores the last value stored by
        // setIndexValue, unless index numbers are hidden.
        mIndex.setText(edit || mIsNoIndex ? null : String.valueOf(mValue));
        mIndex.setBackgroundResource(edit ? BG_EDIT : BG_NORMAL);
    }

    public final void setTopEnd(boolean topEnd) {
        // No invalidate here; the flag takes effect on the next draw.
        mIsTopEnd = topEnd;
    }

    public final void setCustomTime(String time) {
        if(mCustomTime != null) {
            mCustomTime.setText(time);
            // Null or empty text hides the label and frees its row.
            mCustomTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
        }
    }

    public final void setDiffTime(String time) {
        if(mDiffTime != null) {
            mDiffTime.setText(time);
            mDiffTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The left column takes the remaining width through weight 1 and keeps a 2 dp end margin.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd((int) Util.dpToPx(2));
        layoutParams.weight = 1f;
        addView(mLeft, layoutParams);

        // The right cell has a fixed 20 dp square size and does not stretch.
        layoutParams = new LayoutParams((int) Util.dpToPx(BASE_HEIGHT), (int) Util.dpToPx(BASE_HEIGHT));
        layoutParams.weight = 0f;
        addView(mRight, layoutParams);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeight = getMeasuredHeight();
        // Centres the stroke in the cell: a 60 px cell with a 1 px stroke gives 29.5.
        mLineFrom = (mRight.getMeasuredWidth() - mPaint.getStrokeWidth()) / 2f;

        mIndexHeight = mIndex.getMeasuredHeight();
        // ceil rounds odd gaps up, so a 37 px gap gives 19.
        mRightAndIndexDiff = (int) Math.ceil((mRight.getMeasuredHeight() - mIndexHeight) / 2f);
    }
}
