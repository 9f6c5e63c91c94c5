/*
 * Bottom sheet that offers route and turn-by-turn options in Google Maps and Naver Map. The caller
 * configures it through the setters before showing it, and onCreateView turns the flags into
 * button visibility. Each click builds an intent: Naver options use nmap URIs built from "lat,lng"
 * strings and fall back to the store listing when no app handles them, while Google options are
 * limited to the Google Maps package. Every click, handled or not, dismisses the sheet.
 */
package com.talraria.app.feature.explore.detail;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.core.direction.DirectionRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.snackbar.Snackbar;

public class NaviBottomSheet extends BottomSheetDialogFragment {

    static final String COM_NHN_ANDROID_NMAP = "com.nhn.android.nmap";

    public static final String SEOUL = "Asia/Seoul".toLowerCase();

    @BindView(R.id.route) TextView mRoute;
    @BindView(R.id.naverRoute) TextView mNaverRoute;
    @BindView(R.id.navi) TextView mNavi;
    @BindView(R.id.naverNavi) TextView mNaverNavi;

    ApplicationInfo mNaverApplicationInfo;
    /**
     * mHasKrPoi shows the Naver navigation button; mBothKrPoi, together with mIsOnlyNavi being
     * false, shows the Naver route button.
     */
    boolean mIsOnlyNavi, mHasNaver, mBothKrPoi, mHasKrPoi;
    View errorViewDependOn;
    String naviLink,  routeLink;
    String from, to;
    String mAliasFrom, mAliasTo;
    /**
     * Stays empty until onActivityCreated fills it with the package name; it is appended to every
     * Naver URI.
     */
    private String mAppName = "";
    private DirectionRequest.DriveMode mDriveMode;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mAppName = "&appname=".concat(getActivity().getPackageName());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = R.style.CustomBottomSheetDialogTheme;
        setStyle(STYLE_NORMAL, theme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.navi_from_spot_detail, null);
        ButterKnife.bind(this, view);

        mNavi.setVisibility(View.VISIBLE);

        mNaverNavi.setVisibility(mHasKrPoi ? View.VISIBLE: View.GONE);

        // The Naver route button appears only when the sheet is not in navigation-only mode and
        // both ends are Korean POIs.
        mNaverRoute.setVisibility(mIsOnlyNavi||mBothKrPoi==false ? View.GONE: View.VISIBLE);

        mRoute.setVisibility(mIsOnlyNavi ? View.GONE: View.VISIBLE);

        return view;
    }

    /**
     * fromPoiDetail has no case in the switch, so tapping it only dismisses the sheet.
     */
    @OnClick ({R.id.route, R.id.naverRoute, R.id.naverNavi, R.id.navi, R.id.fromPoiDetail})
    public void click(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.route:
                launchGoogleMaps(getActivity(), routeLink, errorViewDependOn);
                break;

            case R.id.naverRoute:
                // TRANSIT maps to "public", WALKING to "walk", and any other mode to "car".
                // setDriveMode must be called first, because mDriveMode is dereferenced here.
                String mode = mDriveMode.equals(DirectionRequest.DriveMode.TRANSIT) ?
                        "public": mDriveMode.equals(DirectionRequest.DriveMode.WALKING) ?
                        "walk" : "car";

                // from and to must be in "lat,lng" form; "37.5,127.0" gives slat=37.5&slng=127.0.
                // The place names are URI-encoded.
                String[] $from = from.split(",");
                String[] $to = to.split(",");

                String uri = "nmap://route/"+mode+"?"+"slat="+$from[0]+"&slng="+ $from[1]+"&sname="+Uri.encode(mAliasFrom)+"&dlat="+$to[0]+"&dlng="+$to[1]+"&dname="+Uri.encode(mAliasTo)+mAppName;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
                }
                catch (ActivityNotFoundException e) {
                    // With no app for the nmap scheme, the store listing opens instead; if nothing
                    // handles that either, the click does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.nmap")));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;

            case R.id.naverNavi:
                try {
                    String[] $to$ = to.split(",");

                    String uri$ = "nmap://navigation?dlat="+$to$[0]+"&dlng="+$to$[1]+"&dname="+Uri.encode(mAliasTo)+mAppName;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri$)).addCategory(Intent.CATEGORY_BROWSABLE));
                }
                catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.nmap")));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            case R.id.navi:
                // Without a prepared link, a Google Maps route is built to to, with an empty
                // origin.
                if (TextUtils.isEmpty(naviLink)) {
                    launchGoogleMapsRoute(getActivity(), "", to, errorViewDependOn);
                } else {
                    launchGoogleMaps(getActivity(), naviLink, errorViewDependOn);
                }
                break;
        }

        dismiss();
    }

    public static void launchGoogleMapsRoute(FragmentActivity activity, String from, String to, View errorViewDependOn) {
        // Builds a driving route link: dirflg=d, force=tt, and the hl language taken from the app
        // locale.
        launchGoogleMaps(activity, "https://maps.google.com/maps?saddr=" + from + "&daddr=" + to + "&dirflg=d&force=tt&hl=" + Util.getLocaleKey(), errorViewDependOn);
    }

    public static void launchGoogleMaps(FragmentActivity activity, String link, View errorViewDependOn) {
        if (activity != null) {
            // The intent is limited to the Google Maps package, and the flags start it in a fresh
            // task. If resolveActivity finds no handler, nothing happens. The snackbar shows only
            // when starting the activity throws and an anchor view was given.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .setPackage("com.google.android.apps.maps");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                } catch (ActivityNotFoundException e) {
                    if (errorViewDependOn != null)
                        Snackbar.make(errorViewDependOn, R.string.snack_google_maps_app_is_not_supported, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The setters must be called before the view is created, because onCreateView reads the flags
     * and click reads the coordinates, names and mode.
     */
    public final void setDriveMode(DirectionRequest.DriveMode driveMode) {
        mDriveMode = driveMode;
    }

    public final void setNaviLink(String naviLink) {
        this.naviLink = naviLink;
    }

    public final void setRouteLink(String routeLink) {
        this.routeLink = routeLink;
    }

    public final void setErrorViewDependOn(View errorViewDependOn) {
        this.errorViewDependOn = errorViewDependOn;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public final void setAliasFrom(String aliasFrom) {
        mAliasFrom = aliasFrom;
    }

    public final void setAliasTo(String aliasTo) {
        mAliasTo = aliasTo;
    }

    public final void setBothKrPoi(boolean bothKrPoi) {
        mBothKrPoi = bothKrPoi;
    }

    public final void setHasKrPoi(boolean hasKrPoi) {
        mHasKrPoi = hasKrPoi;
    }

    public final void disableOnlyNavi() {
        mIsOnlyNavi = false;
    }
}
