/*
 * Exposes the discover layout cell currently bound to an implementing view holder.
 */
package com.talraria.app.feature.discover;

public interface DiscoverCellListener {
    DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem();
}
