/*
 * Pairs each wrapper of a new trip list with at most one wrapper of an old list, giving slots in
 * new-list order. The constructor copies both sorted lists into plain lists and builds a
 * day-header map for each, so later changes to the sorted lists do not reach build. build walks
 * the new copy once. Wrappers with a POI object id are matched by that id, all others by identity
 * key, and each matched old wrapper is recorded so no later new wrapper can take it. Day
 * boundaries also need the same role, then either the same day key or the same count of earlier
 * boundaries of that role.
 */
package com.talraria.core.recyclerview.diff;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.recyclerview.widget.SortedList;

public final class TripDetailFxBuilder {

    /**
     * One output pair; legacy is null when no old wrapper matched the new one.
     */
    public static final class FxSlot {
        public final PoiInTripWrapper legacy;
        public final PoiInTripWrapper news;

        public FxSlot(PoiInTripWrapper legacy, PoiInTripWrapper news) {
            this.legacy = legacy;
            this.news = news;
        }
    }

    private final List<PoiInTripWrapper> mOldSnapshot;
    private final List<PoiInTripWrapper> mNewsSnapshot;
    /**
     * Filled by the adapter's fillDayHeaders and used only to look up whether a boundary's day key
     * is present.
     */
    private final SparseIntArray mOldDayHeaders;
    private final SparseIntArray mNewsDayHeaders;

    public TripDetailFxBuilder(SortedList oldWrappers, SortedList newWrappers) {
        mOldSnapshot    = snapshot(oldWrappers);
        mNewsSnapshot   = snapshot(newWrappers);
        mOldDayHeaders  = buildDayHeaders(oldWrappers);
        mNewsDayHeaders = buildDayHeaders(newWrappers);
    }

    /**
     * Matching is greedy: for each new wrapper, the first eligible old wrapper in old order wins.
     * Example: old [A(id x), B(id x)] and new [C(id x)] pairs C with A, and B appears in no slot.
     * Unmatched old wrappers are dropped, and unmatched new wrappers get a null legacy.
     */
    public ArrayList<FxSlot> build() {
        final ArrayList<FxSlot> slots = new ArrayList<>(mNewsSnapshot.size());
        final HashSet<PoiInTripWrapper> used = new HashSet<>();

        for (int p = 0, pS = mNewsSnapshot.size() ; p < pS ; p++) {
            final PoiInTripWrapper newN = safeGet(mNewsSnapshot, p);

            if (newN == null) {
                continue;
            }
            final PoiInTripWrapper pairedLegacy;

            if (isContentWrapper(newN)) {
                pairedLegacy = matchContentOld(mOldSnapshot, newN, used);
            } else {
                pairedLegacy = matchNonContentOld(mOldSnapshot, newN, used, p, mNewsSnapshot);
            }
            slots.add(new FxSlot(pairedLegacy, newN));

            // Recording the match here keeps later new wrappers from claiming the same old
            // wrapper.
            if (pairedLegacy != null) {
                used.add(pairedLegacy);
            }
        }
        return slots;
    }

    private PoiInTripWrapper matchContentOld(
            List<PoiInTripWrapper> oldSnapshot,
            PoiInTripWrapper newNode,
            Set<PoiInTripWrapper> used) {
        final String newId = poiId(newNode);

        // A wrapper without an object id cannot be matched by id, so it gets no partner here.
        if (TextUtils.isEmpty(newId)) {
            return null;
        }

        for (int o = 0, oS = oldSnapshot.size() ; o < oS ; o++) {
            final PoiInTripWrapper oldN = safeGet(oldSnapshot, o);

            if (oldN != null && !used.contains(oldN) && isContentWrapper(oldN)) {
                if (TextUtils.equals(newId, poiId(oldN))) {
                    return oldN;
                }
            }
        }
        return null;
    }

    private PoiInTripWrapper matchNonContentOld(
            List<PoiInTripWrapper> oldSnapshot,
            PoiInTripWrapper newNode,
            Set<PoiInTripWrapper> used,
            int newIndex,
            List<PoiInTripWrapper> newSnapshot) {

        for (int o = 0, oS = oldSnapshot.size() ; o < oS ; o++) {
            final PoiInTripWrapper oldN = safeGet(oldSnapshot, o);

            if (oldN == null || used.contains(oldN)) {
                continue;
            }

            if (sameNonContentIdentity(oldN, newNode, o, newIndex, oldSnapshot, newSnapshot)) {
                return oldN;
            }
        }
        return null;
    }

    /**
     * Identity keys must match, and neither side may carry a POI id; two non-boundaries then match
     * on the key alone. If only one side is a boundary, sameDayBoundaryRole rejects the pair,
     * because the other side has none of the three boundary roles.
     */
    private boolean sameNonContentIdentity(
            PoiInTripWrapper oldNode,
            PoiInTripWrapper newNode,
            int oldIndex,
            int newIndex,
            List<PoiInTripWrapper> oldSnapshot,
            List<PoiInTripWrapper> newSnapshot) {
        if (!TextUtils.equals(oldNode.identityKey(), newNode.identityKey())) {
            return false;
        }
        if (isContentWrapper(oldNode) || isContentWrapper(newNode)) {
            return false;
        }
        if (!isDayBoundary(oldNode) && !isDayBoundary(newNode)) {
            return true;
        }
        if (!sameDayBoundaryRole(oldNode, newNode)) {
            return false;
        }
        return sameBoundarySlot(oldNode, newNode, oldIndex, newIndex, oldSnapshot, newSnapshot);
    }

