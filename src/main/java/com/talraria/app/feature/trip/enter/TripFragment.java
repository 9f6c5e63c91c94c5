/*
 * Hosts the trip screen: a collapsing header with the signed-in member's profile, follow and point
 * counts, four tabs, a segmented control under them, and a child fragment panel. The child
 * fragment is chosen by the combined index mLevel1Index * 2 + mLevel2Index. Tab changes go through
 * TripTabSelectedListener, which sets mLevel1Index. applyLevel2Index sets mLevel2Index and calls
 * showSegmentFragment, which replaces the child fragment. Member data is fetched again on
 * pull-to-refresh, on resume after an account switch, and on some activity results. onResume
 * registers the fragment as TripConsole's target, the follow observers and the collapse receiver,
 * and onPause removes the same three.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.util.AFR;
import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.bookings.BookingsFragment;
import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.feature.collection.enter.CollectionsGroupFragment;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.feature.journals.DraftsFragment;
import com.talraria.app.feature.journals.JournalsFragment;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleTarget;
import com.talraria.app.personal.HintPoint;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.app.view.FollowController;
import com.talraria.app.view.TripRadioGroup;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TripFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TripConsoleTarget {

    /**
     * Local broadcast action that makes mCollapsedReceiver collapse the app bar; the receiver is
     * registered only between onResume and onPause.
     */
    public final static String ACTION_LAYOUT_COLLAPSED = "ACTION_LAYOUT_COLLAPSED";

    private HintPoint mHintPoint;
    private com.google.android.material.tabs.TabLayout.OnTabSelectedListener mOnTabSelectedListener;
    /**
     * Selected tab (0 to 3) and selected segment inside it. showSegmentFragment combines them as
     * mLevel1Index * 2 + mLevel2Index, so tab 2 with segment 1 gives 5 and shows DraftsFragment.
     */
    private int mLevel1Index, mLevel2Index;

    @BindString(R.string._fans)
    String _FANS;

    @BindString(R.string._following)
    String _FOLLOWING;

    @BindColor(R.color.offline)
    int COLOR_OFFLINE;

    @BindColor(R.color.windowBackground)
    int COLOR_BG;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindDimen(R.dimen.t16)
    float _T16;

    @BindDimen(R.dimen.t8)
    float _T8;

    @BindView(R.id.hintPoint)
    CardView mHintPointView;

    @BindView(R.id.userStatus)
    View mUserStatus;

    @BindView(R.id.profile)
    View mProfile;

    @BindView(R.id.signIn)
    View mSignInBtn;

    @BindView(R.id.name)
    AppCompatTextView mName;

    @BindView(R.id.userId)
    AppCompatTextView mUserId;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tripContentPanel)
    View mContent;

    @BindView(R.id.group)
    TabLayout mGroup;

    /**
     * Filled in onActivityCreated from the custom views of tabs 0 to 3; each holds a featureName
     * label and a featureCount label.
     */
    View mTripCount, mCollectionsCount, mJournalCount, mBookingOrdersCount;

    @BindView(R.id.collapsingToolBarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindArray(R.array.tripHeadersSelector1)
    String[] mHeaders1;

    @BindArray(R.array.tripHeadersSelector2)
    String[] mHeaders2;

    @BindArray(R.array.tripHeadersSelector3)
    String[] mHeaders3;

    @BindArray(R.array.tripHeadersSelector4)
    String[] mHeaders4;

    @BindView(R.id.segmentedTrip)
    TripRadioGroup mSegmentedGroup;

    @BindView(R.id.tripRadioGroupPanel)
    FrameLayout mTripRadioGroupPanel;
    @BindView(R.id.followMsg)
    TextView mFollowMsg;

    /**
     * Collapses the app bar with animation when ACTION_LAYOUT_COLLAPSED is broadcast locally.
     */
    private final BroadcastReceiver mCollapsedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            mAppBarLayout.setExpanded(false, true);
        }
    };

    @Override
    public int getPrimaryColor() {
        return R.color.transparent;
    }

    @Override
    public void notifyBtnReplace(View.OnClickListener listener, String action, FloatingActionButton... array) {
        // Sets up the first floating action button in array for the current section. The icon is
        // ic_add by default and ic_more for "COLLECTIONS", and "trips" adds an extra foreground
        // drawable; buttons after the first are ignored.
        FragmentActivity _a = getActivity();
        if(_a == null || array.length <= 0) return;

        FloatingActionButton btn = array[0] ;

        if(btn == null) return;
        btn.setCropToPadding(false);

        Drawable foreGround = null;
        int icon = R.drawable.ic_add;

        if(!TextUtils.isEmpty(action)) {
            switch (action) {
                case "trips":
                    foreGround = androidx.core.content.ContextCompat.getDrawable(_a, R.drawable.ic_ai_copilot_foreground);
                    break;
                case "COLLECTIONS":
                    icon = R.drawable.ic_more;
                    break;
            }
        }

        btn.setImageResource(icon);
        btn.setForeground(foreGround);

        boolean isNetworkUsable = NetworkMgr.getInstance().isNetworkUsable();

        // The button is shown only when there is a listener and the network is usable. Offline,
        // its click listener is also cleared, so it does nothing even if it becomes visible.
        if(listener != null && isNetworkUsable) {
            btn.show();
        } else {
            btn.hide();
        }

        btn.setOnClickListener(!isNetworkUsable ? null : listener);
    }

    /**
     * Records the chosen segment and saves it under FLAG_MY_TRIP_ENTRY_INDEX in the ":myTripEntry"
     * preferences, which TripTabSelectedListener reads back when tab 0 is selected, then swaps the
     * child fragment. A negative index is ignored, so nothing is saved or shown.
     */
    public static void applyLevel2Index(TripFragment tripFragment, int index) {
        if(index < 0) return;

        Context context = AppParams.getInstance();

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ":myTripEntry", Context.MODE_PRIVATE);
        {
            tripFragment.mLevel2Index = index;
            sp.edit().putInt("FLAG_MY_TRIP_ENTRY_INDEX", index).apply();
        }

        // Stops any refresh spinner left from the previous section before the new child fragment
        // takes over.
        tripFragment.mSwipeRefreshLayout.setRefreshing(false);
        tripFragment.showSegmentFragment();

        Analytics analytics = tripFragment.ga;

        // Only segments 0 and 1 send an analytics event; other indexes send none.
        switch (index) {
            case 0:
                analytics.trackResourceEvent(R.id.MyTrip_D_Click_D_MyTripJournalsPublished, null);
                break;
            case 1:
                analytics.trackResourceEvent(R.id.MyTrip_D_Click_D_MyTripJournalsDraft, null);
                break;
        }
    }

    public static void setLevel1Index(TripFragment tripFragment, int index) {
        tripFragment.mLevel1Index = index;
    }

    /**
     * These three accessors give TripTabSelectedListener the fragment's analytics object for the
     * click events of tabs 1, 2 and 3.
     */
    public static Analytics getCollectionsAnalytics(TripFragment tripFragment) {
        return tripFragment.ga;
    }

    public static Analytics getJournalsAnalytics(TripFragment tripFragment) {
        return tripFragment.ga;
    }

    public static Analytics getBookingsAnalytics(TripFragment tripFragment) {
        return tripFragment.ga;
    }

    @Override
    public void customActionBar(ActionBar actionBar, ColorDrawable colorDrawable) {
        // The bar is made transparent whatever drawable is passed, so the collapsing header
        // beneath shows through.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();

        Intent intent = activity == null ? null : activity.getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();

        // The starting tab comes from the launch intent's extra, default 0. Removing the extra
        // afterwards means a later read of the same intent no longer finds it.
        mLevel1Index = intent == null ? 0 : intent.getIntExtra("IS_NOTIFY_USER_AFTER_TRIP_3_DAYS", 0);

        if(intent != null) intent.removeExtra("IS_NOTIFY_USER_AFTER_TRIP_3_DAYS");
        // A non-empty share-by-collections extra overrides that and opens tab 1.
        if(!TextUtils.isEmpty(bundle == null ? null : bundle.getString("_SHARE_INTENT_BY_COLLECTIONS"))) mLevel1Index = 1;

        // Pull-to-refresh needs a drag of three action bar heights; with no activity the distance
        // is 0.
        mSwipeRefreshLayout.setDistanceToTriggerSync(activity == null ? 0 : (int)(Util.getActionBarHeight(activity) * 3));

        AppParams.getInstance().setFirstEntryAtTripFragment(false);

        final TripFragment sf = this;
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if(mContent != null) {
                // scrollingRatio is 0 with the bar fully expanded and 1 when it is fully
                // collapsed.
                float scrollingRatio = (float) -verticalOffset / appBarLayout.getTotalScrollRange();
                if(mSegmentedGroup != null) mSegmentedGroup.updateColors();
                float reverseRatio = 1F - scrollingRatio;

                // Pull-to-refresh is enabled only when signed in and the bar is fully expanded.
                sf.mSwipeRefreshLayout.setEnabled(AccountUtil.getInstance().isLogin() && scrollingRatio <= 0);
                // The profile block fades fast as the bar collapses. At scrollingRatio 0.5, a =
                // 0.5^3.5 ≈ 0.088, and the panel background alpha below becomes (1 - 0.088) * 255
                // ≈ 232, nearly opaque white.
                float a = Math.min(1, (float) Math.pow(reverseRatio, 3.5));
                {
                    mUserStatus.setAlpha(a);
                }

                int alpha = (int)((1F - a) * 255);
                mTripRadioGroupPanel.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                // Only on tab 3, where the segmented group is faded out, the radio group panel
                // grows from _T8 to one action bar height as the bar collapses.
                if(mLevel1Index == 3) {
                    int h = Util.getActionBarHeight(getActivity());
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mTripRadioGroupPanel.getLayoutParams();
                    int height = (int) Math.max(_T8, (int) (h * scrollingRatio));
                    // A layout request with an unchanged height would lay the bar out again and
                    // call this listener again, without end.
                    if (p.height != height) {
                        p.height = height;
                        mTripRadioGroupPanel.requestLayout();
                    }

                    // The very small exponent keeps b near 1 until the bar is almost collapsed, so
                    // the subtitle fades in only at the end. At ratio 0.5, b ≈ 0.97 and the
                    // subtitle alpha is about 0.03.
                    float b = Math.min(1, (float) Math.pow(reverseRatio, 0.0416666679084301));

                    mTripRadioGroupPanel.findViewById(R.id.subtitle).setAlpha(1F - b);
                }

                // Content is pushed down by up to _T8, and the divider line fades in with the
                // collapse.
                mContent.setPadding(0, (int) (_T8 * scrollingRatio), 0, 0);
                mTripRadioGroupPanel.findViewById(R.id.divideLine).setAlpha(scrollingRatio);
            }
        });

        TripFragmentCallback tripFragmentCallback = new TripFragmentCallback(this);

        // Offline, the segmented control starts from the offline color instead of the primary
        // color.
        mSegmentedGroup.setFromColor(NetworkMgr.getInstance().isNetworkUsable() ? COLOR_PRIMARY : COLOR_OFFLINE);
        mSegmentedGroup.setToColor(COLOR_BG);
        mSegmentedGroup.clearToColor1();
        mSegmentedGroup.setCallback(tripFragmentCallback);

        {
            // Relies on the layout defining four tabs with custom views; each one gets its section
            // label.
            mTripCount = mGroup.getTabAt(0).getCustomView();
            ((TextView) mTripCount.findViewById(R.id.featureName)).setText(R.string._trips);

            mCollectionsCount = mGroup.getTabAt(1).getCustomView();
            ((TextView) mCollectionsCount.findViewById(R.id.featureName)).setText(R.string._collections);

            mJournalCount = mGroup.getTabAt(2).getCustomView();
            ((TextView) mJournalCount.findViewById(R.id.featureName)).setText(R.string._trip_journals);

            mBookingOrdersCount = mGroup.getTabAt(3).getCustomView();
            ((TextView) mBookingOrdersCount.findViewById(R.id.featureName)).setText(R.string._orders);
        }

        mOnTabSelectedListener = new TripTabSelectedListener(this);
        // The listener is called directly because it is not attached yet, so the first tab's
        // headers, segment and login check are applied once. Adding it afterwards routes later
        // user selections through it.
        com.google.android.material.tabs.TabLayout.Tab tab = mGroup.getTabAt(mLevel1Index);
        {
            tab.select();
            mOnTabSelectedListener.onTabSelected(tab);
        }
        mGroup.addOnTabSelectedListener(mOnTabSelectedListener);

        // Shows the spinner only when signed in and a member fetch was started.
        mSwipeRefreshLayout.setRefreshing(updateLoginState(getActivity()));

        mHintPoint = new HintPoint(activity, mHintPointView, COLOR_PRIMARY, getClass().getName());

        // Registered here with 0 and again in onViewCreated with 1.
        ServicesSetting.getInstance().addNotifyMe(new TripServiceNotifier(this, 0));
        TripConsole.getInstance().setCollapsingToolbarLayout(mCollapsingToolbarLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AFR.ACTION_PERSONAL_SEE:

                // Ignores cancelled results, missing data and a detached fragment.
                if (resultCode != Activity.RESULT_OK || null == data || getActivity() == null) {
                    return;
                }

                String action = data.getStringExtra("BEHAVIOR");

                // LIKE makes MainActivity handle a click on its discover panel; PERSONAL reloads
                // member info after the profile screen closes.
                if ("LIKE".equals(action)) {

                    View mDiscoverPanel = getActivity().findViewById(R.id.browserDiscover);

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onClick(mDiscoverPanel);
                    }

                } else if ("PERSONAL".equals(action)) {

                    fetchUserInfo(getActivity());
                }

                break;

            case AFR.ACTION_MAIN_FEATURE_PAGE_AFTER_SIGN_IN:

                // Back from sign-in, a signed-in member gets the stored tab applied again, since
                // the login gate in TripTabSelectedListener refused it, and a refresh spinner is
                // shown. Otherwise both indexes reset to tab 0, which needs no sign-in.
                if (AccountUtil.getInstance().isLogin()) {

                    updateLoginState(getActivity());
                    mOnTabSelectedListener.onTabSelected(mGroup.getTabAt(mLevel1Index));
                    mSwipeRefreshLayout.setRefreshing(true);

                } else {
                    mLevel2Index = mLevel1Index = 0;
                    com.google.android.material.tabs.TabLayout.Tab tab = mGroup.getTabAt(0) ;
                    if(tab != null) tab.select();
                }

                break;
        }
    }

    /**
     * Returns false without fetching when there is no member or no context. The context must be a
     * FragmentActivity for the cast to succeed. Otherwise it returns what GetUserInfo.fetch
     * returns, and TripUserInfoCallback receives the result.
     */
    public boolean fetchUserInfo(Context context) {
        Member member = member();
        boolean isMemberValid = member != null && context != null;
        return isMemberValid ? new GetUserInfo((FragmentActivity) context).fetch(new TripUserInfoCallback(this, member)) : isMemberValid;
    }

    // Builds "<points> -<icon>  <fans> fans  <following> following" with the numbers in bold black.
    public void updateFollowStats(int followerCounts, int followingCounts, int point) {
        // Does nothing when the fragment is not attached or the text view is gone.
        if (!isInside() || mFollowMsg == null) return;

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String points = String.valueOf(point);

        {
            spannableString.append(points);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, points.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, points.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Span offsets are tracked by hand in index, so each append must match the index
        // arithmetic. With points "12", index is 2 and " -" fills positions 2 and 3. The icon span
        // covers position 3 (the dash), and the fans number starts at 2 + 2 + 2 = 6, after the two
        // spaces.
        int index = points.length();
        spannableString.append(" -");

        {
            FragmentActivity activity = getActivity();

            if (activity != null) {

                Drawable drawableRight = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.bg_talraria_points_12);

                if (drawableRight != null) {
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    // The point icon replaces the dash character at index + 1; without an activity
                    // or drawable the dash stays as text.
                    spannableString.setSpan(new ImageSpan(drawableRight, ImageSpan.ALIGN_BASELINE), index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        int index2 = "  ".length();
        // Skips " -" and the two spaces, so index now points at the first digit of the fan count.
        index += 2 + index2;
        String fans = String.valueOf(followerCounts);

        {
            spannableString.append("  ");
            spannableString.append(fans);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + fans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + fans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        index += fans.length();

        String fan = " " + _FANS;

        index += fan.length();
        {
            spannableString.append(fan);
        }
        String following = String.valueOf(followingCounts);

        // Past the fans label, the two separating spaces are added so index points at the first
        // digit of the following count.
        index += index2;

        {
            spannableString.append("  ");
            spannableString.append(following);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + following.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + following.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index += following.length();
        {
            spannableString.append(" " + _FOLLOWING);
        }
        index += (" " + _FOLLOWING).length();
        {
            mFollowMsg.setText(spannableString);
        }
    }

    public void toggleFollowObserver(boolean addObserver) {
        Member member = member();
        // Nothing is registered or removed without a member.
        if (member == null) return;

        String targetId = member.getObjectId();
        FollowController controller = FollowController.getInstance();

        // Callbacks are keyed by the member's object id; when adding, the controller also gets the
        // member's current following and follower counts.
        TripFollowCallback callback = new TripFollowCallback(this, targetId, controller, member);
        {
            if (addObserver) {
                controller.addFollowingCallback(targetId, member.followingCount(), callback);
                controller.addFanCallback(targetId, member.followerCount(), callback);
            } else {
                controller.removeFollowingCallback(targetId, callback);
                controller.removeFanCallback(targetId, callback);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        OffLineActivity.checkMenu(mSwipeRefreshLayout, inflater, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_trip, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up (console target, follow observers, collapse receiver) and
        // stops any spinner so it is not left running.
        TripConsole.getInstance().removeTarget(this);
        if(mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        toggleFollowObserver(false);

        FragmentActivity activity = getActivity();
        if (activity != null)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(mCollapsedReceiver);
    }

    @Override
    public void onRefresh() {
        // A pull refreshes both the console's observers and the member header.
        TripConsole.getInstance().notifyObserverOnRefresh();
        fetchUserInfo(getActivity());
    }

    @OnClick({R.id.signIn, R.id.userStatus, R.id.talrariaActivities})
    public void onClick(View v) {
        final boolean isLogin = AccountUtil.getInstance().isLogin();

        switch (v.getId()) {
            case R.id.userStatus:
                // The profile opens only for a signed-in member; its result comes back through
                // onActivityResult as ACTION_PERSONAL_SEE.
                if (!isLogin || member() == null) break;
                ga.trackPrefixedResourceEvent("Personal_D_click_D_", v.getId());
                Intent i = SocialUtil.profileIntent(getActivity(), new Author(member()));
                startActivityForResult(i, AFR.ACTION_PERSONAL_SEE);
                mHintPoint.fadeOut();
                break;
            case R.id.signIn:
                // When checkOfflineSupported returns true, sign-in is not started. Otherwise the
                // login result comes back as ACTION_MAIN_FEATURE_PAGE_AFTER_SIGN_IN.
                if (NetworkMgr.getInstance().checkOfflineSupported(mSwipeRefreshLayout))
                    break;
                startActivityForResult(LogInActivity.newBackwardIntent(getActivity(), null), AFR.ACTION_MAIN_FEATURE_PAGE_AFTER_SIGN_IN);
                break;
            case R.id.talrariaActivities:
                // The Marketing object is the tag set in showTripProfileMarketing, which is also
                // the only place this view is made visible.
                Marketing marketing = (Marketing)v.getTag();
                startActivity(marketing.action().click(getActivity(),0));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Class clazz = null ;
        // Only the two photo-picking requests are forwarded, to the child fragment found by its
        // class-name tag, the same tag showSegmentFragment uses. If that child is not the one in
        // the panel, nothing happens.
        switch (requestCode){
            case AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL :
                clazz = MyTripFragment.class;
                break;
            case AFR.PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL :
                clazz = TravelGroupsFragment.class;
                break;
        }

        if(clazz == null) return;

        Fragment fragment = getChildFragmentManager().findFragmentByTag(clazz.getName());
        if(fragment != null) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Becomes TripConsole's target while resumed; onPause removes it.
        TripConsole.getInstance().setTarget(this);

        FragmentActivity activity = getActivity();
        {
            Context context = AppParams.getInstance();
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ":switchAccount", Context.MODE_PRIVATE);

            // A true switchAccount flag in these preferences means the member changed. The header
            // is reloaded and, unless tab 0 segment 0 is showing, both indexes reset to tab 0. The
            // flag is then cleared so this runs once per switch.
            if (sp.getBoolean("switchAccount", false)) {
                fetchUserInfo(activity);

                // index for each operation
                boolean isMyTripFragment = mLevel1Index * 2 + mLevel2Index == 0;

                // On tab 0 segment 0 a new MyTripFragment replaces the current one, so the panel
                // is built again for the new account.
                if(isMyTripFragment) {
                    showSegmentFragment();
                } else {
                    mLevel1Index = mLevel2Index = 0;
                    com.google.android.material.tabs.TabLayout.Tab tab = mGroup.getTabAt(0) ;
                    if(tab != null) tab.select();
                }

                sp.edit().putBoolean("switchAccount", false).apply();
            } else {
                // Without an account switch only the avatar is refreshed, and only when the member
                // has an image URL.
                String url = member() == null ? null : member().imageUrl();

                if (mIcon != null && !TextUtils.isEmpty(url)) {
                    mIcon.setImage(url);
                }
            }
        }

        // Follow and fan counts are observed only while resumed.
        toggleFollowObserver(true);

        if (activity != null)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(mCollapsedReceiver, new IntentFilter(ACTION_LAYOUT_COLLAPSED));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        View addBtn = TripConsole.getInstance().getAddBtn() ;
        // The add button's selected state marks offline mode.
        if(addBtn != null) addBtn.setSelected(!NetworkMgr.getInstance().isNetworkUsable());

        ServicesSetting.getInstance().addNotifyMe(new TripServiceNotifier(this, 1));
    }

    @Override
    public boolean isOnlineModeSwitcher() {
        return true;
    }

    @Override
    public void updateJournalPublishCount() {
        fetchUserInfo(getActivity());
    }

    @Override
    public void notifyDraftPublish() {
        // After a draft is published the header is expanded and segment 0 is selected.
        mAppBarLayout.setExpanded(true,true);
        mSegmentedGroup.selectIndex(0);
    }

    @Override
    public void notifyRefreshUserInfo() {
        mSwipeRefreshLayout.setRefreshing(updateLoginState(getActivity()));
    }

    @Override
    public void notifySwipeRefreshLayout(boolean isRefreshing) {
        if(mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Copies the fresh member's profile fields into oldData and shows the name, the "@"-prefixed
     * user id and the avatar. If either member is null, only the avatar falls back to the default
     * image; name and user id keep their text.
     */
    public void updateMemberProfile(Member oldData, Member member) {

        if (oldData != null && member != null) {
            String url = member.imageUrl();
            mName.setText(member.nickName());
            mUserId.setText(String.format("@%1$s", member.userId()));

            if (!TextUtils.isEmpty(url))
                mIcon.setImage(url);

            // updateLoginState passes the same member for both arguments, in which case these
            // setters copy each field onto itself.
            oldData
                    .setFunPoint(member.funPoint())
                    .setFollowerCount(member.followerCount())
                    .setFollowingCount(member.followingCount())
                    .setNickname(member.nickName())
                    .setEmail(member.getEmail())
                    .setUserId(member.userId())
                    .setImageUrl(url)
                    .setReferralCount(member.referralCount())
                    .setReferralCode(member.referralCode())
                    .setReferralUrl(member.referralUrl());
        } else {
            mIcon.setImageWithListener(null, null, R.drawable.ic_avatar_default);
        }
    }

    /**
     * Shows the profile block when signed in and the sign-in button otherwise, then refreshes the
     * header and the marketing text. Returns true only when a member fetch was started, and
     * callers pass this to the refresh spinner.
     */
    public boolean updateLoginState(FragmentActivity activity) {
        boolean isLogin = AccountUtil.getInstance().isLogin();

        mProfile.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mSignInBtn.setVisibility(!isLogin ? View.VISIBLE : View.GONE);

        updateMemberProfile(member(), member());
        showTripProfileMarketing();

        return isLogin ? fetchUserInfo(activity) : isLogin;
    }

    public void showSegmentFragment() {
        FragmentActivity activity = getActivity();
        if(activity == null) return;

        FragmentManager childFragmentManager = getChildFragmentManager();

        // index for each operation
        int index = mLevel1Index * 2 + mLevel2Index;

        try {
            BaseFragment fragment;

            // Maps the combined index to a child fragment: 0 MyTripFragment, 1
            // TravelGroupsFragment, 2 CollectionsFragment, 3 CollectionsGroupFragment, 4
            // JournalsFragment, 5 DraftsFragment, 6 and 7 BookingsFragment. Any other value also
            // gives MyTripFragment.
            switch (index) {
                case 1:
                    fragment = new TravelGroupsFragment();
                    break;
                case 2:
                    fragment = new CollectionsFragment();
                    break;
                case 3:
                    fragment = new CollectionsGroupFragment();
                    break;
                case 4:
                    fragment = new JournalsFragment();
                    break;
                case 5:
                    fragment = new DraftsFragment();
                    break;
                case 6:
                case 7:
                    fragment = new BookingsFragment();
                    break;
                case 0:
                default:
                    fragment = new MyTripFragment();
                    break;
            }

            // The combined index is saved as SegmentedTripChecked in the "setting" preferences
            // before the swap.
            activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("SegmentedTripChecked", index).apply();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            {
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Tagged with the class name so onRequestPermissionsResult can find it again.
                transaction.replace(R.id.tripContentPanel, fragment, fragment.getClass().getName());
            }

            // commitAllowingStateLoss lets the swap run even after state has been saved; no commit
            // happens once the activity is finishing.
            if (!activity.isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any failure while building or committing the transaction is reported to Crashlytics
            // instead of being thrown.
            e.toString();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void showTripProfileMarketing(){
        View view = getView();
        if(view == null) return;

        Marketing marketing = AppParams.getInstance().getMarketing("trip_profile_header");
        // The header banner appears only when a "trip_profile_header" marketing entry exists and a
        // member is present; otherwise the view's visibility is left as it is.
        if(marketing == null || member() == null) return;
        TextView textView = view.findViewById(R.id.talrariaActivities);
        textView.setVisibility(View.VISIBLE);
        textView.setText(marketing.getValue());
        // onClick reads this tag to launch the marketing action.
        textView.setTag(marketing);
    }
}
