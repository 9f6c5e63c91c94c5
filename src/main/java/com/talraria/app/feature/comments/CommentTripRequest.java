/*
 * Holds the parameters of one trip's comment request, together with the endpoint addresses for
 * listing, posting, deleting, replying to and fetching a comment. Each address joins the shared
 * domain with a path name. Callers start from the trip id and chain setters; each setter returns
 * the same instance.
 */
package com.talraria.app.feature.comments;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;

public class CommentTripRequest
{
    /**
     * Each address is built once, when the class loads, from the domain and the path's name.
     */
    public static final String API_GET_COMMENTS = RequestApi.DOMAIN + Path.GET_COMMENTS.NAME;
    public static final String API_POST_COMMENT = RequestApi.DOMAIN + Path.LEAVE_COMMENT.NAME;
    public static final String API_DELETE_COMMENT = RequestApi.DOMAIN + Path.DELETE_COMMENT.NAME;
    public static final String API_LEAVE_REPLY = RequestApi.DOMAIN + Path.LEAVE_REPLY.NAME;
    public static final String API_GET_COMMENT_DETAIL = RequestApi.DOMAIN + Path.GET_COMMENT_DETAIL.NAME;

    /**
     * Every parameter is kept as text, and any field that is never set stays null.
     */
    String commentId, content, tripId, id, limit, skip, replyId, tags, token;

    public CommentTripRequest(String tripId)
    {
        this.tripId = tripId;
    }

    public CommentTripRequest setCommentId(String commentId)
    {
        this.commentId = commentId;
        return this;
    }

    public CommentTripRequest setContent(String content)
    {
        this.content = content;
        return this;
    }

    public CommentTripRequest setId(String id)
    {
        this.id = id;
        return this;
    }

    /**
     * Converts the count to decimal text (20 becomes "20") so it is stored like the other
     * parameters; setSkip does the same.
     */
    public CommentTripRequest setLimit(int limit)
    {
        this.limit = String.valueOf(limit);
        return this;
    }

    public CommentTripRequest setReplyId(String replyId)
    {
        this.replyId = replyId;
        return this;
    }

    public CommentTripRequest setSkip(int skip)
    {
        this.skip = String.valueOf(skip);
        return this;
    }

    public CommentTripRequest setTags(String tags)
    {
        this.tags = tags;
        return this;
    }

    public CommentTripRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
