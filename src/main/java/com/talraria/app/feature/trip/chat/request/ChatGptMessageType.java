/*
 * Integer codes for chat message kinds: zero for the user, negatives for loading, failure and
 * no-login, positives for AI replies.
 */
package com.talraria.app.feature.trip.chat.request;

public @interface ChatGptMessageType {
    int USER = 0;
    int LOADING = -1;
    int FAIL = -2;
    int NO_LOGIN = -3;
    int AI_TEXT = 1;
    int AI_TEXT_1 = 2;
    int AI_TRIP = 3;
    int AI_SOCIAL = 4;
    int AI_TITLE = 5;
    int AI_POI = 6;
}
