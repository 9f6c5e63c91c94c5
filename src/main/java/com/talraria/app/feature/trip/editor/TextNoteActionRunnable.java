/*
 * Runs one of three note actions, chosen by kind, on an untyped target. Kind 0 notifies photo
 * upload listeners. Kind 1 notifies the tag listener. Any other kind resubmits the old editor's
 * note. The target must match the kind.
 */
package com.talraria.app.feature.trip.editor;

public final class TextNoteActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TextNoteActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                TextNoteDictionary.TextNoteWrapper.notifyPhotoUploadListeners((TextNoteDictionary.TextNoteWrapper) target);
                break;
            case 1:
                ((TextNoteDictionary.TextNoteWrapper) target).notifyTagListener();
                break;
            default:
                ((TripTextEditorActivity) target).submitNote();
        }
    }
}
