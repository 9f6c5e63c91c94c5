/*
 * Binds mResult and the two message strings for DiscoverEmptyItemTag, after the parent Tag binding
 * is built from the source's context. Unbind clears only mResult.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DiscoverEmptyItemTag_ViewBinding extends Tag_ViewBinding {

    private DiscoverEmptyItemTag target;

    public DiscoverEmptyItemTag_ViewBinding(DiscoverEmptyItemTag target, View source) {
        super(target, source.getContext());

        this.target = target;
        // Throws if the layout has no TextView with this id.
        target.mResult = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResult'", TextView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();

        // Both strings are resolved once here, so updateView reads the fields rather than
        // resources.
        target._TEXT_NO_MATCH = resources.getString(R.string.hint_search_results_did_not_match_contents);
        target._TEXT_NO_DATA = resources.getString(R.string._no_more_journals);
    }

    @Override
    public final void unbind() {
        DiscoverEmptyItemTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mResult = null;
    }
}
