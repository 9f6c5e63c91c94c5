/*
 * Base socket listener for collaboration events whose own call does nothing with its arguments.
 */
package com.talraria.app.core.collaboration.observer;

import io.socket.emitter.Emitter;

public class EmitEvent implements Emitter.Listener {
    public static final String TAG = "Collaborated";

    @Override
    public void call(Object... objects) {

    }
}
