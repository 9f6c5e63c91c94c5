/*
 * Holds the comment returned after posting, read from the response's results field, and returns it
 * from data.
 */
package com.talraria.app.feature.comments;

import com.talraria.core.Result;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsPostResult extends Result {
    @Expose
    @SerializedName("results")
    CommentsResult.Comments results;

    public CommentsResult.Comments data() {
        return results;
    }
}
