/*
 * Disconnect-event listener that reports each disconnect to its listener together with a running
 * retry count.
 */
package com.talraria.app.core.collaboration.observer.event;

import app.callbacks.CallbackDispatcher;

import com.talraria.app.core.collaboration.observer.EmitEvent;

public class EmitDisconnect extends EmitEvent {
    private final EmitDisconnectListener mListener;
    private int mRetryCount;

    public EmitDisconnect(CallbackDispatcher listener) {
        mListener = listener;
    }

    public interface EmitDisconnectListener {
        void onRetry(EmitDisconnect emitDisconnect, int retry);
    }

    @Override
    public final void call(Object... objects) {
        // The count is passed before incrementing, so successive disconnects report 0, 1, 2; with
        // no listener the count does not advance.
        if (null != mListener) mListener.onRetry(this, mRetryCount++);
    }
}
