/*
 * A cell that only shows its inflated layout; updateView ignores both the position and the data,
 * so the cell looks the same wherever it is bound.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class LineTag extends CellTag {
    public LineTag(@LayoutRes int layoutResId, Context context, ViewGroup root) {
        super(layoutResId, context, root);
    }

    @Override
    public final void updateView(int position, Object obj) {
    }
}
