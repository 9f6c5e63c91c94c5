/*
 * Relays VerifyCodeActivity input: entered code lists go to submitCode, and a dialog button click
 * always dismisses the card.
 */
package com.talraria.app;

import java.util.List;

public final class PasswordInputCallback implements VerifyCodeActivity.OnPasswordInputListener, dialog.ButtonCallback {
    private final VerifyCodeActivity activity;

    public PasswordInputCallback(VerifyCodeActivity act)
    {
        activity = act;
    }

    public final void onCodeEntered(List list) {
        VerifyCodeActivity.submitCode(activity, list);
    }

    public final void onButtonClicked(dialog.CardRequest card, dialog.ButtonType btnType) {
        activity.getClass();
        card.dismiss();


        // Only the first ButtonType constant closes the screen with result code 1; any other
        // button just dismisses the card.
        if (btnType.ordinal() == 0) {
            activity.setResult(1);
            activity.supportFinishAfterTransition();
        }
    }
}
