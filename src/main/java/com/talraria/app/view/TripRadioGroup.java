/*
 * Segmented selector drawn on a CardView. onFinishInflate moves the inflated text views into a
 * horizontal row of equal-weight cells. draw paints each cell's fill and header text itself, then
 * adds a rounded outline. Selection comes from clicks or selectIndex and is reported through
 * Callback. setNextHeaders starts a cross-fade that draw runs over DURATION, then swaps the header
 * arrays. Colors set through the setters take effect only when updateColors runs, and onMeasure
 * must run before drawing to set up the paints and outline bounds.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.talraria.app.util.Util;

public class TripRadioGroup extends CardView implements View.OnClickListener {

    /**
     * Length of the header cross-fade, passed to Util.getProgress together with mStartTime.
     */
    static final int DURATION = 300;

    public interface Callback
    {
        void onIndexSelected(int index);
    }

    /**
     * mFromColor feeds the card background, outline and unfocused text; mToColor the focused text;
     * mToColor1 the fill of unselected cells.
     */
    int mToColor
            ,mToColor1
            ,mFromColor;

    /**
     * -1 matches no cell, so every cell draws as unselected.
     */
    int mSelectedIndex = -1;
    String[] mCurrentHeaders;
    String[] mNextHeaders;

    private int mStrokeWidth
            ,mUnFoucsTextColor
            ,mFoucsTextColor;

    private float mCurrentRatio
            ,mTextHeightOffset;

    private long mStartTime;

    RectF mRounded = new RectF();

    Callback mCallback;

    /**
     * True while a header cross-fade runs; draw keeps posting redraws until it is cleared.
     */
    boolean mIsInvalidated;

    private AccelerateDecelerateInterpolator mInterpolator;

    Paint mOutLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)
        ,mUnFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private LinearLayout mLinearLayout;

    public TripRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Needs onFinishInflate to have run, since it reads mLinearLayout. Cells whose new header is
     * null or empty lose their click listener. Cells past the end of the array also get none,
     * because the mapping defaults to false.
     */
    public final void setNextHeaders(String[] nextHeaders)
    {
        mIsInvalidated = true;

        mNextHeaders = nextHeaders;

        int count = mLinearLayout.getChildCount();

        final boolean[] mapping = new boolean[count];

        for (int i = 0; i < mNextHeaders.length; i++) {

            mapping[i] = !TextUtils.isEmpty(mNextHeaders[i]);
        }

        for (int i = 0; i < count; i++) {

            mLinearLayout.getChildAt(i).setOnClickListener(mapping[i] ? this : null);
        }

        // Marks the fade start. A call during a fade restarts it from zero and replaces the
        // pending headers, while the current ones stay.
        mStartTime = System.currentTimeMillis();

        postInvalidate();
    }

    /**
     * Stores the index and notifies the callback, even when the index is unchanged, without
     * recoloring or redrawing.
     */
    public final void setSelectedIndex(int index)
    {
        mSelectedIndex = index;

        if(mCallback != null)
        {
            mCallback.onIndexSelected(index);
        }
    }

    public final void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    public final void setToColor(int toColor)
    {
        mToColor = toColor;
    }

    /**
     * -1 as a color int is opaque white, so unselected cells fill white after the next
     * updateColors.
     */
    public final void clearToColor1()
    {
        mToColor1 = -1;
    }

    public final void setFromColor(int color)
    {
        mFromColor = color;
    }

    /**
     * Only a changed index reaches setSelectedIndex, so repeating the current index triggers no
     * callback.
     */
    public final void selectIndex(int index)
    {
        if (mSelectedIndex != index)
        {
            setSelectedIndex(index);
        }
    }

    @Override
    public void onClick(View v)
    {
        // indexOfChild gives the cell's position in the row, which matches the loop index that
        // draw uses.
        int index = mLinearLayout.indexOfChild(v);;

        if (mSelectedIndex != index)
        {
            // mSelectedIndex is assigned first, so the following selectIndex sees no change and
            // does not notify; the callback fires once, below.
            mSelectedIndex = index;

            selectIndex(index);

            updateColors();

            invalidate();

            if(mCallback != null)
            {
                mCallback.onIndexSelected(index);
            }
        }
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        // Lets this ViewGroup run the overridden draw.
        setWillNotDraw(false);

        mLinearLayout = new LinearLayout(getContext());

        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        final int NUM = getChildCount();

        for (int i=0;i<NUM;i++)
        {
            // Always index 0: each removeView shifts the remaining children down, so NUM
            // iterations take every original child in order.
            final View v = getChildAt(0);

            if(!(v instanceof AppCompatTextView))
            {
                // Any child of another type aborts inflation.
                throw new IllegalArgumentException("Components allow AppCompatTextView only.");
            }

            removeView(v);

            v.setOnClickListener(this);

            // Equal weight on every cell splits the row width evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.weight = 1.0f;

            mLinearLayout.addView(v, params);
        }

        addView(mLinearLayout, layoutParams);

        mInterpolator = new AccelerateDecelerateInterpolator();

        // Zero elevation removes the card shadow, so only the drawn outline frames the control.
        setCardElevation(0);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stroke width is 2 per density unit plus one pixel, truncated: 5px at density 2 and 7px
        // at density 3.
        mStrokeWidth = (int) (getResources().getDisplayMetrics().density * 2.0f + 1.0f);

        mOutLinePaint.setStyle(Paint.Style.STROKE);
        mOutLinePaint.setStrokeWidth(mStrokeWidth);

        mUnFocusPaint.setStyle(Paint.Style.FILL);

        mRounded.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // Each measure resets the text size to 14, overriding any earlier setTextSize call.
        setTextSize(14.0f);
    }

    public void setTextSize(float textSize)
    {
        mTextPaint.setTextSize(textSize * getResources().getDisplayMetrics().density);

        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();

        // Half of ascent minus descent moves the baseline so glyphs center on the cell middle.
        // Ascent -20 and descent 5 give 7.5, placing the baseline 7.5 below center.
        mTextHeightOffset = (Math.abs(metrics.ascent) - Math.abs(metrics.descent)) / 2.0f;
    }

    public final void updateColors()
    {
        // The ratio is reset to 0 before use, so every diff is 0. The background and unfocused
        // text become mFromColor and the focused text becomes mToColor, with alpha dropped by
        // Color.rgb.
        mCurrentRatio = 0f;

        int bgRedStart = Color.red(mFromColor);
        int bgGreenStart = Color.green(mFromColor);
        int bgBlueStart = Color.blue(mFromColor);

        int txtRedStart = Color.red(mToColor);
        int txtGreenStart = Color.green(mToColor);
        int txtBlueStart = Color.blue(mToColor);

        int redDiff = (int) ((bgRedStart - txtRedStart) * mCurrentRatio);
        int greenDiff = (int) ((bgGreenStart - txtGreenStart) * mCurrentRatio);
        int blueDiff = (int) ((bgBlueStart - txtBlueStart) * mCurrentRatio);

        int bgColor = Color.rgb(bgRedStart - redDiff, bgGreenStart - greenDiff, bgBlueStart - blueDiff);
        int txtColorNew = Color.rgb(txtRedStart + redDiff, txtGreenStart + greenDiff, txtBlueStart + blueDiff);

        setCardBackgroundColor(bgColor);

        mFoucsTextColor = txtColorNew;
        mUnFoucsTextColor = bgColor;

        mOutLinePaint.setColor(mFromColor);
        mUnFocusPaint.setColor(mToColor1);
    }

    /**
     * Paint order is the card via super, then for each visible cell its unselected fill and child
     * view and its header text, then the rounded outline on top.
     */
    @Override
    public final void draw(Canvas canvas)
    {
        super.draw(canvas);

        int newAlpha = 255;

        if(mIsInvalidated)
        {
            // At progress 1 or more, the pending headers become current and the fade ends.
            // Otherwise the progress sets the alpha of the incoming text; 0.4 gives 102.
            float ratio = Util.getProgress(DURATION, mStartTime);

            if(ratio >= 1)
            {
                mCurrentHeaders = mNextHeaders;
                mNextHeaders = null;
                mIsInvalidated = false;
            }
            else
            {
                newAlpha = (int) (ratio * 255);
            }
        }

        canvas.save();
        // The canvas shifts by content padding and later by each cell's width, so each cell draws
        // from local 0.
        canvas.translate(getContentPaddingLeft(), getContentPaddingTop());

        final int COUNT = mLinearLayout.getChildCount();

        for (int i = 0; i < COUNT; i++)
        {
            final View v = mLinearLayout.getChildAt(i);

            // A hidden cell also skips the translate at the loop end, so the next cell draws where
            // the hidden one would have been.
            if(v.getVisibility() != VISIBLE)
            {
                continue;
            }

            if(mSelectedIndex != i)
            {
                // The fill width divides the full width by all cells, hidden ones included.
                final int size = getMeasuredWidth() / COUNT;

                canvas.drawRect(0, 0, size, getMeasuredHeight(), mUnFocusPaint);

                v.draw(canvas);
            }

            int textColor = i == mSelectedIndex ? mFoucsTextColor : mUnFoucsTextColor;

            float x = v.getWidth() / 2.0f;
            float y = v.getHeight() / 2.0f + mTextHeightOffset;

            mTextPaint.setColor(textColor);

            if(mCurrentHeaders != null && mCurrentHeaders.length > i)
            {
                // Outgoing labels fade opposite to incoming ones: at newAlpha 102 the current text
                // draws at 153. Outside a fade newAlpha stays 255, so the current text is opaque.
                mTextPaint.setAlpha(mIsInvalidated ? (255 - newAlpha) : newAlpha);

                canvas.drawText(mCurrentHeaders[i], x, y, mTextPaint);
            }

            if(mIsInvalidated && mNextHeaders != null && mNextHeaders.length > i)
            {
                mTextPaint.setAlpha(newAlpha);

                canvas.drawText(mNextHeaders[i], x, y, mTextPaint);
            }

            canvas.translate(v.getMeasuredWidth(), 0);
        }

        canvas.restore();

        float round = getRadius();

        canvas.drawRoundRect(mRounded, round, round, mOutLinePaint);

        // Frames are requested only while a fade is active; the frame that reaches progress 1
        // clears the flag and ends the loop.
        if(mIsInvalidated)
        {
            postInvalidate();
        }
    }
}
