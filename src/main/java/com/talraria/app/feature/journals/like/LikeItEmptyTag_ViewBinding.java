/*
 * Connects the empty-state row's button to LikeItEmptyTag.onClick through a Butter Knife
 * debouncing listener. unbind() detaches that listener and can run only once.
 */
package com.talraria.app.feature.journals.like;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class LikeItEmptyTag_ViewBinding extends Tag_ViewBinding {
    private LikeItEmptyTag target;

    private View likeItIfEmptyView;

    public LikeItEmptyTag_ViewBinding(LikeItEmptyTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Fails with the given description if the inflated layout lacks this view.
        view = Utils.findRequiredView(source, R.id.likeItIfEmpty, "method 'onClick'");
        likeItIfEmptyView = view;
        // Butter Knife's debouncing listener drops a click that arrives right after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public final void unbind() {
        // A second unbind() throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops clicks from reaching the released holder.
        likeItIfEmptyView.setOnClickListener(null);
        likeItIfEmptyView = null;
    }
}
