/*
 * Renders a fixed divider row from its layout; updateView ignores the item, so the row looks the
 * same at every position.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class CityGuideDivideTag extends Tag {

    public CityGuideDivideTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_city_guide_divide, context, parent);
    }

    @Override
    public final void updateView(int position, Object item) {
    }
}
