/*
 * Drives the full-screen photo pager and the toolbar's back icon for the gallery activity. bind
 * attaches the views, reads the selected index and the optional data from the intent, takes the
 * photo list from GalleryClark and gives it to a full-size adapter. Tap counts switch between
 * showChrome and hideChrome, which fade the navigation icon through one shared animator, while
 * mIsShowBackKey records whether the up button is on. intercept tests touches against the
 * toolbar's hit area through the reused mHitRect.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.explore.detail.gallery.adapter.POIDetailGalleryAdapter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class NormalStyle implements Style {

    @BindView(R.id.fullScreenGallery)
    ViewPager mFullGallery;

    @BindView(R.id.root)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindView(R.id.headerStuff)
    View mHeaderStuff;

    @BindColor(R.color.a99000000)
    int COLOR_99000000;

    @BindString(R.string.format_stay_time_at)
    String FORMAT_STAY_AT;

    @BindDimen(R.dimen.t56)
    int _T56;

    /**
     * Set in bind and read by subclasses, so bind must run before any other method.
     */
    protected int mSelectedIndex;
    protected POIDetailGalleryAdapter mPoiDetailGalleryAdapter;
    protected List<ImageExt> mPhotoCollections;
    protected Data mData;
    protected AppCompatActivity mActivity;

    /**
     * Scratch rect shared by isTouchInside and ReportStyle.intercept; it holds only the latest hit
     * test.
     */
    protected Rect mHitRect = new Rect();
    /**
     * 28dp in device pixels from the system display metrics, for example 56 at density 2.0.
     */
    protected float _t28 = 28 * Resources.getSystem().getDisplayMetrics().density;
    private boolean mIsShowBackKey = true;
    private ValueAnimator mBackIconAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void bind(PoiDetailGalleryActivity activity) {
        mActivity = activity;

        // Views must be bound before the toolbar and pager below are used.
        ButterKnife.bind(this, activity);

        OffLineActivity.initActionBar(activity, mToolBar);

        final Intent intent = activity.getIntent();

        mData = intent.getParcelableExtra("data");
        mPhotoCollections = GalleryClark.getInstance().getExts();
        mSelectedIndex = intent.getIntExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", 0);

        mPoiDetailGalleryAdapter = new POIDetailGalleryAdapter(activity, mPhotoCollections, POIDetailGalleryAdapter.Type.Full);
        // Profile display is on only when a data extra was passed.
        mPoiDetailGalleryAdapter.setShowProfile(mData != null);

        mFullGallery.setOffscreenPageLimit(0);
        mFullGallery.setAdapter(mPoiDetailGalleryAdapter);
        mFullGallery.setCurrentItem(mSelectedIndex);

        activity.supportInvalidateOptionsMenu();

        // The later alpha(0.45f) sets the target, so the header fades to 45% opacity between 650
        // and 1000 ms after bind.
        mHeaderStuff.animate().alphaBy(0f).alpha(0.45f).setDuration(350).setStartDelay(650).start();
    }

    @Override
    public boolean intercept(MotionEvent event) {
        final boolean isShowBackKey = mIsShowBackKey;
        // Touches are claimed only while the up button is on and they land inside the shifted
        // toolbar rect.
        return isShowBackKey ? isTouchInside(mToolBar, event, true) : isShowBackKey;
    }

    // Even tap counts show the toolbar, odd ones hide it.
    @Override
    public final void onSingleTapCount(int ct) {
        if (ct % 2 == 0) {
            showChrome();
        } else {
            hideChrome();
        }
    }

    public void showChrome() {
        final ActionBar actionBar = mActivity.getSupportActionBar();

        if (actionBar != null) {
            mIsShowBackKey = true;
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        animateBackIcon(true);
    }

    public final void animateBackIcon(final boolean enter) {
        final Drawable drawable = mToolBar.getNavigationIcon();

        final int a = 255;
        // Cancelling the previous fade stops a show and a hide from writing alpha to one drawable
        // at once.
        if (mBackIconAnimator != null) {
            mBackIconAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        mBackIconAnimator = animator;

        animator.addUpdateListener(animation -> {
            if (drawable != null) {

                // Once the activity is null or finishing, each update returns before touching the
                // drawable or the action bar.
                if (mActivity != null && !mActivity.isFinishing()) {
                } else {
                    return;
                }

                final float fraction = animation.getAnimatedFraction();
                // An exit at fraction 0.4 gives alpha 153; an enter at the same point gives 102.
                drawable.setAlpha((int) ((enter ? fraction : 1f - fraction) * a));

                ActionBar actionBar = mActivity.getSupportActionBar();

                // The up button goes off only at the end of a hide, after the icon has fully
                // faded; with a null drawable this never runs and the flag stays true.
                if (!enter && fraction >= 1f) {
                    if (actionBar != null) {
                        mIsShowBackKey = false;
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    }
                }
            }
        });

        animator.setDuration(300).start();
    }

    public void hideChrome() {
        animateBackIcon(false);
    }

    public final boolean isTouchInside(View inside, MotionEvent event, boolean offsetTop) {
        mHitRect.setEmpty();
        inside.getHitRect(mHitRect);

        // Shift the hit area down by 28dp.
        if (offsetTop) {
            mHitRect.top += _t28;
            mHitRect.bottom += _t28;
        }

        final float x = event.getX();
        final float y = event.getY();

        return mHitRect.contains((int) x, (int) y);
    }
}
