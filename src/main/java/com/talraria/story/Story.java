package com.talraria.story;

import android.graphics.Matrix;

public interface Story {

    int getTopOffset();

    void setViewport(int width, int height);

    Matrix computeMatrix(int screenWidth, int screenHeight);

    /**
     * Returns whether a page animation starts; StoryView records timing only then.
     */
    boolean animatePage(int pageIndex);
}
