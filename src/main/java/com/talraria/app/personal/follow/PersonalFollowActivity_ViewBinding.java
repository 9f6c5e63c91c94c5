/*
 * Wires a PersonalFollowActivity to its layout. The constructor looks up the refresh layout, the
 * list and the toolbar title in the source view, and loads the divider drawable through that
 * view's context. unbind then drops the three view references so the activity no longer holds
 * them.
 */
package com.talraria.app.personal.follow;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PersonalFollowActivity_ViewBinding implements Unbinder {
  private PersonalFollowActivity target;

  public PersonalFollowActivity_ViewBinding(PersonalFollowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is missing or the view has another type, so
    // a layout change breaks here rather than at first use.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);

    Context context = source.getContext();
    target._DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7_padding_16);
  }

  @Override
  public final void unbind() {
    PersonalFollowActivity target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
