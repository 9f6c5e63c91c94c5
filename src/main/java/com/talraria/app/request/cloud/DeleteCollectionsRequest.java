/*
 * On COLLECTION_ITEM_DELETE, removes from the local database every collection whose objectId is in
 * the request's idArray. It also removes the point detail stored under the same objectId. All of
 * these deletions run inside one SugarTransactionHelper transaction. The member's id and token are
 * copied into plain fields when the object is built.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.core.Const;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.cipher.db.SugarTransactionHelper;

import java.util.Iterator;
import java.util.List;

public class DeleteCollectionsRequest extends Result implements SaveToDatabaseService, Const {

  private DeleteCollectionsRequest results;

  private transient Member mMember;

  private String parseMemberObjectId;
  private String token;

  private List<String> idArray;

  /**
   * member must be non-null, because its id and token are read here.
   */
  public DeleteCollectionsRequest(Member member, List<String> idArray) {
    mMember = member;
    parseMemberObjectId = mMember.getObjectId();
    token = mMember.getToken();
    this.idArray = idArray;
  }

  public List<String> idArray() {
    return idArray;
  }

  @Override
  public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {

    switch (reqCode) {
      case COLLECTION_ITEM_DELETE:

        if (request instanceof DeleteCollectionsRequest) {
          // Each id removes two kinds of row: the CollectionRequest row matched by the objectId
          // where clause, and the POIDetailRequest row with that objectId. For example, an idArray
          // of ["a","b"] makes four delete calls inside the one transaction.
          SugarTransactionHelper.doInTransaction(() -> {
              Iterator<String> iterator = ((DeleteCollectionsRequest) request).idArray.iterator();
              while (iterator.hasNext()) {
                String objectId = iterator.next();
                String objectIdCondition = condition("objectId");
                String[] whereArgs = {objectId};

                delete(CollectionRequest.class, objectIdCondition, whereArgs);
                new POIDetailRequest().deleteById("objectId", objectId);
              }
          });
        }
        break;

      default:
        break;
    }

  }

  public DeleteCollectionsRequest results() {
    return results;
  }
}
