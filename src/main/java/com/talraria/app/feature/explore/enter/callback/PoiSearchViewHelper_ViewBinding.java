/*
 * Fills PoiSearchViewHelper's two drawable fields from the source view's context. Nothing bound
 * here needs releasing, so unbind does nothing.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class PoiSearchViewHelper_ViewBinding implements Unbinder
{
    @Deprecated
    public PoiSearchViewHelper_ViewBinding(PoiSearchViewHelper target, View source)
    {
        Context context = source.getContext();

        target._AUTOCOMPLETE = context.getDrawable(R.drawable.ic_autocomplete);
        target._SEARCH = context.getDrawable(R.drawable.ic_action_search);
    }

    @Override
    public void unbind()
    { }
}
