/*
 * Comments page result that unwraps a nested results object and returns null data when that object
 * is absent; OK means status 200.
 */
package com.talraria.app.feature.comments;

import java.util.List;

@Deprecated
public class TripCommentsResult extends CommentsResult {

  @com.google.gson.annotations.SerializedName("results") CommentsResult results;

  @Override
  public List<Comments> data() {
    return results == null ? null : results.data();
  }

  @Override
  public boolean isOK()
  {
    return status() == 200;
  }
}
