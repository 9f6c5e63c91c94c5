/*
 * Draws a sticky date header over a grid RecyclerView, or a column of date labels while the
 * fast-scroll thumb is held. onDrawOver takes the first visible adapter position, looks that item
 * up in mDateAndImages, resolves its ImageDate and draws a pre-inflated header, shifting it up as
 * the next date header arrives. When touched, each entry of mDates is drawn at a height
 * proportional to its index in mDateAndImages, labelled per mTimeUnit. Setters supply the lists
 * and unit, removeDuplicateDates thins mDates per month or year, and getCurrentImageExt exposes
 * the item found on the last draw.
 */
package com.talraria.app.feature.journals.picker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.talraria.app.R;

import java.util.ArrayList;
import java.util.List;

public class DateHintDecoration extends RecyclerView.ItemDecoration {

    private TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG | TextPaint.DITHER_FLAG);
    /**
     * System display metrics, not the activity's; they convert the 16sp text size and give the
     * header its exact width.
     */
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

    public static final int _R = 16;

    static final Paint sShadowPaint = new Paint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG | TextPaint.DITHER_FLAG);
    static final Paint sShadowPaint1 = new Paint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG | TextPaint.DITHER_FLAG);
    static {
        // White fill painted behind each thumb-drag label: blur 16px, shadow offset 0.8 × 16 =
        // 12.8px down, corner rounding 1.5 × 16 = 24px, all in raw pixels.
        sShadowPaint.setShadowLayer(_R, 0, 0.8f * _R, Color.argb(89, 0, 0, 0));
        sShadowPaint.setStyle(Paint.Style.FILL);
        sShadowPaint.setColor(Color.WHITE);
        sShadowPaint.setPathEffect(new CornerPathEffect((float) (1.5f * _R)));

        sShadowPaint1.setShadowLayer(_R, 0, 0.8f * _R, Color.argb(12, 0, 0, 0));
    }

    private final View mDrawView;
    private final View mImage;
    private final View mDayGroup;
    private final TextView mDayGroupTitle;
    private final TextView mDayHeaderTitle;

    /**
     * Set from DateHintView on every overlay draw; true swaps the sticky header for the label
     * column.
     */
    private boolean mIsTouchTheThumb;

    // 0: day label, 1: year-month label, 2: year label
    private int mTimeUnit = 0;

    private int mCurrentIndex;
    /**
     * Item at mCurrentIndex, kept only when its date resolved on the last draw, otherwise null.
     */
    private ImageExt mCurrentImageExt;

    /**
     * Adapter items, headers and images mixed, indexed by adapter position and held by reference.
     */
    private List<ImageExt> mDateAndImages;
    /**
     * Dates labelled during a thumb drag; removeDuplicateDates edits this list in place.
     */
    private List<ImageDate> mDates;

    public DateHintDecoration(JournalImagePickerActivity activity) {
        super();

        ButterKnife.bind(this, activity);

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));

        LayoutInflater inflater = LayoutInflater.from(activity);

        // 先強制產生一個View
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY);
        // Mode 0 is UNSPECIFIED, so the header picks its own height; the size bits taken from
        // WRAP_CONTENT are only a hint.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT), 0);

        //指定布局
        mDrawView = inflater.inflate(R.layout.imagepicker_item_image_date, null);

        //將View傳入測量方法，指定標準，我們的View要求依據父View，
        mDrawView.measure(widthMeasureSpec, heightMeasureSpec);

        //定義所占的空間
        //設置好視圖測量尺寸後，需要設置渲染的尺寸，否則無界面
        mDrawView.layout(0, 0, mDrawView.getMeasuredWidth(), mDrawView.getMeasuredHeight());

        //只要高度確定下來即可
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT), 0);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT), 0);

        mImage = inflater.inflate(R.layout.imagepicker_item_image, null);

        mImage.measure(widthMeasureSpec, heightMeasureSpec);
        mImage.layout(0, 0, mImage.getMeasuredWidth(), mImage.getMeasuredHeight());

        // Found once; onDrawOver changes its text each frame without measuring mDrawView again.
        mDayHeaderTitle = (TextView) mDrawView.findViewById(R.id.day);

        // Label view for the thumb-drag column, measured again for every label because its text,
        // and so its width, changes.
        mDayGroup = inflater.inflate(R.layout.imagepicker_item_image_date_text, null);
        mDayGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDayGroupTitle = (TextView) mDayGroup.findViewById(R.id.day);
    }

    /**
     * Only a GridLayoutManager is handled; any other manager draws no header and leaves
     * mCurrentImageExt null. DateHintView also calls this directly with its overlay canvas.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int left = 0;
        int top = 0;

        // -1 keeps the lookup below skipped when the manager is not a GridLayoutManager.
        mCurrentIndex = -1;
        ImageExt lastDate = null;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager)
        {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            mCurrentIndex = gridLayoutManager.findFirstVisibleItemPosition();

            int firstCompletelyVisiblePos = gridLayoutManager.findFirstCompletelyVisibleItemPosition();

            // -1 means no visible item, for example an empty adapter.
            if (mCurrentIndex > -1)
            {
                if (null != mDateAndImages && !mDateAndImages.isEmpty())
                {
                    // Adapter positions index mDateAndImages directly, so the list must line up
                    // one to one with the adapter's items.
                    ImageExt layout = mDateAndImages.get(mCurrentIndex);

                    ImageDate imageDate = null;

                    // A header item is its own date; an image item points to the date it belongs
                    // under.
                    if (layout instanceof ImageDate)
                    {
                        imageDate = (ImageDate) layout;
                    }
                    else
                    if (null != layout)
                    {
                        imageDate = layout.getImageDate();
                    }

                    if (null != imageDate)
                    {
                        String text = imageDate._mmHHYYYY;

                        mDayHeaderTitle.setText(text);

                        ImageExt firstHolder = mDateAndImages.get(mCurrentIndex);
                        // 0 means the first item is fully visible and -1 that none is, so no
                        // push-up is computed in either case.
                        ImageExt secondHolder = firstCompletelyVisiblePos > 0 ? mDateAndImages.get(firstCompletelyVisiblePos) : null;

                        int translateY = 0;

                        // Push-up: while the next distinct date header's top lies between 0 and
                        // its height, the sticky header moves up by the difference, e.g. height 48
                        // and top 30 give translateY = 30 − 48 = −18.
                        if ((secondHolder instanceof ImageDate) && !secondHolder.equals(firstHolder))
                        {
                            View secondView = layoutManager.findViewByPosition(firstCompletelyVisiblePos);

                            // A null view yields y = 0, which fails 0 < y before secondView is
                            // dereferenced.
                            float y = null == secondView ? 0 : secondView.getY();

                            if (0 < y && y < secondView.getMeasuredHeight())
                            {
                                translateY = (int) (y - secondView.getMeasuredHeight());
                            }
                        }

                        // While the thumb is held the label column replaces the header; the lookup
                        // still runs so mCurrentImageExt stays current.
                        if (!mIsTouchTheThumb) {
                            //draw view
                            c.save();
                            // left and top are always 0 here; x follows the list's start padding.
                            c.translate(left + parent.getPaddingStart(), top + translateY);
                            mDrawView.draw(c);
                            c.restore();
                        }

                        lastDate = mDateAndImages.get(mCurrentIndex);
                    }
                }
            }
        }

        // Null unless a date was resolved on this frame; DateHintView reads it for its bubble
        // text.
        mCurrentImageExt = lastDate;

        if (mIsTouchTheThumb)
        {
            if (null == mDates || mDates.isEmpty()) {
                return;
            }

            if (null == mDateAndImages || mDateAndImages.isEmpty()) {
                return;
            }

            int height = parent.getMeasuredHeight();

            int pos = 0;

            while (pos < mDates.size()) {
                ImageDate imageDate = mDates.get(pos);

                // indexOf relies on equals and returns the first match; a date not found in the
                // adapter list gets no label.
                int index = mDateAndImages.indexOf(imageDate);

                float y = 0;

                if (index > -1) {
                    // Proportional to the end of the item's slot: height 1000, 50 items and index
                    // 9 give 1000 × 10 / 50 = 200, and the last item maps to the bottom.
                    y = height * (((float) (index) + 1) / mDateAndImages.size());

                    c.save();
                    c.translate(left + mDayHeaderTitle.getPaddingStart(), y + mDayHeaderTitle.getPaddingTop());

                    // Year is the default, used for unit 2 and any value other than 0 or 1.
                    String text = String.valueOf(imageDate.getYear());

                    switch (mTimeUnit)
                    {
                        case 0:text = imageDate._mmHHYYYY;break;
                        case 1:text = imageDate._YYYYMM;break;
                    }

                    mDayGroupTitle.setText(text);

                    // AT_MOST with the large size from WRAP_CONTENT lets the label wrap its text;
                    // the height is UNSPECIFIED.
                    int dayGroupWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT), View.MeasureSpec.AT_MOST);
                    int dayGroupHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(ViewGroup.LayoutParams.WRAP_CONTENT), 0);

                    mDayGroup.measure(dayGroupWidthMeasureSpec, dayGroupHeightMeasureSpec);

                    int dayGroupWidth = mDayGroup.getMeasuredWidth();
                    int dayGroupHeight = mDayGroup.getMeasuredHeight();

                    mDayGroup.layout(0, 0, dayGroupWidth, dayGroupHeight);

                    // The shadowed background is drawn first at the label's own size so the text
                    // view paints over it.
                    c.drawRect(0, 0, mDayGroup.getWidth(), mDayGroup.getHeight(), sShadowPaint);

                    mDayGroup.draw(c);

                    c.restore();
                }
                pos++;
            }
        }
    }

    public ImageExt getCurrentImageExt() {
        return mCurrentImageExt;
    }

    /**
     * Thins mDates in place to the first entry of each run of the same month (unit 1) or year
     * (unit 2); unit 0 keeps every date. Removal is permanent, so returning to a finer unit needs
     * the dates added again, and it must follow setTimeUnit since it reads the unit.
     */
    public void removeDuplicateDates()
    {
        if (null == mDates || mDates.isEmpty()) {
            return;
        }
        List<ImageDate> removes;

        switch (mTimeUnit) {
            case 1:
                removes = new ArrayList<>();

                // The tracked month and year only move down through Math.min, so runs are found
                // when mDates goes newest first: 2024-05, 2024-05, 2024-03, 2023-12 loses only the
                // second entry.
                int month = Integer.MAX_VALUE;
                int year = Integer.MAX_VALUE;

                for (int pos = 0; pos < mDates.size(); pos++) {
                    ImageDate date = mDates.get(pos);
                    int _month = date.getMonth();

                    int _year = date.getYear();

                    if (_month != month || _year != year) {
                        //特殊狀況將跳兩個月份
                        if (_year != year) {
                            // A year change resets the month so a larger month, such as 12 after
                            // 1, can be taken.
                            month = Integer.MAX_VALUE;
                        }

                        year = Math.min(_year, year);
                        month = Math.min(_month, month);
                    }
                    else {
                        removes.add(date);
                    }
                }
                // Collected first and removed after the loop, as removing while indexing by pos
                // would skip entries.
                mDates.removeAll(removes);
                break;
            case 0:
                break;
            case 2:
                removes = new ArrayList<>();
                // Same scheme as unit 1, keeping the first date of each year.
                year = Integer.MAX_VALUE;

                for (int pos = 0; pos < mDates.size(); pos++) {
                    ImageDate date = mDates.get(pos);
                    int _year = date.getYear();

                    if (_year != year) {
                        year = Math.min(_year, year);
                    } else {
                        removes.add(date);
                    }
                }
                mDates.removeAll(removes);
                break;
        }
    }

    /**
     * Stored by reference as a raw List; its items must be ImageExt in adapter order.
     */
    public void setDateAndImages(List dateAndImages)
    {
        mDateAndImages = dateAndImages;
    }
    /**
     * The first non-null list is adopted by reference, so later addAll and removeDuplicateDates
     * calls change the caller's list; null is ignored.
     */
    public void addDates(ArrayList<ImageDate> list)
    {
        if (null != list)
        {
            if (null == mDates) {
                mDates = list;
            }
            else {
                mDates.addAll(list);
            }
        }
    }

    /**
     * 0 day, 1 year-month, 2 year; changes the labels on the next draw and which entries
     * removeDuplicateDates drops.
     */
    public void setTimeUnit(int timeUnit)
    {
        mTimeUnit = timeUnit;
    }

    public void setTouchTheThumb(boolean touchTheThumb)
    {
        mIsTouchTheThumb = touchTheThumb;
    }
}
