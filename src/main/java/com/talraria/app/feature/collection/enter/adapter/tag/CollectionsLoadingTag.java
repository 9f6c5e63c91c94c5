/*
 * Placeholder row shown while loading: the constructor sets up a shimmer on the layout, and each
 * bind gives the children's text views random widths so the placeholder lines differ in length.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

import java.util.Random;

public class CollectionsLoadingTag extends Tag
{
    // Bound by CollectionsLoadingTag_ViewBinding.
    RouteLoadingView mProgress;

    public CollectionsLoadingTag(Context context, ViewGroup parent)
    {
        super(R.layout.adapter_item_collections_loading, context, parent);

        batchLoadingShimmer(R.id.shimmer);
    }

    @Override
    public <T> void updateView(int position, T data)
    {
        Random rn = new Random();
        TextView tv;

        ViewGroup itemView = ((ViewGroup) this.itemView);

        for (int i = 0; i < itemView.getChildCount(); i++)
        {
            tv = itemView.getChildAt(i).findViewById(R.id.text);

            if (tv != null)
            {
                // nextInt(14) gives 0 to 13, so widths run from 6 to 19 ems; each rebind draws new
                // widths.
                tv.setEms(rn.nextInt(14) + 6);
            }
        }
    }
}
