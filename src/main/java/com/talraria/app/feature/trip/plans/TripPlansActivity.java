/*
 * Shows a trip's itinerary as a list of days, each holding its points of interest, under a
 * collapsing cover header, and lets the user add a day, select days to delete, share a text
 * version, or open one day for editing. Loading runs through run(), which onCreate, onRefresh and
 * onReachedLast post on the SwipeRefreshLayout; it calls requestPOIsInDays, whose request also
 * registers this activity as its make-up callback. makeUp validates the sequence values, may ask
 * for a rearrangement, and groups POIs by zero-based day; onRequestApiResult then merges those
 * groups into poiInDaysGroup and creates or notifies the adapter. The fields maxQueryDay, mSkip,
 * isRequesting and isReset carry paging state between these callbacks, and onRefresh resets them
 * before posting a new run. The current trip is fetched from TripRequestMgr on each use instead of
 * being held in a field.
 */
package com.talraria.app.feature.trip.plans;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.service.GetSimpleTrip;
import com.talraria.app.feature.trip.plans.adapter.tag.TripPlanTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.client.ClientPoiInTripQueryRequest;
import com.talraria.app.request.cloud.DeleteTripDayRequest;
import com.talraria.app.request.cloud.GetPoiInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.request.cloud.TripOneMoreDayRequest;
import com.talraria.app.view.TintImageView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.core.collaboration.MemberQueryParameter;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.RearrangePoiSeqIndex;
import com.talraria.app.feature.trip.plans.adapter.MyTripPlanItemAdapter;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.feature.trip.plans.adapter.wrapper.action.DeleteTripDay;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class TripPlansActivity extends OffLineActivity implements
		RequestApi.Callback<Result>,
		RequestApi.MakeUpCallback<Result>,
		ScrollDetector.OnScrollToLastListener
		, ScrollDetector.OnScrollToTopListener
		, Runnable
		, View.OnClickListener
		, AppBarLayout.OnOffsetChangedListener
		, SwipeRefreshLayout.OnRefreshListener
		, DeleteTripDaysTask.Callback
		, ClientRequestApi.ClientRequestCallback<GetPoiInTripResult>
		, GetSimpleTrip.Callback {

	/**
	 * Title of the share chooser opened in onGetSimpleTrip.
	 */
	@BindString(R.string.share_simple_trip_text_share) public String SHARE;

	@BindView(R.id.recyclerView)
	public RecyclerView mRecyclerView;
	@BindView(R.id.swipeRefreshLayout)
	public SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.appBarLayout)
    public AppBarLayout mAppBarLayout;
	@BindView(R.id.tripDayAdd)
	public View mTripAdd;
	@BindView(R.id.tripCoverLinearLayout)
    public LinearLayout mTripCoverLinearLayout;

	/**
	 * Transition name given to the cover image in onCreate; the avatar group uses the same name
	 * with an "_ICON" suffix.
	 */
	public static final String SHARE_ELEMENT = "SHARE_ELEMENT_1_IN_TripPlansActivity";
	public static final String SHARE_ELEMENT_ICON = SHARE_ELEMENT + "_ICON";
	/**
	 * Intent extra key for a boolean that notifyNetworkStatus combines with network availability
	 * and passes to paintCover.
	 */
	public static final String SHARE_ELEMENT_PHOTO_DOWNLOAD = "SHARE_ELEMENT_PHOTO_DOWNLOAD_IN_TripPlansActivity";
	/**
	 * Intent extra key for an int array holding the cover image's width and height; initActionBar
	 * sizes the app bar from it, and it is forwarded to the edit activity.
	 */
	public static final String SHARE_ELEMENT_SIZE = "SHARE_ELEMENT_SIZE_IN_TripPlansActivity";

	/**
	 * Paging cursor in trip days, starting at 1: requestPOIsInDays sends a request only while it
	 * does not exceed the trip's day count, makeUp moves it forward after each page, and onRefresh
	 * puts it back to 1.
	 */
	public int maxQueryDay = 1;
	/**
	 * Last value returned by paintAppBarLayout, i.e. the app bar's collapsed distance in pixels;
	 * after a day is added it is reused as the fling velocity.
	 */
	private int currentAppBarLayoutScrollPosition;
	/**
	 * isRequesting blocks a second load or add-day request while one is pending; isReset makes the
	 * next page result clear poiInDaysGroup first and is set equal to isRequesting at the end of
	 * onRequestApiResult.
	 */
	private boolean isRequesting
					, isReset;

	private CollaborationSocket mSocket;
	public boolean mIsEditMode;
	/**
	 * Number of POIs received so far, sent as the offset in GetPoiInTripRequest; makeUp adds each
	 * page's size and onRefresh sets it to 0.
	 */
	public int mSkip;

	/**
	 * Number of days maxQueryDay advances after a page that is empty or has fewer than 1000 POIs.
	 */
	private static final int RANGE = 90;
	private int span = 1;

	/**
	 * Day groups keyed by zero-based day index; this same instance is passed to the adapter's
	 * constructor, and onRequestApiResult merges each page's groups into it.
	 */
	private SparseArray<TripDayWrapper> poiInDaysGroup = new SparseArray<>();
	/**
	 * Every POI received since the last refresh, appended in makeUp and cleared in onRefresh.
	 */
	private List<POIInTripRequest> poiInDaysList = new ArrayList<>();
	private MyTripPlanItemAdapter myTripPlanItemAdapter;

	public AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator(1);

	/**
	 * Scales from 1.0 at offset 0 down to 0.7 at offset 1, times baseSize times the action bar
	 * height; e.g. offset 0.5, baseSize 1 and a 56 px bar give 0.85 × 56 = 47.6.
	 */
	public static float calculateTripPlanAvatarSize(Context context, float offset, float baseSize) {
		return (float)((0.7f + 0.3 * (1 - offset)) * (baseSize * Util.getActionBarHeight(context)));
	}

	/**
	 * Unselects each day wrapper; does nothing before the adapter has been created by the first
	 * successful load.
	 */
	private void clearSelected() {
		if (myTripPlanItemAdapter != null) {
			SparseArray<TripDayWrapper> sets = myTripPlanItemAdapter.getPlans();

			for (int i = 0 ; i <sets.size() ; i++) {
				sets.valueAt(i).setSelected(false);
			}
		}
	}

	/**
	 * Uses a StaggeredGridLayoutManager with the given span and orientation, and always adds the
	 * divider decoration.
	 */
	public static RecyclerView compoundRecyclerView(RecyclerView recyclerView, int span, ScrollDetector qucikLoadListener, int orientation) {
		return compoundRecyclerView(recyclerView, new StaggeredGridLayoutManager(span, orientation), qucikLoadListener, true);
	}

	public static RecyclerView compoundRecyclerView(RecyclerView recyclerView, int span, ScrollDetector qucikLoadListener, boolean decoration) {
		return compoundRecyclerView(recyclerView, new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL), qucikLoadListener, decoration);
	}

	/**
	 * Sets the layout manager, adds a zero-inset divider when asked, and adds the scroll listener
	 * only if it is non-null; returns the same view so calls can be chained.
	 */
	public static RecyclerView compoundRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager linearLayoutManager, ScrollDetector qucikLoadListener, boolean decoration) {
		recyclerView.setLayoutManager(linearLayoutManager);
		if(decoration) {
			recyclerView.addItemDecoration(new POIsFragment.DividerItemDecoration(0, 0, 0, 0));
		}
		if (qucikLoadListener != null) {
			recyclerView.addOnScrollListener(qucikLoadListener);
		}
		return recyclerView;
	}

	/**
	 * Returns the layout it was given so onCreate can chain post(this) to start the first load.
	 */
	public static SwipeRefreshLayout compoundSwipeRefreshLayout(AppCompatActivity activity, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
		Util.setDefaultSwipeRefreshOffset(activity, swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(listener);
		return swipeRefreshLayout;
	}

	/**
	 * Collects the selected day wrappers in ascending key order, as SparseArray iterates; the list
	 * is empty when nothing is selected.
	 */
	private List<TripDayWrapper> dataModifyFilter() {
		SparseArray<TripDayWrapper> cells = myTripPlanItemAdapter.getPlans();
		List<TripDayWrapper> filters = new ArrayList<>();

		for (int index = 0 ; index < cells.size() ; index++) {
			TripDayWrapper cell = cells.valueAt(index);
			if (cell.isSelected()) {
				filters.add(cell);
			}
		}

		return filters;
	}

	public static void initActionBar(AppCompatActivity activity, Toolbar toolbar) {
		activity.setSupportActionBar(toolbar);
		final ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * The app bar height becomes the larger of 0.32 × screenWidth × imageHeight / imageWidth and
	 * 0.32 × screenHeight, computed with integer division before the factor: width 1080 and size
	 * {1000, 1500} give 1620 × 0.32 = 518, so on a 1920 px tall screen the minimum of 614 wins.
	 * The height is left unchanged unless both dimensions are positive.
	 */
	public static void initActionBar(AppCompatActivity activity, Toolbar toolbar, AppBarLayout appBarLayout, int[] imageSize, AppBarLayout.OnOffsetChangedListener listener) {
		initActionBar(activity, toolbar);
		if (appBarLayout != null) {
			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			int minHeight = (int) (displayMetrics.heightPixels * 0.32F);
			if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
				appBarLayout.getLayoutParams().height = Math.max((int) (displayMetrics.widthPixels * imageSize[1] / imageSize[0] * 0.32F), minHeight);
			}
			appBarLayout.addOnOffsetChangedListener(listener);
		}
	}

	public static void loadAvatar(View avatarGroup, Object obj, ImageView avatarView, boolean icon) {
	}

	public static void loadAvatarOrDemoAvatar(View avatarGroup, Object obj, ImageView avatarView, boolean icon) {
	}

	public static void loadDescription(TripRequest tripRequest, TextView[] dateView) {
		loadDescription(tripRequest, dateView, true);
	}

	/**
	 * Element 0 receives the trip name and element 1 the duration text, so the array needs at
	 * least two entries; nothing happens when the name view or the trip is null.
	 */
	public static void loadDescription(TripRequest tripRequest, TextView[] dateView, boolean animate) {
		if (dateView[0] != null && tripRequest != null) {
			dateView[0].setText(tripRequest.tripName());
			Util.setCoverDuration(tripRequest, dateView[1], new Date());

			if (animate) {
				Util.animateVisibility(dateView[0], true, null);
				Util.animateVisibility(dateView[1], true, null);
			}
		}
	}

	/**
	 * Turns the offset into a collapse fraction, percentage = -offset / totalScrollRange (0 when
	 * expanded, 1 when fully collapsed), and blends each header margin between its expanded and
	 * collapsed value; e.g. range 400 and offset -100 give 0.25. Returns -offset. resId[0] is the
	 * header container and resId[2] the text whose size shrinks.
	 */
	public static int paintAppBarLayout(AppCompatActivity activity, SwipeRefreshLayout swipeRefreshLayout, AppBarLayout appBarLayout, int[] resId, int verticalOffset) {
		int result = -verticalOffset;

		if (swipeRefreshLayout != null) {
			// Pull-to-refresh works only while the app bar is fully expanded, so a pull cannot
			// start from a partly collapsed header.
			swipeRefreshLayout.setEnabled(verticalOffset == 0);
		}

		float percentage = result / (float) appBarLayout.getTotalScrollRange();
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		// Converts 16 dp and 8 dp to pixels, with +0.5f rounding before the later int casts.
		float defaultMargin = (density * 16) + 0.5f;
		float cameraMargin = (density * 8) + 0.5f;
		float neededMargin = activity.getResources().getDimension(R.dimen.tripPlanAvatarOffset);
		int percent = Util.getActionBarHeight(activity);

		View layout = appBarLayout.findViewById(resId[0]);
		float mini = (density * 48) + 0.5f;
		// Left padding moves from the tripPlanAvatarOffset dimension when expanded to 48 dp when
		// collapsed.
		layout.setPadding((int)((mini) * percentage + neededMargin * (1 - percentage)), 0, 0, 0);

		View avatar = layout.findViewById(R.id.tripMemberIcons);
		MarginLayoutParams memberIconsMarginLayoutParams = ((MarginLayoutParams) avatar.getLayoutParams());
		// The member icons' bottom margin goes from 80 dp when expanded to 0 when collapsed.
		memberIconsMarginLayoutParams.bottomMargin = (int) ((density * 80 + 0.5f) * (1 - percentage));

		View tripCoverDesc = layout.findViewById(R.id.tripDesc);
		MarginLayoutParams marginLayoutParams = ((MarginLayoutParams) tripCoverDesc.getLayoutParams());
		// When collapsed, the description sits beside the avatar, shifted right by the avatar's
		// width plus 4 dp.
		marginLayoutParams.leftMargin = (int) ((density * 4 + 0.5f + avatar.getWidth()) * percentage);
		marginLayoutParams.width = (int) (appBarLayout.getWidth() - ((density * 42 + 0.5f)  + marginLayoutParams.leftMargin + defaultMargin + percent * 2 * percentage));
		// Bottom margin blends from 136 dp when expanded to centring the description against the
		// avatar's height when collapsed.
		marginLayoutParams.bottomMargin = (int) (((avatar.getHeight() - tripCoverDesc.getHeight()) / 2 * percentage ) + (int) ((density * 136 + 0.5f) * (1 - percentage)));

		View desc = layout.findViewById(R.id.desc);
		if (desc != null) {
			desc.getLayoutParams().width = (int) (appBarLayout.getMeasuredWidth() - defaultMargin - marginLayoutParams.leftMargin - percent / 4 - + percent * 2.5f * percentage);
		}

		((TextView)appBarLayout.findViewById(resId[2])).setTextSize(14 * (1 - percentage));

		// The options row slides left by its own width and fades out, and stops taking input once
		// the header is more than half collapsed.
		View options = appBarLayout.findViewById(R.id.tripOptionsList);

		if (options != null) {
			int width = options.getWidth();
			((MarginLayoutParams) options.getLayoutParams()).leftMargin = (int) (-1 * width * percentage);

			options.setAlpha((1 - percentage));
			options.setEnabled(percentage < 0.5f);
		}

		((MarginLayoutParams) appBarLayout.findViewById(R.id.cameraIcon).getLayoutParams()).rightMargin = (int)(cameraMargin - appBarLayout.getHeight() * percentage);

		return result;
	}

	/**
	 * Loads the image from the URL that MyTripsCoverAdapter derives for the trip.
	 */
	public static void paintCover(AppCompatActivity activity, TripRequest tripRequest, TalrariaImageView coverImage, boolean isNetworkOn, boolean activityResume) {
			coverImage.loadImage(String.valueOf(MyTripsCoverAdapter.getCoverUrl(tripRequest)), null, 0);
	}

	/**
	 * Raises the trip's day count in place before sending, e.g. 3 days are sent as "4"; on failure
	 * onRequestApiResult lowers it again. Returns true only when a request was sent, and onClick
	 * stores that in isRequesting.
	 */
	public boolean addDayIntoTrip(TripRequest tripRequest) {
		if (tripRequest != null) {
			RequestApi request = new RequestApi<>(this, TripRequest.API_ONE_MORE_DAY, TripOneMoreDayRequest.class, this);
			request.setBody(
					new TripOneMoreDayRequest(member(), tripRequest.setDayCount(
							String.valueOf(tripRequest.getDays() + 1)
					)));
			request.execute(ReqCode.ADD_A_TRIP_DAY);
			return true;
		}

		return false;
	}

	/**
	 * True while fewer days are selected than the trip has, so a delete always leaves at least one
	 * day; with 3 days and all 3 selected it returns false and the discard action shows a
	 * snackbar.
	 */
	public boolean checkSize() {
		SparseArray<TripDayWrapper> cells = myTripPlanItemAdapter.getPlans();
		int sum = 0;

		for (int index = 0 ; index < cells.size() ; index++) {
			TripDayWrapper cell = cells.valueAt(index);
			if (cell.isSelected()) {
				sum ++;
			}
		}

		return sum < tripRequest().getDays();
	}

	public void init() {
		TripRequest tripRequest = tripRequest();
		// A shared trip shows its sharer's image; otherwise the signed-in member's image is used.
		Object avatar = tripRequest != null && tripRequest.isSharedTrip() ? tripRequest.sharedTripRequest().imageUrl() : member().imageUrl();
		View tripCoverAvatarGroup = $(R.id.tripCoverAvatarGroup);

		loadAvatarOrDemoAvatar(tripCoverAvatarGroup, avatar, (ImageView) $(R.id.tripCoverAvatar), false);

		updateTripDuration(tripRequest, true);
	}

	/**
	 * Re-enables the add-day button from the current network state (only when a trip exists),
	 * repaints the cover, and reapplies the scrim colour.
	 */
	@Override
	public void notifyNetworkStatus(int status, int last) {
		boolean networkOn = NetworkMgr.getInstance().isNetworkUsable();
		TripRequest tripRequest = tripRequest();

		if (tripRequest != null) {
			BaseFragment.updateBtnStatus(mTripAdd, networkOn, this);
		}

		paintCover(this, tripRequest, (TalrariaImageView) $(R.id.tripCover), NetworkMgr.getInstance().isNetworkUsable() && getIntent().getBooleanExtra(SHARE_ELEMENT_PHOTO_DOWNLOAD, false), networkOn);

		final CollapsingToolbarLayout tripCoverCollapsingToolBarLayout = (CollapsingToolbarLayout) $(R.id.collapsingToolBarLayout);
		tripCoverCollapsingToolBarLayout.setContentScrimColor(primaryColor());
	}

	@Override
	public void onActivityResult(int RequestCode, int resultCode, Intent data) {
		super.onActivityResult(RequestCode, resultCode, data);

		switch (RequestCode) {
			// The date text is refreshed only on RESULT_OK, but edit mode is left in every case.
			case AFR.ACTION_ENTER_TRIP_PLAN_EDIT_DURATION: {
				if (resultCode == RESULT_OK) {
					updateTripDuration(tripRequest(), true);
				}
				updateDisplayUI(mIsEditMode = false);
				break;
			}
		}
	}

	/**
	 * In edit mode, back leaves edit mode and clears the selection instead of closing the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if(mIsEditMode) {
			supportInvalidateOptionsMenu();
			clearSelected();
			updateDisplayUI(mIsEditMode = false);
			return;
		}
		super.onBackPressed();
	}

	@OnClick(2131363461)
	@Override
	public void onClick(View v) {
		TripRequest tripRequest;
		switch (v.getId()) {
			case R.id.tripPlanDaySelected: {
				if (mIsEditMode) {
					((TripPlanTag)v.getTag()).toggle();
				}
				return;
			}
			case R.id.action_cancel: {
				clearSelected();
				updateDisplayUI(mIsEditMode = false);
				return;
			}

			// Deletes the selected days while at least one would remain; with nothing selected it
			// just leaves edit mode. swipeControl(true) keeps the spinner visible while
			// DeleteTripDaysTask runs.
			case R.id.discard: {
				ga.send(R.id.ga_my_trip_list_edit_name_or_date_confirm);
					if (checkSize()) {
					List<TripDayWrapper> datas = dataModifyFilter();

					if (datas.isEmpty()) {
						updateDisplayUI(mIsEditMode = false);
						return;
					}
					swipeControl(true);
					new DeleteTripDaysTask(member(), tripRequest(), datas)
							.execute(this, this);
				} else {
					Snackbar.make(mRecyclerView, R.string.my_trip_delete_day_at_last_one_keep, Snackbar.LENGTH_SHORT).show();
				}
				return;
			}
			// Shared trips cannot be edited; otherwise edit mode starts, and the header is
			// expanded and the list scrolled to the top so the selection controls are visible.
			case R.id.planEdit: {
				tripRequest = tripRequest();
				if (tripRequest != null && tripRequest.isSharedTrip()) {
					permissionDeny();
					return;
				}
				updateDisplayUI(mIsEditMode = true);
				mAppBarLayout.setExpanded(true, true);
				mRecyclerView.smoothScrollToPosition(0);
				return;
			}
		}

		// Refused for shared trips; ignored while the list is laying out or another request is
		// pending, so repeated taps send only one request.
		if (v.getId() == R.id.tripDayAdd) {
			tripRequest = tripRequest();
			if (tripRequest != null && tripRequest.isSharedTrip()) {
				permissionDeny();
				return;
			}

			if (!mRecyclerView.isComputingLayout() && !isRequesting) {
				isRequesting = addDayIntoTrip(tripRequest);
				swipeControl(isRequesting);
			}
		} else if (v.getId() == R.id.tripPlanItem) {
			// In edit mode a tap toggles the day's selection; otherwise it opens the edit activity
			// at the tapped day with a scene transition, passing maxQueryDay and the cover image
			// size.
			TripPlanTag tag = (TripPlanTag)v.getTag();

			if (mIsEditMode) {
				tag.toggle();
			} else {
				Intent intent = new Intent(this, TripPlansEditActivity.class);
				intent.putExtra("CURRENT_MAX_QUERY", this.maxQueryDay);
				intent.putExtra(TripPlansActivity.SHARE_ELEMENT_SIZE, getIntent().getIntArrayExtra(TripPlansActivity.SHARE_ELEMENT_SIZE));
				intent.putExtra("TARGET_INDEX_IN_TripPlansEditActivity", tag.position);

				startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
			}
		}
	}

	/**
	 * The first load is posted on the refresh layout and runs after setup. The collaboration
	 * socket is built only outside demo mode and only when a trip exists; otherwise mSocket stays
	 * null, which onResume and onDestroy check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_plans);

		int[] imageSize = getIntent().getIntArrayExtra(TripPlansActivity.SHARE_ELEMENT_SIZE);
		compoundSwipeRefreshLayout(this, mSwipeRefreshLayout, this)
				.post(this);

		initActionBar(this, (Toolbar) $(R.id.toolbar), mAppBarLayout, imageSize, this);

		$(R.id.tripCover).setTransitionName(SHARE_ELEMENT);
		$(R.id.tripCoverAvatarGroup).setTransitionName(SHARE_ELEMENT_ICON);

		registerNetwork();

		compoundRecyclerView(mRecyclerView, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false), new ScrollDetector(mSwipeRefreshLayout, span, this, this, true), true);

		init();

		// The listener removes itself once the shared-element enter transition ends or is
		// cancelled.
		getWindow().getSharedElementEnterTransition().addListener(new SelfRemovingTransitionListener());

		if (!Console.INSTANCE.isDemo()) {
			TripRequest tripRequest = tripRequest();
			if (tripRequest != null) {
				CollaborationSocket.Builder builder = new CollaborationSocket.Builder(this, tripRequest.objectId()); mSocket = builder.build(new MemberQueryParameter(builder), 0);
			}
		}
	}

	/**
	 * Transition listener whose only job is to detach itself from the transition on end or cancel.
	 */
	@TargetApi(19)
	public class SelfRemovingTransitionListener implements Transition.TransitionListener {
		@Override
		public void onTransitionStart(Transition transition) { }

		@Override
		public void onTransitionEnd(Transition transition) {
			transition.removeListener(this);
		}

		@Override
		public void onTransitionResume(Transition transition) { }

		@Override
		public void onTransitionPause(Transition transition) { }

		@Override
		public void onTransitionCancel(Transition transition) {
			transition.removeListener(this);
		}
	}

	/**
	 * Inflates the cancel/confirm menu in edit mode and the plan menu otherwise; updateDisplayUI
	 * calls supportInvalidateOptionsMenu so this runs again after each mode change. The action
	 * views' clicks are sent to onClick.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (checkMenu(menu, mRecyclerView)) {
			getMenuInflater().inflate(mIsEditMode ? R.menu.trip_edit_cancel_items : R.menu.trip_plan, menu);

			if(mIsEditMode) {
				ColorStateList stateList = getResources().getColorStateList(R.color.color_states_list_trip_edit_profile);
				TintImageView cancelView = (TintImageView) menu.findItem(R.id.cancel).getActionView();
				cancelView.setColorStateList(stateList);
				cancelView.setOnClickListener(this);
				TintImageView cfmView = (TintImageView) menu.findItem(R.id.confirm).getActionView();
				cfmView.setColorStateList(stateList);
				cfmView.setOnClickListener(this);
			} else {
				menu.findItem(R.id.planEdit).getActionView()
						.setOnClickListener(this);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Closes the collaboration socket if one was built in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSocket != null) {
			mSocket.close();
		}
	}

	/**
	 * Receives the trip's text form: empty content shows a retry snackbar that only dismisses
	 * itself; otherwise a plain-text share chooser opens with a subject built from the member's
	 * two name parts.
	 */
	@Override
	public void onGetSimpleTrip(Context context, TripRequest tripRequest, String content) {
		if (mSwipeRefreshLayout == null) return;

		mSwipeRefreshLayout.setRefreshing(false);

		if (TextUtils.isEmpty(content)) {
			final Snackbar snackbar = Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(R.string.snack_network_fail_retry, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					snackbar.dismiss();
				}
			});
			snackbar.show();
			return;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		Member member = member();
		String firstName = member.getFirstName();
		String lastName = member.getLastName();
		String name;
		String otherName;

		// For Japanese and Chinese, the name order depends on whether the first name matches the pattern
		if(TextUtils.isEmpty(firstName)
		|| "null".equals(firstName.toLowerCase())) {
			name = "";
		} else if(!TextUtils.isEmpty(lastName)
		&& !"null".equals(lastName)) {
			String language = Locale.getDefault().getLanguage();
			switch (language) {
				case "ja":
				case "zh":
					name = Util.NAME.matcher(firstName).find() ? firstName : lastName;
					break;
				default:
					name = firstName;
			}
		} else {
			name = firstName;
		}

		// otherName mirrors the rule above with the two name parts swapped, so the same "Ana" and
		// "Lee" give "Lee".
		firstName = member.getFirstName();
		lastName = member.getLastName();
		if( TextUtils.isEmpty(lastName)
		|| "null".equals(lastName.toLowerCase())) {
			otherName = "";
		} else if( !TextUtils.isEmpty(firstName)
		&& !"null".equals(firstName)) {
			String language = Locale.getDefault().getLanguage();
			switch (language) {
				case "ja":
				case "zh":
					otherName = Util.NAME.matcher(lastName).find() ? lastName : firstName;
					break;
				default:
					otherName = lastName;
			}
		} else {
			otherName = lastName;
		}

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.format_simple_text_trip_share_subject), name, otherName));
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(shareIntent, SHARE));
	}

	@Override
	public Result makeUp(Context context, ReqCode type, Result result) {

		switch (type.ordinal()) {
			case 27:

				if (!(result instanceof GetPoiInTripResult)) { break; }
				GetPoiInTripResult getPoiInTripResult = (GetPoiInTripResult) result;
				boolean arrangeAll = false, arrangeNaN = false;
				List<POIInTripRequest> pois = getPoiInTripResult.results().pois();

				// An empty page stores no day groups and only moves the cursor forward by RANGE
				// days.
				if (Tag.list(pois).isEmpty()) {
					maxQueryDay += RANGE;
					break;
				}

				// Outside demo mode the page is checked in order: any empty, "null" or "nan"
				// sequence string, a day lower than the previous POI's day, or an index lower than
				// the highest seen so far anywhere in the page sets arrangeAll and stops the
				// check.
				if(! Console.INSTANCE.isDemo()) {
					double max = -1;
					int previous = -1;
					loop:
					{
						for (POIInTripRequest poi : pois) {
							if (arrangeAll ||
								TextUtils.isEmpty(poi.getPoiSequenceIndexString()) ||
								TextUtils.isEmpty(poi.getDaySequence()) ||
								poi.getDaySequence().equalsIgnoreCase("null") ||
								poi.getPoiSequenceIndexString().equalsIgnoreCase("null") ||
								poi.getDaySequence().equalsIgnoreCase("nan") ||
								poi.getPoiSequenceIndexString().equalsIgnoreCase("nan")) {
								//check poi's data is correct or not
								arrangeAll = true;
								break loop;
							}
							if (previous > Integer.parseInt(poi.getDaySequence())) {
								//check xx-third-day located before xx-second-day
								arrangeAll = true;
								break loop;

							} else {
								previous = Integer.parseInt(poi.getDaySequence());
								if (max > poi.getPoiSequenceIndex()) {
									//check xx-03 located before xx-02 (in same day)
									arrangeAll = true;
									break loop;
								} else {
									max = poi.getPoiSequenceIndex();
									// Flags arrangeNaN when the index's decimal form has more than
									// seven fraction digits, e.g. 1.123456789 splits into "1" and
									// "123456789", which has nine.
									String[] spString = String.valueOf(poi.getPoiSequenceIndex()).split("\\.");
									if (spString.length == 2) {
										if (spString[1].length() > 7) {
											arrangeNaN = true;
											break loop;
										}
									}
								}
							}
						}
					}
				}

				// A rearrangement is requested with "0" for arrangeAll or "1" for arrangeNaN; the
				// result keeps the request flag, so onRequestApiResult ignores it, and the early
				// break leaves mSkip, maxQueryDay and the POI list unchanged.
				if(arrangeAll) {
					getPoiInTripResult.setRequestArrange(arrangeAll);
					if(getPoiInTripResult.isRequestArrange()) {
						new RearrangePoiSeqIndex(tripRequest()).rearrange(this, member(), "0", type, this, this);
					}
					break;
				} else if(arrangeNaN) {
					getPoiInTripResult.setRequestArrange(arrangeNaN);
					if(getPoiInTripResult.isRequestArrange()) {
						new RearrangePoiSeqIndex(tripRequest()).rearrange(this, member(), "1", type, this, this);
					}
					break;
				}

				//for order groups
				SparseArray<TripDayWrapper> items = new SparseArray<>();
				getPoiInTripResult.setMakeUpResults(items);

				poiInDaysList.addAll(pois);
				int maxQueryDayTemp = maxQueryDay;

				// Groups POIs under key day - 1; a POI whose day does not parse is logged and
				// skipped.
				for (POIInTripRequest request : pois) {
					try {
						int day = Integer.parseInt(request.getDaySequence());
						maxQueryDay = Math.max(maxQueryDay, day);

						TripDayWrapper group = items.get(day - 1);

						if (group == null) {
							items.put(
									day -1, group = new TripDayWrapper(new ArrayList<POIInTripRequest>(), day - 1)
							);
						}

						group.getPoiInTripRequests().add(request);

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// The cursor ends at its old value plus RANGE when the page had fewer than 1000
				// POIs, e.g. 1 becomes 91; a page of 1000 or more sets it to one past the highest
				// day seen, e.g. highest day 12 gives 13.
				int size = pois.size();
				if (size < 1000) {
					maxQueryDayTemp += RANGE;
				} else {
					maxQueryDayTemp = ++maxQueryDay;
				}

				maxQueryDay = maxQueryDayTemp;
				mSkip += size;
		}

		return result;
	}

	/**
	 * Does nothing while finishing or before the adapter exists, even though callers have already
	 * set mIsEditMode. Otherwise it rebuilds the menu, pushes the mode to the adapter, redraws
	 * rows, and hides the add-day button in edit mode.
	 */
	private void updateDisplayUI(boolean editMode) {
		if (isFinishing() || myTripPlanItemAdapter == null) return;
		mIsEditMode = editMode;
		supportInvalidateOptionsMenu();

		myTripPlanItemAdapter.setEditMode(mIsEditMode);

		if (mRecyclerView != null) {
			LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
			myTripPlanItemAdapter.notifyItemRangeChanged(manager.findFirstVisibleItemPosition(), manager.getChildCount());
		}
		myTripPlanItemAdapter.notifyDataSetChanged();

		Util.animateVisibility(mTripAdd, ! mIsEditMode, null);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Stores the collapsed distance that a later fling after adding a day reuses.
		this.currentAppBarLayoutScrollPosition = paintAppBarLayout(this
				, mSwipeRefreshLayout
				, appBarLayout
				, new int[]{R.id.tripToolItems, R.id.tripCoverDesc, R.id.tripCoverDescDate}
				, verticalOffset);

		appBarLayout.getTotalScrollRange();
	}

	/**
	 * Resets paging to the first page and sets isReset so the next result replaces, rather than
	 * extends, the day groups.
	 */
	@Override
	public void onRefresh() {
		isReset = true;
		mSkip = 0;
		maxQueryDay = 1;
		poiInDaysList.clear();
		mSwipeRefreshLayout.post(this);
	}

	@Override
	public void onRequestApiResult(Context context, ReqCode type, Result result) {
		boolean resultStatus = result != null && result.isOK();

		switch (type.ordinal()) {
			case 24:

				if(mRecyclerView == null) break;

				// The trip's day count minus one is the last day's zero-based position; on failure
				// the count is set to that value, one below what it was, undoing an increment such
				// as the one addDayIntoTrip makes.
				int index = tripRequest().getDays() - 1;

				if (resultStatus && ((NetworkMgr.getInstance().isNetworkUsable()))) {
					updateTripDuration(tripRequest(), false);
					if (myTripPlanItemAdapter != null) {
						// The adapter's day limit grows by one, and the app bar is flung using the
						// stored collapsed distance as velocity while the list scrolls to the new
						// day.
						myTripPlanItemAdapter.setCurrentMaxQuery(++maxQueryDay);
						myTripPlanItemAdapter.notifyItemRangeInserted(index, 1);
						myTripPlanItemAdapter.notifyDataSetChanged();
					} else {
						com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("myTripPlanItemAdapter is null");
					}
					mRecyclerView.scrollToPosition(index);

					AppBarLayout appBarLayout = (AppBarLayout)$(R.id.appBarLayout);
					CoordinatorLayout coordinatorLayout = (CoordinatorLayout)$(R.id.coordinatorLayout);

					((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior()).onNestedFling(
							coordinatorLayout, appBarLayout, null, 0, currentAppBarLayoutScrollPosition, true);
				} else {
					tripRequest().setDayCount(String.valueOf(index));
				}

				Snackbar.make(mRecyclerView, resultStatus && ((NetworkMgr.getInstance().isNetworkUsable())) ? R.string.put_into_my_trip_success : R.string.put_into_my_trip_fail, Snackbar.LENGTH_SHORT).show();
				isRequesting = false;
				break;
			case 27:
				if(mRecyclerView == null || mSwipeRefreshLayout == null) break;

				if (resultStatus && ((NetworkMgr.getInstance().isNetworkUsable()))) {
					GetPoiInTripResult getPoiInTripResult = (GetPoiInTripResult) result;

					// A result for which makeUp requested a rearrangement is skipped and
					// isRequesting stays set.
					if (getPoiInTripResult.isRequestArrange()) {
						break;
					}

					isRequesting = false;

					TripRequestMgr.getInstance().updateStartTimes(getPoiInTripResult.results().startTime());

					int min = Integer.MAX_VALUE, max = 0;

					//for order groups
					final SparseArray<TripDayWrapper> items = getPoiInTripResult.getMakeUpResults();

					// After a refresh, old groups are dropped before the new page's groups are
					// merged by day key.
					if (isReset) {
						poiInDaysGroup.clear();
					}

					if (items != null && items.size() > 0) {

						int key;
						for (int i = 0 ; i < items.size() ; i++) {
							key = items.keyAt(i);
							poiInDaysGroup.put(key, items.valueAt(i));
							max = Math.max(max, key);
							min = Math.min(min, key);
						}
					}

					// Refreshes the rows from the adapter's previous day limit up to maxQueryDay;
					// e.g. limits 1 and 91 give notifyItemRangeChanged(1, 91). The instanceof test
					// is false only while the adapter is null, and in that case the adapter is
					// created over poiInDaysGroup.
					if (myTripPlanItemAdapter != null) {
						min = myTripPlanItemAdapter.getCurrentMaxQuery();
						myTripPlanItemAdapter.setCurrentMaxQuery(max = maxQueryDay);
						max -= min;
					}

					if(myTripPlanItemAdapter instanceof MyTripPlanItemAdapter) {
						myTripPlanItemAdapter.notifyItemRangeChanged(min, max + 1);
                    } else {
                        myTripPlanItemAdapter = new MyTripPlanItemAdapter(this, tripRequest(), poiInDaysGroup, this, maxQueryDay);
                        mRecyclerView.setAdapter(myTripPlanItemAdapter);
                    }

                } else {
					// On failure the spinner stops, pull-to-refresh is re-enabled, and the
					// snackbar's retry runs onRefresh, which starts again from the first page.
					isRequesting = false;
					mSwipeRefreshLayout.setEnabled(true);

					final Snackbar snackbar = Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
					snackbar.setAction(R.string.snack_network_fail_retry, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onRefresh();
							snackbar.dismiss();
						}
					});
					snackbar.show();
				}
				break;

			case 93:
				// Shows the spinner and creates GetSimpleTrip with this activity as the callback,
				// which later receives onGetSimpleTrip.
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setRefreshing(true);
					new GetSimpleTrip(this);
				}
				break;
		}
		// isReset takes the value of isRequesting, so a pending reset is cleared once no request
		// is in flight; the spinner follows the same flag.
		swipeControl(isReset = isRequesting);
	}

	/**
	 * Redraws any existing adapter and reconnects the collaboration socket when one was built.
	 */
	@Override
	public void onResume() {
		super.onResume();
		RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (mSocket != null) {
			mSocket.connect();
		}
	}

	@Override
	public boolean isAtTop() {
		return false;
	}

	@Override
	public void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
		// Requests the next page only while maxQueryDay does not exceed the trip's day count.
		if (maxQueryDay <= tripRequest().getDays())
			swipeRefreshLayout.post(this);
	}

	public void permissionDeny() {
		Snackbar.make(mRecyclerView, R.string.snack_permission_deny, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * Demo mode loads through the client query and returns its forceLoad result. Otherwise a
	 * request is sent only for a non-null trip, with no request pending and the cursor within the
	 * day count; the return is true when sent, or else the current isRequesting.
	 */
	public boolean requestPOIsInDays(TripRequest tripRequest) {
		boolean isRequesting = this.isRequesting;

		if (Console.INSTANCE.isDemo()) {
			return new ClientPoiInTripQueryRequest(this, tripRequest()).setCallback(this)
					.forceLoad(ReqCode.QUERY_DEMO_POI_IN_TRIP);
		} else if (tripRequest != null && ! isRequesting && maxQueryDay <= tripRequest.getDays()) {
			RequestApi request = new RequestApi<>(this, POIInTripRequest.API_GET, GetPoiInTripResult.class, this);
			request.setBody(new GetPoiInTripRequest(member(), tripRequest, mSkip));
			request.setMakeUpCallback(this);
			request.execute(ReqCode.QUERY_POI_IN_TRIP);

			return true;
		}
		return isRequesting;
	}

	@Override
	public void run() {
		isRequesting = requestPOIsInDays(tripRequest());
		swipeControl(isRequesting);
	}

	/**
	 * The add-day button follows network availability whatever the refreshing flag is.
	 */
	public void swipeControl(boolean refreshing) {
		if(mTripAdd != null) {
			mTripAdd.setEnabled(NetworkMgr.getInstance().isNetworkUsable());
		}

		if(mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(refreshing);
		}
	}

	/**
	 * Can return null, which is why several callers check the trip first.
	 */
	public TripRequest tripRequest() {
		return TripRequestMgr.getInstance().getCurrentTripRequest();
	}

	public void updateTripDuration(TripRequest tripRequest, boolean animate) {
		TextView[] dateTextView = new TextView[] { (TextView) $(R.id.tripCoverDesc), (TextView) $(R.id.tripCoverDescDate) };
		loadDescription(tripRequest, dateTextView, animate);
	}

	@Override
	public void onDeleteTripDay(Context context, boolean b, List<Integer> list, DeleteTripDayRequest request, List<String> successTimeZone) { }

	@Override
	public void onRequestFinish(Context context, ReqCode type, Result result) { GetPoiInTripResult getPoiInTripResult = (GetPoiInTripResult) result;
		switch (type.ordinal()) {
			case 18:
				makeUp(context, ReqCode.QUERY_POI_IN_TRIP, getPoiInTripResult);
				onRequestApiResult(context, ReqCode.QUERY_POI_IN_TRIP, getPoiInTripResult);
		}
	}
}
