/*
 * Journal gallery style that adds to the base style's chrome. It shows the current photo's
 * comment, collapsed to four lines with a "more" marker, plus a panel with the place name,
 * category pin and stay time. bind sets up the panel from the selected photo and then follows page
 * changes. The panel fades in and out with the chrome, and while it is faded out its clicks are
 * ignored and its touches are not intercepted. Tapping the comment toggles its expansion, and
 * tapping the stay info opens the place's detail screen.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.explore.detail.gallery.TextViewHorizontalGesture;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.MapItemView;

import java.util.ArrayList;

public class JournalStyle extends NormalStyle
{
	public static final int MIN_LINES = 4;

	@BindString(R.string._more)
	String FORMAT_MORE;
	@BindView(R.id.commentDesc)
	View mCommentPanel;
	@BindView(R.id.comment)
	TextView mComments;
	@BindView(R.id.poiPin)
	MapItemView mPoiPin;
	@BindView(R.id.poiPinName)
	TextView mPinName;
	@BindView(R.id.pinStayInfo)
	View mPoiStayInfo;
	@BindView(R.id.poiStayTime)
	TextView mPoiStayTime;

	private ImageExt mCurrentExt;
	private Content mTimeParser;
	private POIInTripRequest mPoiInTripRequest;
	private boolean mIsHidden;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_gallery_journal;
	}

	@Override
	public void bind(PoiDetailGalleryActivity activity)
	{
		// Runs first because the gallery, photo list, selected index and activity used below are
		// supplied by the base style.
		super.bind(activity);

		mTimeParser = new Content(activity, null);

		// Touches on the comment go to a gesture helper that is also given the gallery pager.
		mComments.setOnTouchListener(new TextViewHorizontalGesture(activity, mFullGallery));

		mCurrentExt = mPhotoCollections.get(mSelectedIndex);
		updateComments(mCurrentExt);

		mPoiInTripRequest = mCurrentExt != null ? mCurrentExt.getPoiInTripRequest() : null;

		if (mPoiInTripRequest != null)
		{
			showStayTime(mPoiInTripRequest);
			POIInTripRequest poi = mPoiInTripRequest;
			mPinName.setText(poi.getName());

			mPoiPin.setDisableSecondCircleBounds(true);
			mPoiPin.setCategoryIcon(mPoiInTripRequest.category());
			mPoiPin.setColors(Color.WHITE);
		}

		// Visibility is decided only here, from the first photo; later pages change the panel's
		// content but not whether it shows.
		mCommentPanel.setVisibility(mPoiInTripRequest != null ? View.VISIBLE : View.GONE);

		mFullGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public final void onPageSelected(int position)
			{
				ImageExt wrapper = mPhotoCollections == null ? null : mPhotoCollections.get(position);
				POIInTripRequest poi = wrapper == null ? null : wrapper.getPoiInTripRequest();

				if (
						mPoiInTripRequest == null || !mPoiInTripRequest.equals(poi))
				{
					// A page with no POI leaves the previous place's name, pin and stay time on
					// screen.
					if (poi != null)
					{
						mPoiInTripRequest = poi;
						mPinName.setText(poi.getName());
						mPoiPin.setCategoryIcon(poi.category());
						showStayTime(poi);
					}
				}

				ImageExt photoWrapper = mPhotoCollections.get(position);

				// mCurrentExt moves only when the comment text differs. Neighbours with equal text
				// keep the earlier ext, including its expand state.
				if (mCurrentExt != null && photoWrapper != null &&
						!mCurrentExt.getComments().contentEquals(photoWrapper.getComments()))
				{
					mCurrentExt = photoWrapper;
					updateComments(photoWrapper);
				}
			}

			@Override
			public final void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	@Override
	public boolean intercept(MotionEvent ev)
	{
		// Touches on any part of the comment panel are claimed here only while the panel is not
		// faded out.
		return super.intercept(ev) ||
				(!mIsHidden && (isTouchInside(mCommentPanel, ev, false) ||
						isTouchInside(mComments, ev, false) ||
						isTouchInside(mPoiStayInfo, ev, false) ||
						isTouchInside(mPoiStayTime, ev, false)));
	}

	@Override
	public void showChrome()
	{
		super.showChrome();
		// The panel follows the chrome: shown with it and hidden with it.
		fadeCommentPanel(true);
	}

	@Override
	public void hideChrome()
	{
		animateBackIcon(false);
		fadeCommentPanel(false);
	}

	public final void fadeCommentPanel(boolean isShow)
	{
		mCommentPanel.animate().alphaBy(isShow ? 0f : 1f).alpha(isShow ? 1f : 0f).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public final void onAnimationEnd(Animator animation)
			{
				// mIsHidden changes only when the 300 ms fade ends, so during a fade-out the panel
				// still accepts clicks and touches.
				mIsHidden = !isShow;
			}
		}).setDuration(300).start();
	}

	@OnClick({R.id.comment, R.id.pinStayInfo})
	public void onClick(View view)
	{
		if (mIsHidden)
		{
			return;
		}

		switch (view.getId())
		{
			case R.id.comment:
				if (mCurrentExt != null)
				{
					// The expand flag is stored on the ImageExt itself, so coming back to the same
					// photo restores its state.
					mCurrentExt.setExpand(!mCurrentExt.isExpand());
					updateComments(mCurrentExt);
				}

				break;
			case R.id.pinStayInfo:

				if (mPoiInTripRequest == null || mActivity == null)
				{
					break;
				}

				// The entry point is saved before the detail screen is started.
				AppParams.getInstance().saveEntryPoint("FROM_JOURNAL_DISCOVER_ITEM");

				mActivity.startActivity(mPoiInTripRequest.compoundSpotDetailIntentFromMyTrip(mActivity));

				break;
		}
	}

	public final void updateComments(ImageExt ext)
	{
		// A null ext gives no text, shown collapsed.
		boolean isExpand = ext != null && ext.isExpand();
		String text = ext == null ? null : ext.getComments();

		Util.setEllipsizedText(mComments, text, isExpand, MIN_LINES, FORMAT_MORE);
	}

	public final void showStayTime(POIInTripRequest poi)
	{
		mPoiStayTime.setText(String.format(FORMAT_STAY_AT, PoiSeqItem.formatDuration(poi.getStayTime(), new ArrayList<>())));
	}
}
