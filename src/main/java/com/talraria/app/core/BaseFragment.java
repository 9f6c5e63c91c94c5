/*
 * Base Fragment for the app's screens. It binds views with ButterKnife, tints the support action
 * bar with a ColorDrawable and tracks each screen in analytics. For POIsFragment it also registers
 * for network status changes. It offers static helpers for Google Map settings, markers and
 * camera, a frame-by-frame color fade for the action bar, and circular reveal animators that show
 * or hide a root view. Call order matters: onViewCreated sets the binder that onDestroyView
 * unbinds, and onActivityCreated creates the drawable that updateActionBar needs.
 */
package com.talraria.app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.journals.JournalActionTask;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.core.poi.Location;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.TimeZone;

public class BaseFragment extends Fragment implements NetworkMgr.NetworkMgrCallback {

    /**
     * Created in onActivityCreated from the activity's primary color. Until then updateActionBar
     * does nothing; after that it fades this same drawable in place.
     */
    protected ColorDrawable actionBarDrawable;
    private SwipeRefreshLayout swipeRefreshLayout;
    /** The offline-mode hint of the layout, when it has one (bound by BaseFragment_ViewBinding). */
    public android.widget.TextView mOfflineModeHint;

    @Deprecated
    private String mTitleName;

    /**
     * Network usability is sampled once, when the fragment object is constructed. hasNetwork and
     * primaryColor read this value.
     */
    private boolean lastNetworkStatus = NetworkMgr.getInstance().isNetworkUsable();
    protected Analytics ga = Analytics.getInstance();
    private Unbinder binder;

    /**
     * Finds a child view by id, cast to the type the caller expects. Returns null when the root
     * view is null, for example after onDestroyView. A wrong type fails with ClassCastException at
     * the caller's assignment.
     */
    public <T extends View> T $(View view, int id) {
        return view == null ? null : view.findViewById(id);
    }

    public <T extends View> T $(int id) {
        return $(getView(), id);
    }

    public boolean hasNetwork() {
        return lastNetworkStatus;
    }

    /**
     * True only while attached to an activity and not detached, so async callbacks can check it
     * before touching the activity.
     */
    public boolean isInside() {
        return isAdded() && !isDetached();
    }

    @Deprecated
    public View initToolbar(int titleResId) {

        View toolbar = null;

        return toolbar;
    }

    public Member member() {
        return AccountUtil.getInstance().getMember();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        actionBarDrawable = new ColorDrawable(OffLineActivity.primaryColor(activity));

        // Precondition: the host must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            customActionBar(actionBar, actionBarDrawable);
        }

