/*
 * Maps a row of the Version table, keyed by objectId and holding an updatedAt string. Because it
 * extends Result, the same object can also carry a response.
 */
package com.talraria.app.request;

import database.Column;
import database.PrimaryKey;
import database.Table;

import com.talraria.app.core.Const;
import com.talraria.core.Result;

@Table(name = "Version")
public class VersionRequest extends Result implements Const
{

    @Column(name = "updatedAt")
    private String updatedAt;

    /**
     * The primary key lives in the objectId column, which must be unique and non-null. The Java
     * field is named _id and is read through id().
     */
    @Column(name= "objectId", unique = true, notNull = true)
    @PrimaryKey
    private String _id;

    public VersionRequest()
    {

    }

    /**
     * Sets the key and then the timestamp through the chained setters.
     */
    public VersionRequest(String id, String updatedAt)
    {
        setId(id);
        setUpdatedAt(updatedAt);
    }

    public String id()
    { return _id; }

    public VersionRequest setId(String id)
    {
        _id = id;
        return this;
    }

    public VersionRequest setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
        return this;
    }

    public String updatedAt()
    { return updatedAt; }
}
