/*
 * Guava predicate that compares each item's note with the stored one. Items that do not expose a
 * note are compared as null, which the equals contract treats as no match.
 */
package com.talraria.app.shop;

import com.google.common.base.Predicate;

/** Matches items whose note equals the given one. */
public final class NoteMatcher implements Predicate {

    public final Goods.Note note;

    public NoteMatcher(Goods.Note note) {
        this.note = note;
    }

    @Override
    public final boolean apply(Object item) {
        Goods.Note other = item instanceof Goods.GetNote ? ((Goods.GetNote) item).note() : null;
        return this.note.equals(other);
    }
}
