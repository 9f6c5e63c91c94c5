/*
 * Drives the main menu. Each click maps a view id to an ActionType, runs the log-in flow or marks
 * the view selected, and then swaps the matching fragment into the main panel. openInitialTab
 * chooses the first tab from the "AFR" intent extra, the system locales and the network state, and
 * then routes that choice through onClick. checkTripUpdates asks whether the member's trips
 * changed. onCheckTripUpdatedAt then starts a sync when changes are reported, or shows a retry
 * snackbar on failure. actionType and lastSelectedView are the selection state that onClick sets
 * and clearSelection resets.
 */
package com.talraria.app.util;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollectionMatchPredicate;
import com.talraria.app.enumerated.ActionType;
import com.talraria.app.enumerated.EntryPoint;
import com.talraria.app.feature.discover.DiscoverFragment;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.journals.DelegatingCallback;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.more.MoreFragment;
import com.talraria.app.rental.hotels.HotelsFragmentV2;
import com.talraria.app.request.Member;
import com.talraria.app.request.sync.CheckTripUpdatedAt;
import com.talraria.app.request.sync.SyncTripData;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.util.LogUtils;

import com.google.android.material.snackbar.Snackbar;

import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideMenuUtil implements
        View.OnClickListener,
        FBLogInActivity.OnLoginEntryPointListener,
        CheckTripUpdatedAt.CheckTripUpdatedAtCallback,
        SyncTripData.SyncTripDataCallback {
    private static final String TAG = "SideMenuUtil";

    @BindString(R.string.app_name)
    String APP_NAME;

    /**
     * The action currently selected. It is NONE when nothing is selected, when Discover was
     * refused, or when the same action was chosen twice.
     */
    private ActionType actionType = ActionType.NONE;
    private AppCompatActivity mActivity;
    /**
     * lastSelectedView is the view marked as selected. onClick ignores further clicks on it until
     * another view or clearSelection replaces it.
     */
    private View view, mDrawerLayout, lastSelectedView;
    /**
     * Holds the fragment being installed only during one onClick, and is set back to null once the
     * transaction has been attempted.
     */
    private Fragment currentFragment;
    /**
     * Passed to LogInActivity whenever a click needs a sign-in.
     */
    private FBLogInActivity.LoginEntryPoint loginEntryPoint;

    public SideMenuUtil(MainActivity activity, View view, View drawerLayout) {
        mActivity = activity;
        // Fills the @BindString fields from the activity's resources.
        ButterKnife.bind(this, activity);
        this.view = view;
        mDrawerLayout = drawerLayout;
    }

    public final ActionType getActionType() {
        return actionType;
    }

    /**
     * Also lets the previously selected view be handled again, since onClick skips clicks on
     * lastSelectedView.
     */
    public final void clearSelection() {
        if (lastSelectedView != null) {
            lastSelectedView.setSelected(false);
        }

        lastSelectedView = null;
        actionType = ActionType.NONE;
    }

    /**
     * Returns true, and opens nothing, when the activity is missing or finishing. Otherwise it
     * clicks the chosen tab and returns false.
     */
    public final boolean openInitialTab() {
        boolean b = mActivity == null || mActivity.isFinishing();

        if (!b) {
            Bundle extras = mActivity.getIntent().getExtras();
            // A missing bundle or key gives -1, which falls to the locale-based default branch.
            int afr = extras != null ? extras.getInt("AFR", -1) : -1;
            int viewId = R.id.browserDiscover;

            switch (afr) {
                case 94:
                    viewId = R.id.browserPOI;
                    break;
                // 96 keeps the Discover default.
                case 96:
                    break;
                case 97:
                    viewId = R.id.invitation;
                    break;
                case 98:
                    viewId = R.id.browserMyTrips;
                    break;
                default:
                    // Discover opens first only when a system locale matches one of these languages
                    String[] orders = {"zh", "tw", "cn", "sg", "hk", "mo", "ja"};
                    List<String> languages = Arrays.asList(orders);
                    if (languages.size() > 0) {
                        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        List<String> tags = new ArrayList<>();
                        LocaleListCompat localeList = locales;

                        // Collects every system locale as a lowercase language tag, so "zh-TW"
                        // becomes "zh-tw".
                        for (int index = 0; index < localeList.size(); index++) {
                            tags.add(localeList.get(index).toLanguageTag().toLowerCase());
                        }

                        // When no tag passes the CollectionMatchPredicate built from the language
                        // list, My Trips opens instead of Discover.
                        if (Collections2.filter(tags, new CollectionMatchPredicate(3, languages)).size() <= 0) {
                            viewId = R.id.browserMyTrips;
                        }
                    } else {
                        viewId = R.id.browserMyTrips;
                    }

                    // Without a usable network, the default branch falls back to My Trips whatever
                    // the locales are.
                    if (!NetworkMgr.getOrCreate(mActivity).isNetworkUsable()) {
                        viewId = R.id.browserMyTrips;
                    }

                    break;
            }

            // Routing through onClick reuses its selection and fragment logic. If the id is not in
            // the layout, findViewById returns null and onClick does nothing.
            onClick(mActivity.findViewById(viewId));
        }

        return b;
    }

    /**
     * Does nothing unless the activity can show snackbars, because a failed check reports through
     * one. It also needs a member and a usable network.
     */
    public final void checkTripUpdates() {
        Member member = AccountUtil.INSTANCE.getMember();

        if (mActivity instanceof SnackBarProvider) {
            if (member != null && NetworkMgr.getInstance().isNetworkUsable()) {
                new CheckTripUpdatedAt().check(mActivity, member, this);
            }
        }
    }

    /**
     * Passing the value already stored does nothing. Passing None while logged in stores Google
     * and saves it through FBLogInActivity. Passing None while logged out stores None.
     */
    public final void setLoginEntryPoint(FBLogInActivity.LoginEntryPoint loginEntryPoint) {
        if (loginEntryPoint != this.loginEntryPoint) {
            this.loginEntryPoint = loginEntryPoint;

            boolean isLogIn = loginEntryPoint == FBLogInActivity.LoginEntryPoint.None && AccountUtil.INSTANCE.isLogin();

            loginEntryPoint = isLogIn ? FBLogInActivity.LoginEntryPoint.Google : this.loginEntryPoint;
            this.loginEntryPoint = loginEntryPoint;

            if (isLogIn) {
                FBLogInActivity.saveEntryPoint(mActivity, loginEntryPoint);
            }
        }
    }

    @Override
    public final void onSyncTripData(String memberId, int modified) {
    }

    @Override
    public final void onCheckTripUpdatedAt(Member member, boolean success, List list) {
        if (mActivity != null) {
            if (success) {
                if (!Tag.list(list).isEmpty()) {
                    new SyncTripData().check(mActivity, member, list, this);
                }
            } else {
                // The cast holds because checkTripUpdates only starts a check when mActivity is a
                // SnackBarProvider.
                Snackbar dialog = ((SnackBarProvider) mActivity).showSnackBar(R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
                dialog.setAction(R.string.snack_network_fail_retry, new ViewClickListener(this, dialog, 1));
            }
        }
    }

    /**
     * Static, so it reaches p's private activity and entry point through the instance it is given.
     */
    public static void launchLogIn(SideMenuUtil p, int afr, dialog.ButtonType buttonType) {
        // Only the first dialog action starts the log-in
        if (buttonType.ordinal() == 0) {
            LogInActivity.relaunchLogIn(p.mActivity, p.loginEntryPoint, afr);
        }
    }

    /**
     * Handles real clicks and the synthetic ones from openInitialTab. A null view is ignored
     * completely.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            if (mActivity != null) {
                // Runs for every non-null click, even a repeat on the selected view.
                Util.handleViewClick(mActivity, v, null);
            }

            // A second click on the selected view stops here, so neither the selection nor the
            // fragment changes.
            if (!v.equals(lastSelectedView)) {
                ActionType actionType = ActionType.NONE;
                boolean isNetworkEnable = NetworkMgr.getInstance().isNetworkUsable();
                boolean isLogin = AccountUtil.INSTANCE.isLogin();
                Member savedMember = null;

                // Offline, login state comes from the members stored on the device. Any stored
                // member counts as logged in, and the first one becomes the current member.
                if (!isNetworkEnable) {
                    List<Member> allMembers = Tag.list(new Member().list());
                    isLogin = !allMembers.isEmpty();

                    if (isLogin) {
                        savedMember = allMembers.get(0);
                    }

                    if (savedMember != null) {
                        AccountUtil.INSTANCE.setMember(savedMember);
                    }
                }

                // Stays -1 except for the invitation view, which passes 97 on to the log-in flows.
                int afr = -1;

                switch (v.getId()) {
                    case R.id.invitation:
                        // The invitation view shows notifications when logged in and asks for
                        // log-in otherwise.
                        actionType = isLogin ? ActionType.NOTIFICATIONS : ActionType.LOG_IN_OR_LOG_OUT;
                        afr = 97;
                        break;
                    case R.id.browser_ai: actionType = ActionType.AI; break;
                    case R.id.browser_hotel: actionType = ActionType.HOTEL; break;
                    case R.id.browserMyTrips: actionType = ActionType.MY_TRIPS; break;
                    case R.id.browserDiscover: actionType = ActionType.DISCOVER; break;
                    case R.id.browserPOI: actionType = ActionType.EXPLORE; break;
                    case R.id.browser_more: actionType = ActionType.MORE; break;
                    default: break;
                }

                switch (actionType) {
                    // Reached only from the invitation view while logged out.
                    case LOG_IN_OR_LOG_OUT:
                        if (isLogin) {
                            boolean offlineSupported = NetworkMgr.getInstance().checkOfflineSupported(mDrawerLayout);

                            if (!offlineSupported) {
                                MaterialDialogUtil.confirmDialog(
                                        mActivity,
                                        mActivity.getString(R.string.hint_do_you_want_to_sign_out),
                                        new DelegatingCallback(this, afr))
                                        .build();
                            }

                            this.actionType = actionType;
                        } else {
                            LogInActivity.relaunchLogIn(mActivity, loginEntryPoint, afr);
                        }
                        break;
                    default:
                        // Discover is refused while AppParams disables it. The action becomes
                        // NONE, the old selected view keeps its state, and a short coming-soon
                        // snackbar appears when the activity supports one.
                        if (!AppParams.getInstance().isEnableDiscover() && ActionType.DISCOVER.equals(actionType)) {
                            this.actionType = ActionType.NONE;

                            if (mActivity instanceof SnackBarProvider) {
                                ((SnackBarProvider) mActivity).showSnackBar(R.string._coming_soon, Snackbar.LENGTH_SHORT);
                            }

                        } else {
                            // Moves the selected state from the previous view to the clicked one.
                            if (lastSelectedView != null) {
                                lastSelectedView.setSelected(false);
                            }

                            lastSelectedView = v;
                            v.setSelected(true);

                            // Choosing the action that is already active toggles it off to NONE,
                            // so the switch below then installs no fragment.
                            this.actionType = this.actionType != actionType ? actionType : ActionType.NONE;
                        }
                        break;
                }

                String entryPoint;

                // Fragments are swapped only when the running package is com.talraria.app.
                // Otherwise only the selection state changes.
                if ("com.talraria.app".equals(mActivity.getPackageName())) {
                    Intent intent = mActivity.getIntent();

                    // Each case picks a fragment and an entry-point string. Any action without a
                    // case, NONE included, installs nothing and saves "NONE".
                    switch (this.actionType) {
                        case MY_TRIPS:
                            entryPoint = "NONE";
                            currentFragment = new TripFragment();
                            break;
                        case DISCOVER:
                            entryPoint = "FROM_MAIN_TAB_ITEM_POI_EXPLORER";
                            currentFragment = new DiscoverFragment();
                            break;
                        case HOTEL:
                            entryPoint = "FROM_HOTEL_TAB_ITEM";
                            currentFragment = new HotelsFragmentV2();
                            break;

                        case EXPLORE:
                            entryPoint = "FROM_MAIN_TAB_ITEM_POI_EXPLORER";
                            currentFragment = new POIsFragment();
                            // Explore passes its entry point through the activity intent. If the
                            // clicked view carries an AutoCompleteV2 tag, that place is passed
                            // too.
                            intent.putExtra("ENTRY_POINT", EntryPoint.EXPLORE);
                            Object poi = v.getTag();

                            if (poi instanceof AutoCompleteV2) {
                                intent.putExtra("_AUTOCOMPLETE_FROM_DISCOVER", (AutoCompleteV2) poi);
                            }
                            break;

                        case MORE:
                            entryPoint = "NONE";
                            currentFragment = new MoreFragment();
                            break;

                        default:
                            entryPoint = "NONE";
                            currentFragment = null;
                            break;
                    }

                    // Runs for every action, even when no fragment follows. It saves the entry
                    // point and clears the current trip request, the chosen trip request and demo
                    // mode.
                    AppParams.getInstance().saveEntryPoint(entryPoint);
                    TripRequestMgr mgr = TripRequestMgr.getInstance();
                    mgr.setCurrentTripRequest(null);
                    mgr.setTripRequestFromChooseList(null);
                    Console.INSTANCE.setDemo(false);

                    AppCompatActivity activity = mActivity;

                    if (currentFragment != null && activity != null) {
                        try {
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Fades in the new fragment and fades out the old one, with no pop
                            // animations.
                            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);
                            transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            String name = currentFragment.getClass().getName();
                            // Replacing the panel's contents, tagged with the class name, keeps
                            // only one menu fragment in the panel at a time.
                            transaction.replace(R.id.main_activity_fragments_panel, currentFragment, name);

                            // A finishing activity skips the commit. commitAllowingStateLoss still
                            // commits after the state has been saved.
                            if (!activity.isFinishing()) {
                                transaction.commitAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            // Failures are logged and sent to Crashlytics and are never rethrown,
                            // so a failed switch leaves the selection state already set.
                            LogUtils.e(TAG, "inject: e=" + e.toString());
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    // Cleared on every path, including after an exception.
                    currentFragment = null;
                }
            }

            // The tag only carries data for this click
            v.setTag(null);
        }

    }

}
