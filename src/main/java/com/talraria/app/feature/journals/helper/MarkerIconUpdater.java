/*
 * Applies a rendered icon to a Google Maps marker. It raises the marker's z-index by 1000, sets
 * the descriptor as its icon and anchors it at the horizontal centre and the vertical fraction in
 * anchors[0], matching renderIcon's tip. The bitmap only gates the update, which is skipped when
 * it is null or recycled.
 */
package com.talraria.app.feature.journals.helper;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

public final class MarkerIconUpdater implements Runnable {
    public final int mode;
    public final Bitmap bitmap;
    public final Marker marker;
    public final int zIndex;
    public final BitmapDescriptor descriptor;
    public final float[] anchors;

    public MarkerIconUpdater(Bitmap bitmap, Marker marker, int zIndex, BitmapDescriptor descriptor, float[] anchors, int mode) {
        this.mode = mode;
        this.bitmap = bitmap;
        this.marker = marker;
        this.zIndex = zIndex;
        this.descriptor = descriptor;
        this.anchors = anchors;
    }

    @Override
    public final void run() {
        // Both branches apply the same update under the same bitmap check. Mode 0 checks inside
        // the try block; other modes return before it.
        switch (mode) {
            case 0: {
                final Marker marker = this.marker;
                final int zIndex = this.zIndex;
                final BitmapDescriptor descriptor = this.descriptor;
                final float[] anchors = this.anchors;
                final Bitmap bitmap = this.bitmap;

                try {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        // An int plus a long gives a long, which is widened to float for
                        // setZIndex, so zIndex 5 becomes 1005.
                        marker.setZIndex(zIndex + 1000L);
                        marker.setIcon(descriptor);
                        marker.setAnchor(0.5f, anchors[0]);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                final Marker marker = this.marker;
                final int zIndex = this.zIndex;
                final BitmapDescriptor descriptor = this.descriptor;
                final float[] anchors = this.anchors;
                final Bitmap bitmap = this.bitmap;

                if (null == bitmap || bitmap.isRecycled()) return;

                try {
                    marker.setZIndex(zIndex + 1000L);
                    marker.setIcon(descriptor);
                    marker.setAnchor(0.5f, anchors[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
