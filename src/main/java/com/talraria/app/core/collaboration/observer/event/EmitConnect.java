/*
 * Connect-event listener whose call accepts the socket's arguments and does nothing with them.
 */
package com.talraria.app.core.collaboration.observer.event;

import com.talraria.app.core.collaboration.observer.EmitEvent;

public class EmitConnect extends EmitEvent {
    @Override
    public final void call(Object... objects) {
    }
}
