/*
 * Draws a vertical timeline of titles, with each title's wrapped bold black text to the right of a
 * dot in the primary colour and a connector line between consecutive entries. When collapsed it
 * shows only the first mAtLeastSize titles (one, or two after setAtLeastSize); when expanded it
 * shows all of them. onMeasure and onDraw choose the same entries and build StaticLayouts at the
 * same wrap width, the reduced width set in onMeasure, so the measured height matches what is
 * drawn. setTitles and setExpand can request a fresh layout so the height follows the content.
 */
package com.talraria.app.view.status;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.talraria.app.R;

public class LineFlowView extends View {

    @BindColor(R.color.primary)
    int _COLOR_PRIMARY;

    private String[] mTitles;
    private TextPaint mTextPaint;

    private int mLines;
    private int mLineLength;
    private int mAtLeastSize;

    private boolean mIsExpand;
    private float mDotSize, mDotPadding;
    private int mDotColor;

    public LineFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);

        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mLineLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // By default the collapsed view shows a single title.
        mAtLeastSize = 1;

        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16 , getResources().getDisplayMetrics()));
        mTextPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1 , getResources().getDisplayMetrics()));

        mDotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 , getResources().getDisplayMetrics());
        mDotPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 , getResources().getDisplayMetrics());

        mDotColor = _COLOR_PRIMARY;

        // mIsExpand is already false at this point, so this call changes nothing and requests no
        // layout.
        setExpand(false, true);
    }

    public final void setAtLeastSize() {
        // No layout is requested here, so the new count appears at the next measure pass.
        mAtLeastSize = 2;
    }

    public final void setExpand(boolean expand, boolean noNeedToInvalidate) {
        boolean same = mIsExpand == expand;
        mIsExpand = expand;
        // A layout pass is requested only when the state really changes and the second argument is
        // true; with false, the new state appears only when some other call triggers a layout.
        if (!same && noNeedToInvalidate) {
            requestLayout();
        }
    }

    public final void setTitles(String[] titles) {
        mTitles = titles;
        // mLines holds the full title count, 0 for null, and onMeasure caps it when collapsed.
        mLines = (mTitles == null) ? 0 : titles.length;
        requestLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (mTitles != null) {
            canvas.save();
            int y0 = 0;
            int y1 = 0;

            float lineCenter = mDotSize / 2f;
            int length = mTitles.length;
            // With 5 titles and mAtLeastSize 2, the collapsed view draws 2 entries and the
            // expanded view draws all 5; with 1 title it draws 1 in both cases.
            int minLines = mIsExpand ? length : Math.min(mAtLeastSize, length);
            int w = getMeasuredWidth();

            for (int i = 0; i < minLines; i++) {
                String title = mTitles[i];
                canvas.save();
                canvas.translate(0, y0);
                canvas.save();
                // The text starts past the dot column, which is the dot size plus its padding.
                canvas.translate(mDotPadding + mDotSize, 0);
                mTextPaint.setColor(Color.BLACK);
                StaticLayout ml = StaticLayout.Builder.obtain(title, 0, title.length(), mTextPaint, w)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .build();
                ml.draw(canvas);
                canvas.restore();

                int height = ml.getHeight();

                float titleCenterLine = (ml.getLineBottom(0) - ml.getLineTop(0)) / 2f;
                y1 = height;

                // Draw dot
                mTextPaint.setColor(mDotColor);
                canvas.drawCircle(lineCenter, titleCenterLine, lineCenter, mTextPaint);

                if (i+1 != minLines) {
                    // Draw line
                    mTextPaint.setColor(mDotColor);
                    // The connector runs from the bottom of this title down through the gap to the
                    // top of the next entry, so it is skipped after the last entry.
                    canvas.drawLine(lineCenter, y1, lineCenter, y1 + mLineLength, mTextPaint);
                }

                canvas.restore();
                // The next entry begins below this title's text plus one connector length.
                y0 += y1 + mLineLength;
            }

            canvas.restore();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minLines = mIsExpand ? mLines : Math.min(mAtLeastSize, mLines);
        int width = 0;
        int height = 0;
        if (minLines > 0) {
            int measuredWidth = (int) (getMeasuredWidth()*(1f));
            // There is one connector gap fewer than there are entries; for 3 titles each 50 px
            // tall and a 66 px gap, the height is 2*66 + 150 = 282.
            height = Math.max(0, minLines - 1)*mLineLength;

            int length = mTitles.length;
            int minMeasureLines = mIsExpand ? length : Math.min(mAtLeastSize, length);
            // The view's width leaves out the dot column on the left
            width = (int) (measuredWidth - mDotPadding - mDotSize);
            for (int i = 0; i < minMeasureLines; i++) {
                String title = mTitles[i];
                StaticLayout ml = StaticLayout.Builder.obtain(title, 0, title.length(), mTextPaint, width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .build();
                int mlHeight = ml.getHeight();
                height += mlHeight;
            }
        }

        // When no entries are shown, both width and height are 0.
        setMeasuredDimension(width, height);
    }
}
