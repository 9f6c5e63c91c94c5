/*
 * Adds a report flow to the normal gallery: a floating more button opens a hidden bottom sheet,
 * and its report item starts ReportPhotoActivity for the current photo. A touch listener on the
 * report view stores the raw screen position of the last release, which is passed to that
 * activity. intercept also claims touches on the more button and while the sheet is open, and the
 * chrome methods show or hide the button and switch the adapter's profile flag.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import app.callback.DispatchRunnable;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.ReportPhotoActivity;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.explore.detail.gallery.adapter.POIDetailGalleryAdapter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ReportStyle extends NormalStyle {

    @BindView(R.id.report)
    View mReport;

    @BindView(R.id.blurBg)
    ImageView mBlurBg;

    @BindView(R.id.reportLayout)
    View mReportLayout;

    @BindView(R.id.more)
    FloatingActionButton mMore;

    private BottomSheetBehavior<View> mReportLayoutController;
    /**
     * Raw screen x and y of the last ACTION_UP on the report view.
     */
    private int[] mXy = new int[2];

    public static void recordTouchPosition(ReportStyle style, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The touch listener runs before the click is handled, so mXy is current by the time
            // onClick reads it.
            style.mXy[0] = (int) event.getRawX();
            style.mXy[1] = (int) event.getRawY();
        }
    }

    public static void hideSheet(ReportStyle style) {
        // Needs bind to have run, since the controller is created there.
        style.mReportLayoutController.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_gallery_report;
    }

    @OnClick({R.id.more, R.id.report, R.id.reportCancel, R.id.reportLayout})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.more:
                mReportLayoutController.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;

            case R.id.report:

                // The report screen opens only when checkOfflineSupported returns false.
                if (!NetworkMgr.getInstance().checkOfflineSupported(mFullGallery)) {
                    final int position = mFullGallery.getCurrentItem();
                    // Reads the photo at the pager's current page from the same list the adapter
                    // shows.
                    final ImageExt ext = mPhotoCollections.get(position);

                    final Intent intent = new Intent(mActivity, ReportPhotoActivity.class)
                            .putExtra("data", mData)
                            .putExtra("start", mXy)
                            .putExtra("photo", ext);

                    mActivity.startActivity(intent, ActivityOptions.makeBasic().toBundle());

                    Util.postDelayedOnMainThread(new DispatchRunnable(this, 22), 700L);
                }
                break;

            case R.id.reportCancel:
            // Tapping cancel or the sheet itself hides the sheet again.
            case R.id.reportLayout:
                mReportLayoutController.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public final void bind(PoiDetailGalleryActivity activity) {
        super.bind(activity);

        mReportLayoutController = BottomSheetBehavior.from(mReportLayout);
        mReportLayoutController.setState(BottomSheetBehavior.STATE_HIDDEN);
        mReportLayoutController.setHideable(true);
        // With dragging off, the sheet moves only through setState calls in this class.
        mReportLayoutController.setDraggable(false);

        mReportLayoutController.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The fifth power keeps the backdrop nearly clear until the sheet is almost open:
                // offset 0.5 gives about 0.03, and 0.9 about 0.59.
                mBlurBg.setAlpha((float) Math.pow(slideOffset, 5d));
            }

            @Override
            public void onStateChanged(final View bottomSheet, final int newState) {
            }
        });

        // Kind 0 makes the dispatcher record release positions for this style.
        mReport.setOnTouchListener(new TouchDispatcher(this, 0));
    }

    @Override
    public final boolean intercept(MotionEvent event) {
        // Checks in order the toolbar, then the more button's rect shifted by _t28 the same way
        // isTouchInside shifts it, then an expanded sheet; the first match wins.
        boolean b = super.intercept(event);

        if (!b) {
            mMore.getHitRect(mHitRect);
            mHitRect.top += _t28;
            mHitRect.bottom += _t28;

            final float x = event.getX();
            final float y = event.getY();

            b = mHitRect.contains((int) x, (int) y);

            if (!b) {
                b = mReportLayoutController.getState() == BottomSheetBehavior.STATE_EXPANDED;
            }
        }

        return b;
    }

    @Override
    public final void showChrome() {
        super.showChrome();

        mMore.show();

        final POIDetailGalleryAdapter adapter = (POIDetailGalleryAdapter) mFullGallery.getAdapter();
        if (adapter != null) {
            adapter.setShowProfile(true);

            // Only children currently attached to the pager are visited, and each child's tag must
            // be a ThumbTag or the cast throws.
            for (int i = 0; i < mFullGallery.getChildCount(); i++) {
                POIDetailGalleryAdapter.ThumbTag tag = (POIDetailGalleryAdapter.ThumbTag) mFullGallery.getChildAt(i).getTag();
                tag.click(tag.mThumb);
            }
        }
    }

    @Override
    public final void hideChrome() {
        super.hideChrome();

        mMore.hide();

        final POIDetailGalleryAdapter adapter = (POIDetailGalleryAdapter) mFullGallery.getAdapter();
        if (adapter != null) {
            adapter.setShowProfile(false);

            for (int i = 0; i < mFullGallery.getChildCount(); i++) {
                POIDetailGalleryAdapter.ThumbTag tag = (POIDetailGalleryAdapter.ThumbTag) mFullGallery.getChildAt(i).getTag();
                tag.click(tag.mThumb);
            }
        }
    }
}
