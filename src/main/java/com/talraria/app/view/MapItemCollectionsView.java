/*
 * A map marker view that stacks an icon above a text label and can draw itself into a bitmap with
 * the label outlined in white. The constructor takes the icon and text views from an inflated
 * layout and re-parents them into this vertical layout. Its MapItemViewDrawingListener answers are
 * fixed: always visible and selectable, scale 1, z-index 12, and no label or offsets. Size
 * estimates come from the last measure pass.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talraria.app.R;
import com.talraria.app.util.Util;

public class MapItemCollectionsView extends LinearLayout implements MapItemViewDrawingListener {

    private AppCompatImageView mIcon;
    private AppCompatTextView mText;
    private Paint mPaint;

    public MapItemCollectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with no parent. removeAllViews then detaches its children,
        // because a view that still has a parent cannot be added to this layout.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_item_collections, null);

        mIcon = linearLayout.findViewById(R.id.icon);
        mText = linearLayout.findViewById(R.id.text);

        linearLayout.removeAllViews();

        int dp2 = (int) Util.dpToPx(2);
        setPadding(dp2, dp2, dp2, dp2);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);

        addView(mIcon);
        addView(mText);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint copies the label's text size so the text drawn in toBitmap matches the
        // TextView.
        mPaint.setTextSize(mText.getTextSize());
    }

    @Override
    public final boolean isVisibleOnMap() {
        return true;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public int getEstiHeight() {
        // Returns at least 1, so callers get a non-zero size before the first measure.
        return Math.max(1, getMeasuredHeight());
    }

    @Override
    public int getEstiWidth() {
        return Math.max(1, getMeasuredWidth());
    }

    @Override
    public final float getScale() {
        return 1f;
    }

    @Override
    public final int[] getOffsets() {
        return null;
    }

    @Override
    public final int getZIndex() {
        return 12;
    }

    public final Bitmap toBitmap() {
        // Measuring with no constraints and laying out at the origin gives the children valid
        // positions before they are drawn by hand.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        layout(0, 0, w, h);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // The icon is centered horizontally and then scaled by 1.11 around its top-left corner, so
        // it grows about 11% to the right and downward.
        canvas.translate((w - mIcon.getMeasuredWidth()) / 2, 0);
        canvas.scale(1.11f, 1.11f);
        mIcon.draw(canvas);
        canvas.restore();

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // This centers the glyph box in the label's height. Example: height 40, top -30, bottom 8
        // gives (40-8-30)/2 = 1, then subtracting top gives a baseline at text y + 31.
        float y = mText.getY()
                + (mText.getHeight() - fontMetrics.bottom + fontMetrics.top) / 2;
        y = y - fontMetrics.top;

        // White outline first, then the text in its own color on top
        mPaint.setColor(Color.WHITE);
        // The stroke width scales with the text; for example, 32 px text gives a 10 px outline.
        mPaint.setStrokeWidth(mText.getTextSize() / 3.2f);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(mText.getText().toString(), mText.getX(), y, mPaint);
        mPaint.setColor(mText.getTextColors().getDefaultColor());
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(mText.getText().toString(), mText.getX(), y, mPaint);

        return bitmap;
    }

    public final void setText(String text) {
        mText.setText(text);
    }

    public final void setIconResource(int iconResId) {
        mIcon.setImageDrawable(getContext().getDrawable(iconResId));
    }
}
