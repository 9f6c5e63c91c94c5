/*
 * Wires DiscoverPersonalRecentTripTag to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the tag's fields, and registers debouncing click listeners
 * that forward to the tag's onClick. unbind undoes this by nulling the fields and detaching the
 * listeners. It takes effect once, and a later call only logs.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import net.openid.appauth.internal.Logger;

public class DiscoverPersonalRecentTripTag_ViewBinding extends Tag_ViewBinding {
    private DiscoverPersonalRecentTripTag target;

    /**
     * Both click views are kept so that unbind can detach their listeners.
     */
    private View view7f0b0672;
    private View view7f0b0673;

    public DiscoverPersonalRecentTripTag_ViewBinding(final DiscoverPersonalRecentTripTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // A missing view, or one of another type, makes the lookup fail here at construction
        // rather than on first use.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mProgressValue = Utils.findRequiredViewAsType(source, R.id.progressValue, "field 'mProgressValue'", TextView.class);
        // openRecentTrip is both the action label field and a click target, so it is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.openRecentTrip, "field 'mActionButton' and method 'onClick'");
        target.mActionButton = Utils.castView(view, R.id.openRecentTrip, "field 'mActionButton'", TextView.class);
        view7f0b0672 = view;

        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The whole item is a second click target with no field of its own.
        view = Utils.findRequiredView(source, R.id.openRecentTripItem, "method 'onClick'");
        view7f0b0673 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverPersonalRecentTripTag target = this.target;
        if (target == null) {
            Logger.error("Bindings already cleared.");
            return;
        }

        // The target is cleared first so that a repeated unbind takes the early return.
        this.target = null;
        target.mCover = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mProgress = null;
        target.mProgressValue = null;
        target.mActionButton = null;

        view7f0b0672.setOnClickListener(null);
        view7f0b0672 = null;
        view7f0b0673.setOnClickListener(null);
        view7f0b0673 = null;
    }
}
