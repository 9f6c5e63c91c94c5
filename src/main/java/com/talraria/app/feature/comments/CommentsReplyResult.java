/*
 * Gson-mapped reply response whose "results" object is a single comment; data() returns it, or
 * null when the response carries none.
 */
package com.talraria.app.feature.comments;

import com.talraria.core.Result;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsReplyResult extends Result {

    @Expose
    @SerializedName("results")
    CommentsResult.Comments results;

    public CommentsResult.Comments data()
    {
        return results;
    }
}
