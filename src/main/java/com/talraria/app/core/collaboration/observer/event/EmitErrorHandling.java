/*
 * Error-event listener that receives the socket's arguments and performs no further handling of
 * them.
 */
package com.talraria.app.core.collaboration.observer.event;

import com.talraria.app.core.collaboration.observer.EmitEvent;

import java.util.Arrays;

public class EmitErrorHandling extends EmitEvent {
    @Override
    public final void call(Object... objects) {
        Arrays.toString(objects);
    }
}
