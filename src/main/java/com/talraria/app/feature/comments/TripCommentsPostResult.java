package com.talraria.app.feature.comments;

public class TripCommentsPostResult extends CommentsPostResult {

  @J7.a_2 @J7.c_2("results") CommentsResult.Comments data;

  @Override
  public CommentsResult.Comments data() { return data; }

  @Override
  public boolean isOK()
  {
    // Only a status of exactly 200 counts as success; 201 or 204 make isOK false.
    return status() == 200;
  }
}
