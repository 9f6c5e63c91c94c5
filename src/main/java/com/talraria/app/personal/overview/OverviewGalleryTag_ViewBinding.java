/*
 * Binds OverviewGalleryTag's title, grid and photoMore views, and sends photoMore clicks through
 * ButterKnife's debounced listener to the tag's onClick. The tag's constructor uses mRecyclerView
 * right after its super call, so it depends on this binding having run by then. unbind clears the
 * three fields and the listener, and throws if called twice.
 */
package com.talraria.app.personal.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OverviewGalleryTag_ViewBinding extends Tag_ViewBinding {

    private OverviewGalleryTag target;
    private View photoMoreView;

    public OverviewGalleryTag_ViewBinding(OverviewGalleryTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        View photoMore = Utils.findRequiredView(source, R.id.photoMore, "field 'mPhotoMore' and method 'onClick'");
        target.mPhotoMore = photoMore;
        photoMoreView = photoMore;
        photoMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        OverviewGalleryTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
        target.mPhotoMore = null;

        // photoMoreView is the saved reference, since target.mPhotoMore is already null here.
        photoMoreView.setOnClickListener(null);
        photoMoreView = null;
    }
}
