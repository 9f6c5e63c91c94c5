/*
 * ButterKnife binding for NewSearchActivity: the constructor finds the required list view and
 * reads the string resource into the activity's fields. unbind nulls only the list reference, and
 * calling it a second time throws IllegalStateException.
 */
package com.talraria.app.feature.explore.search;



import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class NewSearchActivity_ViewBinding implements Unbinder {
    private NewSearchActivity target;

    public NewSearchActivity_ViewBinding(NewSearchActivity target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.mSearchMoreFormat = source.getContext().getResources().getString(R.string.repack_6_suffix);
    }

    @Override
    public final void unbind() {
        NewSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.list = null;
    }
}
