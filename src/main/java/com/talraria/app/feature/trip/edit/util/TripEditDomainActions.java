/*
 * Computes the outcome of a POI delete and defines immutable result holders for add-day,
 * reindex-day, remove-days and delete-POI operations. computeDeletePois holds the only logic; each
 * result class just carries values set once in its constructor.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.util.NetworkMgr;

import java.util.ArrayList;
import java.util.List;

public class TripEditDomainActions {

    /**
     * Copies the ids, so later changes to checks do not affect the result, and a null checks gives
     * an empty list. Success needs at least one id, and when logged in it also needs a live
     * network. When logged out, the network state is still recorded but does not affect success.
     * Example: two ids, logged in and network down give success false and networkOk false.
     */
    public static DeletePoisResult computeDeletePois(List<String> checks, boolean isLogedIn) {
        final ArrayList<String> deleteIds = checks == null ? new ArrayList<>() : new ArrayList<>(checks);
        final boolean hasTargets = !deleteIds.isEmpty();
        final boolean networkOk = NetworkMgr.getInstance().isNetworkAvailable();
        final boolean success = hasTargets && (!isLogedIn || networkOk);
        return new DeletePoisResult(deleteIds, success, networkOk);
    }

    /**
     * Carries a success flag and a day index that counts from 1; only the flag has a getter.
     */
    public static final class AddDayResult {
        private final boolean mIsSuccess;
        private final int mDayIdxFrom1;

        public AddDayResult(boolean isSuccess, int dayIdxFrom1) {
            this.mIsSuccess = isSuccess;
            this.mDayIdxFrom1 = dayIdxFrom1;
        }

        public final boolean isSuccess() {
            return mIsSuccess;
        }
    }

    /**
     * Pairs a success flag with the reindex payload that
     * TripEditCollaborationDispatcher.reindexDay reads.
     */
    public static final class ReindexDayResult {
        private final boolean mIsSuccess;
        private final ReindexDaySequenceRequest mPayload;

        public ReindexDayResult(boolean isSuccess, ReindexDaySequenceRequest payload) {
            this.mIsSuccess = isSuccess;
            this.mPayload = payload;
        }

        public final boolean isSuccess() {
            return mIsSuccess;
        }

        public final ReindexDaySequenceRequest getPayload() {
            return mPayload;
        }

    }

    /**
     * Read-only bundle of a remove-days outcome, a demo-mode flag, the reindex payload and a day
     * count, each returned unchanged by its getter.
     */
    public static final class RemoveDaysResult {
        private final boolean mIsSuccess;
        private final boolean mIsDemoMode;
        private final ReindexDaySequenceRequest mPayload;
        private final int mOriginalDayCount;

        public RemoveDaysResult(boolean isSuccess,
                                boolean isDemoMode,
                                ReindexDaySequenceRequest payload,
                                int originalDayCount) {
            this.mIsSuccess = isSuccess;
            this.mIsDemoMode = isDemoMode;
            this.mPayload = payload;
            this.mOriginalDayCount = originalDayCount;
        }

        public final boolean isDemoMode() {
            return mIsDemoMode;
        }

        public final boolean isSuccess() {
            return mIsSuccess;
        }

        public final int getOriginalDayCount() {
            return mOriginalDayCount;
        }

        public final ReindexDaySequenceRequest getPayload() {
            return mPayload;
        }

    }

    public static final class DeletePoisResult {
        private final boolean mIsSuccess;
        private final boolean mIsNetworkOk;
        private final List<String> mDeletedIds;

        /**
         * The second argument is stored as isSuccess; computeDeletePois passes its combined
         * success value here, not only whether ids exist.
         */
        public DeletePoisResult(ArrayList deleteIds, boolean hasTargets, boolean networkOk) {
            this.mIsSuccess = hasTargets;
            this.mIsNetworkOk = networkOk;
            this.mDeletedIds = deleteIds;
        }

        /**
         * Returns the same list instance it was given, which is the copy made in computeDeletePois
         * when built there.
         */
        public final List getDeletedIds() {
            return mDeletedIds;
        }

        public final boolean isSuccess() {
            return mIsSuccess;
        }
    }
}
