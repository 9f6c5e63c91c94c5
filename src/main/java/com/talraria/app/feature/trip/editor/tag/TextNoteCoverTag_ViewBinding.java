/*
 * Finds the cover tag's image, remove button, mask and loading views by id, and routes taps on the
 * remove button to the tag's click method. The button's listener is the binding library's
 * debouncing listener, which ignores rapid repeated taps. The button is also kept here, so unbind
 * can detach its listener along with clearing the tag's fields; a second unbind throws.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TextNoteCoverTag_ViewBinding extends Tag_ViewBinding {
    private TextNoteCoverTag target;
    private View mRemoveCoverView;

    public TextNoteCoverTag_ViewBinding(TextNoteCoverTag target, View source) {
        super(target,source.getContext());
        this.target = target;
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        View removeCoverView = Utils.findRequiredView(source, R.id.removeCover, "field 'mRemoveCover' and method 'click'");
        target.mRemoveCover =  removeCoverView;
        mRemoveCoverView = removeCoverView;
        removeCoverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the tapped view to the tag, which tags it with the cover and hands it to
                // the item listener.
                target.click(clicked);
            }
        });
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
    }

    @Override
    public void unbind() {
        TextNoteCoverTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCover = null;
        target.mRemoveCover = null;
        target.mMask = null;
        target.mLoading = null;

        // Detaching the listener drops its reference to the tag, so the button no longer holds the
        // cleared tag.
        mRemoveCoverView.setOnClickListener(null);
        mRemoveCoverView = null;
    }
}
