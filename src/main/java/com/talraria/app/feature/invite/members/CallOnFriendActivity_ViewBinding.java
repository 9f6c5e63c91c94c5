/*
 * Binder for CallOnFriendActivity: the constructor fills the title, swipe refresh and recycler
 * view fields from the given root view and loads the two strings used for link sharing. unbind
 * nulls the three view fields but leaves the strings, then drops the activity reference, so a
 * second unbind throws IllegalStateException. Bind after setContentView so the required views
 * exist.
 */
package com.talraria.app.feature.invite.members;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CallOnFriendActivity_ViewBinding implements Unbinder
{
	private CallOnFriendActivity target;

	public CallOnFriendActivity_ViewBinding(CallOnFriendActivity target, View source)
	{
		this.target = target;

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

		// Strings are read from the source view's context, so they follow its locale and
		// configuration.
		final Resources resources = source.getContext().getResources();

		target.INVITE_VIA_LINK = resources.getString(R.string.invite_by_link);
		target.WORDING_INVITE_VIA_LINK = resources.getString(R.string._user_nickname_is_waiting_you_to_join_trip_name_on_talraria_this_link_will_be_expired_in_4_hours);
	}

	@Override
	public void unbind()
	{
		CallOnFriendActivity target= this.target;
		// A null target means unbind already ran for this binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitle = null;
		target.mSwipeRefreshLayout = null;
		target.mRecyclerView = null;
	}
}
