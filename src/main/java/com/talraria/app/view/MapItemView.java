/*
 * Draws a map pin marker: a teardrop body, a content circle holding a category icon, a number or a
 * filled disc, an optional small badge circle with text, and a shadow that grows while the view is
 * pressed. A static initializer renders three shared shadow bitmaps once, using the same static
 * buildPinPath and drawItem that each instance calls, so the shadows match the pin shape.
 * onMeasure fixes the view size and must run before onDraw, because it fills the path, circle
 * bounds, badge bounds and shadow length that drawing reads. Setters write into an Opts object
 * that shares this view's Paint and Path with drawItem, and animatePress steps zIndexShadow frame
 * by frame.
 */
package com.talraria.app.view;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.util.Util;

public class MapItemView extends View implements MapItemViewDrawingListener {

    /**
     * Radius of the CornerPathEffect that rounds path corners when the shared shadow bitmaps are
     * rendered.
     */
    public static final int CORNER_RADIUS = 8;
    /**
     * View and shadow-bitmap height is the width times this; a MapItemWidth of 100px gives 115px
     * after int truncation.
     */
    public static final float HEIGHT_RATIO = 1.1520001f;

    public static final float STROKE_WIDTH = 2.5f;
    /**
     * Stroke width for the badge circle's outline and for the content circle's ring when the body
     * is invisible.
     */
    private static final float _1DP = Util.dpToPx(1);
    /**
     * The constructor derives the dash intervals from this stroke width.
     */
    public static final float DASH_STROKE_WIDTH = Util.dpToPx(STROKE_WIDTH);

    /**
     * Shared by every instance, so onDraw sets its bounds, alpha and tint each time before drawing
     * it.
     */
    private static Drawable TICK_DRAWABLE;

    /**
     * Icons keyed by their own drawable resource id; drawItem looks up Opts.categoryIcon here, so
     * a positive id not in this map leaves the content circle empty.
     */
    private static SparseArray<Drawable> sIcons;

    /**
     * Shadow bitmaps built once at MapItemWidth by MapItemWidth × HEIGHT_RATIO and drawn by every
     * instance: a blurred pin, a blurred content-circle ring only, and a sharp black pin used for
     * the edge line.
     */
    private static final Bitmap shadowDelegate;
    private static final Bitmap shadowLineDelegate;
    private static final Bitmap shadowCircleLineDelegate;

