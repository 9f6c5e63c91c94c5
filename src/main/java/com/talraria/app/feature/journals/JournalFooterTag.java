/*
 * Footer row for the journal list; it inflates its own layout when no view is given and starts
 * hidden.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter;

public class JournalFooterTag extends EdgeFooter {

    {
        // The instance initializer runs right after the superclass constructor, so the footer is
        // already hidden when either constructor body continues.
        itemView.setVisibility(View.GONE);
    }

    public JournalFooterTag(Context context, View itemView, View.OnClickListener onClickListener) {
        super(context, itemView, onClickListener);
    }

    public JournalFooterTag(Context context, View.OnClickListener onClickListener) {
        this(context, View.inflate(context, R.layout.adapter_journal_edit_item_footer, null), onClickListener);
    }
}
