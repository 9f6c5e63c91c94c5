/*
 * Renders one page of a shared PdfRenderer into a view-sized bitmap through mMatrix, which maps
 * page points to view pixels. onMeasure reads the page size, derives the fit scale and resets the
 * matrix so the page is centred at that scale. Pinch zoom goes through zoomAt, drag panning
 * through the gesture listener and double tap through an animated DoubleTapZoomListener. Each of
 * these edits the matrix and then calls clampToPage to keep the page over the view before
 * redrawing. onDraw only reads the matrix, so every change shows on the next draw.
 */
package com.talraria.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import animation.DoubleTapZoomListener;

public class PDFViewer extends View
{
    private PdfRenderer mPdfRender;

    public static final int DEFAULT_PAGE_INDEX = 0;
    /**
     * mRect holds the view bounds set in onMeasure. mPageRect is scratch space for the page's
     * on-screen bounds in clampToPage.
     */
    private final Rect mRect = new Rect(), mPageRect = new Rect();
    private Paint mPaint;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private int mIndex;
    /**
     * Zoom limits, compared against the larger of the matrix x and y scales. onMeasure replaces
     * the minimum with the fit scale.
     */
    private float mMaxScale = 7.5f, mMinScale = 1.0f;
    private final float[] mValues = new float[16];
    private Matrix mMatrix;
    private int mScaledTouchSlop;
    /**
     * Scroll distance gathered since the last pan or press. It is compared against the touch slop.
     */
    private float mDiff;
    private Bitmap mBitmap;
    private int mPageWidth, mPageHeight;

    public PDFViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        // Being clickable makes super.onTouchEvent return true for the whole gesture, which
        // onTouchEvent needs before it reports a touch as handled.
        setClickable(true);

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMatrix = new Matrix();

        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {

                zoomAt(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());

                invalidate();

                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {

            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                return onDoubleTapZoom(e);
            }

            @Override
            public final boolean onDown(MotionEvent e) {
                mDiff = 0;
                return super.onDown(e);
            }

            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // Adds the larger axis distance of each scroll event. Once the total reaches the
                // slop, only the current event's distance is applied and the total restarts. With
                // a slop of 16 and steps of 5, 6 and 7, only the third step pans.
                mDiff += Math.max(Math.abs(distanceX), Math.abs(distanceY));

                if (mDiff >= mScaledTouchSlop) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    clampToPage();
                    invalidate();
                    mDiff = 0;
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    private boolean onDoubleTapZoom(MotionEvent event) {

        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.5f);
        animator.addUpdateListener(new DoubleTapZoomListener(this, event, 1));
        animator.setDuration(150);
        animator.start();
        return true;
    }

    public final void clampToPage() {

        // Reads only translation and scale, so the page bounds assume the matrix has no rotation
        // or skew.
        mMatrix.getValues(mValues);

        final float translateX = mValues[Matrix.MTRANS_X];
        final float translateY = mValues[Matrix.MTRANS_Y];
        final float scaleX = mValues[Matrix.MSCALE_X];
        final float scaleY = mValues[Matrix.MSCALE_Y];

        mPageRect.set((int) (translateX), (int) (translateY),
                (int) (translateX + mPageWidth * scaleX),
                (int) (translateY + mPageHeight * scaleY));

        int offsetX = 0;
        int offsetY = 0;

        // Nothing moves while the page covers the whole view. Otherwise the page is pulled so that
        // an exposed edge lines up with the view edge.
        if (!mPageRect.contains(mRect)) {

            if (mPageRect.left >= mRect.left) {
                offsetX = (mRect.left - mPageRect.left);
            }
            else
            if (mRect.right >= mPageRect.right) {
                offsetX = (mRect.right - mPageRect.right);
            }

            // A page taller than the view has its gap closed at the top or bottom. A shorter page
            // is only pushed back when it crosses the view's top or bottom. With a 1920 px view
            // and a page from 300 to 1700, neither test matches, so the page stays put.
            if (mPageRect.height() > mRect.height()) {

                if (mPageRect.top >= mRect.top) {
                    offsetY = (mRect.top - mPageRect.top);
                }
                else
                if (mRect.bottom >= mPageRect.bottom) {
                    offsetY = (mRect.bottom - mPageRect.bottom);
                }
            }
            else {

                if (mPageRect.top <= mRect.top) {
                    offsetY = (mRect.top - mPageRect.top);
                }
                else
                if (mRect.bottom <= mPageRect.bottom) {
                    offsetY = (mRect.bottom - mPageRect.bottom);
                }
            }

            mMatrix.postTranslate(offsetX, offsetY);
        }
    }

