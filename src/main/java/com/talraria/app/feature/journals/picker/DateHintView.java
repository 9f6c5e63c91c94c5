/*
 * Overlay view that draws a date bubble beside the fast-scroll thumb while it is held and hands
 * the same canvas to a DateHintDecoration. Wiring is setDateHintDecoration, setThumbView, then
 * attachToRecyclerView, which adds the view to the RecyclerView's overlay. setTouchingThumb stores
 * the touch state and requests a redraw; each onDraw then draws the bubble at the thumb's y with
 * the date of the decoration's current item, passes the touch state on and calls the decoration's
 * onDrawOver on this canvas.
 */
package com.talraria.app.feature.journals.picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import com.talraria.app.R;

public class DateHintView extends View {

    private DateHintDecoration mDateHintDecoration;
    private RecyclerView mRecyclerView;
    private View mThumbView;
    private boolean mIsTouchTheThumb;
    private View mDate;
    private TextView mDateText;

    public static final int _R = 16;
    static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    static {

        // Drop shadow behind the bubble's text area: blur 16px, offset 12.8px down; no color is
        // set here.
        sPaint.setShadowLayer(_R, 0, 0.8f * _R, Color.argb(89, 0, 0, 0));
        sPaint.setStyle(Paint.Style.FILL);
    }

    public DateHintView(JournalImagePickerActivity activity)
    {
        super(activity);

        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);

        LayoutInflater inflater = LayoutInflater.from(activity);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dm.widthPixels), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dm.heightPixels), View.MeasureSpec.EXACTLY);

        // Measured and laid out by hand to the full screen, so the view has bounds to draw in once
        // it is on the overlay.
        measure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();

        layout(0, 0, getMeasuredWidth(), height);

        // The bubble is inflated detached and laid out by hand at screen width with a wrapped
        // height, since it is only ever drawn onto a canvas.
        mDate = inflater.inflate(R.layout.imagepicker_fast_scroller_thumb, null);

        mDate.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

        int dateWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dm.widthPixels), View.MeasureSpec.EXACTLY);
        int dateHeightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT), View.MeasureSpec.UNSPECIFIED);

        mDate.measure(dateWidthMeasureSpec, dateHeightMeasureSpec);
        mDate.layout(0, 0, mDate.getMeasuredWidth(), mDate.getMeasuredHeight());

        mDateText = (TextView) mDate.findViewById(R.id.text);
    }

    public void setDateHintDecoration(DateHintDecoration dateHintDecoration)
    {
        mDateHintDecoration = dateHintDecoration;
    }

    public void attachToRecyclerView(RecyclerView recyclerView)
    {
        mRecyclerView = recyclerView;

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Copied so the bubble follows the list's right-to-left setting.
        setLayoutDirection(mRecyclerView.getLayoutDirection());

        // Overlay content is drawn above the list's own items.
        mRecyclerView.getOverlay().add(this);
    }

    public void setThumbView(View thumbView) {
        mThumbView = thumbView;
    }

    public void setTouchingThumb(boolean touchTheThumb)
    {
        mIsTouchTheThumb = touchTheThumb;
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == mDateHintDecoration) {
            return;
        }

        // mThumbView must be set before the thumb is reported as touched.
        if (mIsTouchTheThumb)
        {
            canvas.save();

            int thumbHeight = mThumbView.getHeight();
            int dateHeight = mDate.getHeight();
            int dateTextHeight = mDateText.getHeight();

            // Everything below is positioned relative to the thumb's current y.
            canvas.translate(0, mThumbView.getY());

            canvas.save();
            {
                // Centres the text view's box in the bubble: heights 80 and 40 give an offset of
                // 20.
                canvas.translate(0, (dateHeight - dateTextHeight) / 2f);
                canvas.drawRect(0, 0, mDateText.getWidth(), mDateText.getHeight(), sPaint);
            }
            canvas.restore();

            String text = null;

            // This comes from the decoration's last onDrawOver, which runs at the end of this
            // method, so the bubble shows what the previous draw found.
            ImageExt imageExt = mDateHintDecoration.getCurrentImageExt();

            ImageDate imageDate = null;

            if (imageExt instanceof ImageDate)
            {
                imageDate = (ImageDate) imageExt;
                text = imageDate._mmHHYYYY;
            }
            else
            if (null != imageExt)
            {
                imageDate = imageExt.getImageDate();
                text = imageDate._mmHHYYYY;
            }

            // text stays null when the decoration found no item.
            mDateText.setText(text);

            mDate.draw(canvas);

            canvas.restore();
        }

        // Pushed every draw so the decoration picks header or label column to match this bubble.
        mDateHintDecoration.setTouchTheThumb(mIsTouchTheThumb);
        mDateHintDecoration.onDrawOver(canvas, mRecyclerView);
    }
}
