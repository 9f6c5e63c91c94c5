/*
 * A static heat-map description row: it inflates its layout and keeps a click listener, and
 * updateView binds no data, so the row looks the same for every item.
 */
package com.talraria.app.feature.explore.heatmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class HeatMapDescriptionTag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public HeatMapDescriptionTag(Context context, ViewGroup root, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_heat_map_pref_2, context, root);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int i, Object o)
    {

    }
}
