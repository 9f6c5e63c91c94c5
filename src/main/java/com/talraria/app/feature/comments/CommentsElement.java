/*
 * Exposes a row's comment and lets the row post focus and delete-progress requests for a comment.
 */
package com.talraria.app.feature.comments;

public interface CommentsElement {

    CommentsResult.Comments data();

    void postFocus(CommentsResult.Comments item);

    void postDeleteProgress(CommentsResult.Comments parent);
}
