/*
 * Connects DiscoverSearchActivity's annotated fields to its layout. The constructor finds each
 * required view, stores it on the activity, sets the two click handlers and resolves the two
 * colors. unbind reverses this: it nulls the view fields and detaches both listeners, and it may
 * be called only once per binding.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.view.RouteLoadingView;

public class DiscoverSearchActivity_ViewBinding implements Unbinder
{
    private DiscoverSearchActivity target;
    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view7f0a0241;
    private View view7f0a0293;

    public DiscoverSearchActivity_ViewBinding(final DiscoverSearchActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the layout; the description names the
        // field and method in that error.
        View view = Utils.findRequiredView(source, R.id.clearText, "field 'mClearText' and method 'onClick'");
        target.mClearText = view;
        view7f0a0241 = view;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // on clear runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSearchPlace = Utils.findRequiredViewAsType(source, R.id.searchPlace, "field 'mSearchPlace'", CitySearchView.class);
        target.mPlaceGroup = Utils.findRequiredViewAsType(source, R.id.placeGroup, "field 'mPlaceGroup'", CardView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
        view = Utils.findRequiredView(source, R.id.coordinatorLayout, "method 'onClick'");
        view7f0a0293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        Context context = source.getContext();

        // Colors are resolved once against the source view's context and stored as plain ints.
        target.COLOR_TEXT_HINT = ContextCompat.getColor(context, R.color.cffafc9);
        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    }

    @Override
    public final void unbind() {
        DiscoverSearchActivity target = this.target;
        // A second call throws, because the target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClearText = null;
        target.mSearchPlace = null;
        target.mPlaceGroup = null;
        target.mRecyclerView = null;
        target.mRecyclerView1 = null;
        target.mLoading = null;

        view7f0a0241.setOnClickListener(null);
        view7f0a0241 = null;
        view7f0a0293.setOnClickListener(null);
        view7f0a0293 = null;
    }
}
