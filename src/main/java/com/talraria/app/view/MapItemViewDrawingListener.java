/*
 * Declares read-only accessors for a view's name label, its styling, scale, colours and estimated
 * size; MapItemView implements them.
 */
package com.talraria.app.view;

import android.view.View;

public interface MapItemViewDrawingListener {
    View getView();

    String getDrawName();

    float getScale();

    int[] getColors();

    int getDrawNameTextSize();

    boolean isDrawName();

    boolean isDrawNameTextBorder();

    int getEstiHeight();

    int getEstiWidth();
}
