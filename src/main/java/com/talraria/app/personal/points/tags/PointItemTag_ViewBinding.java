/*
 * Looks up the three text views of a points row and stores them in the tag's fields, then clears
 * them again on unbind. A missing view fails at construction, and unbinding twice throws because
 * target is nulled on the first call.
 */
package com.talraria.app.personal.points.tags;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PointItemTag_ViewBinding extends Tag_ViewBinding {
    private PointItemTag target;

    public PointItemTag_ViewBinding(PointItemTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public final void unbind() {
        PointItemTag pointItemTag = this.target;
        if (pointItemTag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind reach the exception above.
        this.target = null;
        pointItemTag.mValue = null;
        pointItemTag.mDate = null;
        pointItemTag.mName = null;
    }
}
