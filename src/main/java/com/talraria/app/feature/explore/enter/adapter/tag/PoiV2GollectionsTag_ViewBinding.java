/*
 * Fills the view fields of a PoiV2GollectionsTag from its layout and routes debounced taps on the
 * add button to the tag's click method. Every lookup is required, so a layout missing any of the
 * seven ids fails at construction with the quoted field name. unbind clears the fields and the
 * add-button listener, and a repeat call throws.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiV2GollectionsTag_ViewBinding extends Tag_ViewBinding {
    private PoiV2GollectionsTag target;
    private View addPoiToTripClickView;

    public PoiV2GollectionsTag_ViewBinding(PoiV2GollectionsTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // The card is bound as a plain View. Its click handler is attached by the tag's own
        // constructor, not here, so unbind leaves that handler in place.
        target.mItemView = Utils.findRequiredView(source, R.id.card_view, "field 'mItemView'");
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TalrariaImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", AppCompatTextView.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
        target.mAddPoiToTripLoading = Utils.findRequiredViewAsType(source, R.id.addPoiToTripLoading, "field 'mAddPoiToTripLoading'", RouteLoadingView.class);
        target.mAddPoiToTripText = Utils.findRequiredViewAsType(source, R.id.addPoiToTripText, "field 'mAddPoiToTripText'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.addPoiToTrip, "field 'mAddPoiToTrip' and method 'click'");
        target.mAddPoiToTrip = view;
        addPoiToTripClickView = view;
        // The debouncing listener ignores a tap that follows a handled one too closely, so a fast
        // double tap reaches click() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        PoiV2GollectionsTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemView = null;
        target.image = null;
        target.text = null;
        target.text1 = null;
        target.mAddPoiToTripLoading = null;
        target.mAddPoiToTripText = null;
        target.mAddPoiToTrip = null;
        // Only the add-button listener is removed, because it is the only listener this class
        // sets.
        addPoiToTripClickView.setOnClickListener(null);
        addPoiToTripClickView = null;
    }
}
