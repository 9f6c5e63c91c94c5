/*
 * Plain data holder for a keyed record with key, os, version and _id strings, each read and
 * written as is with no checks.
 */
package com.talraria.app.model;

public class BaseValue {
    private String key;
    private String os;
    private String version;
    /**
     * Its accessors keep the underscore spelling as get_id and set_id; any field stays null until
     * set.
     */
    private String _id;

    public String getKey() {
        return key;
    }

    public String getOs() {
        return os;
    }

    public String getVersion() {
        return version;
    }

    public String get_id() {
        return _id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
