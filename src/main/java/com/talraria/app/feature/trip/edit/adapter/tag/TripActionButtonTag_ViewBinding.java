/*
 * Binding whose constructor looks up the row's content TextView and icon image view and assigns
 * them to the tag; unbind clears both fields.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripActionButtonTag_ViewBinding extends Tag_ViewBinding {

    private TripActionButtonTag target;

    public TripActionButtonTag_ViewBinding(TripActionButtonTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout and the field types must match.
        target.mText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mText'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    }

    @Override
    public final void unbind() {
        TripActionButtonTag target = this.target;
        // The first unbind nulls target, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mText = null;
        target.mIcon = null;
    }
}
