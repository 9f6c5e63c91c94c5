/*
 * Shows a trip's comments as one flat list. When a comment is expanded, its replies sit in the
 * rows right after it. While the list is empty, a single placeholder row shows the loading, error
 * or empty state. Pages arrive through append, which prepares the models and gathers nicknames on
 * a worker thread, then adds rows on the main thread. Adding replies or top-level comments and
 * removing items update both the row list and the parent's reply list, then notify the exact rows
 * changed. The collapse flag on each parent decides whether its replies are in the row list.
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Author;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommentsAdapter extends RecyclerView.Adapter<Tag> {

    Context mContext;
    /**
     * The rows: top-level comments, each expanded one followed by its replies. A null or empty
     * list means a single placeholder row.
     */
    List<CommentsResult.Comments> mComments;

    /**
     * Picks the placeholder kind while there are no rows. When it is NORMAL, each row's reply flag
     * picks the NORMAL or REPLY view.
     */
    int mType = Type.LOADING;
    private View.OnClickListener mOnClickListener;

    public CommentsAdapter(Context context, List<CommentsResult.Comments> comments, View.OnClickListener clickListener) {
        mContext = context;
        mComments = comments;
        mOnClickListener = clickListener;
    }

    /**
     * Notifies removal of the old row count, which is 1 for the placeholder, before swapping in
     * the new list.
     */
    void replaceComments(List comments) {
        notifyItemRangeRemoved(0, getItemCount());
        mComments = comments;
        notifyItemRangeInserted(0, comments.size());
    }

    void addAllItems(List list) {
        int position = mComments.size();
        mComments.addAll(list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * Runs on a worker thread. It flags and links the models and collects nicknames there, but
     * leaves every change to mComments to a main-thread post. Each parent starts collapsed, and
     * its replies are linked to it and left expanded. For example, parents A (two replies) and B
     * (one reply, from a notification) give rows [A, B, B's reply], with A collapsed and B
     * expanded.
     */
    void prepareAppended(List<CommentsResult.Comments> appendComments, Set<String> names) {

        List<CommentsResult.Comments> added = new ArrayList<>();

        for (int i = 0; i < appendComments.size(); i++) {

            CommentsResult.Comments parent = appendComments.get(i);
            added.add(parent.setCollapse(true));
            putName(names, parent);

            List<CommentsResult.Comments> replies = parent.replies();
            if (replies != null && !replies.isEmpty()) {
                for (CommentsResult.Comments child : replies) {
                    putName(names, child.setReply(true).setCollapse(false).setParent(parent));
                }

                if (parent.isRepliesNext()) {
                    replies.get(replies.size() - 1).setCollapse(true);
                }

                if (parent.isFromNotification()) {
                    added.addAll(replies);
                    parent.setCollapse(false);
                }
            }
        }

        // The null check happens now, but the replace or append runs later on the main thread.
        if (mComments == null) {
            Util.postOnMainThread(() -> replaceComments(added));
        } else {
            Util.postOnMainThread(() -> addAllItems(added));
        }
    }

    private void notifyRepliesInserted(int targetIndex, List replies) {
        notifyItemRangeInserted(targetIndex + 1, replies.size());
    }

    /**
     * Inserts a page of replies after the parent's existing replies, assuming those occupy the
     * rows right after the parent. Example: a parent in row 3 with replies in rows 4 and 5 gives
     * appendIndex 5, so new replies land in rows 6 and 7. Nothing happens when the parent is not
     * in the list or has no reply list.
     */
    void addRepliesTo(CommentsResult.Comments parent, List replies) {
        List<CommentsResult.Comments> appendReplies = parent == null ? null : parent.replies();
        int targetIndex = mComments == null ? -1 : mComments.indexOf(parent);
        if (targetIndex > -1) {
            int appendIndex = targetIndex + (appendReplies == null ? 0 : appendReplies.size());

            if (appendReplies != null) {
                for (int i = 0; i < replies.size(); i++) {
                    CommentsResult.Comments comments = (CommentsResult.Comments) replies.get(i);
                    appendReplies.add(comments.setReply(true).setParent(parent).setCollapse(false));
                    mComments.add(appendIndex + i + 1, comments);
                }

                CommentsResult.Comments repliesNext = appendReplies.get(appendReplies.size() - 1);
                // The new last reply takes the parent's isRepliesNext value as its collapse flag.
                repliesNext.setCollapse(parent.isRepliesNext());
                notifyRepliesInserted(appendIndex, replies);
            }
        }
    }

    /**
     * Skips a missing author or an empty nickname; the set keeps each nickname once.
     */
    private void putName(Set<String> names, CommentsResult.Comments comments) {
        Author author = comments.member();
        String name = author == null ? null : author.nickname();
        if (!TextUtils.isEmpty(name)) {
            names.add(name);
        }
    }

    /**
     * View type ids. LOADING, ERROR and EMPTY each show a single placeholder row.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int LOADING = 0;
        int ERROR = 1;
        int NORMAL = 2;
        int EMPTY = 3;
        int REPLY = 4;
    }

    /**
     * A null page changes nothing. An empty page while there are no rows switches to EMPTY; any
     * other page sets NORMAL. Non-empty pages are prepared off the main thread.
     */
    public CommentsAdapter append(List<CommentsResult.Comments> comments, Set<String> names) {
        if (comments != null) {
            boolean isEmpty = comments.isEmpty();
            setType(isEmpty && isEmpty() ? Type.EMPTY : Type.NORMAL);
            if (!isEmpty) {
                Util.postOnNewThread("", () -> prepareAppended(comments, names));
            }
        }

        return this;
    }

    public CommentsAdapter appendReplies(CommentsResult.Comments parent, List<CommentsResult.Comments> replies) {
        Util.postOnMainThread(() -> addRepliesTo(parent, replies));
        return this;
    }

    /**
     * Adds the reply to the end of the parent's reply list and clears the collapse flag on the
     * earlier replies. A parent that had no replies is expanded. The parent row is refreshed, and
     * if the parent is expanded, the reply is shown directly below the parent, ahead of the
     * parent's other replies. Does nothing while there are no rows.
     */
    public CommentsAdapter appendReply(CommentsResult.Comments parent, CommentsResult.Comments reply) {
        if (!isEmpty() && parent != null && reply != null) {
            reply.setParent(parent).setReply(true);
            List<CommentsResult.Comments> replies = parent.replies();

            boolean isNull = replies == null;
            boolean isEmpty = !isNull && replies.isEmpty();
            if (!isNull) {
                for (CommentsResult.Comments c : replies) {
                    c.setCollapse(false);
                }
            }
            if (isNull) {
                replies = new ArrayList<>();
            }
            parent.setReplies(replies);
            replies.add(reply);

            int index = mComments.indexOf(parent);
            if (index > -1) {
                if (isNull || isEmpty) {
                    parent.setCollapse(false);
                }
                notifyItemChanged(index);
                if (!parent.isCollapse()) {
                    mComments.add(index + 1, reply);
                    notifyItemRangeInserted(index + 1, 1);
                }
            }
        }

        return this;
    }

    /**
     * Puts a comment in the top row. From the placeholder state it first creates the list and
     * notifies removal of the placeholder row, since getItemCount still returns 1 for the new
     * empty list.
     */
    public CommentsAdapter appendToTheFirst(CommentsResult.Comments comments) {
        if (comments != null) {
            if (mComments == null) {
                mComments = new ArrayList<>();
                notifyItemRangeRemoved(0, getItemCount());
                mType = Type.NORMAL;
            }
            mComments.add(0, comments);
            notifyItemInserted(0);
        }
        return this;
    }

    /**
     * Empties the list object before dropping it, so anyone else holding that list, such as the
     * caller that passed it to the constructor, sees it empty too. No change is notified here.
     */
    public CommentsAdapter clear() {
        if (mComments != null) {
            mComments.clear();
            mComments = null;
        }
        return this;
    }

    public CommentsAdapter collapseOrExpandReplies(CommentsResult.Comments comments) {
        if (comments == null) {
            return this;
        }

        return comments.isCollapse() ? expandReplies(comments) : collapseReplies(comments);
    }

    /**
     * Removes the parent's replies from the rows and notifies that range right after the parent,
     * assuming the replies sat there contiguously; removeAll matches by equals. Parents that are
     * already collapsed or have no replies are left unchanged.
     */
    public CommentsAdapter collapseReplies(CommentsResult.Comments parent) {

        List<CommentsResult.Comments> replies = parent.replies();
        if (!isEmpty() && replies != null && !replies.isEmpty()) {
            if (parent.isCollapse()) {
                return this;
            }
            int targetIndex = mComments.indexOf(parent);
            if (targetIndex > -1) {
                mComments.removeAll(replies);
                notifyItemRangeRemoved(targetIndex + 1, replies.size());
                parent.setCollapse(true);
            }
        }
        return this;
    }

    public List<CommentsResult.Comments> comments() {
        return mComments;
    }

    /**
     * Inserts the parent's whole reply list right after it, the inverse of collapseReplies.
     */
    public CommentsAdapter expandReplies(CommentsResult.Comments parent) {

        List<CommentsResult.Comments> replies = parent.replies();
        if (!isEmpty() && replies != null && !replies.isEmpty()) {
            if (!parent.isCollapse()) {
                return this;
            }
            int targetIndex = mComments.indexOf(parent);
            if (targetIndex > -1) {
                mComments.addAll(targetIndex + 1, replies);
                notifyItemRangeInserted(targetIndex + 1, replies.size());
                parent.setCollapse(false);
            }
        }
        return this;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still yields one row, for the placeholder.
        return isEmpty() ? 1 : mComments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder types apply to row 0 only. In NORMAL mode, each row's reply flag picks REPLY
        // or NORMAL.
        return mType == Type.NORMAL && mComments != null ? mComments.get(position).isReply() ? Type.REPLY : mType : mType;
    }

    public boolean isEmpty() {
        return mComments == null || mComments.size() == 0;
    }

    @Override
    public void onBindViewHolder(Tag holder, int position) {
        // Placeholder rows are bound with a null item.
        holder.updateView(position, isEmpty() ? null : mComments.get(position));
    }

    @Override
    public Tag onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag tag;

        switch (viewType) {
            case Type.LOADING:
                // The loading layout's root must be a ShimmerFrameLayout for the cast that
                // follows.
                tag = new CommentsLoadingTag(R.layout.adapter_item_comments_loading, mContext, parent);
                ((ShimmerFrameLayout) tag.itemView).setShimmer(tag.createShimmer().build());
                break;

            case Type.EMPTY:
                tag = new CommentsEmptyTag(R.layout.adapter_item_comments_empty, mContext, parent);
                break;

            case Type.NORMAL:
                tag = new CommentsTag(mContext, parent, mOnClickListener);
                break;

            case Type.REPLY:
                tag = new CommentsReplyTag(mContext, parent, mOnClickListener);
                break;
            case Type.ERROR:
            // Any unknown view type falls back to the error row.
            default:
                tag = new CommentsErrorTag(R.layout.adapter_item_comments_error, mContext, parent);
                break;
        }
        return tag;
    }

    /**
     * Removes a top-level comment or a reply. An expanded top-level comment takes its shown
     * replies with it: one in row 2 with three replies removes rows 2 through 5. A reply is also
     * dropped from its parent's list, and the parent row is refreshed if the parent is still in
     * the list. When no rows remain, the adapter switches to the empty placeholder.
     */
    public CommentsAdapter removeReply(CommentsResult.Comments reply) {
        if (!isEmpty() && reply != null) {
            CommentsResult.Comments parent = reply.parent();
            int  index = mComments.indexOf(reply);

            if (index > -1) {
                mComments.remove(index);

                if (parent == null) {
                    List<CommentsResult.Comments> replies = reply.replies();
                    int size = replies == null ? 0 : replies.size();

                    if (size == 0 || reply.isCollapse()) {
                        notifyItemRemoved(index);
                    } else {
                        mComments.removeAll(replies);
                        notifyItemRangeRemoved(index, size + 1);
                    }
                } else {

                    int parentIndex = mComments.indexOf(parent);
                    if (parentIndex > -1) {
                        List<CommentsResult.Comments> replies = parent.replies();
                        if (replies != null && !replies.isEmpty()) {
                            replies.remove(reply);
                        }
                        notifyItemChanged(parentIndex);
                    }
                    notifyItemRemoved(index);
                }

                if (mComments.isEmpty()) {
                    mType = Type.EMPTY;
                    // The placeholder insert is notified before clear drops the list; getItemCount
                    // is 1 either way.
                    notifyItemInserted(0);
                    clear();
                }
            }

            return this;
        }

        return this;
    }

    /**
     * For the placeholder types, this removes every current row, inserts the single placeholder
     * row and drops the list. NORMAL and REPLY only change the field, so the rows stay.
     */
    public CommentsAdapter setType(int type) {
        mType = type;

        switch (mType) {
            case Type.ERROR:
            case Type.LOADING:
            case Type.EMPTY:
                notifyItemRangeRemoved(0, getItemCount());
                notifyItemInserted(0);
                clear();
                break;
        }
        return this;
    }
}
