package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reference to a stored object, sent as {"__type": "Pointer", "className": ..., "objectId": ...}.
 */
public class Pointer
{
    @Expose @SerializedName("__type")
    private final String type = "Pointer";

    @Expose @SerializedName("className")
    private final String className;

    @Expose @SerializedName("objectId")
    private final String objectId;

    public Pointer(String className, String objectId)
    {
        this.className = className;
        this.objectId = objectId;
    }
}
