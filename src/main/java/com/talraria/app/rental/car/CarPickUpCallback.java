/*
 * Callback for pick-up form actions, each identified by one of three int constants checked by
 * IntDef, plus free-form arguments.
 */
package com.talraria.app.rental.car;

import androidx.annotation.IntDef;

public interface CarPickUpCallback {

    @IntDef({
            ActionType.HOMETOWN,
            ActionType.AIRPORT,
            ActionType.DATE
    })
    @interface ActionType {
        int HOMETOWN = 0;
        int AIRPORT = 1;
        int DATE = 2;
    }

    void onAction(@ActionType int actionType, Object... arg);
}
