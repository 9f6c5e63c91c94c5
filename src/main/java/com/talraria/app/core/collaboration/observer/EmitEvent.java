package com.talraria.app.core.collaboration.observer;

import socket.SocketPacket;

/**
 * Base socket event whose call does nothing; subclasses override it to react.
 */
public class EmitEvent implements SocketPacket {
    public static final String TAG = "Collaborated";

    @Override
    public void call(Object... objects) {

    }
}
