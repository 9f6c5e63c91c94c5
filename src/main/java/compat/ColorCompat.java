package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A colour resource's value in the context's theme. */
public final class ColorCompat {

    private ColorCompat() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** A colour with its alpha replaced. */
    public static final class Alpha {

        private Alpha() {
        }

        /** color with the given alpha, 0 (clear) to 255 (opaque). */
        public static int apply(int color, int alpha) {
            return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
        }
    }
}
