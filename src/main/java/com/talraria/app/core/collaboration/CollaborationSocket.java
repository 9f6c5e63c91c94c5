/*
 * Wraps a Socket.IO connection to a collaboration room and keeps the latest wrapper in a static
 * slot. Builder.build closes the previous wrapper and creates a socket whose query comes from a
 * Builder.Parameter and whose headers carry auth, device, locale, time zone, version and location
 * data. The caller then calls connect. syncMyTrip or syncMyCollections binds the single syncData
 * listener, and replaceSocket rebuilds the connection and carries that listener over.
 */
package com.talraria.app.core.collaboration;

import app.callbacks.CallbackDispatcher;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.event.EmitConnect;
import com.talraria.app.core.collaboration.observer.event.EmitDisconnect;
import com.talraria.app.core.collaboration.observer.event.EmitErrorHandling;
import com.talraria.app.core.collaboration.observer.event.EmitGetRevision;
import com.talraria.app.core.collaboration.observer.mycollections.api.SyncDataForMyCollections;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedMyCollectionsImpl;
import com.talraria.app.core.collaboration.observer.mytrip.api.SyncDataForMyTrip;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedMyTripImpl;
import com.talraria.app.util.Util;
import com.talraria.core.util.Helper;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CollaborationSocket implements CollaborationConst, SyncDataConst
{
    /**
     * Builder.build sets this field, and close on any instance clears it, even an instance that is
     * not the stored one.
     */
    private static CollaborationSocket mLastCollaborationSocket;
    private Socket mSocket;
    /**
     * The listener currently bound to syncData; replaceSocket reads it so the new socket gets the
     * same sync handler.
     */
    private EmitApi mLatestApi;
    private final Context mContext;
    private boolean mIsAllowedSelf;

    public CollaborationSocket(Context context, Builder.Parameter parameter)
    {
        mContext = context;
        // The socket is built here but not connected; nothing receives events until connect is
        // called.
        mSocket = createSocket(parameter, new EmitDisconnect(new CallbackDispatcher(13, this, parameter)));
    }

    /**
     * Builds the new socket from parameter, so query values such as the revision are read again,
     * then rebinds the sync listener and connects. The old socket is left with no listeners.
     */
    public static void replaceSocket(CollaborationSocket socket, Builder.Parameter parameter, EmitDisconnect disconnect) {
        EmitApi api = socket.mLatestApi;
        if (socket.mSocket != null) {
            // With no remembered listener, the first syncData listener on the old socket is reused
            // if it is an EmitApi; otherwise no sync listener is bound.
            if (api == null) {
                // Recover the sync listener still registered on the old socket.
                List<Emitter.Listener> list = socket.mSocket.listeners("syncData");
                List<?> packets = list != null ? new ArrayList<>(list) : new ArrayList<>(0);
                Object packet = packets.isEmpty() ? null : packets.get(0);
                api = packet instanceof EmitApi ? (EmitApi) packet : null;
            }
            socket.mSocket.close();
            socket.mSocket.off();
        }
        socket.mSocket = createSocket(parameter, disconnect);
        if (api != null && socket.mSocket != null) {
            // Calling off first leaves exactly one sync listener on the new socket.
            socket.mSocket.off("syncData");
            socket.mLatestApi = api;
            socket.mSocket.on("syncData", api);
        }
        socket.connect();
    }

    public static void setLastCollaborationSocket(CollaborationSocket collaborationSocket) {
        mLastCollaborationSocket = collaborationSocket;
    }

    /**
     * Returns null when the URL cannot be parsed, after printing the stack trace; the instance
     * methods check for null.
     */
    public static Socket createSocket(Builder.Parameter parameter, EmitDisconnect disconnect) {
        Socket socket = null;

        try {
            String[] queryArray = parameter.getQueryParams();
            // A null array means no query; otherwise the entries are joined with &, so {"token=a",
            // "roomId=r"} becomes "token=a&roomId=r".
            String query = queryArray == null ? null : TextUtils.join("&", queryArray);
            String url = AppParams.getInstance().getSocketIOURL();
            if (TextUtils.isEmpty(url)) url = "https://socket.example";


            Map<String, String> extraHeaders = new HashMap<>();
            // The authorization value goes in the Socket.IO auth payload, not among the HTTP
            // headers.
            extraHeaders.put("authorization", RequestApi.authorizationHeader());

            Map<String, List<String>> headers = new HashMap<>();
            headers.put("x-talraria-deviceid", List.of(Helper.getUniquePsuedoID()));
            headers.put("x-talraria-langapp", List.of(AppParams.getInstance().getLocaleCode()));
            headers.put("x-talraria-os", List.of("1"));
            headers.put("x-talraria-timezone", List.of(Util.getTimeZoneId()));
            headers.put("x-talraria-version", List.of(Helper.appVersionName()));
            headers.put("x-talraria-server", List.of(AppParams.getInstance().getServerHeaders()));

            Location location = AppParams.getInstance().getLegacyLocation();
            if (location != null) {
                // Longitude comes first, so longitude 121.5 and latitude 25.0 give "121.5,25.0";
                // the header is left out when no location is known.
                String longitudeLatitude = location.getLongitude() + "," + location.getLatitude();
                headers.put("x-talraria-location", List.of(longitudeLatitude));
            }

            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket", "polling"};
            options.query = query;
            options.auth = extraHeaders;
            options.extraHeaders = headers;

            socket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Handlers are bound only when a socket was created, and the sync listener is not among
        // them; the sync methods or replaceSocket add it later.
        if (socket != null) {
            socket.on(EVENT_CONNECT, new EmitConnect());
            socket.on(EVENT_GET_REVISION, new EmitGetRevision());
            socket.on(EVENT_DISCONNECT, disconnect);
            socket.on(EVENT_CONNECT_ERROR, new EmitErrorHandling());
        }

        return socket;
    }
    public static CollaborationSocket getLastCollaborationSocket() {
        return mLastCollaborationSocket;
    }

    /**
     * Replaces any earlier sync listener, for a trip or for collections, with one for collections;
     * with no socket the listener is neither bound nor remembered.
     */
    public final void syncMyCollections(CollaboratedMyCollectionsImpl collaboratedMyCollections) {
        EmitApi api = new SyncDataForMyCollections(mContext, collaboratedMyCollections);
        if (mSocket != null) {
            mSocket.off("syncData");
            mLatestApi = api;
            mSocket.on("syncData", api);
        }

    }
    public final void syncMyTrip(CollaboratedMyTripImpl collaboratedMyTrip) {
        EmitApi api = new SyncDataForMyTrip(mContext, collaboratedMyTrip);
        if (mSocket != null) {
            mSocket.off("syncData");
            mLatestApi = api;
            mSocket.on("syncData", api);
        }
    }

    /**
     * Closes the connection, then removes every listener, and clears both the static last socket
     * and the remembered sync listener.
     */
    public final void close() {
        if (mSocket != null) {
            mSocket.close();
            mSocket.off();
        }
        mLastCollaborationSocket = null;
        mLatestApi = null;
    }

    public final void connect() {
        // Does nothing without a socket or while it is connected.
        if (mSocket == null || mSocket.connected()) return;

        mSocket.connect();
    }

    public final boolean isAllowedSelf() {
        return mIsAllowedSelf;
    }

    public @interface  CollaboratedType {
        int TRIP = 0;
        int COLLECTIONS = 1;
    }

    public static class Builder {

        Context mContext;
        String mRoomId;

        /**
         * Supplies the query entries as key=value strings; returning null sends no query.
         */
        public interface Parameter {
            String[] getQueryParams();
        }
        public interface RevisionParameter {
        }

        public Builder(FragmentActivity context, String roomId) {
            mContext = context;
            mRoomId = roomId;
        }

        /**
         * Closes the previous last socket before creating the new one, and returns the new one
         * unconnected; the caller must call connect.
         */
        public final CollaborationSocket build(Parameter memberQueryParameter, @CollaboratedType int type) {
            if (getLastCollaborationSocket() != null) {
                getLastCollaborationSocket().close();
            }
            CollaborationSocket collaborationSocket = new CollaborationSocket(mContext, memberQueryParameter);
            setLastCollaborationSocket(collaborationSocket);
            return collaborationSocket;
        }
    }
}
