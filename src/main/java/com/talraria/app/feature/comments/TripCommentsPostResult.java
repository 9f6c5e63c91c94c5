/*
 * Post result for trip comments: the comment is read from the JSON results field, and success
 * means status 200.
 */
package com.talraria.app.feature.comments;

public class TripCommentsPostResult extends CommentsPostResult {

  @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("results") CommentsResult.Comments data;

  @Override
  public CommentsResult.Comments data() { return data; }

  @Override
  public boolean isOK()
  {
    return status() == 200;
  }
}
