/*
 * Matches an element exactly when it is null; every non-null element fails the test.
 */
package com.talraria.app.util;

import java.util.function.Predicate;

public final class NullPredicate implements Predicate {
    @Override
    public final boolean test(Object element) {
        return element == null;
    }
}
