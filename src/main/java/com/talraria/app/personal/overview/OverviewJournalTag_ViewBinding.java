/*
 * Connects an OverviewJournalTag's title, list, more view, more text and divider drawable to views
 * found under the given root. Clicks on the journal more view go to the tag's onClick through a
 * debouncing listener. unbind nulls those view fields and removes the listener, and it may run
 * only once.
 */
package com.talraria.app.personal.overview;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OverviewJournalTag_ViewBinding extends Tag_ViewBinding {

    /**
     * Holds the bound tag until unbind; null afterwards marks the binding as cleared.
     */
    private OverviewJournalTag target;

    /**
     * Kept so unbind can remove the listener after the tag's mJournalMore has been nulled.
     */
    private View journalMoreView;

    public OverviewJournalTag_ViewBinding(OverviewJournalTag overviewJournalTag, View source) {
        super(overviewJournalTag, source.getContext());
        this.target = overviewJournalTag;
        overviewJournalTag.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        overviewJournalTag.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // A missing view makes the lookup throw, and the quoted text names the field and method in
        // the message.
        View view = Utils.findRequiredView(source, R.id.journalMore, "field 'mJournalMore' and method 'onClick'");
        overviewJournalTag.mJournalMore = view;
        this.journalMoreView = view;
        // Repeated clicks that arrive while one is still being handled are dropped before they
        // reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                overviewJournalTag.onClick(p);
            }
        });
        overviewJournalTag.mMoreText = Utils.findRequiredViewAsType(source, R.id.moreText, "field 'mMoreText'", TextView.class);
        overviewJournalTag.DIVIDER = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        OverviewJournalTag target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
        // Once this is null, OverviewJournalTag.handleResult ignores any reply that arrives later.
        target.mRecyclerView = null;
        target.mJournalMore = null;
        target.mMoreText = null;
        this.journalMoreView.setOnClickListener(null);
        this.journalMoreView = null;
    }
}
