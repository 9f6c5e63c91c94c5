/*
 * Binds OverviewEmptyTag to its item view. It finds the other and self views and, because the
 * tag's @OnClick names no id, sets the debounced click listener on the root view itself. unbind
 * clears those fields and the root's listener, and throws if run a second time.
 */
package com.talraria.app.personal.overview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OverviewEmptyTag_ViewBinding extends Tag_ViewBinding {

    private OverviewEmptyTag target;
    private View viewSource;

    public OverviewEmptyTag_ViewBinding(OverviewEmptyTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mOther = Utils.findRequiredView(source, R.id.other, "field 'mOther'");
        target.mSelf = Utils.findRequiredView(source, R.id.self, "field 'mSelf'");
        // The root is kept so that unbind can remove its listener after the target reference is
        // dropped.
        viewSource = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        OverviewEmptyTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mOther = null;
        target.mSelf = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
