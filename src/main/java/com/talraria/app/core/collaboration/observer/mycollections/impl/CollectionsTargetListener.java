/*
 * Lets a handler receive the shared list adapter and change listener; the implementations shown
 * return themselves from both setters.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;

public interface CollectionsTargetListener
{
    Object setNotifyListener(CollectionsChangedListener listener);

    Object setAdapter(CollectionOwnerItemsAdapter adapter);
}
