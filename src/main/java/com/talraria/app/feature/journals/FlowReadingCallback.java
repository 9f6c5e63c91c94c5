/*
 * Dialog button callback that forwards each click, with the button pressed, to
 * JournalFlowReading.onOptionsAction. It passes along the reading flow, editor activity, member
 * and mode fixed at construction; the dialog itself is not passed on.
 */
package com.talraria.app.feature.journals;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;
import com.talraria.app.request.Member;

public final class FlowReadingCallback implements ButtonCallback {
    public final JournalFlowReading reading;
    public final JournalEditorActivity editor;
    public final Member member;
    public final int mode;

    public FlowReadingCallback(JournalFlowReading reading, JournalEditorActivity editor, Member member, int mode) {
        this.reading = reading;
        this.editor = editor;
        this.member = member;
        this.mode = mode;
    }

    @Override
    public final void onButtonClicked(CardRequest dialog, ButtonType button) {
        JournalFlowReading.onOptionsAction(reading, editor, member, mode, button);
    }
}
