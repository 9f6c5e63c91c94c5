/*
 * Shows the accurate-search loading placeholder. The constructor starts shimmer on the layout's
 * shimmer view with two bound grey colours, and updateView gives the placeholder text views random
 * widths so that rows differ from each other.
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

public class MsgAccurateLoadingTag extends Tag
{
    /**
     * Filled from resources by MsgAccurateLoadingTag_ViewBinding; both must be set before the
     * constructor passes them on as plain ints.
     */
    @BindColor(R.color.cf4f4f4)
    int _COLOR;

    @BindColor(R.color.cd8d8d8)
    int _HIGH_LIGHT_COLOR;

    public MsgAccurateLoadingTag(Context context, ViewGroup parent)
    {
        super(R.layout.frag_pois_accurate_loading_msg, context, parent);

        batchLoadingShimmer(R.id.shimmer, _COLOR, _HIGH_LIGHT_COLOR, 4, true);
    }

    /**
     * Each direct child of the root is searched for four text ids, and each one found gets a
     * random width in ems. A fresh Random on every call gives new widths on each update; for
     * example nextInt(8) + 3 spans 3 to 10 ems.
     */
    @Override
    public final void updateView(int position, Object obj)
    {
        Random random = new Random();

        View childView, view;
        // The root view must be a ViewGroup or this cast throws ClassCastException.
        ViewGroup viewGroup = (ViewGroup) itemView;

        for (int i = 0; i < viewGroup.getChildCount(); i++)
        {
            childView = viewGroup.getChildAt(i);

            view = childView.findViewById(R.id.text);
            if (view != null)
            {
                ((TextView) view).setEms(random.nextInt(8) + 3);
            }

            // The other ranges are text1 4 to 6 ems, address 5 to 16 and promotion 3 to 5; a child
            // that lacks an id is skipped for that id.
            view = childView.findViewById(R.id.text1);
            if (view != null)
            {
                ((TextView) view).setEms(random.nextInt(3) + 4);
            }

            view = childView.findViewById(R.id.address);
            if (view != null)
            {
                ((TextView) view).setEms(random.nextInt(12) + 5);
            }

            view = childView.findViewById(R.id.promotion);
            if (view != null)
            {
                ((TextView) view).setEms(random.nextInt(3) + 3);
            }
        }
    }
}
