package com.talraria.story;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talraria.app.feature.intro.StoryProperty;

import java.util.ArrayList;
import java.util.List;

public class StoryView extends View {

    int mPageIndex;
    float mPositionOffset;
    int mPositionOffsetPixels;
    List<StoryElement> mStoryElement;
    Story mStory;

    private long mLastStartTime;
    private boolean mRunningAnimation;

    public StoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain View otherwise skips onDraw.
        setWillNotDraw(false);
    }

    public final void playPage(int pageIndex) {
        // mStory must be set before playPage.
        mRunningAnimation = mStory.animatePage(pageIndex);
        if (mRunningAnimation) {
            mLastStartTime = System.currentTimeMillis();
            postInvalidate();
        }
    }

    public final void setStory(StoryProperty story) {
        mStory = story;
    }

    public final void setStoryElements(ArrayList storyElement) {
        mStoryElement = storyElement;
    }

    /**
     * Scrolling cancels any running animation, so elements draw statically at page plus offset.
     */
    public final void setPagePosition(float positionOffset, int pageIndex, int positionOffsetPixels) {
        mPageIndex = pageIndex;
        mPositionOffset = positionOffset;
        mPositionOffsetPixels = positionOffsetPixels;
        mRunningAnimation = false;
        mLastStartTime = 0;
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (mStory == null) {return;};
        if (mStoryElement == null || mStoryElement.isEmpty()) {return;};

        // The returned matrix is unused; both calls refresh Story's state each frame.
        mStory.computeMatrix(getWidth(), getHeight());
        mStory.setViewport(getMeasuredWidth(), getMeasuredHeight());

        canvas.save();
        canvas.translate(0, mStory.getTopOffset());
        boolean invalidate = false;

        for (int i = 0; i < mStoryElement.size(); i++) {
            StoryElement<Story> element = mStoryElement.get(i);
            if (element == null) {continue;};

            boolean runningAnimator = mRunningAnimation;
            float position = mPageIndex + mPositionOffset;

            if (mRunningAnimation) {
                float percent = 1.0f;
                long elapsedTime = 0;
                long duration = element.getDuration();

                // A zero duration or no start time leaves percent at 1. Example: 300 ms elapsed of
                // 600 gives 0.5.
                if (duration > 0 && mLastStartTime > 0) {
                    elapsedTime = System.currentTimeMillis() - mLastStartTime;
                    percent = Math.min(1.0f, ((float) elapsedTime) / ((float) duration));

                    // Once true, invalidate stays true, so a redraw follows while any timed
                    // element is below 100%.
                    if (invalidate || percent < 1.0) {
                        invalidate = true;
                    } else {
                        invalidate = false;
                    }
                }
                runningAnimator = element.drawAnimated(canvas, mStory, percent, elapsedTime);
            }

            // Visibility is checked at the whole page index, but drawing uses the fractional
            // position.
            if (!runningAnimator && element.isVisibleAt(mPageIndex)) {
                element.drawAt(canvas, mStory, position);
            }
        }
        canvas.restore();

        // The redraw depends only on elapsed time, not on what drawAnimated returned.
        if (invalidate) {
            postInvalidate();
        }
    }
}
