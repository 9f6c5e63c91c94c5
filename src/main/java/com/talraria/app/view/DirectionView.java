/*
 * Draws a direction icon centred in a fixed-size view, either as stroked vector arrows or as a
 * drawable from resources or a URL. setManeuver maps each maneuver value to one of a set of static
 * PathWrapper instances, which are built once when the class loads and are shared by every
 * DirectionView. A wrapper holds either line paths with colour codes and an optional arrowhead
 * triangle, or a drawable, and onDraw picks its branch by whether linePath is null. loadUrl starts
 * an SVG or raster load. applySvgDrawable and applyBitmapDrawable install a loaded drawable on a
 * target view's current wrapper, which switches that wrapper to drawable mode.
 */
package com.talraria.app.view;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.fresco.SVGIconDataFetcher;
import com.talraria.app.view.fresco.SvgDecoderUtils;
import com.talraria.core.direction.DirectResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures itself from the MapItemWidth dimension and draws around its centre. Call setManeuver
 * with a mapped value before loadUrl or the apply methods, because those read fields of
 * pathWrapper.
 */
public class DirectionView extends View
{
    private boolean mHasOutLine;

    public static final int DEFAULT_STATE = 0;

    /**
     * Built at class initialisation and shared by all instances, so AppParams must already supply
     * resources. A drawable set on one of these by setDrawable is seen by every view whose
     * pathWrapper is the same object.
     */
    private static final PathWrapper STRAIGHT = new PathWrapper(DirectResult.Maneuver.STRAIGHT);
    private static final PathWrapper TURN_RIGHT = new PathWrapper(DirectResult.Maneuver.TURN_RIGHT);
    private static final PathWrapper TURN_LEFT = new PathWrapper(DirectResult.Maneuver.TURN_LEFT);
    private static final PathWrapper TURN_SLIGHT_RIGHT = new PathWrapper(DirectResult.Maneuver.TURN_SLIGHT_RIGHT);
    private static final PathWrapper TURN_SLIGHT_LEFT = new PathWrapper(DirectResult.Maneuver.TURN_SLIGHT_LEFT);
    private static final PathWrapper ROUND_ABOUT_LEFT = new PathWrapper(DirectResult.Maneuver.ROUNDABOUT_LEFT);
    private static final PathWrapper ROUND_ABOUT_RIGHT = new PathWrapper(DirectResult.Maneuver.ROUNDABOUT_RIGHT);
    private static final PathWrapper U_TURN_LEFT = new PathWrapper(DirectResult.Maneuver.UTURN_LEFT);
    private static final PathWrapper U_TURN_RIGHT = new PathWrapper(DirectResult.Maneuver.UTURN_RIGHT);
    private static final PathWrapper KEEP_RIGHT = new PathWrapper(DirectResult.Maneuver.KEEP_RIGHT);
    private static final PathWrapper KEEP_LEFT = new PathWrapper(DirectResult.Maneuver.KEEP_LEFT);
    private static final PathWrapper TURN_SHARP_LEFT = new PathWrapper(DirectResult.Maneuver.TURN_SHARP_LEFT);
    private static final PathWrapper TURN_SHARP_RIGHT = new PathWrapper(DirectResult.Maneuver.TURN_SHARP_RIGHT);
    private static final PathWrapper MERGE = new PathWrapper(DirectResult.Maneuver.MERGE);
    private static final PathWrapper RAMP_RIGHT = new PathWrapper(DirectResult.Maneuver.RAMP_RIGHT);
    private static final PathWrapper RAMP_LEFT = new PathWrapper(DirectResult.Maneuver.RAMP_LEFT);
    private static final PathWrapper FORK_RIGHT = new PathWrapper(DirectResult.Maneuver.FORK_RIGHT);
    private static final PathWrapper FORK_LEFT = new PathWrapper(DirectResult.Maneuver.FORK_LEFT);
    private static final PathWrapper FERRY = new PathWrapper(DirectResult.Maneuver.FERRY);
    private static final PathWrapper FERRY_TRAIN = new PathWrapper(DirectResult.Maneuver.FERRY_TRAIN);

    private static final PathWrapper WALKING = new PathWrapper(DirectResult.Maneuver.WALKING);
    private static final PathWrapper DRIVING = new PathWrapper(DirectResult.Maneuver.DRIVING);

    private static final PathWrapper TRANSIT = new PathWrapper(DirectResult.Maneuver.TRANSIT);
    private static final PathWrapper HEAVY_RAIL = new PathWrapper(DirectResult.Maneuver.HEAVY_RAIL);
    private static final PathWrapper GONDOLA_LIFT = new PathWrapper(DirectResult.Maneuver.GONDOLA_LIFT);
    private static final PathWrapper SHARE_TAXI = new PathWrapper(DirectResult.Maneuver.SHARE_TAXI);

    private static final PathWrapper OTHER = new PathWrapper(DirectResult.Maneuver.OTHER);
    private static final PathWrapper GONDOLA = new PathWrapper(DirectResult.Maneuver.GONDOLA);

    private static final PathWrapper LOAD_URL = new PathWrapper(DirectResult.Maneuver.LOAD_URL);