        // Fragments that return true from isOnlineModeSwitcher get network callbacks. The rest
        // fade straight to getPrimaryColor.
        if (isOnlineModeSwitcher()) {
            NetworkMgr.getInstance().addCallback(activity, this);
        } else {
            updateActionBar(true);
        }
        // The tracked name replaces Fragment with Page in the simple class name, so POIsFragment
        // becomes POIsPage.
        Analytics.getInstance().trackScreen(activity, getClass().getSimpleName().replace("Fragment", "Page"));


    }

    /**
     * Hook for subclasses to style the action bar. It is called only when the host has a support
     * action bar.
     */
    public void customActionBar(ActionBar actionBar, ColorDrawable actionBarDrawable)
    {

    }

    /**
     * Subclasses may override this to opt in to network callbacks. By default only POIsFragment
     * instances do.
     */
    public boolean isOnlineModeSwitcher() {

        return (this instanceof POIsFragment);
    }

    @Override
    public void notifyStatus(int lastType, int type, @NetworkMgr.NetworkMgrCallback.Status int lastStatus,
            @NetworkMgr.NetworkMgrCallback.Status int status) {

    }

    public void onActivityReenter(int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so onCreate and onDestroy are not
        // called again when the activity is recreated.
        setRetainInstance(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addCallback made in onActivityCreated for network-switching fragments.
        NetworkMgr.getInstance().removeCallback(this);

        SocialEventsCollections collections = SocialEventsCollections.getInstance();
        String name = getClass().getName();
        // Passes the shared SocialEventsCollections and this fragment's full class name to a
        // JournalActionTask that Util.runTask runs.
        Util.runTask("", new JournalActionTask(6, collections, name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binder is set in onViewCreated. If a subclass overrides onViewCreated without calling
        // super, binder stays null and this line throws NullPointerException.
        binder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops a refresh spinner that may still be running when the fragment leaves its activity.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder = ButterKnife.bind(this, view);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Applies the shared map settings: normal map type, all gestures except tilt, and the location
     * button, toolbar and compass. A null map raises NullPointerException, which is caught, and
     * null is returned.
     */
    public static GoogleMap buildMapViewSetting(GoogleMap mGoogleMap) {

        try {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            UiSettings settings = mGoogleMap.getUiSettings();
            settings.setAllGesturesEnabled(true);
            settings.setTiltGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(true);
            settings.setMapToolbarEnabled(true);

            settings.setCompassEnabled(true);
        } catch (NullPointerException e) {

            e.printStackTrace();
        }

        return mGoogleMap;
    }

    /**
     * Shrinks the view, sets its enabled state once the shrink ends, then scales it back up. The
     * click listener is attached at once, before the animation finishes.
     */
    public static void updateBtnStatus(View view, boolean isOnline, View.OnClickListener onClick) {

        Util.scaleView(view, false, new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {

                view.setEnabled(isOnline);
                Util.scaleView(view, true, null);
            }
        });

        view.setOnClickListener(onClick);
    }

    public int getPrimaryColor() {

        return R.color.primary;
    }

    /**
     * Returns a color resource id, not a color value. It picks primary when the sampled network
     * status was usable and offline otherwise.
     */
    public int primaryColor() {

        int color;

        if (hasNetwork()) {
            color = R.color.primary;
        } else {
            color = R.color.offline;
        }

        return color;
    }

    /**
     * Fades actionBarDrawable from its current color to the online or offline color by reposting
     * one Runnable on each frame. The channel deltas are computed once, and each frame sets start
     * minus delta times progress for each channel. For example, red going from 200 to 50 gives
     * red2 = 150, so at progress 0.5 red is 200 - 75 = 125.
     */
    public void updateActionBar(final boolean online) {

        if (actionBarDrawable == null) {
            return;
        }

        // myLooper belongs to the calling thread, so this method must run on a thread that has a
        // Looper, normally the main thread.
        final Handler handler = new Handler(Looper.myLooper());

        final long startTime = System.currentTimeMillis();

        final int _color = actionBarDrawable.getColor();

        final int color = getResources().getColor(online ? getPrimaryColor() : R.color.offline);

        final int alpha = Color.alpha(_color);
        final int red = Color.red(_color);
        final int green = Color.green(_color);
        final int blue = Color.blue(_color);

        final int alpha2 = alpha - Color.alpha(color);
        final int red2 = red - Color.red(color);
        final int green2 = green - Color.green(color);
        final int blue2 = blue - Color.blue(color);

        // fade the action bar from the current color to the target one, frame by frame
        handler.post(new Runnable() {

            @Override
            public final void run() {
                Activity activity = getActivity();

                // Ends the fade once the fragment has no activity and leaves the drawable at its
                // last color.
                if (activity == null) {
                    return;
                }

                // Progress comes from Util.getProgress with this span in ms and the start time.
                // The loop stops once progress is 1 or more.
                final long timespan = 300;

                float progress = Util.getProgress(timespan, startTime);

                actionBarDrawable.setColor(
                        Color.argb(
                                (int) (alpha - alpha2 * progress),
                                (int) (red - red2 * progress),
                                (int) (green - green2 * progress),
                                (int) (blue - blue2 * progress)
                        ));

                // While progress is below 1 the Runnable posts itself again. Otherwise the last
                // color has already been set and no further frame is queued.
                if (progress < 1f) {
                    handler.post(this);
                } else {
                    handler.removeCallbacks(this);
                }

                // Each frame also makes the window draw its own system bar background instead of a
                // translucent status bar.
                Window window = activity.getWindow();

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        });
    }

    /**
     * Puts a lite-mode SupportMapFragment in the container viewId and hands callback the map once
     * it is ready. commitAllowingStateLoss lets the transaction run after state is saved, but the
     * change can then be lost if the activity is restored.
     */
    public void buildMapViewFragment(int viewId, OnMapReadyCallback callback) {

        GoogleMapOptions googleMapOptions = new GoogleMapOptions();
        googleMapOptions.useViewLifecycleInFragment(true);
        googleMapOptions.liteMode(true);

        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance(googleMapOptions);
        // getActivity must be non-null here, so call this only while the fragment is attached.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(viewId, supportMapFragment, null);
        transaction.commitAllowingStateLoss();
        supportMapFragment.getMapAsync(callback);
    }

    public static AdvancedMarkerOptions buildMapViewCenterMarkerOpts(LatLng v) {

        return buildMapViewCenterMarkerOpts(null, v, false);
    }

    public static AdvancedMarkerOptions buildMapViewCenterMarkerOpts(GoogleMap googleMap, Location v) {

        return buildMapViewCenterMarkerOpts(googleMap, v.toLatLng(), false);
    }

    /**
     * Uses a default zoom level of 13.
     */
    public static AdvancedMarkerOptions buildMapViewCenterMarkerOpts(GoogleMap googleMap, LatLng v, boolean isPlaceDetail) {

        return buildMapViewCenterMarkerOpts(googleMap, v, isPlaceDetail, 13.0f);
    }

    /**
     * The marker is always non-draggable. isPlaceDetail only chooses an animated camera move over
     * an instant one, and the camera moves only when a map is given.
     */
    public static AdvancedMarkerOptions buildMapViewCenterMarkerOpts(GoogleMap googleMap, LatLng v, boolean isPlaceDetail, float zoom) {

        AdvancedMarkerOptions o = generatedMarkerOpts(v, false);

        if (googleMap != null) {

            if (isPlaceDetail) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(v, zoom));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(v, zoom));
            }
        }

        return o;
    }

    public static AdvancedMarkerOptions generatedMarkerOpts(LatLng v, boolean isPlaceDetail) {

        AdvancedMarkerOptions options = new AdvancedMarkerOptions()
                .position(v)
                .draggable(isPlaceDetail)
                .visible(true);

        return options;
    }

    public Animator closeCircularReveal(View rootView, int x, int y) {
        return createCircularReveal(rootView, x, y, false);
    }

    public Animator openCircularReveal(View rootView, int x, int y) {
        return createCircularReveal(rootView, x, y, true);
    }

    public Animator createCircularReveal(View rootView, int x, int y, boolean isInAnim) {
        return createCircularReveal(rootView, x, y, isInAnim, null);
    }

    /**
     * Reveals or hides rootView with a circle centred on (x, y). The full radius is the larger
     * screen dimension in pixels; for example, a 1080 by 2400 screen gives 2400. An opening reveal
     * grows from 0 to that radius, and a closing one shrinks from it to 0.
     */
    public Animator createCircularReveal(View rootView, int x, int y, boolean isInAnim, Animator.AnimatorListener callback) {
        TimeZone zone = Util.UTC;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int radius = Math.max(metrics.widthPixels, metrics.heightPixels);

        Animator animator = ViewAnimationUtils.createCircularReveal(
                rootView,
                x, y,
                isInAnim ? 0 : radius,
                isInAnim ? radius : 0);

        // The view is made visible at once so a closing reveal has something to shrink. The
        // listener sets the final visibility when the animation ends.
        rootView.setVisibility(View.VISIBLE);
        rootView.setTag(this);

        animator.addListener(new ViewCircularRevalCallback(rootView, isInAnim, callback));

        return animator;
    }

    /**
     * Makes the view visible at the start. At the end it leaves the view visible after an opening
     * reveal or invisible after a closing one. Each event is forwarded to the optional callback,
     * and a null callback fails instanceof and is skipped.
     */
    public class ViewCircularRevalCallback implements Animator.AnimatorListener {

        private boolean isInAnim;
        private View view;
        private Animator.AnimatorListener callback;

        public ViewCircularRevalCallback(View v, boolean isInAnim, Animator.AnimatorListener callback) {

            this.view = v;
            this.isInAnim = isInAnim;
            this.callback = callback;
        }

        @Override
        public final void onAnimationCancel(Animator animation) {

            if (callback instanceof Animator.AnimatorListener) {
                callback.onAnimationCancel(animation);
            }
        }

        @Override
        public final void onAnimationEnd(Animator animation) {

            view.setVisibility(isInAnim ? View.VISIBLE : View.INVISIBLE);

            if (callback instanceof Animator.AnimatorListener) {
                callback.onAnimationEnd(animation);
            }
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {

            if (callback instanceof Animator.AnimatorListener) {
                callback.onAnimationRepeat(animation);
            }
        }

        @Override
        public final void onAnimationStart(Animator animation) {

            view.setVisibility(View.VISIBLE);

            if (callback instanceof Animator.AnimatorListener) {
                callback.onAnimationStart(animation);
            }
        }
    }

    /**
     * Colors a title view with primaryColor and pads its top by the status bar height, so its
     * content sits below the status bar. The computed height is status bar plus action bar height.
     */
    public void adjustTitle(View view) {

        FragmentActivity fragmentActivity = getActivity();

        if (fragmentActivity == null) {
            return;
        }

        view.setBackgroundResource(primaryColor());

        ViewGroup.LayoutParams p = view.getLayoutParams();
        int statusBarHeight = Util.getStatusBarHeight(fragmentActivity);
        int actionBarHeight = Util.getActionBarHeight(fragmentActivity);
        p.height = Util.getStatusBarHeight(fragmentActivity) + actionBarHeight;
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    @Deprecated
    public BaseFragment setTitleName(String mTitleName) {
        this.mTitleName = mTitleName;
        return this;
    }
}