    public final void setPdfRenderer(PdfRenderer pdfRender) {
        mPdfRender = pdfRender;

        mMatrix.isIdentity();
    }

    public final void zoomAt(float x, float y, float scaleFactor) {

        // Scales around (x, y) by moving that point to the origin, scaling, and moving it back.
        mMatrix.postTranslate(-x, -y);
        mMatrix.postScale(scaleFactor, scaleFactor);
        mMatrix.postTranslate(x, y);

        mMatrix.getValues(mValues);
        float scaleX = mValues[Matrix.MSCALE_X];
        float scaleY = mValues[Matrix.MSCALE_Y];

        float s = 0;
        float shrinkScale = Math.max(scaleX, scaleY);

        // Brings the larger scale back onto the limit around the same point. At 7.0 × 1.2 = 8.4, s
        // = 7.5 / 8.4 ≈ 0.893, which gives exactly 7.5.
        if (shrinkScale > mMaxScale) {
            s = mMaxScale / shrinkScale;
        }
        else
        if (shrinkScale < mMinScale) {
            s = mMinScale / shrinkScale;
        }

        if (s != 0) {

            mMatrix.postTranslate(-x, -y);
            mMatrix.postScale(s, s);
            mMatrix.postTranslate(x, y);
        }
        clampToPage();
    }

    public final void setPageIndex(int index) {
        mIndex = index;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        if (mPdfRender == null) {
            return;
        }

        // A null bitmap means either the first draw or a remeasure, which recycled and cleared it.
        // In both cases a new bitmap is made at the current measured size.
        if (mBitmap == null || mBitmap.isRecycled()) {
            // Page rendering requires an ARGB_8888 bitmap. The bitmap is
            // reused and cleared to transparent on later draws.
            mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        }
        else {
            mBitmap.eraseColor(0);
        }

        // The page is opened and closed within each draw. PdfRenderer allows only one open page at
        // a time, and other viewers may share this renderer.
        final PdfRenderer.Page page = mPdfRender.openPage(mIndex);
        // mRect limits rendering to the view area, and mMatrix places and scales the page inside
        // it.
        page.render(mBitmap, mRect, mMatrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();

        if (mBitmap == null || mBitmap.isRecycled()) {
            postInvalidate();
        }
        else {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        if (mPdfRender != null) {

            final PdfRenderer.Page page = mPdfRender.openPage(mIndex);

            mPageWidth = page.getWidth();
            mPageHeight = page.getHeight();

            float vw = getMeasuredWidth(), vh = getMeasuredHeight();

            // A portrait page fits the view width and any other page fits the height, with a floor
            // of 0.25. For a 612 pt wide page in a 1080 px view the scale is 1080 / 612 ≈ 1.765.
            mMinScale = mPageWidth < mPageHeight ? vw / mPageWidth : vh / mPageHeight;
            mMinScale = Math.max(mMinScale, 0.25f);

            mMatrix.reset();
            // Center the page in the view, then scale around the view's center
            mMatrix.postTranslate((mPageWidth - vw) / -2, (mPageHeight - vh) / -2);
            mMatrix.postTranslate(-vw / 2, -vh / 2);
            mMatrix.postScale(mMinScale, mMinScale);
            mMatrix.postTranslate(vw / 2, vh / 2);

            page.close();

            // The old bitmap may have the wrong size. It is dropped so onDraw makes a new one.
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Every event reaches all three handlers, because each detector call comes before the &&.
        // The result is true only when all three return true.
        boolean touched = super.onTouchEvent(event), handled = mScaleGestureDetector.onTouchEvent(event) && touched;
        handled = mGestureDetector.onTouchEvent(event) && handled;

        return handled;
    }
}