    /**
     * NONE maps to no wrapper, so a new view draws nothing until setManeuver gets a mapped value.
     */
    private DirectResult.Maneuver maneuver = DirectResult.Maneuver.NONE;
    private CornerPathEffect cornerPathEffect;
    private PorterDuffColorFilter porterDuffColorFilter;
    private PorterDuffColorFilter mShadowPorterDuffColorFilter;
    private Paint paint;
    /**
     * Full-strength colour for the main line and the arrowhead. straightColor has the same RGB
     * with 55% of the alpha and is used for secondary lines.
     */
    private int color;
    private int straightColor;
    private PathWrapper pathWrapper;
    /**
     * Used only in the drawable branch of onDraw, where it adds anti-alias, bitmap filtering and
     * dither while drawables are drawn.
     */
    private static PaintFlagsDrawFilter sPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * Latest URL given to loadUrl. applySvgDrawable compares against it so it can drop results for
     * an earlier URL.
     */
    private String mUrl;
    /**
     * Only a weak reference is kept here. The BitmapDrawable built from the bitmap is what holds
     * it for drawing.
     */
    private WeakReference<Bitmap> mBitmap;
    /**
     * True whenever the last loadUrl got a non-empty URL. onDraw then draws mLoadUrlBitmapDrawable
     * instead of the wrapper's own drawable, even while it is still null.
     */
    private boolean mIsLoadUrl;
    /**
     * Drawable installed by the last URL load that completed. loadUrl removes it from the shared
     * wrapper before starting a new load.
     */
    Drawable mLoadUrlBitmapDrawable;
    boolean mIsPorterDuffColorFilter = true;
    private Rect mDrawableRect;

    public DirectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Stroke width and corner radius are given in dp and scaled by the display density. At
        // density 2 the stroke is 7 px and the corner radius 5 px.
        final float DENSITY = getResources().getDisplayMetrics().density;

        // Requests only the standard android:color attribute, so index 0 below is that attribute.
        // R.color.primary is the fallback.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});

        setColor(typedArray.getColor(0, getResources().getColor(R.color.primary)));

        typedArray.recycle();

        porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(DENSITY * 3.5f);

        // Rounds the joins of line paths. onDraw applies it only when the wrapper has an
        // arrowhead.
        cornerPathEffect = new CornerPathEffect(DENSITY * 2.5f);

