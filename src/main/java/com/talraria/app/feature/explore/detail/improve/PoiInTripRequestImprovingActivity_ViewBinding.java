/*
 * Binds the activity's views and resources from a root view and later releases them. The
 * constructor looks up required views by id and stores them in the activity's fields, sends clicks
 * on three views to the activity's onClick, and reads one color and one dimension. The clickable
 * views are kept in fields so unbind can detach their listeners. unbind works once; a second call
 * throws.
 */
package com.talraria.app.feature.explore.detail.improve;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class PoiInTripRequestImprovingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private PoiInTripRequestImprovingActivity target;

    private View viewModifyByMap;

    private View viewActionDone;

    private View viewAddPhotos;

    public PoiInTripRequestImprovingActivity_ViewBinding(final PoiInTripRequestImprovingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text names the field in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.website, "field 'mWebView'", WebView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
        target.mUtil = Utils.findRequiredView(source, R.id.contentPanel, "field 'mUtil'");
        view = Utils.findRequiredView(source, R.id.modifyByMap, "method 'onClick'");
        viewModifyByMap = view;
        // The debouncing listener filters rapid repeated clicks before forwarding one to the
        // activity's shared onClick, which tells the buttons apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        viewActionDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.addPhotos, "method 'onClick'");
        viewAddPhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Resources come from the bound view's context, so color and size follow that context's
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        // getDimension returns the size already converted to pixels for the current display, as a
        // float.
        target._T8 = res.getDimension(R.dimen.t8);
    }

    @Override
    public final void unbind() {
        PoiInTripRequestImprovingActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields below so the binding no longer holds the activity even if a
        // later step fails.
        this.target = null;

        target.mRecyclerView = null;
        target.mWebView = null;
        target.mProgress = null;
        target.mUtil = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer lead back to it.
        viewModifyByMap.setOnClickListener(null);
        viewModifyByMap = null;
        viewActionDone.setOnClickListener(null);
        viewActionDone = null;
        viewAddPhotos.setOnClickListener(null);
        viewAddPhotos = null;
    }
}
