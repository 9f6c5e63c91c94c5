/*
 * Draws map marker icons into bitmaps. renderIcon crops a source image to a square and can frame
 * it in a rounded bubble with a faint shadow and a downward pointer. It can also write a centred
 * label underneath and a numbered badge, and it stores where the pointer tip lies as a fraction of
 * the bitmap height. loadIcon reads a point's style icon, fetches it through
 * TalrariaImageView.loadBlurHash and renders it with no frame and the point's name as label. It
 * then passes the BitmapDescriptor and anchors to the caller's OnLoadedIcon on the UI thread. All
 * drawing goes through one static TextPaint whose settings carry over between calls.
 */
package com.talraria.app.feature.journals.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import app.task.DispatchTask;

public class MapItemRenderUtils {

    /**
     * renderIcon draws the badge only when mIndex is above zero, so this default means no badge.
     */
    public final static int DEFAULT_INDEX = 0;

    public static class Options {
        /**
         * A zero mTextColor makes renderIcon use its pink default. mBgColor also defaults to zero
         * and colours the frame fill, badge ring and badge digits. mSize is the square edge in
         * pixels that the source image is drawn at.
         */
        int mTextColor = 0, mBgColor, mIndex = DEFAULT_INDEX, mSize;
        float mTextSize;
        /**
         * mIsIgnoredBG drops the shadow, fill, padding and pointer, and mIsFocus adds a white
         * outline around the frame path.
         */
        boolean mIsFocus, mIsIgnoredBG;
    }

    /**
     * Shared by every call; renderIcon is synchronized so two threads cannot interleave changes to
     * its style, colour, alpha, typeface and text size.
     */
    private static TextPaint sPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * anchorResult needs at least one element, and only index 0 is written. With null options the
     * size comes from the bitmap's smaller side, the fill is white, the text uses the default
     * colour and no badge is drawn.
     */
    public static final synchronized Bitmap renderIcon(Bitmap bitmap, String label, float[] anchorResult, Options options) {
        boolean isFocus = null != options && options.mIsFocus;
        boolean isIgnoredBG = null != options && options.mIsIgnoredBG;

        // With a frame and size 40: markerWidth 56, width 64, markerHeight (int)(8 + 56 + 19.6) =
        // 83 and tailHeight 23.6. With mIsIgnoredBG all three values are zero, so the bitmap is
        // exactly size by size and the path collapses to a plain square.
        float markerScale = isIgnoredBG ? 0.0f : 2.45f;
        int strokeWidth = isIgnoredBG ? 0 : 4;
        int padding = isIgnoredBG ? 0 : 8;

        int size = Math.min(null == options ? bitmap.getWidth() : options.mSize, null == options ? bitmap.getHeight() : options.mSize),
                markerWidth = size + padding * 2,
                width = size + strokeWidth * 2 + padding * 2,
                markerHeight = (int) (strokeWidth * 2 + markerWidth + markerScale * padding),
                height = markerHeight,
                offsetX = 0;
        float labelSize = 0;
        // height of the pointer below the marker body
        float tailHeight = strokeWidth + markerScale * padding;

        if (!TextUtils.isEmpty(label)) {
            // labelSize stays 0 without a label, and later decides whether the label and badge are
            // drawn at all.
            sPaint.setTextSize(labelSize = Util.spToPx(9));
            String singleLine = label.trim().replaceAll("\n", "");
            float textWidth = sPaint.measureText(singleLine);

            // Widens the bitmap for the text, capped at ten times the framed width, plus the
            // framed width or the label size, whichever is larger. For example, width 64, text 200
            // px and labelSize 27 give 200 + 64 = 264.
            width = (int) (Math.min(width * 10, textWidth) + Math.max(width, labelSize));

            // Each wrapped line of the untrimmed label, laid out at the new width, adds 1.6 label
            // sizes of height.
            height = (int) (1.6f * labelSize * new StaticLayout(label, sPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false).getLineCount() + height);

            // Centres the framed body horizontally in the wider bitmap: (264 - 40 - 8 - 16) / 2 =
            // 100.
            offsetX = (width - size - strokeWidth * 2 - padding * 2) / 2;
        }

        // vertical anchor at the tip of the marker, relative to the whole bitmap
        anchorResult[0] = ((float) markerHeight) / height;

        Bitmap output_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output_bitmap);

