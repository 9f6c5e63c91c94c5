/*
 * Supplies the drawables, sizes and helper math for an intro animation scene that implements
 * Story. The constructor binds fourteen drawables through ButterKnife, then builds two
 * index-aligned lists: three point-of-interest pin drawables and three bitmap snapshots of an
 * inflated detail card, one per row of TXT_POI. Width and height stay 0 until setViewport is
 * called, so getScale and getTopOffset depend on it running first. The draw helpers turn a 0–1
 * progress into shadow bounds and alpha, and the static helpers into clamped ratios and rotation
 * matrices.
 */
package com.talraria.app.feature.intro;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.story.Story;

import java.util.ArrayList;
import java.util.List;

public class StoryProperty implements Story
{
    @BindDrawable(R.drawable.ic_welcome_snail)
    Drawable snail;

    @BindDrawable(R.drawable.ic_welcome_poi_ski)
    Drawable poiSki;

    @BindDrawable(R.drawable.ic_welcome_poi_museum)
    Drawable poiMuseum;

    @BindDrawable(R.drawable.ic_welcome_poi_airport)
    Drawable poiAirport;

    @BindDrawable(R.drawable.ic_welcome_boy)
    Drawable boy;

    @BindDrawable(R.drawable.ic_welcome_girl)
    Drawable girl;

    @BindDrawable(R.drawable.ic_welcome_bag)
    Drawable bag;

    @BindDrawable(R.drawable.ic_welcome_bg)
    Drawable bg;

    @BindDrawable(R.drawable.ic_welcome_sparkle)
    Drawable sparkle;

    @BindDrawable(R.drawable.ic_welcome_car_moving)
    Drawable car;

    @BindDrawable(R.drawable.ic_welcome_flight)
    Drawable flight;

    @BindDrawable(R.drawable.ic_welcome_cloud)
    Drawable cloud;

    @BindDrawable(R.drawable.ic_welcome_pin_shadow)
    Drawable pinShadow;

    @BindDrawable(R.drawable.ic_welcome_poi_shadow)
    Drawable poiRectShadow;

    int width, height;

    private Activity mActivity;

    private AnticipateInterpolator mInterpolator = new AnticipateInterpolator(1.5f);

    private DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();

    private AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator(4);

    /**
     * Pins in museum, ski, airport order, matching the rows of TXT_POI, so index i here pairs with
     * index i of mDrawablesPoiDetails.
     */
    private List<Drawable> mDrawablesPois = new ArrayList<Drawable>();

    private List<Drawable> mDrawablesPoiDetails = new ArrayList<Drawable>();

