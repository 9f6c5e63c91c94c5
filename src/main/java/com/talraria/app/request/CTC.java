/*
 * Maps table "CTC" rows, each linking a unique objectId to a poiId. Rows can be built from a
 * string map through deserialize, and query() looks up rows that share this instance's objectId.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.Table;
import database.PrimaryKey;

import com.talraria.app.core.Const;
import com.talraria.core.Result;

import java.util.List;
import java.util.Map;

@Table(name = "CTC")
public class CTC extends Result implements Const, Result.GsonDeserializeCallback<CTC>
{
    @Column(name = "poiId")
    private String poiId;

    /**
     * Unique, not-null primary key, so it must be set before a row is stored.
     */
    @Column(name = "objectId", unique = true, notNull = true)
    @PrimaryKey
    private String objectId;

    /**
     * Kept out of the table mapping, so a list of results is never persisted as a column.
     */
    @Ignore
    List<CTC> results;

    public CTC() {
    }

    public String poiId()
    {
        return poiId;
    }

    public String objectId()
    {
        return objectId;
    }

    public CTC setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public CTC setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    /**
     * Builds a key-only instance, enough for query() to look up by objectId.
     */
    public CTC(String objectId) {
        this.objectId = objectId;
    }

    public List<CTC> getResults()
    {
        return results;
    }

    /**
     * Returns a new instance and leaves this one untouched. Keys missing from the map give null
     * fields, because Map.get returns null for them.
     */
    @Override
    public CTC deserialize(Map<String, String> data)
    {
        return new CTC()
                .setObjectId(data.get("objectId"))
                .setPoiId(data.get("poiId"));
    }

    /**
     * Uses the inherited query helper to match rows whose objectId equals this instance's; a null
     * objectId is passed on as is.
     */
    public List<CTC> query()
    {
        return query(this, condition("objectId"), objectId);
    }
}
