/*
 * Adds every vertical scroll delta to mDy and derives from that total the title position, the
 * header background, the divider and name fades, and the second item's background. Heights are
 * measured only when the layout manager is a LinearLayoutManager; otherwise fade stays 1 and the
 * title is set to y 0. The first item's height is cached while it is visible, and the title offset
 * uses that last known height. Because mDy only ever sums deltas, the results assume the list
 * started at offset 0.
 */
package com.talraria.app.feature.explore.detail;

import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;

/**
 * Moves the title and fades the header, the divider and the name from the total scroll offset. The
 * constructor takes the views it moves and creates the interpolator.
 */
public class SpotDetailOnScrollListener extends RecyclerView.OnScrollListener {

    private DecelerateInterpolator mAccelerateInterpolator;
    private View mTitle, mHeader, mFakeHeader, mPoiName, mDivideLine;
    private float mDensity;
    private int mItemHeight, mFakeHeaderHeight;
    /**
     * Running total of every dy since the listener was attached; it starts at 0 and is never
     * reset.
     */
    private int mDy;

    public SpotDetailOnScrollListener(View title, View header, View fakeHeader, View poiName, View divideLine) {
        mTitle = title;
        mHeader = header;
        mFakeHeader = fakeHeader;
        mPoiName = poiName;
        mDivideLine = divideLine;
        mAccelerateInterpolator = new DecelerateInterpolator();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        mDy += dy;

        float fade = 1F;
        float fix = 0F;

        if (manager instanceof LinearLayoutManager) {

            mFakeHeaderHeight = mFakeHeader.getHeight();

            int itemIndex = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();

            // fix is set only while position 0 is visible; once it scrolls off, fix stays 0 and
            // the title is placed at y 0.
            View firstItem = (itemIndex == 0) ? manager.findViewByPosition(itemIndex) : null;

            if (firstItem != null) {

                fix = (mItemHeight = firstItem.getHeight());
            }

            // For example, a 200px fake header with mDy 50 gives fade 0.25, and fade is 1 from mDy
            // 200 on. Math.max(1, ...) avoids dividing by zero before the header is laid out.
            fade = Math.min(1.0F, mDy / Math.max(1.0F, mFakeHeaderHeight));

            // Fades the item right below the first one while the header scrolls away
            if (itemIndex == 0) {

                firstItem = manager.findViewByPosition(itemIndex + 1);

                if (firstItem != null) {

                    // Alpha is 255 × (1 − decelerated fade), so at fade 0 the item is opaque white
                    // and at fade 1 it is transparent.
                    firstItem.setBackgroundColor(Color.argb(
                            (int) ((1.0F - mAccelerateInterpolator.getInterpolation(fade)) * 0xFF),
                            0xFF, 0xFF, 0xFF));

                    View view = firstItem.findViewById(R.id.divideLine);
                    if (view != null) {
                        view.setAlpha(1.0F - fade);
                    }
                }
            }
        }

        // For example, a 400px first item with mDy 100 gives y = 0.75 × 400 = 300, and the title
        // reaches 0 once mDy reaches the item height.
        float y = (1.0F - Math.min(1.0F, mDy / Math.max(1.0F, mItemHeight))) * fix;

        mTitle.setY(y);

        // Until the scroll passes the header height, the divider follows fade and the name stays
        // at full size and opacity.
        if (mDy <= mFakeHeaderHeight) {
            mDivideLine.setAlpha(fade);
            mPoiName.setAlpha(1.0F);
            mPoiName.setScaleX(1.0F);
            mPoiName.setScaleY(1.0F);

        } else if (y < mFakeHeaderHeight) {

            // weight = (1 − y/h)^8 stays tiny until y nears 0, e.g. h 200 and y 100 give about
            // 0.004. The name then shrinks and fades toward its left, vertically centred pivot.
            // When neither branch runs, both views keep their previous values.
            float weight = (float) Math.pow(1.0F - (y / mFakeHeaderHeight), 8);
            mDivideLine.setAlpha(weight);
            mPoiName.setAlpha(1.0F - weight);

            mPoiName.setPivotX(0);
            mPoiName.setPivotY(mPoiName.getHeight() / 2F);
            mPoiName.setScaleX(1.0F - weight);
            mPoiName.setScaleY(1.0F - weight);
        }


        // fade^0.1 rises steeply: fade 0.1 gives about 0.79, so alpha is about 202, while fade 0
        // leaves the header fully transparent.
        mHeader.setBackgroundColor(Color.argb((int) (0xFF * ((float) Math.pow(fade, 0.1F))),
                0xFF, 0xFF, 0xFF));
    }
}
