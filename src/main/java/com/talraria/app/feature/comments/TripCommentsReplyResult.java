/*
 * Reply result whose comment is read from the results field; it counts as OK only for status 200.
 */
package com.talraria.app.feature.comments;

public class TripCommentsReplyResult extends CommentsReplyResult {

  @com.google.gson.annotations.SerializedName("results") CommentsResult.Comments results;

  @Override
  public CommentsResult.Comments data() {
    return results;
  }

  @Override
  public boolean isOK() {
    return status() == 200;
  }
}
