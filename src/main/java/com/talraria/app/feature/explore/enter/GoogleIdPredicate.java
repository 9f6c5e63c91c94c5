/*
 * Guava predicate that matches a Data item whose googleId equals the stored id; null input never
 * matches, and any non-Data input fails the cast.
 */
package com.talraria.app.feature.explore.enter;

import com.talraria.core.bank.result.Data;

import com.google.common.base.Predicate;

public final class GoogleIdPredicate implements Predicate {

    public final String googleId;

    public GoogleIdPredicate(String googleId) {
        this.googleId = googleId;
    }

    @Override
    public final boolean apply(Object input) {
        Data data = (Data) input;
        return data != null && googleId.equals(data.googleId());
    }
}