    static {
        // Runs at class load, so AppParams.getInstance() must already return a context with
        // resources by then.
        Context context = AppParams.getInstance();
        Resources resources = context.getResources();

        TICK_DRAWABLE = resources.getDrawable(R.drawable.ic_action_tick, null);

        sIcons = new SparseArray<>();
        sIcons.put(R.drawable.ic_category_food, VectorDrawableCompat.create(resources, R.drawable.ic_category_food, null));
        sIcons.put(R.drawable.ic_category_zoo, VectorDrawableCompat.create(resources, R.drawable.ic_category_zoo, null));
        sIcons.put(R.drawable.ic_category_museum, VectorDrawableCompat.create(resources, R.drawable.ic_category_museum, null));
        sIcons.put(R.drawable.ic_category_beach, VectorDrawableCompat.create(resources, R.drawable.ic_category_beach, null));
        sIcons.put(R.drawable.ic_category_ski, VectorDrawableCompat.create(resources, R.drawable.ic_category_ski, null));
        sIcons.put(R.drawable.ic_category_airport, VectorDrawableCompat.create(resources, R.drawable.ic_category_airport, null));
        sIcons.put(R.drawable.ic_category_transit, VectorDrawableCompat.create(resources, R.drawable.ic_category_transit, null));
        sIcons.put(R.drawable.ic_category_parking, VectorDrawableCompat.create(resources, R.drawable.ic_category_parking, null));
        sIcons.put(R.drawable.ic_category_sleeping, VectorDrawableCompat.create(resources, R.drawable.ic_category_sleeping, null));
        sIcons.put(R.drawable.ic_flag, VectorDrawableCompat.create(resources, R.drawable.ic_flag, null));
        sIcons.put(R.drawable.ic_add, VectorDrawableCompat.create(resources, R.drawable.ic_add, null));

        float dimension = resources.getDimension(R.dimen.MapItemWidth);
        int w = (int) dimension;
        int h = (int) (dimension * HEIGHT_RATIO);

        shadowDelegate = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shadowLineDelegate = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shadowCircleLineDelegate = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // One paint serves all three bitmaps; the 16px NORMAL blur spreads each shape outward into
        // a soft shadow.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setMaskFilter(new BlurMaskFilter(16f, BlurMaskFilter.Blur.NORMAL));
        paint.setPathEffect(new CornerPathEffect(CORNER_RADIUS));

        RectF bounds = new RectF();
        Path path = new Path();

        float strokeWidth = resources.getDisplayMetrics().density * STROKE_WIDTH + 0.5f;
        paint.setStrokeWidth(strokeWidth);

        // Fills bounds with the content circle and path with the pin outline at bitmap size,
        // matching views measured at the same MapItemWidth.
        buildPinPath(w, h, bounds, path);

        Opts opts = new Opts();

        opts.setPaint(paint);
        // Icon id 0 makes drawItem fill the content circle with a disc instead of drawing an icon.
        opts.setCategoryIcon(0);
        opts.setColors(new int[]{0x30000000, 0x30000000, 0x30000000});
        opts.setPath(path);

        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0
                , Paint.FILTER_BITMAP_FLAG
                | Paint.DITHER_FLAG
                | Paint.ANTI_ALIAS_FLAG);

        Canvas canvas;

        canvas = new Canvas(shadowDelegate);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // No alpha arguments: the blurred pin body at the colours' own transparency, plus the
        // filled content circle.
        drawItem(canvas, bounds, null, opts);

        canvas = new Canvas(shadowCircleLineDelegate);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // Alpha 0 marks the body invisible, so only the content circle's ring is stroked, at 35%
        // opacity; TICK mode draws this bitmap.
        drawItem(canvas, bounds, null, opts, 0, 0, 0.35f);

        // Cleared before the last bitmap so the edge-line pin stays sharp.
        paint.setMaskFilter(null);

