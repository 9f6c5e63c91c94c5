/*
 * Acts both as a collections-group record and as the request for the group class endpoint. One
 * constructor builds a new group owned by a member, with a name, size and latest collections. The
 * other builds only URI-encoded query parameters for paging through that member's groups. The
 * remaining accessors read and write the record fields, and a parsed response fills results.
 */
package com.talraria.app.request;

import database.Ignore;

import android.net.Uri;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

import java.util.List;

public class CollectionsGroupRequest extends Result
        implements Const
{
    /**
     * Class path on the server; API prefixes it with the shared domain.
     */
    public static final String PATH = "/1/classes/CollectionsGroup";
    public static final String API = RequestApi.DOMAIN + PATH;

    @Ignore String where;
    @Ignore String order;
    @Ignore String limit;
    @Ignore String skip;

    private String createdAt, updatedAt, objectId, name, parseMemberObjectId;
    private boolean isDeleted;
    private int collectionSize;
    /**
     * Defaults to 1 unless setCreatedType changes it.
     */
    private int createdType = 1;

    @Ignore
    private List<CollectionsGroupRequest> results;
    private List<CollectionsGroupRequest> resultsOfNoDel;
    private List<CollectionRequest> lastOf;

    /**
     * member must be non-null, since its objectId is read at once; the query fields stay unset.
     */
    public CollectionsGroupRequest(Member member, String name, int collectionSize, List<CollectionRequest> lastOf)
    {
        this.name = name;
        this.lastOf = lastOf;
        this.parseMemberObjectId = member.getObjectId();
        this.collectionSize = collectionSize;
    }

    // Paged query of the member's groups, newest first; all parameters are URI-encoded.
    public CollectionsGroupRequest(Member member, int limit, int skip)
    {
        where = "{\"parseMemberObjectId\":\"" + member.getObjectId() + "\"}";

        where = Uri.encode(where);
        // The leading minus sorts descending and passes through Uri.encode unchanged. The where
        // JSON encoded just above becomes, for objectId abc,
        // %7B%22parseMemberObjectId%22%3A%22abc%22%7D.
        order = Uri.encode("-createdAt");
        // Numbers become digit strings, which encoding leaves as is; limit 20 and skip 40 give
        // "20" and "40".
        this.limit = Uri.encode(String.valueOf(limit));
        this.skip = Uri.encode(String.valueOf(skip));
    }

    public int getCollectionSize() {
        return collectionSize;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCreatedType() {
        return createdType;
    }

    public List<CollectionRequest> getLastOf() {
        return lastOf;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getParseMemberObjectId() {
        return parseMemberObjectId;
    }

    /**
     * Groups parsed from a query response; null until a response or setResults fills it.
     */
    public List<CollectionsGroupRequest> getResults() {
        return results;
    }

    public List<CollectionsGroupRequest> getResultsOfNoDel() {
        return resultsOfNoDel;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setCollectionSize(int collectionSize) {
        this.collectionSize = collectionSize;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedType(int createdType) {
        this.createdType = createdType;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setLastOf(List<CollectionRequest> lastOf) {
        this.lastOf = lastOf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
    }

    public void setResults(List<CollectionsGroupRequest> results) {
        this.results = results;
    }

    public void setResultsOfNoDel(List<CollectionsGroupRequest> resultsOfNoDel) {
        this.resultsOfNoDel = resultsOfNoDel;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
