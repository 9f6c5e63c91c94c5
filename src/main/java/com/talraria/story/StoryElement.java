package com.talraria.story;

import android.graphics.Canvas;

public interface StoryElement<T extends Story> {

    void drawAt(Canvas canvas, Story story, float position);

    long getDuration();

    /**
     * Returns true while animating; StoryView then skips the static drawAt.
     */
    boolean drawAnimated(Canvas canvas, Story story, float percent, long elapsedTime);

    boolean isVisibleAt(float position);
}