    public StoryProperty(NewIntroActivity activity)
    {
        // Binding has to come first: the adds below read the bound fields and would store nulls
        // otherwise.
        ButterKnife.bind(this, mActivity = activity);

        mDrawablesPois.add(poiMuseum);
        mDrawablesPois.add(poiSki);
        mDrawablesPois.add(poiAirport);

        Resources resources = mActivity.getResources();
        // The 240 by 56 dp card size is converted to pixels and truncated; at density 3 this is
        // 720 by 168.
        int rectW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, resources.getDisplayMetrics());
        int rectH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, resources.getDisplayMetrics());

        // One inflated view is reused for all three cards; each createViewBitmapDrawable call
        // draws it into a fresh bitmap, so later text changes do not alter earlier snapshots.
        View poiDetailView = LayoutInflater.from(mActivity).inflate(R.layout.introduced_poi_detail_item, null);
        setPoiTexts(poiDetailView, TXT_POI[0]);
        mDrawablesPoiDetails.add(createViewBitmapDrawable(poiDetailView, rectW, rectH));
        setPoiTexts(poiDetailView, TXT_POI[1]);
        mDrawablesPoiDetails.add(createViewBitmapDrawable(poiDetailView, rectW, rectH));
        setPoiTexts(poiDetailView, TXT_POI[2]);
        mDrawablesPoiDetails.add(createViewBitmapDrawable(poiDetailView, rectW, rectH));
    }

    @Override
    public final void setViewport(int w, int h)
    {
        width = w;
        height = h;
    }

    public final float getScale()
    {
        // Four viewport widths span the background's intrinsic width; a 1080-pixel viewport and a
        // 2160-pixel background give 2.0.
        return (float) (width * 4) / bg.getIntrinsicWidth();
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    @Override
    public final Matrix computeMatrix(int w, int h)
    {
        Matrix matrix = new Matrix();
        matrix.isIdentity();
        // Uses integer halves of the given size, not the stored viewport, e.g. 1080 by 1920 gives
        // (540, 960).
        matrix.setTranslate(w / 2, h / 2);
        return matrix;
    }

    public final int getHalfHeight()
    {
        return (int) (height / 2f);
    }

    @Override
    public final boolean animatePage(int pageIndex)
    {
        return pageIndex == 1;
    }

    @Override
    public final int getTopOffset()
    {
        // Extra offset needed when the scaled background reaches above the top edge
        int y = (int) ((height / 2f) - (getScale() * bg.getIntrinsicHeight()));
        // Worked case: height 1920, scale 2 and background height 600 give 960 - 1200 = -240, so
        // the offset is 240 + 20 = 260; a background that fits returns 0.
        y = y < 0 ? y * -1 + 20 : 0;
        return y;
    }

    public final DecelerateInterpolator getDecelerateInterpolator()
    {
        return mDecelerateInterpolator;
    }

    public final AccelerateDecelerateInterpolator getAccelerateDecelerateInterpolator()
    {
        return mAccelerateDecelerateInterpolator;
    }

    public final List<Drawable> getPois()
    {
        return mDrawablesPois;
    }

    public final List<Drawable> getPoiDetails()
    {
        return mDrawablesPoiDetails;
    }

    public final Drawable getSnail()
    {
        return snail;
    }

    public final Drawable getGirl()
    {
        return girl;
    }

    public final Drawable getBoy()
    {
        return boy;
    }

    public final Drawable getBg()
    {
        return bg;
    }

    public final Drawable getBag()
    {
        return bag;
    }

    public final Drawable getSparkle()
    {
        return sparkle;
    }

    public final Drawable getFlight()
    {
        return flight;
    }

    public final Drawable getCar()
    {
        return car;
    }

    public final Drawable getCloud()
    {
        return cloud;
    }

    /**
     * Any other drawable or canvas is left untouched; stop, reset then start replays the vector
     * from its first frame.
     */
    public static void restartAnimatedVector(Canvas canvas, Drawable drawable)
    {
        if (canvas.isHardwareAccelerated()
                && drawable instanceof AnimatedVectorDrawable)
        {
            AnimatedVectorDrawable vectorDrawable = ((AnimatedVectorDrawable) drawable);
            vectorDrawable.stop();
            vectorDrawable.reset();
            vectorDrawable.start();
        }
    }

    /**
     * The first id goes to R.id.text and the second to R.id.text1; an empty array changes nothing
     * and ids past the second are ignored.
     */
    public static void setPoiTexts(View view, int... resIds)
    {
        if (resIds.length > 0)
        {
            ((TextView) view.findViewById(R.id.text))
                    .setText(resIds[0]);
        }

        if (resIds.length > 1)
        {
            ((TextView) view.findViewById(R.id.text1))
                    .setText(resIds[1]);
        }
    }

    public final BitmapDrawable createViewBitmapDrawable(View view, int... dimen)
    {
        // Missing dimensions default to 0, and Bitmap.createBitmap rejects a width or height of 0,
        // so callers must pass both.
        int width = dimen.length > 0 ? dimen[0] : 0;
        int height = dimen.length > 1 ? dimen[1] : 0;

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return new BitmapDrawable(mActivity.getResources(), bmp);
    }

    /**
     * Each row holds a name and an address string id.
     */
    private static final int[][] TXT_POI = {
            new int[]{R.string._the_museum_of_modern_art, R.string._11_w_53rd_st_new_york_ny_10019_united_states},
            new int[]{R.string._indoor_ski_usa, R.string._228_e_45th_st_9e_new_york_ny_10017_united_states},
            new int[]{R.string._john_f_kennedy_international_airport, R.string._queens_ny_11430_united_states}
    };

    public static float dpToPx(float dp)
    {
        // Uses the system display density, not the activity's resources; the added 0.5 rounds when
        // the caller casts to int, e.g. 10 dp at density 2 gives 20.5.
        return (dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f;
    }

    /** 0-1 */
    public static float clampedPow(float v, float weight)
    {
        // For example (0.5, 2) gives 0.25 and (2, 2) is clamped to 1.
        return (float) Math.max(0, Math.min(1, Math.pow(v, weight)));
    }

    public static float progressRatio(long currentTime, long intervalTime)
    {
        if (intervalTime < 0|| currentTime < 0) return 0;
        long b = Math.min(currentTime, intervalTime);
        return Math.min(1, b / (float) currentTime);
    }

    public final void drawPoiRectShadow(Drawable drawable, Canvas canvas, float progress)
    {
        // The single shared shadow drawable has its bounds and alpha overwritten on every call.
        Drawable shadow = poiRectShadow;
        Rect bounds = drawable.getBounds();

        // A 300-pixel-wide card gets 12 pixels extra on each side, and at progress 1 also 12 at
        // the bottom.
        int offset = (int) (bounds.width() * 0.04f);
        shadow.setBounds(bounds.left - offset, bounds.top, bounds.right + offset, (int) (bounds.bottom + (offset * progress)));

        // Alpha rises linearly to 35% of opaque: 89 at progress 1, 0 at progress 0.
        int alpha = (int) (255 * 0.35f * progress);
        shadow.setAlpha(alpha);

        shadow.draw(canvas);
    }

    public final void drawPinShadow(Drawable drawable, Canvas canvas, float progress)
    {
        Drawable shadow = pinShadow;
        int width = poiSki.getIntrinsicWidth();
        int width2 = pinShadow.getIntrinsicWidth();
        int gap = pinShadow.getIntrinsicWidth() / 3;
        int shadowHeight = pinShadow.getIntrinsicHeight();

        Rect bounds = drawable.getBounds();

        // The lower the progress, the closer the shadow hugs the pin
        final float maxScale = 3.5f;
        // scale runs from 4.5 at progress 0 down to 3.5 at progress 1, so the growth around the
        // pin, its size divided by scale, increases with progress.
        float scale = Math.min(1, (1 - progress)) * 1f + maxScale;

        float offsetW = bounds.width() / scale;
        float offsetH = bounds.height() / scale;

        int left = (int) (bounds.left - offsetW);
        int top = (int) (bounds.top - offsetH);
        int right = (int) (bounds.right + offsetW);
        int bottom = (int) (bounds.bottom + offsetH);

        // A 90-pixel-tall pin at progress 0 grows by 20 per side to 130, then shifts down by (130
        // - 90) / 4.5, truncated to 8.
        int diff = (int) ((bottom - top - bounds.height()) / scale);

        shadow.setBounds(left, top + diff, right, bottom + diff);

        int alpha = (int) (255 * 0.35f * progress);
        shadow.setAlpha(alpha);

        shadow.draw(canvas);
    }

    public static float[] rotationMatrixValues(int originX, float progress)
    {
        // Rotates by progress times 180 degrees about (originX, 0): the pre-translation moves that
        // point to the origin, the rotation applies, the post-translation moves it back; progress
        // 0.5 gives 90 degrees, and the nine values come out in Matrix.getValues order.
        final float DEG_180 = 180f;

        float angle = progress * DEG_180;
        final Matrix matrix = new Matrix();
        matrix.isIdentity();
        matrix.preTranslate(-originX, 0);
        matrix.postRotate(angle);
        matrix.postTranslate(originX, 0);
        float[] mMatrix = new float[9];
        matrix.getValues(mMatrix);
        return mMatrix;
    }
}
