/*
 * Placeholder row for the error state, built like the empty row and centered with the same helper
 * when the adapter asks; binding leaves it unchanged.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class CollectionsErrorTag extends Tag
{
    public CollectionsErrorTag(Context context, ViewGroup parent, boolean isEmptyLoadingCenter)
    {
        super(R.layout.adapter_item_collections_error, context, parent);

        if (isEmptyLoadingCenter)
        {
            CollectionsEmptyTag.makeViewCenter((LinearLayout) itemView);
        }
    }

    @Override
    public <T> void updateView(int position, T data)
    {

    }
}
