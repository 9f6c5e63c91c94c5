/*
 * Carries a text note's text, id and creation time, with the member and place-in-trip references
 * held as Pointer objects rather than plain ids.
 */
package com.talraria.app.request;

import com.talraria.app.core.Const;
import com.talraria.core.Result;

@Deprecated
public class TextNoteActionRequest extends Result implements Const
{
    private Pointer parseMemberObjectId;
    private Pointer parsePoiInTripObjectId;
    private String text;
    private String createdAt;
    private String objectId;

    /**
     * Stores the id inside a Pointer tagged "Member"; the plain string is not kept, so no getter
     * returns it.
     */
    public TextNoteActionRequest setParseMemberObjectId(String parseMemberObjectId)
    {
        this.parseMemberObjectId = new Pointer("Member", parseMemberObjectId);
        return this;
    }

    /**
     * Works like the member setter, but the Pointer is tagged "PoiInTrip".
     */
    public TextNoteActionRequest setParsePoiInTripObjectId(String parsePoiInTripObjectId)
    {
        this.parsePoiInTripObjectId = new Pointer("PoiInTrip", parsePoiInTripObjectId);
        return this;
    }

    public TextNoteActionRequest setText(String text)
    {
        this.text = text;
        return this;
    }

    public String text()
    {
        return text;
    }

    public String objectId()
    {
        return objectId;
    }

    public String createdAt()
    {
        return createdAt;
    }

    public TextNoteActionRequest setObjectId(String objectId)
    {
        this.objectId = objectId;
        return this;
    }

    public TextNoteActionRequest setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
        return this;
    }
}
