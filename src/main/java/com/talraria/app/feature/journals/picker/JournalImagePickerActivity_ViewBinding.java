/*
 * Wires a JournalImagePickerActivity to its layout. The constructor looks up seven views inside
 * source and stores them in the activity's fields, then reads two pixel dimensions and two strings
 * from the same context's resources. unbind clears only the view fields and detaches the binding,
 * so the dimensions and strings stay on the activity. The constructor needs a source whose layout
 * already contains these ids, and unbind may run only once.
 */
package com.talraria.app.feature.journals.picker;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class JournalImagePickerActivity_ViewBinding implements Unbinder {
    private JournalImagePickerActivity target;

    public JournalImagePickerActivity_ViewBinding(JournalImagePickerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSegment = Utils.findRequiredViewAsType(source,
                R.id.group, "field 'mSegment'", TabLayout.class);
        target.mEmptyMsg = Utils.findRequiredViewAsType(source,
                R.id.layout_empty, "field 'mEmptyMsg'", AppCompatTextView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source,
                R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'toolbar'", ImagePickerToolbar.class);
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.thisIsTitle, "field 'mTitle'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        Resources res = source.getContext().getResources();

        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any nonzero size.
        target.dimenT8 = res.getDimensionPixelSize(R.dimen.t8);
        target.dimenT1 = res.getDimensionPixelSize(R.dimen.t1);

        target.TXT_NO_IMAGE = res.getString(R.string.hint_no_more_image);
        target.FORMAT_NO_IMAGE = res.getString(R.string.there_are_no_photos_taken_at_location_on_date);
    }

    @Override
    public final void unbind() {
        JournalImagePickerActivity target = this.target;
        // A second unbind finds target null and throws, so each binding must be paired with
        // exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference to the activity before the view fields are released.
        this.target = null;

        target.mRecyclerView = null;
        target.mSegment = null;
        target.mEmptyMsg = null;
        target.mAppBarLayout = null;
        target.toolbar = null;
        target.mTitle = null;
        target.mSwipeRefreshLayout = null;
    }
}
