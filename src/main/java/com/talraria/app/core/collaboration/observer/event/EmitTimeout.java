/*
 * Deprecated timeout listener that forwards each call to its package-visible listener's onTimeout,
 * skipping the call when none is set.
 */
package com.talraria.app.core.collaboration.observer.event;

import com.talraria.app.core.collaboration.observer.EmitEvent;

@Deprecated
public class EmitTimeout extends EmitEvent {
    EmitTimeoutListener listener;

    @Override
    public final void call(Object... objects) {
        if (null != listener) listener.onTimeout();
    }

    public interface EmitTimeoutListener {
        void onTimeout();
    }
}
