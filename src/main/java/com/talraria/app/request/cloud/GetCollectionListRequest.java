/*
 * Describes a paged query for a member's collections, with skip as the offset and limit defaulting
 * to 30. As an OnQueryDBListener it answers from the local database. For
 * COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE it runs a CollectionRequest query for the held member and
 * wraps the returned value in a fresh CollectionRequest's results. Any other code gets an empty
 * CollectionRequest.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.result.delegate.OnQueryDBListener;

public class GetCollectionListRequest implements OnQueryDBListener<CollectionRequest> {

  private String token;
  public String parseMemberObjectId;
  private String userid;
  @Deprecated
  private String collectionsFolderObjectId;
  /**
   * folderId and folder_id are separate fields with separate setters, so setting one leaves the
   * other untouched.
   */
  private String folderId;
  private String folder_id;
  private String containerId;

  private int skip;
  private int limit;

  /**
   * Only the member constructors set this. The no-argument constructor leaves it null, and query
   * would then pass that null on.
   */
  private transient Member mMember;

  public GetCollectionListRequest() {
    setLimit(30);
  }

  @Deprecated
  public GetCollectionListRequest setCollectionsFolderObjectId(String collectionsFolderObjectId) {
    this.collectionsFolderObjectId = collectionsFolderObjectId;
    return this;
  }

  public GetCollectionListRequest setFolderId(String folder_id) {
    this.folderId = folder_id;
    return this;
  }

  public GetCollectionListRequest setFolder_id(String folder_id) {
    this.folder_id = folder_id;
    return this;
  }

  public GetCollectionListRequest setLimit(int limit) {
    this.limit = limit;
    return this;
  }

  public GetCollectionListRequest setSkip(int skip) {
    this.skip = skip;
    return this;
  }

  public GetCollectionListRequest setUserId(String userId) {
    this.userid = userId;
    return this;
  }

  public GetCollectionListRequest(Member member, int offset) {

    this();

    mMember = member;

    // For example, an offset of 60 gives skip 60 with the default limit of 30.
    setSkip(offset);
  }

  /**
   * A page of the collections inside the given trip container's folder.
   */
  public GetCollectionListRequest(Member member, String containerId, int offset) {
    this(member, offset);
    this.containerId = containerId;
  }

  @Override
  public CollectionRequest query(Context context, ReqCode reqCode) {

    switch (reqCode) {
      case COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE:
        // The inner CollectionRequest is built from the held member, a null second argument and
        // two zeros. Its query result becomes the outer object's results.
        return new CollectionRequest().setResults(new CollectionRequest(mMember, null, 0, 0).query(context, reqCode));
    }
    return new CollectionRequest();
  }
}
