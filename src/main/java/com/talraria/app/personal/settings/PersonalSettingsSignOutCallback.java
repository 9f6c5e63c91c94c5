/*
 * Handles button presses from the sign-out dialog: only POSITIVE calls the activity's singOut, and
 * every other button type falls to the default branch and is ignored.
 */
package com.talraria.app.personal.settings;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

/** Signs the user out when the sign-out dialog is confirmed. */
public final class PersonalSettingsSignOutCallback implements ButtonCallback {

    public final PersonalSettingsActivity activity;

    public PersonalSettingsSignOutCallback(PersonalSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(CardRequest cardRequest, ButtonType buttonType) {
        switch (buttonType) {
            case POSITIVE:
                activity.singOut();
                break;
            default:
                break;
        }
    }
}
