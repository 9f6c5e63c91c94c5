package com.talraria.app.view.fresco;

import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

/** SVG drawing helpers for the icons SVGIconDataFetcher loads. */
public final class SvgDecoderUtils {

    private SvgDecoderUtils() {
    }

    /** Draws an SVG document, rendered again to fill the drawable's bounds whenever they change. */
    public static class SvgPictureDrawable extends PictureDrawable {

        private final SVG mSvg;

        public SvgPictureDrawable(SVG svg) {
            super(null);
            mSvg = svg;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            setPicture(mSvg.renderToPicture(bounds.width(), bounds.height()));
        }
    }
}