        // The path starts at the origin and runs clockwise. Since 0.38 + 0.12 = 0.5, the tip falls
        // at half of markerWidth, which is the bitmap's horizontal centre once offsetX is applied.
        Path path = new Path();
        path.lineTo(markerWidth, 0);
        path.rLineTo(0, markerWidth);
        path.rLineTo(-markerWidth * 0.38f, 0);
        path.rLineTo(-markerWidth * 0.12f, tailHeight);
        path.rLineTo(-markerWidth * 0.12f, -tailHeight);
        path.rLineTo(-markerWidth * 0.38f, 0);
        path.close();

        canvas.save();
        // The shift by the stroke width leaves room for the shadow outline, and offsetX centres
        // the body above the label.
        canvas.translate(strokeWidth + offsetX, strokeWidth);

        int bgColor;
        {
            if (!isIgnoredBG) {
                canvas.save();
                // The shadow is drawn slightly offset from the body. setAlpha must come after
                // setColor, because setColor also replaces the alpha.
                canvas.translate(strokeWidth / 2.0f - 1, strokeWidth / 2.0f - 1);
                // Rounds the path corners with a radius of 1.5 paddings (12 px with a frame). The
                // effect stays on for the fill and focus outline, and is cleared before the image
                // is drawn.
                sPaint.setPathEffect(new CornerPathEffect(padding * 1.5f));
                sPaint.setColor(Color.BLACK);
                sPaint.setAlpha(20);
                sPaint.setStyle(Paint.Style.STROKE);
                sPaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, sPaint);
                canvas.restore();
            }

            bgColor = null == options ? Color.WHITE : options.mBgColor;

