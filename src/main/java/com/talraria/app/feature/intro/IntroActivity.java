/*
 * Intro screen shown as a pager with a position indicator. If the package-named preferences
 * already hold KEY as true, onCreate goes straight to MainActivity and closes itself; otherwise it
 * builds the pager. The skip action records completion and makes the same jump. Page views
 * register themselves by position, so scrolling can bring the current page's view to the front
 * while the indicator follows the fractional scroll position.
 */
package com.talraria.app.feature.intro;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.intro.adapter.IntroAdapter;
import com.talraria.app.util.Util;
import com.talraria.app.view.IntroIndicatorView;

import app.holder.DirectionRequestBuilder;

@Deprecated
public class IntroActivity extends CommonActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, IntroAdapter.ViewScrollCallback<View> {

    /**
     * Preferences key for the finished flag. NewIntroActivity reuses it, so finishing either
     * screen marks both as done.
     */
    public static final String KEY = IntroActivity.class.getName();

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    IntroIndicatorView mIndicator;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page views keyed by pager position, added by register and removed by unregister.
     */
    SparseArray<View> mBox;
    BounceInterpolator mBounceInterpolator;

    @Override
    @OnClick(R.id.skip)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.skip:
            // Both ids take the same path: mark the intro done, then open MainActivity.
            case R.id.text:

                final SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // apply writes to disk in the background but updates the in-memory value at once,
                // so the next onCreate check already sees true.
                sharedPreferences.edit().putBoolean(KEY, true).apply();

                final DirectionRequestBuilder builder = DirectionRequestBuilder.from(this);
                startActivity(
                        new Intent(IntroActivity.this, MainActivity.class)
                        , ((ActivityOptions) builder.options).toBundle());
                // finish takes the intro off the back stack, so Back from MainActivity does not
                // return here.
                finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView, so a returning user never sees the intro layout.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(KEY, false)) {
            final DirectionRequestBuilder builder = DirectionRequestBuilder.from(this);
            startActivity(
                    new Intent(IntroActivity.this, MainActivity.class)
                    , ((ActivityOptions) builder.options).toBundle());
            finish();
        } else {
            // Created before the adapter, which receives this activity as its callback and reports
            // page views through register.
            mBox = new SparseArray<>();
            mBounceInterpolator = new BounceInterpolator();

            setContentView(R.layout.activity_intro);

            Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);
            // The refresh layout is disabled, so a pull gesture does nothing on this screen.
            mSwipeRefreshLayout.setEnabled(false);

            mViewPager.setAdapter(new IntroAdapter(this, this, this));
            mViewPager.addOnPageChangeListener(this);

            // The indicator size equals the number of Graphic values.
            mIndicator.setSize(IntroAdapter.Graphic.values().length);

            makeStatusTransparent();
        }
    }

    @Override
    public final void register(int position, View o) {
        mBox.put(position, o);
    }

    @Override
    public final void unregister(int position, View o) {
        mBox.remove(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the scroll. For example, halfway from page 1 to page
        // 2, position is 1 and positionOffset is 0.5, so page 1's view is raised and the indicator
        // gets 1.5.
        final View parallax = mBox.get(position);

        if (parallax != null) {
            parallax.bringToFront();
        }
        mIndicator.setPosition(position + positionOffset);
    }

    @Override
    public final void onPageSelected(int position) {
        // Snaps the indicator to the whole page number once a page is selected.
        mIndicator.setPosition(position);
    }
}
