/*
 * Skeleton row shown while the next page of places loads. It uses the same shimmer setup and
 * random line widths as MsgSearchLoadingTag, over its own layout.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.Random;

public class PoiDataNextLoadingTag extends Tag {

    @BindColor(R.color.cf4f4f4)
    int _COLOR;
    @BindColor(R.color.cd8d8d8)
    int _HIGH_LIGHT_COLOR;

    public PoiDataNextLoadingTag(Context context, ViewGroup parent) {
        super(R.layout.frag_pois_data_next_loading, context, parent);
        // Reads the bound colors, so they must be set by the time the superclass constructor
        // returns.
        batchLoadingShimmer(R.id.shimmer, _COLOR, _HIGH_LIGHT_COLOR, 4, true);
    }

    @Override
    public final void updateView(int index, Object o) {
        Random r = new Random();
        // Every child needs TextViews with the ids text and text1. Widths come out at 3 to 20 and
        // 4 to 18 ems and are drawn again on each bind, so a recycled row changes shape.
        for(int i=0 ; i<((ViewGroup)itemView).getChildCount() ; i++) {
            View child = ((ViewGroup)itemView).getChildAt(i);
            ((TextView)child.findViewById(R.id.text)).setEms(r.nextInt(18)+3);
            ((TextView)child.findViewById(R.id.text1)).setEms(r.nextInt(15)+4);
        }
    }
}
