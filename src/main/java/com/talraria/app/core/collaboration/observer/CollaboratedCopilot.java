/*
 * Holds the copilot message text that EmitApi.parseCopilot extracts from a collaboration payload.
 */
package com.talraria.app.core.collaboration.observer;

public class CollaboratedCopilot {

    private String mMsg;

    public CollaboratedCopilot(String msg) {
        this.mMsg = msg;
    }

    public final String getMsg() {
        return mMsg;
    }
}
