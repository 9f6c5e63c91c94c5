/*
 * Binds only the askRetryLike click for OverviewErrorTag, since the tag has no view fields. The
 * debounced listener calls the tag's onClick. unbind detaches the listener once and throws on a
 * second call.
 */
package com.talraria.app.personal.overview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OverviewErrorTag_ViewBinding extends Tag_ViewBinding {

    private OverviewErrorTag target;
    private View askRetryLikeView;

    public OverviewErrorTag_ViewBinding(OverviewErrorTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // The message mentions only the method because no field receives this view;
        // findRequiredView throws if the id is missing.
        View askRetryLike = Utils.findRequiredView(source, R.id.askRetryLike, "method 'onClick'");

        askRetryLikeView = askRetryLike;
        askRetryLike.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        OverviewErrorTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        askRetryLikeView.setOnClickListener(null);
        askRetryLikeView = null;
    }
}
