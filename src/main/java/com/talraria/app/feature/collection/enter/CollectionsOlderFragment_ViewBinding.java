/*
 * Connects the fragment's header, hint, title and buttons to their layout views and loads its
 * success format string. Clicks on the delete and edit buttons go to fragment.onClick through
 * debouncing listeners. unbind undoes all of this and allows only one call.
 */
package com.talraria.app.feature.collection.enter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment_ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CollectionsOlderFragment_ViewBinding extends BaseFragment_ViewBinding {
  public CollectionsOlderFragment target;

  /**
   * Kept so unbind can remove the click listeners.
   */
  public View viewDelete;

  public View viewEdit;

  /**
   * findRequiredView throws when the layout lacks one of these ids, so every bound view must exist
   * in the fragment's layout.
   */
  public CollectionsOlderFragment_ViewBinding(final CollectionsOlderFragment fragment, View source) {
    super(fragment, source);

    this.target = fragment;

    fragment.mHeader = Utils.findRequiredView(source, R.id.header, "field 'mHeader'");
    fragment.mEmptyHint = Utils.findRequiredView(source, R.id.hint, "field 'mEmptyHint'");
    View view;
    view = Utils.findRequiredView(source, R.id.action_delete, "field 'mDel' and method 'onClick'");
    fragment.mDel = Utils.castView(view, R.id.action_delete, "field 'mDel'", FloatingActionButton.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_edit, "field 'mEdit' and method 'onClick'");
    fragment.mEdit = Utils.castView(view, R.id.action_edit, "field 'mEdit'", FloatingActionButton.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.mCollectionsTitle = Utils.findRequiredViewAsType(source, R.id.collectionsTitle, "field 'mCollectionsTitle'", TextView.class);
    Context context = source.getContext();
    Resources resources = context.getResources();
    // Loaded once here from the source view's resources; a later configuration change does not
    // reload it.
    fragment.FORMAT_SUCCESS = resources.getString(R.string.snack_collections_operation_success);
  }

  /**
   * Nulls the target first, so a second call throws, then clears the fragment's view fields and
   * listeners so the fragment keeps no references to views.
   */
  @Override
  public void unbind() {
    CollectionsOlderFragment fragment = this.target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    fragment.mHeader = null;
    fragment.mEmptyHint = null;
    fragment.mDel = null;
    fragment.mEdit = null;
    fragment.mCollectionsTitle = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;

    super.unbind();
  }
}
