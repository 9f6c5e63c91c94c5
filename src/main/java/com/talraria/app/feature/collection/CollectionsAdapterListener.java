/*
 * Single-method callback through which a CollectionOwnerItemsAdapter is handed to the implementer.
 */
package com.talraria.app.feature.collection;

import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;

public interface CollectionsAdapterListener {
    void bindAdapter(CollectionOwnerItemsAdapter adapter);
}
