/*
 * Sorts AutoCompleteV2 items newest first; negating Long.compare, which returns only -1, 0 or 1,
 * puts updatedTime 200 before 100 without overflow.
 */
package com.talraria.app.feature.explore.enter.callback;

import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.Comparator;

class HistoryComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        AutoCompleteV2 auto1 = (AutoCompleteV2) o1;
        AutoCompleteV2 auto2 = (AutoCompleteV2) o2;
        long a = auto1.updatedTime();
        long b = auto2.updatedTime();
        return Long.compare(a, b) * -1;
    }

    public HistoryComparator() {}
}
