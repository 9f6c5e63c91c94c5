/*
 * Fills a comments screen's fields with views found under a root view and sends the send button's
 * clicks to the screen's onClick. It also reads one color and two dimensions from resources. The
 * one-argument constructor uses the window's decor view as the root. Each lookup requires a view
 * of the given id and type and throws with the quoted field description otherwise. unbind releases
 * the view fields and the listener, and may run only once.
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.linkedin.android.spyglass.ui.MentionsEditText;

public class CommentsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, so a null value means the bindings were already released.
     */
    private CommentsActivity target;
    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View sendCommentsView;

    public CommentsActivity_ViewBinding(CommentsActivity target) {
        // Searches the whole window's view tree for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
        this.target = target;
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mCommentPanel = Utils.findRequiredView(source, R.id.commentPanel, "field 'mCommentPanel'");
        target.mCommentsInput = Utils.findRequiredViewAsType(source, R.id.commentsInput, "field 'mCommentsInput'", MentionsEditText.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolBar = Utils.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
        // Found as a plain View first, so the same object is both cast into the field and given
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.sendComments, "field 'mSendComments' and method 'onClick'");
        target.mSendComments = Utils.castView(view, R.id.sendComments, "field 'mSendComments'", RouteLoadingView.class);
        this.sendCommentsView = view;
        // Clicks pass through a debouncing listener before reaching the screen's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTextSize = Utils.findRequiredViewAsType(source, R.id.textSize, "field 'mTextSize'", TextView.class);
        // The color and dimensions come from the root view's context, and they are not reset by
        // unbind.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.COLOR_999999 = ContextCompat.getColor(context, R.color.c999999);
        target._T16 = res.getDimension(R.dimen.t16);
        target._T42 = res.getDimension(R.dimen.t42);
    }

    @Override
    public void unbind() {
        CommentsActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of touching views that
        // were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIcon = null;
            target.mCommentPanel = null;
            target.mCommentsInput = null;
            target.mSwipeRefreshLayout = null;
            target.mRecyclerView = null;
            target.mToolBar = null;
            target.mSendComments = null;
            target.mTextSize = null;
            // Detaching the listener stops the view from holding a reference to the screen after
            // unbind.
            this.sendCommentsView.setOnClickListener(null);
            this.sendCommentsView = null;
        }
    }
}
