/*
 * Placeholder row for an empty list, inflated from its own layout and optionally centered; binding
 * shows no per-item data.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class CollectionsEmptyTag extends Tag
{
    public CollectionsEmptyTag(Context context, ViewGroup parent, boolean isEmptyLoadingCenter)
    {
        super(R.layout.adapter_item_collections_empty, context, parent);

        if (isEmptyLoadingCenter)
        {
            makeViewCenter((LinearLayout) itemView);
        }
    }

    /**
     * Clears all padding and centers the children; the layout's root must be a LinearLayout for
     * the callers' casts to hold, and CollectionsErrorTag uses this too.
     */
    public static void makeViewCenter(LinearLayout layout)
    {
        layout.setPadding(0, 0, 0, 0);
        layout.setGravity(Gravity.CENTER);
    }

    @Override
    public <T> void updateView(int position, T data)
    {

    }
}
