/*
 * Binds the thumb layout's views into a ThumbTag and wires a tap on the photo to ThumbTag.click,
 * then undoes both in unbind. The constructor looks up each view by id from the source view and
 * fails if any one is missing. It keeps the thumb view so that its listener can be removed later.
 * unbind must run once, and afterwards every bound ThumbTag field is null.
 */
package com.talraria.app.feature.explore.detail.gallery.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

import me.relex.photodraweeview.PhotoDraweeView;

public class POIDetailGalleryAdapter$ThumbTag_ViewBinding extends Tag_ViewBinding {
    private View mThumbClickView;
    private POIDetailGalleryAdapter.ThumbTag target;

    public POIDetailGalleryAdapter$ThumbTag_ViewBinding(final POIDetailGalleryAdapter.ThumbTag target, final View source) {
        super(target, source.getContext());
        this.target = target;
        // The thumb view is both the mThumb field and the click target, so it is looked up once
        // and then cast, not found twice.
        final View click = Utils.findRequiredView(source, R.id.thumb, "field 'mThumb' and method 'click'");
        target.mThumb = Utils.castView(click, R.id.thumb, "field 'mThumb'", PhotoDraweeView.class);
        this.mThumbClickView = click;
        // The debounced listener forwards the tap to click, which toggles the profile sheet.
        click.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.click(view);
            }
        });
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
        target.mProfile = Utils.findRequiredView(source, R.id.profile, "field 'mProfile'");
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", AppCompatTextView.class);
    }
    
    @Override
    public final void unbind() {
        final POIDetailGalleryAdapter.ThumbTag target = this.target;
        if (target != null) {
            // Clearing target first makes any second unbind reach the exception below. After
            // unbind, mProgress is null, and ThumbAttributionCallback checks for that before it
            // touches the views.
            this.target = null;
            target.mThumb = null;
            target.mIcon = null;
            target.mProgress = null;
            target.mProfile = null;
            target.name = null;
            target.date = null;
            this.mThumbClickView.setOnClickListener(null);
            this.mThumbClickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
