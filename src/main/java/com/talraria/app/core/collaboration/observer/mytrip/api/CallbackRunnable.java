/*
 * Defers one of three boolean-flag callbacks as a Runnable, chosen by the kind passed to the
 * constructor. Kind 0 reports members removed from a group, 1 updates the journal editor's panel
 * heights, and any other value animates the trip edit in the journal reading flow.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.journals.JournalFlowReading;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * run() casts target without a check, so it must be an instance of the class that kind
     * selects.
     */
    public CallbackRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EmitRemoveMembersFromGroup.dispatchMembersRemovedFromGroup((EmitRemoveMembersFromGroup) target, flag);
                break;
            case 1:
                JournalEditorActivity.updatePanelHeights((JournalEditorActivity) target, flag);
                break;
            default:
                JournalFlowReading.animateEditTrip((JournalFlowReading) target, flag);
                break;
        }
    }
}
