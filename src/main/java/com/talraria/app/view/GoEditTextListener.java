/*
 * Notified by GoEditText after text is pasted from its context menu.
 */
package com.talraria.app.view;

public interface GoEditTextListener {
    void onPaste();
}
