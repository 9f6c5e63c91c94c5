/*
 * Holds the outcome of creating a collaboration room, a socket paired with a connect flag, plus an
 * empty RevisionProvider interface.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.core.collaboration.CollaborationSocket;

public class TripEditCollaborationRoomModule {

    public interface RevisionProvider {
    }

    /**
     * Immutable pair; both fields are set once in the constructor.
     */
    public static class CreateRoomResult {
        public final CollaborationSocket socket;
        public final boolean isToConnect;

        public CreateRoomResult(CollaborationSocket socket, boolean isToConnect) {
            this.socket = socket;
            this.isToConnect = isToConnect;
        }

    }

}
