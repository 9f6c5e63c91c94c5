/*
 * Adds a WebToken payload to BaseValue's fields; setValue returns this so calls can be chained.
 */
package com.talraria.app.model;

public class WebTokenValue extends BaseValue {
    private WebToken value;

    public WebToken getValue() {
        return value;
    }

    public WebTokenValue setValue(WebToken value) {
        this.value = value;
        return this;
    }
}
