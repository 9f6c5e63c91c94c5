/*
 * Bundles trip, article, invitation, discover-cell and entry-source values into one value object.
 * Every field is set only in the constructor and read back unchanged through its getter, so an
 * Args instance never changes after it is built.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.List;

public class TripEditIntentArgsModule {
    /**
     * All 21 fields are final and assigned only in the constructor; there are no setters.
     */
    public static class Args {
        /**
         * Stored exactly as passed, with no range check.
         */
        private final int socialType;
        private final String tripId;
        private final String tripNameFromArticle;
        private final String shareEntry;
        private final String articleId;
        private final String invitationId;
        /**
         * Kept as passed, with no copy and no null check.
         */
        private final DiscoverLayoutCellRequest.DiscoverLayoutCell socialCell;
        /**
         * Holds the caller's list itself, not a copy, so changes made to that list afterwards show
         * through getIcons.
         */
        private final List<Author> icons;
        private final boolean isSendItinerary;
        private final boolean isDiscoverItem;
        private final boolean isDiscoverItemArticle;
        private final boolean isSelfFromDiscoverItem;
        private final boolean isAcceptTripInvitation;
        private final boolean isJournalMode;
        private final boolean isScanByQRCode;
        private final boolean isFromFlight;
        private final boolean isFromNotification;
        private final boolean isFromInvitationLink;
        private final boolean openSplitChatOnEntry;
        private final boolean isFromDiscoverPersonalLayout;
        private final String discoverUserId;

        /**
         * Parameters come in a different order from the field declarations, and many booleans sit
         * side by side, so a swapped argument still compiles. For example, tripId is the 14th
         * argument and icons the 16th. The raw ArrayList is assigned to a List of Author, so its
         * element types are not checked at this point.
         */
        public Args(boolean isSendItinerary,
                    boolean isDiscoverItem,
                    boolean isDiscoverItemArticle,
                    int socialType,
                    String articleId,
                    boolean isSelfFromDiscoverItem,
                    DiscoverLayoutCellRequest.DiscoverLayoutCell socialCell,
                    boolean isAcceptTripInvitation,
                    boolean isJournalMode,
                    boolean isScanByQRCode,
                    boolean isFromFlight,
                    boolean isFromNotification,
                    boolean isFromInvitationLink,
                    String tripId,
                    String tripNameFromArticle,
                    ArrayList icons,
                    String invitationId,
                    String shareEntry,
                    boolean openSplitChatOnEntry,
                    boolean isFromDiscoverPersonalLayout,
                    String discoverUserId) {
            this.isSendItinerary = isSendItinerary;
            this.isDiscoverItem = isDiscoverItem;
            this.isDiscoverItemArticle = isDiscoverItemArticle;
            this.socialType = socialType;
            this.articleId = articleId;
            this.isSelfFromDiscoverItem = isSelfFromDiscoverItem;
            this.socialCell = socialCell;
            this.isAcceptTripInvitation = isAcceptTripInvitation;
            this.isJournalMode = isJournalMode;
            this.isScanByQRCode = isScanByQRCode;
            this.isFromFlight = isFromFlight;
            this.isFromNotification = isFromNotification;
            this.isFromInvitationLink = isFromInvitationLink;
            this.tripId = tripId;
            this.tripNameFromArticle = tripNameFromArticle;
            this.icons = icons;
            this.invitationId = invitationId;
            this.shareEntry = shareEntry;
            this.openSplitChatOnEntry = openSplitChatOnEntry;
            this.isFromDiscoverPersonalLayout = isFromDiscoverPersonalLayout;
            this.discoverUserId = discoverUserId;
        }

        public final String getArticleId() {
            return articleId;
        }

        /**
         * Returns the raw List stored at construction, which is null if the caller passed null.
         */
        public final List getIcons() {
            return icons;
        }

        public final String getInvitationId() {
            return invitationId;
        }

        public final boolean isAcceptTripInvitation() {
            return isAcceptTripInvitation;
        }

        public final boolean isDiscoverItem() {
            return isDiscoverItem;
        }

        public final boolean isDiscoverItemArticle() {
            return isDiscoverItemArticle;
        }

        public final boolean isFromFlight() {
            return isFromFlight;
        }

        public final boolean isFromInvitationLink() {
            return isFromInvitationLink;
        }

        public final boolean isFromNotification() {
            return isFromNotification;
        }

        public final boolean isJournalMode() {
            return isJournalMode;
        }

        public final boolean isScanByQRCode() {
            return isScanByQRCode;
        }

        public final boolean isSelfFromDiscoverItem() {
            return isSelfFromDiscoverItem;
        }

        public final boolean isSendItinerary() {
            return isSendItinerary;
        }

        /**
         * The getter name adds an is prefix; the field it returns is openSplitChatOnEntry.
         */
        public final boolean isOpenSplitChatOnEntry() {
            return openSplitChatOnEntry;
        }

        public final String getShareEntry() {
            return shareEntry;
        }

        public final DiscoverLayoutCellRequest.DiscoverLayoutCell getSocialCell() {
            return socialCell;
        }

        public final int getSocialType() {
            return socialType;
        }

        /**
         * Returns the trip id as given, which may be null if the caller passed none.
         */
        public final String getTripId() {
            return tripId;
        }

        public final String getTripNameFromArticle() {
            return tripNameFromArticle;
        }
    }

}
