package com.talraria.app.feature.trip.container.adapter.tag.setup;

import com.talraria.app.util.Util;

/**
 * Runs after an editable setup row is bound: focuses its text and opens the keyboard.
 */
final class OpenKeyboardRunnable implements Runnable {

    private final ContainerSetupInputTag tag;

    OpenKeyboardRunnable(ContainerSetupInputTag tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        tag.mText.requestFocus();
        Util.showKeyboard(tag.mText.getContext(), tag.mText);
    }
}
