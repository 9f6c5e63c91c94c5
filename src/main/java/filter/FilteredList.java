package filter;

import java.util.ArrayList;

/** The items of a collection that a predicate kept, in their order: a copy, not a view. */
public final class FilteredList<T> extends ArrayList<T> {

    FilteredList() {
        super();
    }
}