    private boolean sameBoundarySlot(
            PoiInTripWrapper oldNode,
            PoiInTripWrapper newNode,
            int oldIndex,
            int newIndex,
            List<PoiInTripWrapper> oldSnapshot,
            List<PoiInTripWrapper> newSnapshot) {
        // A non-positive day key gives -1 here, and the pair then falls to the ordinal comparison
        // below.
        final int oldHeader = boundaryHeaderIndex(oldNode, mOldDayHeaders);
        final int newHeader = boundaryHeaderIndex(newNode, mNewsDayHeaders);

        // This compares the day keys themselves, not positions in the sorted header maps. With old
        // days {1,2,3} and new days {2,3}, day 2 still pairs with day 2.
        if (oldHeader != -1 && newHeader != -1) {
            return boundaryDayKey(oldNode) == boundaryDayKey(newNode);
        }
        // Fall back to counting earlier boundaries of the same role.
        return boundaryRoleOrdinal(oldSnapshot, oldNode, oldIndex)
                == boundaryRoleOrdinal(newSnapshot, newNode, newIndex);
    }

    private boolean sameDayBoundaryRole(PoiInTripWrapper oldNode, PoiInTripWrapper newNode) {
        if (oldNode == null || newNode == null) {
            return false;
        }
        if (oldNode.isType("EdgeHeader")) {
            return newNode.isType("EdgeHeader");
        }
        if (oldNode.isType("MixHeaderFooter")) {
            return newNode.isType("MixHeaderFooter");
        }
        if (oldNode.isType("EdgeFooter")) {
            return newNode.isType("EdgeFooter");
        }
        return false;
    }

    private boolean isDayBoundary(PoiInTripWrapper node) {
        return node != null
                && (node.isType("EdgeHeader")
                || node.isType("MixHeaderFooter")
                || node.isType("EdgeFooter"));
    }

    /**
     * Returns -1 for a non-positive day key, such as a mixed header/footer with no previous
     * wrapper; otherwise it returns what indexOfKey reports for that key.
     */
    private int boundaryHeaderIndex(PoiInTripWrapper node, SparseIntArray dayHeaders) {
        final int dayIdx = boundaryDayKey(node);
        if (dayIdx <= 0) {
            return -1;
        }
        return dayHeaders.indexOfKey(dayIdx);
    }

    /**
     * Counts wrappers before endExclusive that share node's role. Example: in [EdgeHeader, item,
     * EdgeHeader, EdgeFooter] with node at index 2, only index 0 counts, so the ordinal is 1 and
     * it pairs with the other list's second EdgeHeader.
     */
    private int boundaryRoleOrdinal(
            List<PoiInTripWrapper> snapshot,
            PoiInTripWrapper node,
            int endExclusive) {
        int ordinal = 0;
        for (int i = 0 ; i < endExclusive ; i++) {
            final PoiInTripWrapper cursor = safeGet(snapshot, i);

            if (sameDayBoundaryRole(cursor, node)) {
                ordinal++;
            }
        }
        return ordinal;
    }

    private int boundaryDayKey(PoiInTripWrapper node) {
        // A mixed header/footer takes its day key from the linked wrapper.
        if (node.isType("MixHeaderFooter")) {
            // With no previous wrapper the key is -1, which boundaryHeaderIndex treats as having
            // no header.
            final PoiInTripWrapper previous = node.getPrevious();

            if (previous == null) {
                return -1;
            }
            return previous.dayKey();
        }
        return node.dayKey();
    }

    /**
     * A wrapper counts as content only if it has a non-empty POI object id; every other wrapper,
     * including headers, goes through identity-key matching.
     */
    private boolean isContentWrapper(PoiInTripWrapper node) {
        return node != null && !TextUtils.isEmpty(poiId(node));
    }

    private String poiId(PoiInTripWrapper node) {
        final POIInTripRequest request = node == null ? null : node.getPoiInTripRequest();

        return request == null ? null : request.getObjectId();
    }

    /**
     * Copies into a new list so build works on a fixed view. Null entries are dropped, so indices
     * here can differ from the sorted list's, and every entry must be a PoiInTripWrapper or the
     * cast throws.
     */
    private static List<PoiInTripWrapper> snapshot(SortedList src) {
        final ArrayList<PoiInTripWrapper> out = new ArrayList<>();

        if (src == null) {
            return out;
        }
        for (int i = 0 ; i < src.size() ; i++) {
            final PoiInTripWrapper node = (PoiInTripWrapper) src.get(i);

            if (node != null) {
                out.add(node);
            }
        }
        return out;
    }

    /**
     * Null or empty input returns an empty map without calling the adapter.
     */
    private static SparseIntArray buildDayHeaders(SortedList wrapperList) {
        final SparseIntArray mDayHeaders = new SparseIntArray();
        if (wrapperList == null || wrapperList.size() == 0) {
            return mDayHeaders;
        }
        MyTripPlansEditItemAdapter.fillDayHeaders(wrapperList, mDayHeaders);
        return mDayHeaders;
    }

    /**
     * A null list or an out-of-range index yields null, which callers treat as no candidate.
     */
    private static PoiInTripWrapper safeGet(List<PoiInTripWrapper> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
