/*
 * Gson model for one page of comments. The response's "results" object is itself a CommentsResult
 * whose "data" list holds the comments, so data() reads one level down. Comments carries the
 * server fields plus transient UI flags (reply, collapse, deleting, parent, from-notification,
 * pending focus) that the row views read and set. Its setters return this so they can be chained.
 * Parceling keeps only the server fields, so the flags and the parent link reset on the copy that
 * comes out.
 */
package com.talraria.app.feature.comments;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;
import java.util.List;

public class CommentsResult extends Result {

    /**
     * Compared against the size of the page's list (results.data) in dataNext.
     */
    public final static int LIMIT = 20;

    /**
     * This nested object is what carries the "data" list that data() reads.
     */
    @Expose
    @SerializedName("results")
    CommentsResult results;

    @Expose
    @SerializedName("data")
    List<Comments> data;

    /**
     * Returns null when "results" is absent. The outer object's own data field is never read here.
     */
    public List<Comments> data()
    {
        CommentsResult result = this.results;

        return result == null ? null : result.data;
    }

    /**
     * A full page means another page may exist. For example, 20 items give true and 19 give false.
     * A final page of exactly 20 also gives true, and the next request then finds nothing.
     */
    public boolean dataNext()
    {
        List<Comments> list = data();
        return list != null && list.size() >= LIMIT;
    }

    public static class Comments implements Parcelable {

        @Expose
        @SerializedName("id")
        int id;

        @Expose
        @SerializedName("count")
        int count;

        @Expose
        @SerializedName("content")
        String content;

        @Expose
        @SerializedName("created_at")
        String created_at;

        @Expose
        @SerializedName("replies")
        List<Comments> replies;

        @Expose
        @SerializedName("replies_next")
        boolean replies_next;

        @Expose
        @SerializedName("tags")
        List<Author> tags;

        @Expose
        @SerializedName("member")
        Author member;

        /**
         * These fields are transient, so Gson skips them, and writeToParcel does not write them.
         * They live only on the in-memory object.
         */
        private transient boolean isReply;
        private transient boolean isCollapse;
        private transient boolean mIsDeleting;
        private transient Comments mParent;
        private transient boolean mIsFromNotification;
        private transient boolean mIsRunningFocus;

        public List<Comments> replies()
        {
            return replies;
        }

        public List<Author> tags()
        {
            return tags;
        }

        public String content()
        {
            return content;
        }

        public String createdAt()
        {
            return created_at;
        }

        public Author member()
        {
            return member;
        }

        public int count()
        {
            return count;
        }

        public int id()
        {
            return id;
        }

        public Comments setReply(boolean bool)
        {
            isReply = bool;

            return this;
        }

        public Comments setCollapse(boolean bool)
        {
            isCollapse = bool;

            return this;
        }

        public boolean isCollapse()
        {
            return isCollapse;
        }

        public boolean isReply()
        {
            return isReply;
        }

        public boolean isDeleting()
        {
            return mIsDeleting;
        }

        public Comments setDeleting(boolean mIsDeleting)
        {
            this.mIsDeleting = mIsDeleting;

            return this;
        }

        public Comments parent()
        {
            return mParent;
        }

        public Comments setParent(Comments parent)
        {
            mParent = parent;

            return this;
        }

        public boolean isRepliesNext()
        {
            return replies_next;
        }

        public Comments setRepliesNext(boolean repliesNext)
        {
            this.replies_next = repliesNext;

            return this;
        }

        public boolean isFromNotification()
        {
            return mIsFromNotification;
        }

        public Comments setFromNotification(boolean bool)
        {
            mIsFromNotification = bool;

            return this;
        }

        public boolean isRunningFocus()
        {
            return mIsRunningFocus;
        }

        public Comments setRunningFocus(boolean isRunningFocus)
        {
            mIsRunningFocus = isRunningFocus;

            return this;
        }

        public Comments setContent(String content)
        {
            this.content = content;

            return this;
        }

        public Comments setCreatedAt(String createdAt)
        {
            this.created_at = createdAt;

            return this;
        }

        public Comments setMember(Author member)
        {
            this.member = member;

            return this;
        }

        public Comments setTags(List<Author> tags)
        {
            this.tags = tags;

            return this;
        }

        public Comments setReplies(List<Comments> replies)
        {
            this.replies = replies;

            return this;
        }

        public Comments setId(int id)
        {
            this.id = id;

            return this;
        }

        /**
         * Read order must match writeToParcel field for field, or every later value is read from
         * the wrong position.
         */
        public Comments(Parcel in)
        {
            id = in.readInt();
            count = in.readInt();
            content = in.readString();
            created_at = in.readString();
            // Replies are rebuilt with this class's own CREATOR, so nested replies are restored
            // recursively, but without a parent link.
            replies = in.createTypedArrayList(CREATOR);
            // A boolean travels as one byte, 1 or 0; any non-zero byte reads back as true.
            replies_next = in.readByte() != 0;
            member = in.readParcelable(Author.class.getClassLoader());
            tags = in.createTypedArrayList(Author.CREATOR);
        }

        public Comments()
        {
        }

        /**
         * The fields are written in the exact order the Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(id);
            dest.writeInt(count);
            dest.writeString(content);
            dest.writeString(created_at);
            dest.writeTypedList(replies);
            dest.writeByte((byte) (replies_next ? 1 : 0));
            dest.writeParcelable(member, flags);
            dest.writeTypedList(tags);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Android needs this static CREATOR to rebuild Comments from a Parcel. It is also used for
         * nested reply lists.
         */
        public static final Creator<Comments> CREATOR = new Creator<Comments>()
        {
            @Override
            public Comments createFromParcel(Parcel in)
            {
                return new Comments(in);
            }

            @Override
            public Comments[] newArray(int size)
            {
                return new Comments[size];
            }
        };
    }

    /**
     * An HTTP 204 status counts as an empty result, whatever the body holds.
     */
    @Override
    public boolean isNoResult()
    {
        return status() == HttpURLConnection.HTTP_NO_CONTENT;
    }
}
