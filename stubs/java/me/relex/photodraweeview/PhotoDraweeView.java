// Stand-in for me.relex:photodraweeview (PhotoDraweeView), which no registry serves here: a
// Fresco SimpleDraweeView that, when told the size of the image it shows, fits that image to the
// view and resets the zoom to 1, as the library does on update().
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private int imageWidth = -1;
    private int imageHeight = -1;
    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Records the loaded image's size; the image is shown whole (fit) and the zoom goes back to 1. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
        if (imageInfoWidth > 0 && imageInfoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            invalidate();
        }
    }

    /** Largest zoom allowed; the current zoom is pulled down to it if it is larger. */
    public void setMaximumScale(float scale) {
        maximumScale = scale;
        clampScale();
    }

    /** Middle zoom step (as in the library, the step a double tap goes to first). */
    public void setMediumScale(float scale) {
        mediumScale = scale;
    }

    /** Smallest zoom allowed; the current zoom is pulled up to it if it is smaller. */
    public void setMinimumScale(float scale) {
        minimumScale = scale;
        clampScale();
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    private void clampScale() {
        float scale = getScaleX();
        float clamped = Math.max(minimumScale, Math.min(maximumScale, scale));
        if (clamped != scale) {
            setScaleX(clamped);
            setScaleY(clamped);
        }
    }
}
