/*
 * Carries the parameters for the place autocomplete endpoint in SERVICE. It also acts as an
 * HttpRequest.HttpParamAppendProvider, whose onAppendParams hook may add one extra fragment to an
 * already built URL. That fragment depends only on the attraction flag, which is kept in a
 * transient field apart from the regular parameters.
 */
package com.talraria.core.poi.query;

import app.util.TextJoiner;

import com.talraria.core.HttpRequest;

public class PlaceAutoCompleteRequestForm implements HttpRequest.HttpParamAppendProvider {
    public static final String SERVICE = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    private String components, input, key, language, types;
    /**
     * Defaults to true, so the no-arg constructor yields a form with sensor enabled.
     */
    private boolean sensor = true;

    /**
     * Marked transient, so Java serialization and Gson's default settings skip it, keeping it out
     * of the ordinary field-based output.
     */
    transient private boolean mIsAttraction;

    public PlaceAutoCompleteRequestForm() {}

    public PlaceAutoCompleteRequestForm(String components, String input, String key, String language, boolean sensor) {
        this.components = components;
        this.input = input;
        this.key = key;
        this.language = language;
        this.sensor = sensor;
    }

    public String getComponents() {
        return components;
    }

    public String getInput() {
        return input;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getTypes() {
        return types;
    }

    public boolean isSensor() {
        return sensor;
    }

    public void setComponents(String components) {
        this.components = components;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setAttraction(boolean attraction) {
        mIsAttraction = attraction;
    }

    @Override
    public String onAppendParams(String url, Object object) {
        // When the attraction flag is set, the url and the "&types=country" fragment are passed to
        // TextJoiner.join. Otherwise the url comes back untouched. The object argument is never
        // read.
        return mIsAttraction ? TextJoiner.join(url, "&types=country") : url;
    }
}
