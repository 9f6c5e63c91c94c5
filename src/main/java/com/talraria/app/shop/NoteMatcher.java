package com.talraria.app.shop;

import predicate.ItemPredicate;

/** Matches items whose note equals the given one. */
public final class NoteMatcher implements ItemPredicate {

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
