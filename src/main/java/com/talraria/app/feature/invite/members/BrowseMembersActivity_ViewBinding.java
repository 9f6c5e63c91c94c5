/*
 * Butter Knife style binder: the constructor finds the required views of a BrowseMembersActivity
 * layout and stores them in the activity's fields. It wires the delete and edit buttons to the
 * activity's onClick through debouncing listeners and loads one color, one dimension and one
 * string from resources. unbind reverses this by clearing the view fields and both click listeners
 * and dropping the activity reference. Construct it after the layout is in place and unbind it
 * once; a second unbind throws IllegalStateException.
 */
package com.talraria.app.feature.invite.members;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BrowseMembersActivity_ViewBinding implements Unbinder
{
	/**
	 * Nulled by unbind, which is how a repeated unbind is detected.
	 */
	private BrowseMembersActivity target;
	private View deleteClickView;
	private View editClickView;

	public BrowseMembersActivity_ViewBinding(BrowseMembersActivity target, View source)
	{
		this.target = target;

		View view;
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mAddPanel = Utils.findRequiredView(source, R.id.callOn, "field 'mAddPanel'");
		target.mListPanel = Utils.findRequiredView(source, R.id.listPanel, "field 'mListPanel'");
		// The same view is stored twice: cast into target.mDelete for the activity, and kept raw
		// in deleteClickView for unbind.
		view = Utils.findRequiredView(source, R.id.action_delete, "field 'mDelete' and method 'onClick'");
		target.mDelete = Utils.castView(view, R.id.action_delete, "field 'mDelete'", FloatingActionButton.class);
		// Keeping this reference lets unbind detach the listener after target.mDelete has already
		// been nulled.
		deleteClickView = view;
		// The debouncing listener drops clicks that arrive too soon after another, so rapid taps
		// call onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.action_edit, "field 'mEdit' and method 'onClick'");
		target.mEdit = Utils.castView(view, R.id.action_edit, "field 'mEdit'", FloatingActionButton.class);
		editClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);

		// Color, dimension and string come from the source view's context, so they follow that
		// context's configuration.
		final Context context = source.getContext();
		final Resources resources = context.getResources();

		// ContextCompat resolves the color on every API level, including those without a themed
		// getColor.
		target.COLOR_C999999 = ContextCompat.getColor(context, R.color.c999999);
		target._T8 = resources.getDimensionPixelSize(R.dimen.t8);
		target.SHARE = resources.getString(R.string._share_via);
	}

	@Override
	public void unbind()
	{
		BrowseMembersActivity target= this.target;
		// A null target means this binding was already unbound.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSwipeRefreshLayout = null;
		target.mRecyclerView = null;
		target.mAddPanel = null;
		target.mListPanel = null;
		target.mDelete = null;
		target.mEdit = null;
		target.mTitle = null;
		// Both listeners are removed so the views no longer hold the anonymous classes, which
		// capture target.
		deleteClickView.setOnClickListener(null);
		deleteClickView = null;
		editClickView.setOnClickListener(null);
		editClickView = null;
	}
}
