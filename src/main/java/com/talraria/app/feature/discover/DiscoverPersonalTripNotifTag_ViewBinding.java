/*
 * Binds DiscoverPersonalTripNotifTag to its layout. The constructor fills four required view
 * fields and gives the tripByNotify view a debounced listener that calls the tag's onClick. unbind
 * clears the fields and detaches that listener, and it may run only once.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverPersonalTripNotifTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverPersonalTripNotifTag target;

    /**
     * Stored so unbind can detach the listener installed on it.
     */
    private View tripByNotifyView;

    public DiscoverPersonalTripNotifTag_ViewBinding(final DiscoverPersonalTripNotifTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Each required lookup throws at binding time if its id is missing or bound to another
        // view class.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mLabels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'mLabels'", LinearLayout.class);

        tripByNotifyView = Utils.findRequiredView(source, R.id.tripByNotify, "method 'onClick'");
        // The debouncing wrapper filters rapid repeat taps before the tag sees them.
        tripByNotifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverPersonalTripNotifTag target = this.target;
        // A repeated unbind throws because target was nulled by the first call.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCover = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mLabels = null;

        // Detaching the listener frees the view's hold on the anonymous class that captures
        // target.
        tripByNotifyView.setOnClickListener(null);
        tripByNotifyView = null;
    }
}
