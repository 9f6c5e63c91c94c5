package com.talraria.app.request.model.Initial;

import J7.a_2;
import J7.c_2;

import java.util.List;

/**
 * One keyed entry with os and version strings and a list of string values; the "_id" key maps to
 * the field exposed through getId and setId.
 */
public class InitialData {

    @c_2("_id")
    @a_2
    private String _id;
    @c_2("key")
    @a_2
    private String key;
    @c_2("os")
    @a_2
    String os;
    @c_2("version")
    @a_2
    String version;
    @c_2("value")
    @a_2
    private List<String> value = null;

    public InitialData() {
    }

    public String getId() {
        return _id;
    }

    public String getKey() {
        return key;
    }

    public String getOs() {
        return os;
    }

    public List<String> getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
