/*
 * Binding for the group row. It looks up the three required views and stores them in the row's
 * fields. It resolves the two day-format strings from the view's resources. unbind clears the view
 * fields but leaves the strings set.
 */
package com.talraria.app.personal.bnb;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class BNBsItemTag_ViewBinding extends Tag_ViewBinding
{
    private BNBsItemTag target;

    public BNBsItemTag_ViewBinding(BNBsItemTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has another type, naming the
        // field in the message.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImg'", TalrariaImageView.class);
        target.mDescription = Utils.findRequiredViewAsType(view, R.id.description, "field 'mDescription'", TextView.class);

        // The strings are read once here from the view's own context, not on each updateView.
        Resources resources = view.getContext().getResources();
        target.DAYS = resources.getString(R.string.format_days);
        target.DAY = resources.getString(R.string.format_day);
    }

    @Override
    public final void unbind() {
        // A local copy is kept so the fields can still be cleared after this.target is nulled, and
        // a second unbind throws.
        BNBsItemTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImg = null;
        target.mDescription = null;
    }
}
