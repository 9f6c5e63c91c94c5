/*
 * Divider row for the detail list. It inflates a fixed layout without a parent, and updateView
 * ignores whatever data is bound.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class SpotDetailDivideTag extends Tag {
    public SpotDetailDivideTag(Context context) {
        super(R.layout.pois_item_spot_detail_list_divide, context, null);
    }

    @Override
    public void updateView(int position, Object data) {

    }
}
