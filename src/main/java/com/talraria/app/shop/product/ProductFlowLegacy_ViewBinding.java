/*
 * Wires a ProductFlowLegacy instance to its inflated layout. The constructor looks up each
 * required view under source and assigns it to the target's fields. Six clickable views forward
 * their clicks to target.onClick through debouncing listeners. Colors, dimensions and a format
 * string are read from resources once, at bind time. unbind reverses this by nulling the target's
 * view fields and detaching every listener, and it may run only once.
 */
package com.talraria.app.shop.product;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ProductFlowLegacy_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared and makes a second unbind throw.
     */
    private ProductFlowLegacy target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners, including
     * showMapView and myLocationView, which have no field on the target.
     */
    private View plusDayView;
    private View simpleListView;
    private View mapViewSwitchView;
    private View hideMapViewSwitchView;
    private View showMapView;
    private View myLocationView;

    public ProductFlowLegacy_ViewBinding(final ProductFlowLegacy target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field when the id is missing from
        // the layout, so a layout without these views cannot bind.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerViewPanel = Utils.findRequiredView(source, R.id.recyclerViewPanel, "field 'mRecyclerViewPanel'");
        target.mDayBar = Utils.findRequiredView(source, R.id.daysBar, "field 'mDayBar'");
        target.mDayGroup = Utils.findRequiredView(source, R.id.daysGroup, "field 'mDayGroup'");
        target.mPoiItemHeader = Utils.findRequiredView(source, R.id.poiItemHeader, "field 'mPoiItemHeader'");

        View view;
        view = Utils.findRequiredView(source, R.id.plusADay, "field 'mPlusDay' and method 'onClick'");
        target.mPlusDay = view;
        plusDayView = view;

        // The debouncing listener collapses rapid repeated taps before they reach onClick.
        // Subclasses such as ProductFlowLegacyExt receive these clicks through their overridden
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'mHeaderLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.simpleList, "field 'mSimpleList' and method 'onClick'");
        target.mSimpleList = view;
        simpleListView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mMapPanel = Utils.findRequiredViewAsType(source, R.id.mapPanel, "field 'mMapPanel'", FrameLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CoordinatorLayout.class);

        view = Utils.findRequiredView(source, R.id.switchMapView, "field 'mMapViewSwitch' and method 'onClick'");
        // The raw view is looked up first and cast in a second step, because the uncast reference
        // is also stored for listener removal.
        target.mMapViewSwitch = Utils.castView(view, R.id.switchMapView, "field 'mMapViewSwitch'", FloatingActionButton.class);
        mapViewSwitchView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.hideMapView, "field 'mHideMapViewSwitch' and method 'onClick'");
        target.mHideMapViewSwitch = Utils.castView(view, R.id.hideMapView, "field 'mHideMapViewSwitch'", FloatingActionButton.class);
        hideMapViewSwitchView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // This view only gets a click handler. The target keeps no field for it.
        view = Utils.findRequiredView(source, R.id.showMapView, "method 'onClick'");
        showMapView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.myLocation, "method 'onClick'");
        myLocationView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Resource values are resolved with the context of the source view at bind time and are
        // not refreshed afterwards.
        Context context = source.getContext();
        Resources resources = context.getResources();

        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.COLOR_A99000000 = ContextCompat.getColor(context, R.color.a99000000);
        target._T1 = resources.getDimension(R.dimen.t1);
        target._T15 = resources.getDimension(R.dimen.t15);
        target._T16 = resources.getDimension(R.dimen.t16);
        target._T8 = resources.getDimension(R.dimen.t8);
        target._T64 = resources.getDimension(R.dimen.t64);
        target._T84 = resources.getDimension(R.dimen.t84);
        target._T56 = resources.getDimension(R.dimen.t56);
        target.FORMAT_PHOTO_IMPORT = resources.getString(R.string.import_photos_count);
    }

    @Override
    public void unbind() {
        ProductFlowLegacy target = this.target;
        // target is cleared before the fields are nulled, so a repeated call fails at this check
        // instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mRecyclerViewPanel = null;
        target.mDayBar = null;
        target.mDayGroup = null;
        target.mPoiItemHeader = null;
        target.mPlusDay = null;
        target.mHeaderLayout = null;
        target.mSimpleList = null;
        target.mMapPanel = null;
        target.mRoot = null;
        target.mMapViewSwitch = null;
        target.mHideMapViewSwitch = null;

        // Each listener captures target, so the listeners are detached before the view references
        // are dropped.
        plusDayView.setOnClickListener(null);
        plusDayView = null;
        simpleListView.setOnClickListener(null);
        simpleListView = null;
        mapViewSwitchView.setOnClickListener(null);
        mapViewSwitchView = null;
        hideMapViewSwitchView.setOnClickListener(null);
        hideMapViewSwitchView = null;
        showMapView.setOnClickListener(null);
        showMapView = null;
        myLocationView.setOnClickListener(null);
        myLocationView = null;
    }
}
