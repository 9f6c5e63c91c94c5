/*
 * Binding class in ButterKnife's style for POIsSearchV2ResultHelper. Its constructor fills the
 * suggestion TextView from the given view tree, and the primary colour and result format string
 * from that view's resources. unbind releases only the view reference, and it works once per
 * binding.
 */
package com.talraria.app.feature.explore.enter.options;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class POIsSearchV2ResultHelper_ViewBinding implements Unbinder
{

    private POIsSearchV2ResultHelper target;

    public POIsSearchV2ResultHelper_ViewBinding(POIsSearchV2ResultHelper target, View source)
    {
        this.target = target;

        // Throws if the layout has no TextView with this id, naming the field in the message.
        target.mSuggestionOfSearch = Utils.findRequiredViewAsType(source, R.id.suggestionOfSearch, "field 'mSuggestionOfSearch'", TextView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.FORMAT_RESULT = res.getString(R.string._poi_search_v2_results);
    }

    @Override
    public final void unbind()
    {
        POIsSearchV2ResultHelper target = this.target;
        // A second unbind throws instead of passing silently; the colour and string fields keep
        // their values after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSuggestionOfSearch = null;
    }
}
