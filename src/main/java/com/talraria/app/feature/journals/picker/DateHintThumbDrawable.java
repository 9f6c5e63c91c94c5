/*
 * Drawable for the fast-scroll thumb: a white circle with a soft drop shadow, drawn inside fixed
 * square bounds.
 */
package com.talraria.app.feature.journals.picker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DateHintThumbDrawable extends Drawable {

    public static final int _R = 15;
    
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    static {
        // Blur 15px and a 10px downward offset, in raw pixels rather than density-scaled.
        sPaint.setShadowLayer(_R, 0, 10, Color.argb(89, 0, 0, 0));
        sPaint.setStyle(Paint.Style.FILL);
        sPaint.setColor(Color.WHITE);
    }

    private static final DisplayMetrics DM = Resources.getSystem().getDisplayMetrics();
    private static final float DENSITY = DM.density;

    public DateHintThumbDrawable() {
        // 56dp square: the 40dp circle plus an 8dp margin on each side that leaves room for the
        // shadow.
        setBounds(0, 0, (int) (56 * DENSITY), (int) (56 * DENSITY));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Radius 20dp; after translating by the 8dp margin the circle's centre sits at 28dp, the
        // middle of the bounds.
        float radius = (40 * DENSITY) / 2;

        canvas.save();
        canvas.translate(8 * DENSITY, 8 * DENSITY);
        canvas.drawCircle(radius, radius, radius, sPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
