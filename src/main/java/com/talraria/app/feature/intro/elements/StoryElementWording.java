/*
 * Cross-fades between four localised captions under the picture, one per story step. The whole
 * part of progress picks the outgoing and incoming captions, and the fraction after it drives both
 * their slide and their fade. The outgoing caption moves down by up to its own height while fading
 * out. The incoming one starts one line height higher and settles onto the base line at 110dp
 * below mid-height, with alphas that always add up to 255. Both captions share mTextPaint, whose
 * alpha is changed before each draw.
 */
package com.talraria.app.feature.intro.elements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.talraria.app.R;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.app.feature.intro.StoryProperty;
import com.talraria.story.Story;
import com.talraria.story.StoryElement;

import java.util.ArrayList;
import java.util.List;

public class StoryElementWording implements StoryElement<StoryProperty> {

    /**
     * Indexed by the whole part of progress, so the order here is the order shown for progress 0
     * to 3.
     */
    List<String> mWording;

    private final TextPaint mTextPaint;
    private final float mTextSize;

    public StoryElementWording(NewIntroActivity activity) {
        mWording = new ArrayList<>();

        mWording.add(activity.getString(R.string.welcome_explore_your_next_destination));
        mWording.add(activity.getString(R.string.welcome_easy_to_organize_your_trip_by_drag_a_place));
        mWording.add(activity.getString(R.string.welcome_edit_trip_toger_with_friends));
        mWording.add(activity.getString(R.string.welcome_enjoy_in_your_trip));

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextSize = StoryProperty.dpToPx(18);

        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    public final boolean drawAnimated(Canvas canvas, Story story, float progress, long animationTime) {
        return false;
    }

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final boolean isVisibleAt(float progress) {
        return true;
    }

    @Override
    public final void drawAt(Canvas canvas, Story story, float progress) {
        final StoryProperty property = (StoryProperty) story;
        final int width = (int) property.getWidth();
        float mWordProgress = progress;

        while (mWordProgress > 1.0F) mWordProgress -= 1.0F;

        final float mRatio = Math.min(1.0F, Math.max(0.0F, (mWordProgress)));

        // Progress must lie within [0, 3] or these indexes leave the four-entry list; at a whole
        // value both picks are the same caption.
        final String mWord1 = mWording.get((int) Math.floor(progress));
        final String mWord2 = mWording.get((int) Math.ceil(progress));

        // Eased by the accelerate-decelerate interpolator and rounded with + 0.5; the incoming
        // caption gets 255 minus this value.
        final int alpha1 = (int) ((property.getAccelerateDecelerateInterpolator().getInterpolation(1.0F - mRatio) * 255) + 0.5F);

        canvas.save();

        {
            float listLayoutWidth = mTextPaint.measureText(mWord1);
            // The layout width equals the measured text width, so the caption lays out at its
            // natural width and is centred by the translate below.
            final Layout listLayout = new StaticLayout(mWord1, mTextPaint, (int) listLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            mTextPaint.setAlpha(alpha1);
            // Slides down from the base line by the fraction times the caption's height as it
            // fades out.
            canvas.translate((int) ((width - listLayoutWidth) / 2.0f), (int) (((int) (property.getHalfHeight() + StoryProperty.dpToPx(110))) + (mWordProgress) * listLayout.getHeight()));
            listLayout.draw(canvas);
        }

        canvas.restore();

        canvas.save();

        {
            final float mListLayoutWidth = mTextPaint.measureText(mWord2);
            final Layout mListLayout = new StaticLayout(mWord2, mTextPaint, (int) mListLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            mTextPaint.setAlpha(0xFF - alpha1);
            // Starts one caption height above the base line and reaches it as the fraction reaches
            // 1.
            canvas.translate((int) ((width - mListLayoutWidth) / 2.0f), (int) (property.getHalfHeight() + StoryProperty.dpToPx(110) - (1.0f - mWordProgress) * mListLayout.getHeight()));
            mListLayout.draw(canvas);
        }

        canvas.restore();
    }
}
