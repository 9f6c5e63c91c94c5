/*
 * Binds ChatGptTripFragment's swipe-refresh layout, list, hint button, conversation count text,
 * comment input and send button from an inflated layout. It also wires the send button's click to
 * the fragment's onClick and loads the divider drawable. unbind clears the bound view fields and
 * the click listener; the drawable field is left set.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class ChatGptTripFragment_ViewBinding implements Unbinder {

    private ChatGptTripFragment target;

    private View viewSendComments;

    public ChatGptTripFragment_ViewBinding(final ChatGptTripFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws when the id is missing or the view has a different
        // type, so a layout change fails fast at bind time.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mShowMoreHint = Utils.findRequiredViewAsType(source, R.id.showMoreHint, "field 'mShowMoreHint'", ExtendedFloatingActionButton.class);
        // The count text is bound from the showMoreHint1 id, not from an id matching its field
        // name.
        target.mConversationCountHint = Utils.findRequiredViewAsType(source, R.id.showMoreHint1, "field 'mConversationCountHint'", TextView.class);
        target.mCommentsInput = Utils.findRequiredViewAsType(source, R.id.commentsInput, "field 'mCommentsInput'", EditText.class);
        // Only the send button gets a click handler, and it passes the clicked view to the
        // fragment's onClick.
        view = Utils.findRequiredView(source, R.id.sendComments, "field 'mSendComments' and method 'onClick'");
        target.mSendComments = Utils.castView(view, R.id.sendComments, "field 'mSendComments'", RouteLoadingView.class);
        viewSendComments = view;
        // Debounced, so rapid repeat taps on send reach onClick only once until the main thread
        // re-enables clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        Context context = source.getContext();
        // Loaded through the source view's context on every bind; it is not a view, so unbind does
        // not clear it.
        target._DIVIDE = ContextCompat.getDrawable(context, R.drawable.divider_line_transparent_height_8);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGptTripFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mShowMoreHint = null;
        target.mConversationCountHint = null;
        target.mCommentsInput = null;
        target.mSendComments = null;

        // The listener is removed before the reference is dropped, so the button no longer reaches
        // the fragment.
        viewSendComments.setOnClickListener(null);
        viewSendComments = null;
    }
}