        canvas = new Canvas(shadowLineDelegate);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // Opaque black body; getContrastColor of black against black returns the inverse, so the
        // content circle is filled white.
        opts.setColors(new int[]{Color.BLACK, Color.BLACK, Color.BLACK});
        drawItem(canvas, bounds, null, opts);
    }

    /**
     * Multiplier from the dash stroke width to the dash length.
     */
    private final float mBaseScale = 2;
    protected final DashPathEffect mDashPathEffect;

    /**
     * Filled by buildPinPath in onMeasure; the circle inside the pin head that holds the icon,
     * index or disc.
     */
    protected RectF circleBounds;
    /**
     * Badge circle overlapping the content circle's lower right, set in onMeasure.
     */
    protected RectF mSecondCircleBounds;
    protected Path path;
    /**
     * Also held by mOpts and changed by drawItem, so code that draws with it afterwards sets the
     * style, colour and text size it needs.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Rect textBounds;
    /**
     * Bounds for the tick drawable, equal to circleBounds truncated to ints.
     */
    private Rect mTickBound;

    /**
     * Canvas scale that onDraw applies about the view centre.
     */
    private float mScale;
    private boolean mIsDrawName;
    private boolean mDisableSecondCircleBounds;

    private int estiWidth, estiHeight;
    private String text;
    @Deprecated
    private int textColor;
    private int color;
    private int mCategoryIcon;
    private String mDrawName;
    @Deprecated
    private int mDrawNameTextColor;
    private int mDrawNameTextSize;
    private boolean mIsDrawNameTextBorder;
    private boolean mIsDrawTextOffset;
    private boolean isPressed;
    private boolean mHasShadowLine;

    private Mode mMode;
    private float mTickScale;

    public MapItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // On-interval is 2 × DASH_STROKE_WIDTH and off-interval half of that, so a 5px stroke
        // gives 10px dashes with 5px gaps.
        float DASH_GAP = DASH_STROKE_WIDTH * mBaseScale;
        float DASH_WIDTH = DASH_GAP * 0.5f;

        float[] dashIntervals = new float[]{
                DASH_GAP,
                DASH_WIDTH,
        };

        mDashPathEffect = new DashPathEffect(dashIntervals, 0f);

        mMode = Mode.NORMAL;
        mTickScale = 1.4f;
        // Must exist before init, which writes colours into it through setColors.
        mOpts = new Opts();

        init(context, attrs);
    }

    /**
     * Current shadow lift, stepped by animatePress between 0 and shadowLength; onDraw draws the
     * lifted shadow only while it is above 0.
     */
    private float zIndexShadow;
    /**
     * Maximum lift, the value buildPinPath returns (0.128 × measured width); 0 until the first
     * onMeasure.
     */
    private float shadowLength;

    public static float getShadowLength(MapItemView view) {
        return view.shadowLength;
    }

    public static void setZIndexShadow(MapItemView view, float value) {
        view.zIndexShadow = value;
    }

    /**
     * Both colours are rebuilt opaque from their RGB parts, then compared by the ratio of their
     * relative luminances each plus 0.05. Above 1.38 the background is returned as is, otherwise
     * its RGB inverse. Example: white on white gives ratio 1.0, so black is returned; black on
     * white gives 1.05 / 0.05 = 21, so white is returned.
     */
    public static int getContrastColor(int front, int background) {
        int baseForeground = Color.rgb(Color.red(front)
                , Color.green(front)
                , Color.blue(front));

        int baseBackground = Color.rgb(Color.red(background)
                , Color.green(background)
                , Color.blue(background));

        if (Color.alpha(baseBackground) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(baseBackground));
        }

        // Contrast ratio of the relative luminances of both colors
        double foregroundLuminance = androidx.core.graphics.ColorUtils.calculateLuminance(Color.alpha(baseForeground) < 255
                ? androidx.core.graphics.ColorUtils.compositeColors(baseForeground, baseBackground)
                : baseForeground) + 0.05;
        double backgroundLuminance = androidx.core.graphics.ColorUtils.calculateLuminance(baseBackground) + 0.05;
        double contrast = Math.max(foregroundLuminance, backgroundLuminance)
                / Math.min(foregroundLuminance, backgroundLuminance);

        return contrast
                > 1.38f
                ? background
                : Color.rgb(255 - Color.red(baseBackground)
                , 255 - Color.green(baseBackground)
                , 255 - Color.blue(baseBackground));
    }

    /**
     * Builds the pin outline from a 32-by-40 shape with a round top and a point at (20,40), scaled
     * by w over its computed height, and sets bounds to the content circle. Returns 2 × 0.064 × w,
     * which onMeasure stores as shadowLength.
     */
    public static final float buildPinPath(int w, int h, RectF bounds, Path path) {

        float contentCircleY = (float) w * 0.064f;

        // The circle is square, side w − 8c: for w = 100, c = 6.4 and bounds are (25.6, 12.8,
        // 74.4, 61.6).
        bounds.set(contentCircleY * 4
                , contentCircleY * 2
                , w - (contentCircleY * 4)
                , w - (contentCircleY * 4) - (contentCircleY * 4) + (contentCircleY * 2));

        path.reset();

        path.set(androidx.core.graphics.PathParser.createPathFromPathData("M4,16\n" +
                "        C4,28\n" +
                "        20,40\n" +
                "        20,40\n" +
                "        C20,40\n" +
                "        36,28\n" +
                "        36,16\n" +
                "        C36,7.1543\n" +
                "        28.8457,0\n" +
                "        20,0\n" +
                "        C11.1543,0\n" +
                "        4,7.1543\n" +
                "        4,16\n" +
                "        Z"));

        RectF tempRect = new RectF();

        path.computeBounds(tempRect, false);

        // Control-point bounds are 40 high, so w = 100 gives scale 2.5 and the pin spans x 10 to
        // 90, y 0 to 100.
        float scale = w / tempRect.height();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.preTranslate((w - tempRect.width()) / -2f
                , (h - tempRect.height()) / -2f);
        scaleMatrix.setScale(scale, scale);
        path.transform(scaleMatrix);

        return contentCircleY * 2;
    }

    /**
     * Draws the pin body, optional white outline or focus ring, the content circle's text, disc or
     * icon, an optional dashed outline and the badge circle. Optional alpha values apply in order
     * to the body, the content disc and badge fill, and the badge and ring strokes; an alpha[0] of
     * 0 marks the body invisible. colors holds outside, inside and board colours.
     */
    public static final void drawItem(Canvas canvas, RectF circleBounds, RectF secondCircleBounds, Opts opts, float... alpha) {

        Path path = opts.getPath();
        Paint paint = opts.getPaint();

        int[] colors = opts.getColors();
        boolean isDashOutline = opts.mIsDashOutline;

        // Dash outline swaps the body and inside colours; the dashes themselves are drawn in
        // colors[0].
        int outsideColor = (isDashOutline) ? colors[1] : colors[0];
        int insideColor = (isDashOutline) ? colors[0] : colors[1];
        int boardColor = colors[2];

        paint.setColor(outsideColor);

        boolean invisible = false;

        if (alpha.length > 0) {

            // setColor resets the alpha to the colour's own, so each alpha here is applied after
            // the colour is set.
            paint.setAlpha((int) (255 * alpha[0]));

            if (alpha[0] == 0f) {
                invisible = true;
            }
        }

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        final float strokeWidth2 = Util.dpToPx(2);

        // Scales the path slightly about the circle centre and strokes it white; with a 3px stroke
        // and an 80px-wide path the scale is 3/80 + 1 = 1.0375.
        if (!opts.isFocus() && opts.isOutline()) {

            RectF pathBounds = new RectF();
            path.computeBounds(pathBounds, true);

            final float outlineStroke = Math.max(1, strokeWidth2 * 0.75f);

            float scale = outlineStroke / pathBounds.width() + 1f;

            canvas.save();
            canvas.scale(scale, scale, circleBounds.centerX(), circleBounds.centerY());

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineStroke);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);

            canvas.restore();
        }

        if (opts.isFocus()) {
            // Focus draws the white ring inside the body at 23/25 = 0.92 size and skips the outer
            // outline.
            float scale = 23f / 25f;

            canvas.save();
            canvas.scale(scale, scale, circleBounds.centerX(), circleBounds.centerY());

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth2);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);
            canvas.restore();
        }

        // Colour for the disc and icon, from the body colour against the inside colour.
        int textAndIconColor = MapItemView.getContrastColor(outsideColor, insideColor);

        int icon = opts.getCategoryIcon();
        String centerIndex = opts.getCenterIndex();

        // A centre index takes priority over the icon; the disc is used when there is no icon or
        // the body is invisible.
        if (!TextUtils.isEmpty(centerIndex)) {
            int color = paint.getColor();
            float textSize = paint.getTextSize();

            String text = centerIndex;
            Paint.Align align = Paint.Align.CENTER;
            paint.setTextAlign(align);

            paint.setColor(Color.WHITE);
            // Index text is 18dp when longer than two characters, otherwise 24dp, with its
            // baseline at the circle's bottom edge.
            paint.setTextSize(Util.dpToPx(text.length() > 2 ? 18 : 24));
            canvas.drawText(text
                    , circleBounds.centerX()
                    , circleBounds.height() + circleBounds.top
                    , paint);

            // Restores colour and text size so later steps and callers see the paint as before.
            paint.setColor(color);
            paint.setTextSize(textSize);
        } else if (icon == 0 || invisible) {
            paint.setColor(textAndIconColor);

            if (alpha.length > 1) {
                paint.setAlpha((int) (255 * alpha[1]));
            }

            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(circleBounds, paint);
        } else if (icon > 0) {
            // Icons are tinted by SRC_ATOP, keeping their shape and taking textAndIconColor.
            Drawable drawable = sIcons.get(icon);
            if (drawable != null) {

                drawable.setColorFilter(textAndIconColor, PorterDuff.Mode.SRC_ATOP);
                drawable.setBounds((int) circleBounds.left
                        , (int) circleBounds.top
                        , (int) circleBounds.right
                        , (int) circleBounds.bottom);

                drawable.draw(canvas);
            }
        }

        if (isDashOutline) {
            // The effect is cleared right after this stroke, so later draws with the shared paint
            // are solid.
            paint.setPathEffect(opts.getDashPathEffect());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[0]);
            paint.setStrokeWidth(DASH_STROKE_WIDTH);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        }

        // The badge is skipped when the body is invisible; it is filled, then outlined 1dp in the
        // board colour.
        if (secondCircleBounds != null && !invisible) {

            paint.setColor(isDashOutline ? colors[1] : insideColor);

            if (alpha.length > 1) {
                paint.setAlpha((int) (255 * alpha[1]));
            }

            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(secondCircleBounds, paint);

            paint.setColor(boardColor);

            if (alpha.length > 2) {
                paint.setAlpha((int) (255 * alpha[2]));
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(_1DP);
            canvas.drawOval(secondCircleBounds, paint);
        }

        // With the body invisible, a ring in the board colour is all that marks the content
        // circle.
        if (invisible) {
            paint.setStrokeWidth(_1DP);
            paint.setColor(boardColor);

            if (alpha.length > 2) {
                paint.setAlpha((int) (255 * alpha[2]));
            }

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(circleBounds, paint);
        }
    }

    public final void enableShadowLine() {
        mHasShadowLine = true;
    }

    /**
     * Text size shrinks 3.8dp per extra character: one character is 14.5dp, two 10.7dp, three
     * 6.9dp. Null or empty text leaves the stored text and size unchanged but clears the digit
     * offset flag. textBounds must exist before this is called.
     */
    public final void setText(String text) {
        boolean hasText = !TextUtils.isEmpty(text);

        if (hasText) {
            paint.setTextSize(Util.dpToPx(14.5f - ((text.length() - 1) * 3.8f)));
            paint.setTextAlign(Paint.Align.CENTER);

            this.text = text;
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        // Digit-only text is drawn centred on the badge; other text is shifted up by the badge's
        // top.
        mIsDrawTextOffset = hasText && TextUtils.isDigitsOnly(text);

        postInvalidate();
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public final boolean isDrawName() {
        return mIsDrawName;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isDrawNameTextBorder() {
        return mIsDrawNameTextBorder;
    }

    @Override
    public final String getDrawName() {
        return mDrawName;
    }

    /**
     * Animates only on a press, or on release of a press this view recorded, so other state
     * changes while unpressed start nothing.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        boolean isPressed = isPressed();

        if (isPressed) {
            this.isPressed = isPressed;
            animatePress(isPressed);
        } else if (this.isPressed) {
            this.isPressed = false;
            animatePress(false);
        }
    }

    @Override
    public final float getScale() {
        return mScale;
    }

    /**
     * Returns the live array held by mOpts, so changing its entries changes what is drawn.
     */
    @Override
    public final int[] getColors() {
        return mOpts.getColors();
    }

    @Override
    public final int getDrawNameTextSize() {
        return mDrawNameTextSize;
    }

    @Override
    public int getEstiHeight() {
        return this.estiHeight;
    }

    @Override
    public int getEstiWidth() {
        return this.estiWidth;
    }

    @Override
    public int getVerticalScrollbarWidth() {
        return super.getVerticalScrollbarWidth();
    }

    /**
     * Reads textColor, text and color (at indices 0, 1, 2 of the array passed in), both colours
     * defaulting to R.color.primary, then the scale from the mapItemView styleable, default 1.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray typedValue = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text, android.R.attr.color});
        this.text = typedValue.getString(1);
        this.textColor = typedValue.getColor(0, context.getResources().getColor(R.color.primary));
        this.color = typedValue.getColor(2, context.getResources().getColor(R.color.primary));
        typedValue.recycle();

        typedValue = context.obtainStyledAttributes(attrs, R.styleable.mapItemView);
        this.mScale = typedValue.getFloat(0, 1);
        typedValue.recycle();

        circleBounds = new RectF();
        mSecondCircleBounds = new RectF();
        textBounds = new Rect();
        path = new Path();
        paint.setStrokeWidth(Util.dpToPx(2.5f));

        // textBounds is created above, so setText can measure into it.
        setText(text);
        this.setTextColor(textColor);
        this.setColors(color);
        estiWidth = (int) getContext().getResources().getDimension(R.dimen.MapItemWidth);
        estiHeight = (int) (estiWidth * HEIGHT_RATIO);
        mTickBound = new Rect();

        // Opts shares this view's paint and path, so buildPinPath in onMeasure updates the path
        // drawItem draws.
        Opts o = mOpts;
        o.setPaint(paint);
        o.setPath(path);
        o.setDashPathEffect(mDashPathEffect);
    }

    /**
     * Posts a runnable that sets zIndexShadow to shadowLength times the progress from
     * Util.getProgress over 300ms, or times one minus it on release, and reposts itself until
     * progress reaches 1.
     */
    public final void animatePress(boolean isPressed) {
        long cTime = System.currentTimeMillis();
        post(new Runnable() {

            private final long startTime = cTime;

            @Override
            public final void run() {

                MapItemView view = MapItemView.this;

                // Removes any queued copy of this runnable before possibly reposting it, so it
                // stays queued at most once.
                view.removeCallbacks(this);

                float f = Util.getProgress(300, startTime);
                float factor = (isPressed) ? f : (1f - f);

                setZIndexShadow(view, getShadowLength(view) * factor);
                view.postInvalidate();

                if (f < 1f) {
                    view.post(this);
                }
            }
        });
    }

    /**
     * Skips the redraw when the icon is unchanged.
     */
    public final void setCategoryIcon(int categoryIcon) {
        if (mCategoryIcon == categoryIcon) {
            return;
        }

        this.mOpts.setCategoryIcon(mCategoryIcon = categoryIcon);
        postInvalidate();
    }

    /**
     * A value of zero or less clears the index, letting drawItem show the icon or disc.
     */
    public final void setCenterIndex(int value) {
        this.mOpts.setCenterIndex(value);
    }

    protected final Opts mOpts;

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // Scales all drawing about the view centre; the matching restore is the last call in
        // onDraw.
        canvas.scale(mScale, mScale, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

        canvas.save();

        if (zIndexShadow > 0) {

            // p is the lift fraction. At p = 1 the shadow is scaled 1.28, drawn at alpha 102 and
            // skewed (−0.065, 0.045); at p = 0.5 it is scaled 1.14 at alpha 178.
            float p = (float) zIndexShadow / shadowLength;
            float o = 0.28f;
            float posScale = 1f + (p * o);

            paint.setAlpha((int) ((0.4f + (1f - p) * 0.6f) * 255));

            float transY = zIndexShadow * 0.15f;
            float transX = 1f;

            canvas.translate(transX, transY);

            float shadowPx = getWidth() / 2f;
            float shadowPy = getHeight() * 0.1f;

            float skewX = -p * 0.065f;
            float skewY = p * 0.045f;

            canvas.skew(skewX, skewY);

            canvas.scale(posScale, posScale, shadowPx, shadowPy);

            // TICK mode lifts only the ring shadow, since the body there is drawn invisible.
            Bitmap bitmap = mMode == Mode.NORMAL
                    ? shadowDelegate
                    : shadowCircleLineDelegate;
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

        canvas.restore();

        // Two sharp black pins offset by +0.25 and −0.25px in x, drawn before the pin, so only a
        // thin edge shows around it.
        if (mHasShadowLine) {
            float distance = 0.5f;

            paint.setFilterBitmap(true);
            canvas.save();

            canvas.translate(distance / 2f, distance / 2f);
            canvas.drawBitmap(shadowLineDelegate, 0, 0, paint);
            canvas.translate(-distance, 0);
            canvas.drawBitmap(shadowLineDelegate, 0, 0, paint);
            canvas.restore();
        }

        boolean normal = mMode == Mode.NORMAL;

        float[] alpha;
        // NORMAL draws the body opaque; TICK passes alpha 0, so the body, disc and badge are
        // skipped and only the circle's ring is drawn.
        alpha = normal
                ? new float[]{1}
                : new float[]{0};

        RectF secondInsideRect = mDisableSecondCircleBounds
                ? null
                : mSecondCircleBounds;

        drawItem(canvas, circleBounds, secondInsideRect, mOpts, alpha);

        String text = this.text;

        int[] colors = mOpts.getColors();

        switch (mMode) {
            case TICK:
                int tickAlpha = 255;
                // Pressed halves the tick's alpha, 255 >> 1 = 127.
                tickAlpha = (isPressed) ? (tickAlpha >> 1) : tickAlpha;

                boolean isSelected = isSelected();

                // A selected tick replaces the text.
                if (isSelected) {
                    text = null;
                }

                int bgAlpha = 255;
                bgAlpha = (isSelected) ? bgAlpha : (bgAlpha / 3);

                if (isSelected) {
                    TICK_DRAWABLE.setBounds(mTickBound);
                    TICK_DRAWABLE.setAlpha(tickAlpha);
                    // Tinted with the body colour and scaled 1.4 about the circle centre.
                    TICK_DRAWABLE.setColorFilter(colors[0], PorterDuff.Mode.SRC_ATOP);
                    canvas.save();
                    canvas.scale(mTickScale
                            , mTickScale
                            , circleBounds.centerX()
                            , circleBounds.centerY());

                    TICK_DRAWABLE.draw(canvas);

                    canvas.restore();
                }
                break;
        }

        if (text != null) {

            if (!mDisableSecondCircleBounds) {

                // If the body colour contrasts enough with the inside colour, the contrast check
                // returns the inside colour and the text uses the body colour instead; otherwise
                // the inside colour's inverse is used.
                int textColor = getContrastColor(colors[0], colors[1]);
                textColor = (textColor == colors[1]) ? colors[0] : textColor;
                paint.setPathEffect(null);
                paint.setColor(textColor);
                paint.setStyle(Paint.Style.FILL);

                int strokeWidth = 0;

                // Text goes in the badge in NORMAL mode and in the content circle in TICK mode.
                RectF bounds = (normal) ? mSecondCircleBounds : circleBounds;

                float translateY = (mIsDrawTextOffset) ? strokeWidth : -bounds.top;
                float textSize = paint.getTextSize();
                // Text is drawn 1.25 times larger, so the measured height is scaled the same to
                // centre it; the size is restored afterwards.
                paint.setTextSize(textSize * 1.25f);
                canvas.drawText(text
                        , bounds.centerX()
                        , bounds.centerY()
                                + ((textBounds.height() * 1.25f) / 2f)
                                + translateY
                        , paint);
                paint.setTextSize(textSize);

            }
        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the measure specs and always takes estiWidth by estiHeight, then rebuilds the
        // path and circle bounds for that size.
        setMeasuredDimension(estiWidth, estiHeight);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        shadowLength = buildPinPath(w, h, circleBounds, path);

        // Integer division: a width of 100 gives x = 11.
        float x = estiWidth / 9;

        float tLeft = circleBounds.right - (x * 2f);
        float tTop = circleBounds.bottom - (x * 0.35f);
        float tRight = tLeft + (x * 4f);
        float tBottom = tTop + (x * 4f);

        // For width 100, the badge is (52.4, 57.75, 96.4, 101.75): 4x wide, starting 2x left of
        // the circle's right edge and 0.35x above its bottom.
        mSecondCircleBounds.set(tLeft, tTop, tRight, tBottom);

        // The expansion factor is 0, so the tick bounds equal the circle bounds.
        float tickItemExpand = this.circleBounds.width() * 0.0f;
        int tLeftInt = (int) ((int) circleBounds.left - tickItemExpand);
        int tRightInt = (int) ((int) circleBounds.right + tickItemExpand);
        int tTopInt = (int) ((int) circleBounds.top - tickItemExpand);
        int tBottomInt = (int) ((int) circleBounds.bottom + tickItemExpand);

        mTickBound.set(tLeftInt, tTopInt, tRightInt, tBottomInt);
    }

    /**
     * Body and board take the content colour, with a white inside.
     */
    public final void setColors(int contentColor) {
        int[] colors = new int[]{contentColor, Color.WHITE, contentColor};
        mOpts.setColors(colors);
    }

    public final void setDashOutline(boolean value) {
        Opts ops = this.mOpts;
        ops.mIsDashOutline = value;
    }

    public final void setDisableSecondCircleBounds(boolean disableSecondCircleBounds) {
        this.mDisableSecondCircleBounds = disableSecondCircleBounds;
    }

    public final void setDrawNameVisible(boolean value) {
        this.mIsDrawName = value;
    }

    public final void setDrawName(String value) {
        this.mDrawName = value;
    }

    public final void setDrawNameTextColor(int v) {
        this.mDrawNameTextColor = v;
    }

    public final void setDrawNameTextBorder(boolean v) {
        this.mIsDrawNameTextBorder = v;
    }

    public final void setDrawNameTextSize(int v) {
        this.mDrawNameTextSize = v;
    }

    public final void setFocus(boolean value) {
        mOpts.setFocus(value);
    }

    public final void setOutline(boolean value) {
        mOpts.setOutline(value);
    }

    public final void setScale(float scaleValue) {
        mScale = scaleValue;
    }

    /**
     * Drawing inputs for drawItem, holding references to the paint, path, colour array and dash
     * effect passed in rather than copies.
     */
    public static class Opts {

        boolean mIsDashOutline;
        private Paint paint;
        private Path path;
        private int[] colors;
        private DashPathEffect dashPathEffect;
        private int categoryIcon;
        private String mCenterIndex;
        private boolean mIsFocus;
        private boolean mIsOutline;

        public final boolean isFocus() {
            return mIsFocus;
        }

        public final void setFocus(boolean value) {
            this.mIsFocus = value;
        }

        public final int getCategoryIcon() {
            return categoryIcon;
        }

        public final void setCategoryIcon(int categoryIcon) {
            this.categoryIcon = categoryIcon;
        }

        public final Paint getPaint() {
            return paint;
        }

        public final void setPaint(Paint paint) {
            this.paint = paint;
        }

        public final Path getPath() {
            return path;
        }

        public final void setPath(Path path) {
            this.path = path;
        }

        public final int[] getColors() {
            return colors;
        }

        public final void setColors(int[] colors) {
            this.colors = colors;
        }

        public final DashPathEffect getDashPathEffect() {
            return dashPathEffect;
        }

        public final void setDashPathEffect(DashPathEffect dashPathEffect) {
            this.dashPathEffect = dashPathEffect;
        }

        /**
         * Stored as decimal text; zero or negative stores null.
         */
        public final void setCenterIndex(int value) {
            this.mCenterIndex = (value > 0) ? String.valueOf(value) : null;
        }

        public final String getCenterIndex() {
            return mCenterIndex;
        }

        public final boolean isOutline() {
            return mIsOutline;
        }

        public final void setOutline(boolean outline) {
            mIsOutline = outline;
        }
    }

    /**
     * NORMAL draws the full pin; TICK draws only the circle ring with a tick when selected.
     */
    public enum Mode {
        NORMAL,
        TICK,
    }
}
