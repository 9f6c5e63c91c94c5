/*
 * Connects CollectionEditorActivity to its layout. It finds each required view by id, stores it in
 * the activity's fields, and sends clicks on copy, move and remove to the activity's onClick. It
 * also fills FORMAT_DELETE_FOLDER from a string resource. unbind clears the view fields and
 * listeners and may be called only once.
 */
package com.talraria.app.feature.collection;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class CollectionEditorActivity_ViewBinding implements Unbinder
{
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private CollectionEditorActivity target;
    /**
     * These three keep the clickable views so that unbind can detach their listeners.
     */
    private View view7f0a0296;
    private View view7f0a051d;
    private View view7f0a069a;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set.
     */
    public CollectionEditorActivity_ViewBinding(CollectionEditorActivity target) { this(target, target.getWindow().getDecorView()); }

    public CollectionEditorActivity_ViewBinding(final CollectionEditorActivity target, View source)
    {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
        target.mIconsOfAction = Utils.findRequiredView(source, R.id.iconsOfAction, "field 'mIconsOfAction'");
        View copyView = Utils.findRequiredView(source, R.id.copy, "field 'mCopy' and method 'onClick'");
        // The view is found once and then cast, so the same view serves both the typed field and
        // the click listener.
        target.mCopy = Utils.castView(copyView, R.id.copy, "field 'mCopy'", RouteLoadingView.class);
        view7f0a0296 = copyView;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a reset
        // posted to the main thread runs, so a double tap leads to one onClick.
        copyView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });
        View moveView = Utils.findRequiredView(source, R.id.move, "field 'mMove' and method 'onClick'");
        target.mMove = Utils.castView(moveView, R.id.move, "field 'mMove'", RouteLoadingView.class);
        view7f0a051d = moveView;
        moveView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });
        View removeView = Utils.findRequiredView(source, R.id.remove, "field 'mRemove' and method 'onClick'");
        target.mRemove = Utils.castView(removeView, R.id.remove, "field 'mRemove'", RouteLoadingView.class);
        view7f0a069a = removeView;
        removeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
        target.FORMAT_DELETE_FOLDER = ResourceStringBinder.getString(source, R.string.are_you_sure_you_want_to_delete_folder);
    }

    @Override
    public void unbind()
    {
        CollectionEditorActivity target = this.target;
        if (target == null)
        {
            // A second call to unbind throws.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so this object no longer refers to the activity.
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mIconsOfAction = null;
        target.mCopy = null;
        target.mMove = null;
        target.mRemove = null;
        target.mTitle = null;

        // The anonymous listeners hold the final target, so removing them stops the views from
        // keeping the activity reachable.
        view7f0a0296.setOnClickListener(null);
        view7f0a0296 = null;
        view7f0a051d.setOnClickListener(null);
        view7f0a051d = null;
        view7f0a069a.setOnClickListener(null);
        view7f0a069a = null;
    }
}
