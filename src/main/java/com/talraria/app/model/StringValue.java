package com.talraria.app.model;

/** A settings entry of /api/init whose value is a string, such as "0", "1" or "2". */
public class StringValue extends BaseValue {
    private String value;

    public String getValue() {
        return value;
    }
}
