package unnamed;

import com.google.common.base.Predicate;

import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

/**
 * Rows of the collections list; the kind says which: 4 the rows that make the list not empty
 * (folders, items, and the empty or loading row already shown), 5 the folder and item rows, the
 * first of which a new row goes above.
 */
public final class ItemFilter implements Predicate<TripContainerCollectionsAdapter.CollectionWrapper> {

    private final byte kind;

    public ItemFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(TripContainerCollectionsAdapter.CollectionWrapper wrapper) {
        if (wrapper == null) return false;

        switch (wrapper.getType()) {
            case TripContainerCollectionsAdapter.Type.FOLDER:
            case TripContainerCollectionsAdapter.Type.ITEM:
                return true;
            case TripContainerCollectionsAdapter.Type.EMPTY:
            case TripContainerCollectionsAdapter.Type.LOADING:
                return kind == 4;
            default:
                return false;
        }
    }
}
