/*
 * Gson model for one entry of the initial-data response: an id, a key, an os and version pair, and
 * a list of string values. Gson reads each field from the JSON name in its SerializedName
 * annotation, and each field has a plain getter and setter.
 */
package com.talraria.app.request.model.Initial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitialData {

    /**
     * The JSON key "_id" lands here and is reached through getId and setId, not through accessors
     * named after the field.
     */
    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("os")
    @Expose
    String os;
    @SerializedName("version")
    @Expose
    String version;
    @SerializedName("value")
    @Expose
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
