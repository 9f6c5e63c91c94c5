/*
 * Plain constants with no fields or methods; only names and ordinals distinguish them.
 */
package com.talraria.app.enumerated;

public enum ActionType {
    NONE,
    LOG_IN_OR_LOG_OUT,
    DISCOVER,
    EXPLORE,
    MORE,
    HOTEL,
    AI,
    MY_TRIPS,

    About,
    ShareFunlidays,

    NOTIFICATIONS
}
