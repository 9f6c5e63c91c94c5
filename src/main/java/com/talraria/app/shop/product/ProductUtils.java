/*
 * Gives the cover height as a fixed fraction of the screen width, truncated; a 1080 px wide screen
 * yields 576.
 */
package com.talraria.app.shop.product;

import android.content.res.Resources;

public class ProductUtils {

    public static int getCoverHeight() {
        // Uses the system display metrics, not those of any particular activity.
        return (int) (0.53333336F * Resources.getSystem().getDisplayMetrics().widthPixels);
    }
}
