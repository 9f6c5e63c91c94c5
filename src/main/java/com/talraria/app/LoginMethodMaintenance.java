/*
 * Gson-mapped description of one login method, holding its type, per-language display and message
 * texts, and a bind flag. display and message look up the given language code and fall back to a
 * generic error string.
 */
package com.talraria.app;

import android.text.TextUtils;

import com.talraria.app.request.Member;

import java.util.Map;

public class LoginMethodMaintenance {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    private String type;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("display")
    private Map<String, String> display;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("bind")
    private boolean bind;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("message")
    private Map<String, String> message;

    @Member.LoginType
    public String type() {
        return type;
    }

    public String display(String language) {
        return popUp(display, language);
    }

    public String message(String language) {
        return popUp(message, language);
    }

    public boolean isBind() {
        return bind;
    }

    /**
     * Returns the text for the language key, or the snack_oops string when the map is null, lacks
     * the key or holds an empty value; for example, a display map of {"en": "Email"} asked for
     * "fr" yields the oops text.
     */
    private String popUp(Map<String, String> messageOrDisplay, String language) {
        String message = messageOrDisplay == null ? null : messageOrDisplay.get(language);
        return TextUtils.isEmpty(message) ? AppParams.getInstance().getString(R.string.snack_oops) : message;
    }
}
