/*
 * Holds the parameters for a place details call to the SERVICE endpoint. The two constructors fill
 * different subsets: the first sets placeid and leaves extensions and language null, and the
 * second sets extensions and language and leaves placeid null. placeid has no getter or setter, so
 * only the first constructor ever assigns it.
 */
package com.talraria.core.poi.query;

public class POIDetailRequestForm {
    public static final String SERVICE = "https://maps.googleapis.com/maps/api/place/details/json";
    private String key, language, reference, placeid, extensions;
    private boolean sensor;

    public POIDetailRequestForm(String key, String reference, String placeid, boolean sensor) {
        this.key = key;
        this.reference = reference;
        this.placeid = placeid;
        this.sensor = sensor;
    }

    /**
     * Leaves placeid null; reference is the only place identifier this form gets.
     */
    public POIDetailRequestForm(String key, String reference, boolean sensor, String extensions, String language) {
        this.key = key;
        this.reference = reference;
        this.sensor = sensor;
        this.extensions = extensions;
        this.language = language;
    }

    public String getExtensions() {
        return extensions;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getReference() {
        return reference;
    }

    public boolean isSensor() {
        return sensor;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }
}
