package com.talraria.app.feature.explore.enter.callback;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talraria.app.R;

/**
 * Card that fades between visible and invisible over 240 ms. setShown records the requested state
 * at once, so isShown reports that state even while a fade is running. A
 * PoiSearchFloatingVisibilityListener applies the real visibility when the fade ends.
 * onFinishInflate sets the initial state from the visibility the layout gave the view.
 */
public class PoiSearchFloatingView extends CardView
{
    private TextView mTextView;
    private boolean mIsShow;
    private ObjectAnimator mAnimator;

    public PoiSearchFloatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void setShown(boolean isShow)
    {
        // A fade still running towards the other state ends first, so its visibility is applied now.
        if (mAnimator != null && mIsShow != isShow)
        {
            mAnimator.cancel();
        }

        mIsShow = isShow;

        final int visibility = isShow ? View.VISIBLE : View.INVISIBLE;

        // Nothing is animated when the view already has the target visibility. For example,
        // setShown(false) on a view that is already INVISIBLE only updates the recorded state.
        if (getVisibility() != visibility)
        {
            PoiSearchFloatingVisibilityListener animatorListenerAdapter = new PoiSearchFloatingVisibilityListener(this, visibility);

            // Showing fades alpha from 0 to 1 and hiding fades it from 1 to 0, so alpha ends fully
            // opaque or fully transparent.
            final float startAlpha = isShow ? 0 : 1;
            final float endAlpha = isShow ? 1 : 0;

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha).setDuration(240);
            objectAnimator.addListener(animatorListenerAdapter);
            objectAnimator.start();
            mAnimator = objectAnimator;
        }
    }

    @Override
    public final boolean isShown()
    {
        return mIsShow;
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();
        mTextView = findViewById(R.id.text);

        mIsShow = getVisibility() == View.VISIBLE;
    }
}