            // The fill takes bgColor as given, including its own alpha, because setColor runs
            // after setAlpha(255).
            if (!isIgnoredBG) {
                sPaint.setAlpha(255);
                sPaint.setColor(bgColor);
                sPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, sPaint);
            }

            // The white focus outline is 0.9 paddings wide and is drawn over the fill.
            if (isFocus) {
                sPaint.setColor(Color.WHITE);
                sPaint.setStyle(Paint.Style.STROKE);
                sPaint.setStrokeWidth(padding * 0.9f);
                canvas.drawPath(path, sPaint);
            }

            // Insets the image by the padding inside the frame.
            canvas.translate(padding, padding);
            sPaint.setPathEffect(null);

            int sharedSize = Math.min(bitmap.getWidth(), bitmap.getHeight());

            // center-crop the source bitmap to a square
            int x = (int) ((bitmap.getWidth() - sharedSize) / 2.0f);
            int y = (int) ((bitmap.getHeight() - sharedSize) / 2.0f);

            Rect srcRect = new Rect(x, y, sharedSize + x, sharedSize + y); // get rect wrt center of bitmap

            Rect dstRect = new Rect(0, 0, size, size);
            sPaint.setAlpha(255);
            canvas.drawBitmap(bitmap, srcRect, dstRect, sPaint);
            canvas.restore();
        }

        if (labelSize > 0) {
            TextPaint textPaint = sPaint;
            // LEFT alignment is set because StaticLayout centres each line across the width
            // itself; sPaint may still hold CENTER from an earlier badge.
            textPaint.setTextAlign(Paint.Align.LEFT);
            StaticLayout sl = new StaticLayout(label, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

            canvas.save();
            // The text block starts below the marker height, lowered further by a fraction of the
            // layout's own height.
            canvas.translate(0, sl.getHeight() / 2.8f + markerHeight);
            {
                // The label is drawn twice: a bold white stroke as a halo, then the regular fill
                // on top.
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(Color.WHITE);
                textPaint.setStrokeWidth(labelSize / 3.2f);
                sl.draw(canvas);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(labelSize);
                textPaint.setTypeface(Typeface.DEFAULT);
                // Null options or a zero mTextColor fall back to rgb(238, 60, 119).
                textPaint.setColor(null == options || 0 == options.mTextColor ? Color.rgb(238, 60, 119) : options.mTextColor);

                sl.draw(canvas);
            }
            canvas.restore();

            // index
            if (null != options && options.mIndex > 0) {
                canvas.save();
                float indexSize = Util.dpToPx(14);
                RectF rect = new RectF(0, 0, indexSize, indexSize);
                float indexStroke = Util.dpToPx(0.5f);
                // The badge centre x, (width + markerWidth) / 2, equals the frame's right edge
                // (offsetX + strokeWidth + markerWidth), and the badge bottom sits at
                // markerHeight.
                canvas.translate(
                        (width + markerWidth - rect.width()) / 2.0f,
                        markerHeight - rect.height());
                sPaint.setStyle(Paint.Style.FILL);
                sPaint.setColor(Color.WHITE);
                canvas.drawOval(rect, sPaint);
                sPaint.setColor(bgColor);
                sPaint.setStrokeWidth(indexStroke);
                sPaint.setStyle(Paint.Style.STROKE);
                canvas.drawOval(rect, sPaint);

                String text = String.valueOf(options.mIndex);
                // Longer numbers shrink the digits: one digit gives 10 dp, two give 8 + (-2 × 0.9)
                // = 6.2 dp, and three give 2.4 dp.
                int condensedSize = 10 - 2 * (text.length() - 1);

                sPaint.setTextSize(Util.dpToPx(condensedSize + (condensedSize - 10) * 0.9f));
                sPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = sPaint.getFontMetrics();

                float contentHeight = Math.abs(fm.bottom - fm.top);
                // Moves the baseline so the glyphs' metric box is centred in the circle; half the
                // ring stroke is then taken off.
                float offset = contentHeight / 2 - fm.bottom;

                sPaint.setColor(bgColor);
                sPaint.setStyle(Paint.Style.FILL);
                sPaint.setStrokeWidth(1);
                sPaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(text, rect.centerX(), rect.centerY() + offset - indexStroke / 2, sPaint);
                canvas.restore();
            }
        }

        return output_bitmap;
    }

    /**
     * anchors[0] holds the vertical anchor fraction written by renderIcon.
     */
    public interface OnLoadedIcon {
        void onIconLoaded(final BitmapDescriptor descriptor, final float[] anchors);
    }

    /**
     * Nothing is called back when poi, its extras, the nested data, the style or the icon is
     * missing or empty.
     */
    public static void loadIcon(final Data poi, final OnLoadedIcon callback) {
        int size = (int) Util.dpToPx(24);

        String icon = null;
        {
            DiscoverSuggestionsResult.Extra extra = null == poi ? null : poi.extras();
            Data data = null == extra ? null : extra.poi();
            DiscoverSuggestionsResult.Style style = null == data ? null : data.style();

            if (null != style) icon = style.icon();

            final Options options = new Options();
            options.mSize = (int) Util.dpToPx(40);
            options.mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics());
            options.mTextColor = null == style ? 0 : style.textColor();
            // No frame is drawn, so the output is the cropped image plus the point's name.
            options.mIsIgnoredBG = true;

            // Replaces the 40 dp set above, so icons render at 24 dp.
            options.mSize = size;

            if (!TextUtils.isEmpty(icon)) {
                final String finalIcon = icon;
                TalrariaImageView.loadBlurHash(icon, 128, new FBIconDataFetcher.GetBlurHashCallback() {
                    // Per callback instance, this limits the reload to a single attempt.
                    private boolean mRetried;

                    @Override
                    public final void onBlurHashReady(String hashCode, Bitmap bitmap) {
                        // A missing or recycled bitmap triggers one reload with this same
                        // callback, rather than a render.
                        if (null == bitmap || bitmap.isRecycled()) {
                            if (!mRetried) {
                                mRetried = true;
                                TalrariaImageView.loadBlurHash(finalIcon, 128, this);
                            }
                            return;
                        }

                        // Without a callback the render is skipped.
                        if (null == callback) return;

                        BitmapDescriptor descriptor = null;
                        float anchors[] = new float[2];

                        // Failures from rendering or descriptor creation are printed and leave the
                        // descriptor null, so no callback fires.
                        try {
                            descriptor = BitmapDescriptorFactory.fromBitmap(renderIcon(bitmap, poi.name(), anchors, options));
                        } catch (NullPointerException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        if (null != descriptor) {
                            // Posts the callback, descriptor and anchors in a DispatchTask through
                            // Fresco's UI-thread executor.
                            UiThreadImmediateExecutorService.getInstance().execute(new DispatchTask(callback, descriptor, anchors, 20));
                        }
                    }
                });
            }
        }
    }
}
