/*
 * Integer codes for the chat request kinds, from 1 to 3.
 */
package com.talraria.app.feature.trip.chat.request;

public @interface ChatGptRequestType {
    int NORMAL = 2;
    int COPILOT = 3;
    int CHAT_GPT = 1;
}
