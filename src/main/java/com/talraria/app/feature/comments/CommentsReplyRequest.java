/*
 * Wraps a reply's parent comment id and text in a nested data object, so the JSON has data holding
 * parent_id and content. The inner class is not static, so each instance is tied to its outer
 * request.
 */
package com.talraria.app.feature.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentsReplyRequest {
    @Expose @SerializedName("data")
    CommentsReplySubRequest data;

    public CommentsReplyRequest(int commentId, String content) {
        data = new CommentsReplySubRequest(commentId, content);
    }

    public class CommentsReplySubRequest {
        @Expose
        @SerializedName("parent_id")
        int parent_id;

        @Expose @SerializedName("content")
        String content;

        public CommentsReplySubRequest(int parentId, String content) {
            parent_id = parentId;
            this.content = content;
        }
    }
}
