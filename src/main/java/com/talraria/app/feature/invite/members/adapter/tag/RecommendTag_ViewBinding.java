/*
 * Extends MasterTag's binding: the parent binds the shared views optionally first, then this binds
 * the add, button, progress and owner views as required, so a layout missing any of them fails
 * here. The add and owner views both call the holder's add with the tapped view, and the PENDING,
 * ADD and SEND strings are read from the layout's resources. unbind clears its own fields and
 * detaches both listeners before the parent clears the rest, and it may run only once.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class RecommendTag_ViewBinding extends MasterTag_ViewBinding {
  private RecommendTag target;

  private View viewAdd;

  private View viewOwner;

  public RecommendTag_ViewBinding(final RecommendTag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // mAdd is both a holder field and a click source, so it is stored on the holder for use and
    // here for unbinding.
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'add'");
    target.mAdd = view;
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
    
    target.mButtonText = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButtonText'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);

    view = Utils.findRequiredView(source, R.id.owner, "method 'add'");
    viewOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.PENDING = res.getString(R.string.pending);
    target.ADD = res.getString(R.string.add);
    target.SEND = res.getString(R.string.send);
  }

  @Override
  public final void unbind() {
    RecommendTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mAdd = null;
    target.mButtonText = null;
    target.mProgress = null;
    
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewOwner.setOnClickListener(null);
    viewOwner = null;
    
    super.unbind();
  }
}
