/*
 * Binds BookingsFragment's list field to the contentPanel view of the inflated layout, and nulls
 * it again on unbind. Construction fails when that view is missing or not a RecyclerView, and
 * unbind may run only once.
 */
package com.talraria.app.feature.bookings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BookingsFragment_ViewBinding implements Unbinder {
  private BookingsFragment target;

  public BookingsFragment_ViewBinding(BookingsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    BookingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw the IllegalStateException above
    // instead of touching the fragment again.
    this.target = null;

    target.mRecyclerView = null;
  }
}
