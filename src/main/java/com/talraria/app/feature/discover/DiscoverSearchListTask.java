/*
 * Two-step runnable for search results. Kind 0 logs a GAViewItemList event named
 * "DiscoverSearchList", tags each cell with a layout type, then posts a kind 1 task carrying the
 * same list instance through Util.postOnMainThread. Kind 1, or any other value, hands the list to
 * DiscoverSearchImpl.dispatchResults, which therefore sees the tags already set.
 */
package com.talraria.app.feature.discover;

import com.talraria.app.analytics.GAViewItemList;
import com.talraria.app.util.Util;

import java.util.List;

/**
 * Runnables for {@link DiscoverSearchImpl} search results: kind 0 tags the
 * cells with their layout type and posts kind 1, which hands the list to
 * the search implementation.
 */
public final class DiscoverSearchListTask implements Runnable {

    public final int kind;
    public final DiscoverSearchImpl search;
    public final List list;

    public DiscoverSearchListTask(DiscoverSearchImpl search, List list, int kind) {
        this.kind = kind;
        this.search = search;
        this.list = list;
    }

    // region Runnable.run dispatch
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                List results = this.list;
                // A null list skips analytics and tagging but is still posted, so dispatchResults
                // receives null.
                if (results != null) {
                    new GAViewItemList("DiscoverSearchList", results).send();
                    for (int i = 0; i < results.size(); i++) {
                        // Every element must be a DiscoverLayoutCell, or the cast throws partway
                        // through tagging.
                        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) results.get(i);
                        // Only type 3 becomes EXPERT_LIST; every other type, for example 1 or 2,
                        // becomes LATEST_JOURNAL.
                        if (cell.type() != 3) {
                            cell.setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.LATEST_JOURNAL);
                        } else {
                            cell.setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.EXPERT_LIST);
                        }
                    }
                }
                Util.postOnMainThread(new DiscoverSearchListTask(this.search, results, 1));
                return;
            }
            default: DiscoverSearchImpl.dispatchResults(this.search, this.list); return;
        }
    }
    // endregion
}
