/*
 * Builds the parameters for a comments call as a fluent object: each setter stores one value and
 * returns this request so calls can be chained, and Gson writes each field under its serialized
 * name.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsRequest {

    @Expose
    @SerializedName("commentId")
    String commentId;

    @Expose
    @SerializedName("content")
    String content;

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("limit")
    String limit;

    @Expose
    @SerializedName("offset")
    String offset;

    @Expose
    @SerializedName("replyId")
    String replyId;

    @Expose
    @SerializedName("tags")
    List<Object> tags;

    /**
     * A primitive, so it stays 0 when setType is never called, unlike the other fields, which stay
     * null until set.
     */
    @Expose
    @SerializedName("type")
    int type;

    @Expose
    @SerializedName("userid")
    String userid;

    public CommentsRequest setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public CommentsRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentsRequest setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Stored as text, so setLimit(20) keeps "20"; setOffset converts the same way.
     */
    public CommentsRequest setLimit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public CommentsRequest setOffset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }

    public CommentsRequest setReplyId(String replyId) {
        this.replyId = replyId;
        return this;
    }

    public CommentsRequest setTags(List<Object> tags) {
        this.tags = tags;
        return this;
    }

    public CommentsRequest setType(int type) {
        this.type = type;
        return this;
    }

    public CommentsRequest setUserId(String userid) {
        this.userid = userid;
        return this;
    }
}
