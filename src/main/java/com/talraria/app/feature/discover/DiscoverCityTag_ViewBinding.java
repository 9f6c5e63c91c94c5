/*
 * Extends the parent POI binding by wiring clicks on the discoverItemPoi view to
 * DiscoverCityTag.onClick, after the parent constructor has bound the inherited views. Unbind
 * removes that listener and then defers to the parent unbind.
 */
package com.talraria.app.feature.discover;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class DiscoverCityTag_ViewBinding extends DiscoverPoiTag_ViewBinding {

    private DiscoverCityTag target;

    private View viewDiscoverItemPoi;

    public DiscoverCityTag_ViewBinding(DiscoverCityTag target, View source) {
        super(target, source);

        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.discoverItemPoi, "method 'onClick'");
        viewDiscoverItemPoi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // target marks whether bindings are live. A second call throws before the parent unbind is
        // reached.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewDiscoverItemPoi.setOnClickListener(null);
        viewDiscoverItemPoi = null;
        super.unbind();
    }
}
