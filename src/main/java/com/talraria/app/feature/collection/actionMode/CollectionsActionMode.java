/*
 * Keeps the selection state of a collections list and reports one outcome through
 * OnCollectionActionModeCallback when that state ends. The state can be driven by an appcompat
 * ActionMode or by calling open() and close() directly. While it is open, pull-to-refresh is
 * disabled and the recycler view holds focus, so its key listener can take the Back key. The
 * isOpen flag is shared by close(), onKey and callers.
 */
package com.talraria.app.feature.collection.actionMode;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.appcompat.view.ActionMode;

@Deprecated
public class CollectionsActionMode implements ActionMode.Callback, View.OnKeyListener, View.OnClickListener {

    private boolean isOpen;
    private
    @CollectionsActionMode.Action
    int currentAction;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView requestFocusView;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action { int None = 0, Cancel = 1, Confirm = 2; }
    private OnCollectionActionModeCallback onCollectionActionModeCallback;

    public CollectionsActionMode(Context context, SwipeRefreshLayout swipeRefreshLayout, RecyclerView requestFocusView, OnCollectionActionModeCallback onCollectionActionModeCallback)
    {
        this.context = context;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.onCollectionActionModeCallback = onCollectionActionModeCallback;
        this.requestFocusView = requestFocusView;

        // Being focusable in touch mode lets requestFocus() succeed on touch screens, so key
        // events such as Back reach onKey.
        requestFocusView.setFocusableInTouchMode(true);
        requestFocusView.setOnKeyListener(this);
    }

    public void close() {
        // A null mode is passed because onDestroyActionMode never reads it. The isOpen check keeps
        // a second close() from reporting the outcome twice.
        if (isOpen()) onDestroyActionMode(null);
    }

    public boolean isOpen()
    {
        return isOpen;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.action_confirm :
            // The confirm and delete buttons both report Confirm, and any other id reports None.
            case R.id.action_delete : currentAction = Action.Confirm ; break;
            case R.id.action_cancel : currentAction = Action.Cancel ; break;
            default: currentAction = Action.None; break;
        }

        close();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        currentAction = Action.None;
        swipeRefreshLayout.setEnabled(false);
        requestFocusView.requestFocus();
        return isOpen = true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (onCollectionActionModeCallback != null) {
            onCollectionActionModeCallback.onEditActionDone(currentAction);
        }
        // canScrollVertically(-1) is true while the list can still scroll up, so refreshing comes
        // back only when the list sits at its top.
        swipeRefreshLayout.setEnabled(!requestFocusView.canScrollVertically(-1));
        isOpen = false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Consumes Back only while open, closing the mode. Otherwise it returns false so the event
        // goes on to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isOpen)
        {
            close();
            return true;
        }

        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Same steps as onCreateActionMode, for use without an ActionMode.
     */
    public void open() {
        currentAction = Action.None;
        swipeRefreshLayout.setEnabled(false);
        requestFocusView.requestFocus();
        isOpen = true;
    }

    public interface OnCollectionActionModeCallback {
        void onEditActionDone(@CollectionsActionMode.Action int action);
    }
}