        setClickable(true);
    }

    /**
     * Loads the SVG at view.mUrl through SVGIconDataFetcher and reports the result to a
     * DirectionBlurHashCallback built for view and target.
     */
    public static void fetchSvgIcon(DirectionView view, DirectionView target)
    {
        new SVGIconDataFetcher(view.mUrl).loadIcon(new DirectionBlurHashCallback(view, target));
    }

    /**
     * Resets the URL drawable and starts a new load. pathWrapper must be non-null, because the
     * first check reads its drawable.
     */
    public final void loadUrl(String url, final boolean isPorterDuffColorFilter)
    {
        // The shared wrapper may still hold the previous URL drawable, so it is cleared there as
        // well. Otherwise other views on that wrapper would keep showing the old image. A resource
        // drawable is a different object and is kept.
        if (PathWrapper.getDrawable(pathWrapper) == mLoadUrlBitmapDrawable)
        {
            PathWrapper.clearDrawable(pathWrapper);
        }
        mLoadUrlBitmapDrawable = null;

        invalidate();

        mIsPorterDuffColorFilter = isPorterDuffColorFilter;

        mUrl = url;

        // A null URL and an empty URL both give false. The view then falls back to the wrapper's
        // own paths or drawable.
        mIsLoadUrl = !TextUtils.isEmpty(url);

        if (mIsLoadUrl)
        {
            Context context = getContext();

            // A non-Activity context or a finishing Activity starts no load. mIsLoadUrl stays
            // true, so onDraw's drawable branch draws nothing.
            if (context instanceof Activity && !((Activity) context).isFinishing())
            {
                // Decided on the lower-cased URL text. Any URL that contains .svg anywhere takes
                // the SVG path, and everything else goes to the blur-hash raster loader.
                if (mUrl.toLowerCase().contains(".svg"))
                {
                    // Util.postOnNewThread gets the class's simple name and a TaskDispatcher built
                    // with this view in both view arguments.
                    Util.postOnNewThread(getClass().getSimpleName(), new TaskDispatcher(10, this, this));
                }
                else
                {
                    // The callback gets this view as both source and target, and -1 is passed
                    // straight to loadBlurHash.
                    TalrariaImageView.loadBlurHash(mUrl, -1, new DirectionBlurHashCallback(DirectionView.this, DirectionView.this));
                }
            }
        }

        // Unlike the invalidate call above, postInvalidate is also valid when loadUrl runs off the
        // main thread.
        postInvalidate();
    }

    public final void setColor(int color)
    {
        this.color = color;

        // Alpha is scaled to 55% and truncated. An opaque colour (alpha 255) gives straightColor
        // an alpha of 140, and an alpha of 100 gives 55.
        straightColor = Color.argb((int) (Color.alpha(color) * 0.55f), Color.red(color), Color.green(color), Color.blue(color));

        porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Points the view at one of the shared wrappers. Several transit values share one wrapper and
     * icon, and NONE leaves pathWrapper null so onDraw returns early.
     */
    public final void setManeuver(DirectResult.Maneuver maneuver)
    {
        // Cleared first because the switch has no default. A value without a case then ends with
        // no wrapper rather than keeping the previous one.
        pathWrapper = null;
        this.maneuver = maneuver;

        switch (this.maneuver)
        {
            case NONE:
                break;
            case STRAIGHT:
                pathWrapper = STRAIGHT;
                break;
            case TURN_LEFT:
                pathWrapper = TURN_LEFT;
                break;
            case TURN_RIGHT:
                pathWrapper = TURN_RIGHT;
                break;
            case TURN_SLIGHT_LEFT:
                pathWrapper = TURN_SLIGHT_LEFT;
                break;
            case TURN_SLIGHT_RIGHT:
                pathWrapper = TURN_SLIGHT_RIGHT;
                break;
            case ROUNDABOUT_LEFT:
                pathWrapper = ROUND_ABOUT_LEFT;
                break;
            case ROUNDABOUT_RIGHT:
                pathWrapper = ROUND_ABOUT_RIGHT;
                break;
            case UTURN_RIGHT:
                pathWrapper = U_TURN_RIGHT;
                break;
            case UTURN_LEFT:
                pathWrapper = U_TURN_LEFT;
                break;
            case KEEP_LEFT:
                pathWrapper = KEEP_LEFT;
                break;
            case KEEP_RIGHT:
                pathWrapper = KEEP_RIGHT;
                break;
            case TURN_SHARP_LEFT:
                pathWrapper = TURN_SHARP_LEFT;
                break;
            case TURN_SHARP_RIGHT:
                pathWrapper = TURN_SHARP_RIGHT;
                break;
            case MERGE:
                pathWrapper = MERGE;
                break;
            case RAMP_RIGHT:
                pathWrapper = RAMP_RIGHT;
                break;
            case RAMP_LEFT:
                pathWrapper = RAMP_LEFT;
                break;
            case FORK_RIGHT:
                pathWrapper = FORK_RIGHT;
                break;
            case FORK_LEFT:
                pathWrapper = FORK_LEFT;
                break;
            case FERRY:
                pathWrapper = FERRY;
                break;
            // All the rail-like modes listed here share the FERRY_TRAIN wrapper and its train
            // icon.
            case FERRY_TRAIN:
            case RAIL:
            case METRO_RAIL:
            case MONO_RAIL:
            case COMMUTER_TRAIN:
            case SUBWAY:
            case TRAM:
                pathWrapper = FERRY_TRAIN;
                break;
            case WALKING:
                pathWrapper = WALKING;
                break;
            case DRIVING:
                pathWrapper = DRIVING;
                break;
            case HEAVY_RAIL:
            case HIGH_SPEED_TRAIN:
                pathWrapper = HEAVY_RAIL;
                break;
            case TRANSIT:
            case INTERCITY_BUS:
            case TROLLEY_BUS:
                pathWrapper = TRANSIT;
                break;
            case GONDOLA_LIFT:
            case FUNICULAR:
            case CABLE_CAR:
                pathWrapper = GONDOLA_LIFT;
                break;
            case SHARE_TAXI:
                pathWrapper = SHARE_TAXI;
                break;
            case OTHER:
                pathWrapper = OTHER;
                break;
            case GONDOLA:
                pathWrapper = GONDOLA;
                break;
            case LOAD_URL:
                pathWrapper = LOAD_URL;
                break;
        }

        // Posted rather than invalidated directly, so the call works from any thread.
        postInvalidate();
    }

    public final void initShadowColorFilter()
    {
        // SRC_ATOP with opaque white turns every drawn pixel white and keeps the destination's
        // alpha.
        mShadowPorterDuffColorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * Every path and drawable bound is built around (0,0), so this translation is what centres the
     * icon in the view.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        if (pathWrapper == null) return;

        canvas.save();
        canvas.translate(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

        // linePath is non-null for vector wrappers and becomes null once setDrawable has run,
        // which selects the drawable branch below. An empty list, left by constructor cases that
        // add no path, draws nothing.
        List<Path> paths = pathWrapper.linePath;

        if (paths != null)
        {
            // Resets any scale set on the whole view, so vector icons are drawn unscaled.
            setScaleX(1f);
            setScaleY(1f);

            // Inner save so the keep rotation is undone before the outer restore.
            canvas.save();

            switch (maneuver)
            {
                // Keep maneuvers are drawn tilted 45 degrees counter-clockwise.
                case KEEP_RIGHT:
                case KEEP_LEFT:
                    canvas.rotate(-45);
                    break;
            }

            // Colour codes pair with paths by index, so there must be at least as many codes as
            // paths. A negative code draws in the full colour, and any other code in the faded
            // straightColor.
            List<Integer> colors = pathWrapper.linePathColor;
            boolean notNull = (pathWrapper.trianglePath != null);
            // Rounded joins are used only for arrows that have a separate head.
            paint.setPathEffect(notNull ? cornerPathEffect : null);

            for (int i = 0; i < paths.size(); i++)
            {
                // Example: the slight-turn wrappers have codes [-1, 1], so the curve is drawn in
                // full colour and the trunk is faded.
                paint.setColor(colors.get(i) < 0 ? color : straightColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(paths.get(i), paint);
            }

            // The head keeps the stroke style and width set in the loop, with no corner rounding
            // and always in the full colour.
            if (notNull)
            {
                paint.setPathEffect(null);
                paint.setAlpha(255);
                paint.setColor(color);
                canvas.drawPath(pathWrapper.trianglePath, paint);
            }

            canvas.restore();
        }
        else do
        {
            // In URL mode only the loaded drawable is drawn, never the wrapper's resource
            // drawable, so an unfinished load shows nothing. The do/while(false) lets a null
            // drawable break straight to the final restore.
            Drawable drawable = mIsLoadUrl ? mLoadUrlBitmapDrawable : PathWrapper.getDrawable(pathWrapper);

            if (drawable == null)
            {
                break;
            }

            canvas.setDrawFilter(sPaintFlagsDrawFilter);

            try
            {
                // Drawing a recycled bitmap throws a RuntimeException. The exception is logged to
                // Crashlytics and the frame skips the icon instead of crashing.
                drawable.draw(canvas);
            }
            catch (RuntimeException ignored)
            {
                ignored.printStackTrace();
                FirebaseCrashlytics.getInstance().log("DirectionView bitmap use recycled.");
            }

        }
        while (false);

        // Matches the save made before the centring translation.
        canvas.restore();
    }

    /**
     * The parent's constraints do not change the final size. Width is MapItemWidth and height is
     * 1.152 times that, truncated; for example, a 100 px width gives a 115 px height.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int WIDTH = (int) getContext().getResources().getDimension(R.dimen.MapItemWidth);

        setMeasuredDimension(WIDTH, (int) (WIDTH * 1.1520001f));
    }

    /**
     * Installs a decoded SVG on target's wrapper and schedules a scale for view. A null svg is
     * dropped, and so is any url that no longer equals view.mUrl, so a slow load cannot overwrite
     * a newer one.
     */
    public static void applySvgDrawable(DirectionView view, DirectionView target, String url, SVG svg)
    {
        String mUrl = view.mUrl;

        if (mUrl != null && mUrl.equals(url) && svg != null)
        {
            // Walk, rail2 and bus2 icons are detected by substrings of the lower-cased URL and are
            // exempt from the scaling below.
            final boolean WALKING = view.mUrl.toLowerCase().contains("walk");
            final boolean RAIL = view.mUrl.toLowerCase().contains("rail2");
            final boolean BUS = view.mUrl.toLowerCase().contains("bus2");

            int width = (int) svg.getDocumentWidth();
            int height = (int) svg.getDocumentHeight();

            float scale = 1f;

            // Other icons with either side under 88 units get scale 88 divided by the larger side.
            // A 44 by 30 document gives 2, a 100 by 60 document gives 0.88, and 100 by 100 keeps
            // 1.
            if (!WALKING && !BUS && !RAIL && (width < REF_WIDTH || height < REF_WIDTH))
            {
                scale = REF_WIDTH / Math.max(width, height);
            }

            // Integer halves centre the bounds on the origin. An odd width of 45 gives left -22
            // and right 23.
            final int HALF_WIDTH = -width / 2;
            final int HALF_HEIGHT = -height / 2;

            Drawable drawable = new SvgDecoderUtils.SvgPictureDrawable(svg);

            drawable.setBounds(new Rect(HALF_WIDTH, HALF_HEIGHT, HALF_WIDTH + width, HALF_HEIGHT + height));

            // The drawable goes to target's wrapper, which nulls that wrapper's linePath. Because
            // the wrapper is shared, every view on that maneuver now draws this drawable.
            // target.pathWrapper must be non-null.
            target.mLoadUrlBitmapDrawable = target.pathWrapper.setDrawable(drawable, null);

            // The scale and icon flags are posted to the main thread in a DirectionScaleRunnable
            // for view.
            Util.postOnMainThread(new DirectionScaleRunnable(view, BUS, WALKING, RAIL, scale));
        }
    }

    /**
     * Size, in SVG document units, that small generic icons are brought to by applySvgDrawable.
     */
    private static final float REF_WIDTH = 88;

    /**
     * Wraps a bitmap and sizes it so its longer side spans dpToPx(22) pixels in total, centred on
     * the origin. A null or recycled bitmap is ignored.
     */
    public static void applyBitmapDrawable(DirectionView view, DirectionView target, Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            target.mBitmap = new WeakReference<>(bitmap);
            Drawable drawable = new BitmapDrawable(view.getResources(), target.mBitmap.get());

            // Size
            int w = drawable.getMinimumWidth() / 2;
            int h = drawable.getMinimumHeight() / 2;

            // Scale
            float scale = Util.dpToPx(22f) / Math.max(w, h);

            // Scaled size
            w = (int) (w * scale) / 2;
            // Halving before and after scaling makes the longer side end at dpToPx(22) in total.
            // Example: for a minimum size of 88 by 44, w is 44 and h is 22. If dpToPx(22f) is 44,
            // the scale is 1, giving w 22, h 11 and a rect of -22,-11,22,11.
            h = (int) (h * scale) / 2;

            // Final rect
            target.mDrawableRect = new Rect(-w, -h, w, h);

            // setDrawable applies the bounds, and the drawable becomes the shared wrapper's
            // drawable.
            target.mLoadUrlBitmapDrawable = target.pathWrapper.setDrawable(drawable, target.mDrawableRect);

            // Resets any scale on view, since the bitmap is already sized in pixels.
            view.setScaleX(1f);
            view.setScaleY(1f);

            view.postInvalidate();
        }
    }

    /**
     * Geometry for one maneuver, built around the origin in the constructor and sized from
     * MapItemWidth. It is in vector mode while linePath is non-null and in drawable mode after
     * setDrawable. Each line path has a colour code at the same index, and trianglePath, when set,
     * is the arrowhead.
     */
    public static final class PathWrapper
    {
        /**
         * Degrees-to-radians factor, about pi/180. Angles in this class are written in degrees and
         * multiplied by it before Math.cos and Math.sin.
         */
        static final float ARC = 0.017453292f;

        /**
         * Master arrowhead, built pointing up in the static block. It is only copied and
         * transformed, by createTrianglePath and buildRoundabout, and is never drawn itself.
         */
        private static final Path TRIANGLE = new Path();

        /**
         * The constructor seeds linePathColor with -1, so the first path is drawn in full colour.
         */
        List<Path> linePath = new ArrayList<>();
        List<Integer> linePathColor = new ArrayList<>();

        Path trianglePath;
        /**
         * Offset of the last head made by createTrianglePath.
         */
        float triangleX;
        float triangleY;

        /**
         * Same dimension as the view's measured width, so shapes scale with the view. It is read
         * through AppParams when the class initialises, so resources must be available by then.
         */
        static final float ESTI_SIZE = AppParams.getInstance().getResources().getDimension(R.dimen.MapItemWidth);
        /**
         * Arrowhead radius and spacing unit: at an ESTI_SIZE of 90 px it is 5 px.
         */
        static final float LINE = ESTI_SIZE / 18f;

        /**
         * Writes into dest a copy of src flipped left to right about x = 0, leaving src as it was.
         */
        public static void mirrorPath(Path dest, Path src)
        {
            Matrix matrix = createIdentityMatrix();
            matrix.postScale(-1, 1);
            src.transform(matrix, dest);
        }

        /**
         * Returns a new identity matrix for callers to add their own transforms to.
         */
        public static Matrix createIdentityMatrix()
        {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.isIdentity();
            return matrix;
        }

        static
        {
            TRIANGLE.reset();
            TRIANGLE.setFillType(Path.FillType.WINDING);

            TRIANGLE.moveTo((int) (LINE * Math.cos(-90 * ARC)),
                    (int) (LINE * Math.sin(-90 * ARC)));

            for (int i = 0, angle = -90; i < 2; i++)
            {
                angle += 120;
                TRIANGLE.lineTo(
                        (int) (LINE * Math.cos(angle * ARC)),
                        (int) (LINE * Math.sin(angle * ARC))
                );
            }

            TRIANGLE.close();
        }

        /**
         * Instance field initialisers run before the constructor body, so RES is ready for
         * setDrawableResource and the avatar case.
         */
        Resources RES = AppParams.getInstance().getResources();

        /**
         * Static accessors through which DirectionView reads and clears the private drawable. Both
         * dereference the wrapper passed in.
         */
        public static Drawable getDrawable(PathWrapper pathWrapper)
        {
            return pathWrapper.drawable;
        }

        public static void clearDrawable(PathWrapper pathWrapper)
        {
            pathWrapper.drawable = null;
        }

        /**
         * Set through setDrawable and cleared by clearDrawable. onDraw reads it when linePath is
         * null.
         */
        private Drawable drawable;

        /**
         * Builds three copies of a quarter arc with an arrowhead, rotated 0, 120 and 240 degrees
         * about the origin. The heads are part of this line path, so wrappers built this way have
         * no trianglePath, get no corner rounding, and draw their heads in the line colour.
         */
        public static void buildRoundabout(Path path)
        {
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            // Example: at an ESTI_SIZE of 90 the radius is 36, and X and Y are about 25.5, so each
            // arc lies on a circle of about 25.5 px.
            int radius = (int) (ESTI_SIZE / 2.5f);

            final float X = (float) (radius * Math.cos(45 * ARC));
            final float Y = (float) (radius * Math.sin(45 * ARC));

            Path orig = new Path();
            Path target = new Path();

            // Sweeps 90 degrees from -135 to -45, the top quarter of that circle.
            orig.addArc(new RectF(-X, -Y, X, Y), -135, 90);

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(30);

            TRIANGLE.transform(matrix, target);

            // The head sits near the -45 degree point of the full radius, moved 1.5 LINE left and
            // down, and is rotated 30 degrees.
            float oX = (float) (radius * Math.cos(-45 * ARC));
            float oY = (float) (radius * Math.sin(-45 * ARC));

            oX -= LINE * 1.5;
            oY += LINE * 1.5;

            orig.addPath(target, oX, oY);

            // Reset so the first copy is unrotated. Each postRotate after it adds another 120
            // degrees.
            matrix.reset();
            matrix.isIdentity();
            path.addPath(orig, matrix);

            matrix.postRotate(120);
            path.addPath(orig, matrix);

            matrix.postRotate(120);
            path.addPath(orig, matrix);
        }

        /**
         * Two arcs leave the point (0, radius), one curving up and left and one up and right.
         * reverse picks which is full colour and carries the head: true picks the left arc, false
         * the right. It replaces linePathColor instead of keeping the constructor's -1.
         */
        public final void buildRamp(boolean reverse)
        {
            int radius = (int) (ESTI_SIZE / 4f);
            int yr2Radius = radius * 3;

            Path path = new Path();
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            path.addArc(new RectF(-radius * 1.5f, -radius * 1.f, 0, yr2Radius),
                    0, -75);

            linePath.clear();
            linePathColor.clear();
            linePath.add(path);
            linePathColor.add(reverse ? -1 : 1);
            path = new Path();

            path.addArc(new RectF(0, -radius * 1.0f, radius * 1.5f, yr2Radius), 180, 90 + 2.5f);
            linePath.add(path);
            linePathColor.add(reverse ? 1 : -1);

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(75);

            // The head is rotated 75 degrees and placed at (-radius + 1.5 LINE, -radius), near the
            // top of the left arc. Mirroring moves it to the right arc and turns it -75 degrees.
            trianglePath = createTrianglePath(matrix, -radius + LINE * 1.5f, -radius * 1.0f);

            if (reverse == false)
            {
                mirrorTriangle();

            }
        }

        /**
         * Builds geometry from the maneuver's ordinal. An ordinal without a case leaves linePath
         * as an empty list, so onDraw's vector branch draws nothing for it.
         */
        public PathWrapper(DirectResult.Maneuver directionEnum)
        {
            linePath.clear();
            linePathColor.clear();
            // Default code for the first path. buildRamp overwrites it, and the slight-turn cases
            // append 1 for their faded trunk.
            linePathColor.add(-1);

            // Cases are Maneuver ordinals
            switch (directionEnum.ordinal())
            {
                // The straight arrow is mirrored to point left, then path and head are rotated 90
                // degrees clockwise so the arrow points up along x = 0. mirrorTriangle must follow
                // the build, since it does nothing while trianglePath is null.
                case 19:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildStraight(src);
                    mirrorPath(path, src);
                    mirrorTriangle();

                    Matrix matrix = createIdentityMatrix();
                    matrix.postRotate(90);
                    path.transform(matrix);
                    trianglePath.transform(matrix);
                    linePath.add(path);
                    break;
                }
                // Horizontal line with its head at the right end.
                case 20:
                {
                    Path path = new Path();
                    buildStraight(path);
                    linePath.add(path);
                    break;
                }
                // Vertical line from (0, r) up to 2 LINE below -r, with the head unrotated at the
                // top. At an ESTI_SIZE of 90, r is 30, LINE is 5 and the line ends at y = -20.
                case 2:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    int r = (int) (ESTI_SIZE / 3f);
                    path.moveTo(0, r);
                    float top = LINE * 2 + -r;
                    path.lineTo(0, top);
                    trianglePath = createTrianglePath(createIdentityMatrix(), 0, top);
                    linePath.add(path);
                    break;
                }
                // Right-angle line, mirrored with its head in the next case.
                case 14:
                {
                    Path path = new Path();
                    buildSharpTurn(path);
                    linePath.add(path);
                    break;
                }
                case 13:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildSharpTurn(src);
                    mirrorPath(path, src);
                    mirrorTriangle();
                    linePath.add(path);
                    break;
                }
                // Line up the left side that bends up and to the right at -30 degrees. The next
                // case mirrors it.
                case 7:
                {
                    Path path = new Path();
                    buildTurnLeft(path);
                    linePath.add(path);
                    break;
                }
                case 8:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildTurnLeft(src);
                    mirrorPath(path, src);
                    mirrorTriangle();
                    linePath.add(path);
                    break;
                }
                // Roundabout as built. The next case mirrors it without mirrorTriangle, because
                // the heads are inside the line path.
                case 9:
                {
                    Path path = new Path();
                    buildRoundabout(path);
                    linePath.add(path);
                    break;
                }
                case 10:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildRoundabout(src);
                    mirrorPath(path, src);
                    linePath.add(path);
                    break;
                }
                // U-turn as built; its mirror image, head included, is another case.
                case 6:
                {
                    Path path = new Path();
                    buildUTurn(path);
                    linePath.add(path);
                    break;
                }
                case 5:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildUTurn(src);
                    mirrorPath(path, src);
                    mirrorTriangle();
                    linePath.add(path);
                    break;
                }
                // Line up the right side that then cuts back down and to the left. The next case
                // mirrors it.
                case 3:
                {
                    Path path = new Path();
                    buildTurnRight(path);
                    linePath.add(path);
                    break;
                }
                case 4:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildTurnRight(src);
                    mirrorPath(path, src);
                    mirrorTriangle();
                    linePath.add(path);
                    break;
                }
                // Two arcs start at (0, -radius/2) and curve down to the left and to the right. A
                // stem runs from the centre up to -radius and ends in an upward head.
                case 1:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    int radius = (int) (ESTI_SIZE / 4f);

                    path.addArc(new RectF(-radius * 2f, -radius * 2, 0, radius), 0, 75);
                    path.addArc(new RectF(0, -radius * 2, radius * 2, radius), 180, -75);

                    path.moveTo(0, 0);
                    path.lineTo(0, -radius);

                    trianglePath = createTrianglePath(createIdentityMatrix(), 0, -radius);
                    linePath.add(path);
                    break;
                }
                // Curve plus a straight trunk. The trunk gets code 1, so onDraw draws it in
                // straightColor, while the curve keeps the seeded -1 and is full colour.
                case 11:
                {
                    Path path = new Path();
                    buildSlightTurn(path);
                    linePath.add(path);

                    Path trunk = new Path();
                    trunk.reset();
                    trunk.setFillType(Path.FillType.WINDING);
                    final int TRUNK_RADIUS = (int) (ESTI_SIZE / 4f);
                    float start = -TRUNK_RADIUS / 2f;
                    trunk.moveTo(start, -TRUNK_RADIUS);
                    trunk.lineTo(start, TRUNK_RADIUS * (1 + 0.2f));

                    linePath.add(trunk);
                    linePathColor.add(1);
                    break;
                }
                // Same as the case above, with curve, trunk and head mirrored.
                case 12:
                {
                    Path path = new Path();
                    path.reset();
                    path.setFillType(Path.FillType.WINDING);
                    Path src = new Path();
                    buildSlightTurn(src);
                    mirrorPath(path, src);
                    linePath.add(path);

                    Path trunk = new Path();
                    trunk.reset();
                    trunk.setFillType(Path.FillType.WINDING);
                    Path trunkSrc = new Path();
                    trunkSrc.reset();
                    trunkSrc.setFillType(Path.FillType.WINDING);
                    final int TRUNK_RADIUS = (int) (ESTI_SIZE / 4f);
                    float start = -TRUNK_RADIUS / 2f;
                    trunkSrc.moveTo(start, -TRUNK_RADIUS);
                    trunkSrc.lineTo(start, TRUNK_RADIUS * (1 + 0.2f));
                    mirrorPath(trunk, trunkSrc);
                    mirrorTriangle();

                    linePath.add(trunk);
                    linePathColor.add(1);
                    break;
                }
                // buildRamp sets its own colour codes and head.
                case 16:
                    buildRamp(true);
                    break;
                case 15:
                    buildRamp(false);
                    break;
                // Resource icons switch the wrapper to drawable mode at construction, and several
                // ordinals share one icon.
                case 18:
                    setDrawableResource(R.drawable.ic_maps_directions_ferry);
                    break;
                case 21:
                    setDrawableResource(R.drawable.ic_route_walking_off);
                    break;
                case 22:
                    setDrawableResource(R.drawable.ic_route_car_off);
                    break;
                case 33:
                case 27:
                    setDrawableResource(R.drawable.ic_maps_directions_heavy_rail);
                    break;
                case 35:
                case 34:
                case 23:
                    setDrawableResource(R.drawable.ic_maps_directions_bus);
                    break;
                case 32:
                case 31:
                case 29:
                case 28:
                case 30:
                case 17:
                    setDrawableResource(R.drawable.ic_maps_directions_train);
                    break;
                case 37:
                case 39:
                case 38:
                    setDrawableResource(R.drawable.ic_maps_directions_gondola_lift);
                    break;
                case 41:
                    setDrawableResource(R.drawable.ic_maps_directions_gondola);
                    break;
                case 36:
                    setDrawableResource(R.drawable.ic_maps_directions_taxi);
                    break;
                case 40:
                    setDrawableResource(R.drawable.ic_maps_directions_other);
                    break;
                case 24:
                {
                    VectorDrawableCompat avatar = VectorDrawableCompat.create(RES, R.drawable.ic_talraria_avatar_white, null);

                    // create can return null, in which case no drawable is set and the wrapper
                    // draws nothing. Bounds reach 1.6 r2 across and 1.25 r2 up and down from
                    // centre. At an ESTI_SIZE of 90, r2 is 30 and the rect is (-48, -37, 48, 37).
                    if (avatar != null)
                    {
                        int r2 = (int) (ESTI_SIZE / 3f);
                        setDrawable(avatar, new Rect((int) (-r2 * 1.6f), (int) (-r2 * 1.25f), (int) (r2 * 1.6f), (int) (r2 * 1.25f)));
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Switches the wrapper to drawable mode for good by nulling linePath. Bounds are applied
         * when given; null bounds keep the ones the drawable already has.
         */
        public final Drawable setDrawable(Drawable drawable, Rect bounds)
        {
            linePath = null;

            this.drawable = drawable;

            if (bounds != null)
            {
                this.drawable.setBounds(bounds);
            }

            return this.drawable;
        }

        /**
         * Square bounds of side 2r centred on the origin. At an ESTI_SIZE of 90, r is 30, giving
         * (-30, -30, 30, 30).
         */
        public final void setDrawableResource(int drawableRes)
        {
            int r = (int) (ESTI_SIZE / 3f);
            setDrawable(RES.getDrawable(drawableRes),
                    new Rect(-r, -r, r, r));
        }

        /**
         * Copies TRIANGLE through matrix, which rotates it about its own centre, then moves it to
         * the offset and records that offset. Callers assign the result to trianglePath.
         */
        public final Path createTrianglePath(Matrix matrix, float offsetX, float offsetY)
        {
            Path trianglePath = new Path();
            TRIANGLE.transform(matrix, trianglePath);
            triangleX = offsetX;
            triangleY = offsetY;
            trianglePath.offset(offsetX, offsetY);
            return trianglePath;
        }

        /**
         * Horizontal line of length ESTI_SIZE/2 centred on the origin, with the head turned 90
         * degrees to point right and set back one LINE from the end. At an ESTI_SIZE of 90 the
         * line runs from -22.5 to 22.5 and the head sits at x = 17.5.
         */
        public final void buildStraight(Path path)
        {
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            final float LINE_WIDTH = (ESTI_SIZE / 2f);
            final float HALF_LINE_WIDTH = LINE_WIDTH / 2f;

            path.moveTo(-HALF_LINE_WIDTH, 0);
            path.lineTo(HALF_LINE_WIDTH, 0);

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(90);

            trianglePath = createTrianglePath(matrix, HALF_LINE_WIDTH - LINE, 0);
        }

        /**
         * The arc starts on the left of its oval at (-R/2, 1.25R) and sweeps 80 degrees clockwise
         * up toward the top. The head is turned -60 degrees and placed at (R - 2 LINE, -R/2).
         */
        public final void buildSlightTurn(Path path)
        {
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            final int RADIUS = (int) (ESTI_SIZE / 4f);

            final float LINE_WIDTH = RADIUS;

            final float X = LINE_WIDTH / -2f;
            final float Y = -RADIUS / 2f;

            path.addArc(new RectF(X, Y, RADIUS * 2, 3 * LINE_WIDTH), (180), (90 - 10));

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(-60);

            trianglePath = createTrianglePath(matrix, LINE_WIDTH - LINE * 2f, Y);
        }

        /**
         * Flips the current head left to right about x = 0 in place. It does nothing if no head
         * was built.
         */
        public final void mirrorTriangle()
        {
            if (trianglePath != null)
            {
                Matrix matrix = createIdentityMatrix();
                matrix.setScale(-1, 1);
                trianglePath.transform(matrix);
            }
        }

        /**
         * With w = ESTI_SIZE/4, the line goes up from (-w/2, w) to (-w/2, -w), then right to (w/2,
         * -w). The head at that end is turned to point right.
         */
        public final void buildSharpTurn(Path path)
        {
            Matrix matrix = new Matrix();
            path.reset();
            path.setFillType(Path.FillType.WINDING);
            final float LINE_WIDTH = (ESTI_SIZE / 4f);

            final float X = LINE_WIDTH / -2f;
            final float X2 = LINE_WIDTH / 2f;
            final float Y = LINE_WIDTH;
            final float Y2 = -LINE_WIDTH;

            path.moveTo(X, Y);
            path.lineTo(X, Y2);
            path.lineTo(X2, Y2);

            matrix.reset();
            matrix.isIdentity();
            matrix.postRotate(90);
            trianglePath = createTrianglePath(matrix, X2, Y2);
        }

        /**
         * Example at an ESTI_SIZE of 90: RADIUS is 22, and the line rises at x = 11 from y = 22 to
         * -22. It then runs to the 210-degree point at half radius, about (-9.5, -5.5), where the
         * head is placed turned -10 degrees.
         */
        public final void buildTurnRight(Path path)
        {
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            final int RADIUS = (int) (ESTI_SIZE / 4f);
            final float X = RADIUS / 2f;

            path.moveTo(X, RADIUS);
            path.lineTo(X, -RADIUS);

            float angle = 210 * ARC;
            float x = (float) (RADIUS * Math.cos(angle) / 2);
            float y = (float) (RADIUS * Math.sin(angle) / 2);
            path.lineTo(x, y);

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(-10);

            trianglePath = createTrianglePath(matrix, x, y);
        }

        /**
         * With w = ESTI_SIZE/4, the line rises at x = -w/2 from 1.5w to 0. It then runs w at -30
         * degrees, up and to the right, to about (0.37w, -0.5w), where the head is turned 60
         * degrees to follow that segment.
         */
        public final void buildTurnLeft(Path path)
        {
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            final float LINE_WIDTH = (ESTI_SIZE / 4f);
            final float HALF_LINE_WIDTH = LINE_WIDTH / 2f;

            final float X = -HALF_LINE_WIDTH;

            path.moveTo(X, LINE_WIDTH * 1.5f);
            path.lineTo(X, 0);

            float angle = (-30) * ARC;
            float y = (float) (LINE_WIDTH * Math.sin(angle));
            float X2 = -HALF_LINE_WIDTH + (float) (LINE_WIDTH * Math.cos(angle));

            path.lineTo(X2, y);

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(60);

            trianglePath = createTrianglePath(matrix, X2, y);
        }

        /**
         * With w = ESTI_SIZE/4, the path goes up the right side at x = w/2, then over a half
         * circle of radius w/2 centred at (0, -w/2). It then goes down the left side to w - 4
         * LINE, where the head is turned 180 degrees to point down.
         */
        public final void buildUTurn(Path path)
        {
            path.reset();
            path.setFillType(Path.FillType.WINDING);

            final float LINE_WIDTH = (ESTI_SIZE / 4f);

            final float X = LINE_WIDTH / 2f;
            final float Y = LINE_WIDTH;

            path.moveTo(X, Y);
            path.lineTo(X, -LINE_WIDTH / 2f);

            path.addArc(new RectF(-LINE_WIDTH / 2f, -LINE_WIDTH, LINE_WIDTH / 2f, 0), 0, -180);

            path.moveTo(-LINE_WIDTH / 2f, -LINE_WIDTH / 2f);
            path.lineTo(-LINE_WIDTH / 2f, Y - LINE * 4);

            Matrix matrix = createIdentityMatrix();
            matrix.postRotate(180);

            trianglePath = createTrianglePath(matrix, -LINE_WIDTH / 2f, Y - LINE * 4f);
        }
    }
}
