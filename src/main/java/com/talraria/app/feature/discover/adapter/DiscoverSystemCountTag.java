/*
 * Row showing a title and a count that climbs from zero to the wrapper's future count over 1450 ms
 * on an ease-in-out curve, with each frame drawn by DiscoverCountAnimatorListener. The views and
 * the format string are package-private so DiscoverSystemCountTag_ViewBinding can assign them.
 */
package com.talraria.app.feature.discover.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class DiscoverSystemCountTag extends Tag {

    /**
     * Matches view type 0, which DiscoverTopHeadersAdapter gives the future-count row.
     */
    public static final int VIEW_TYPE = 0;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.count)
    TextView mTarget;

    @BindString(R.string._travelers_are_planning_trips)
    String FORMAT;

    /**
     * Holds the running animator so a later bind can stop it.
     */
    private ValueAnimator mAnimator;

    @Override
    public void updateView(int position, Object obj) {
        // Any object other than a DiscoverTopWrapper leaves the row unchanged.
        if (obj instanceof DiscoverTopWrapper) {

            final DiscoverTopWrapper wrapper = (DiscoverTopWrapper) obj;

            final int count = wrapper.getFutureCount();
            final float duration = 1450;

            // Cancelling the earlier animation keeps two animators from writing into the same
            // label when a recycled row is bound again.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator = valueAnimator;
            valueAnimator.setDuration((long) duration);

            final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

            valueAnimator.addUpdateListener(new DiscoverCountAnimatorListener(DiscoverSystemCountTag.this, count, interpolator));
            valueAnimator.start();
        }
    }

    public DiscoverSystemCountTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }
}
