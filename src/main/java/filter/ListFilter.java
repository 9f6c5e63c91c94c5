package filter;

import com.google.common.base.Predicate;

/** Keeps the items that a predicate accepts. */
public final class ListFilter {

    private ListFilter() {
    }

    /** A new list of the items the predicate accepts, in order; none for a null collection. */
    public static <T> FilteredList<T> filter(Iterable<T> items, Predicate<? super T> predicate) {
        FilteredList<T> kept = new FilteredList<>();
        if (items == null) return kept;
        for (T item : items) {
            if (predicate.apply(item)) kept.add(item);
        }
        return kept;
    }
}
