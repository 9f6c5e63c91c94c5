/*
 * Binds the journal panel for ProductJournalActivity on top of the base editor bindings and clears
 * it again on unbind.
 */
package com.talraria.app.shop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalEditorActivity_ViewBinding;

public class ProductJournalActivity_ViewBinding extends JournalEditorActivity_ViewBinding {
    public ProductJournalActivity target;

    public ProductJournalActivity_ViewBinding(ProductJournalActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mJournalPanel = Utils.findRequiredViewAsType(source, R.id.journalPanel, "field 'mJournalPanel'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ProductJournalActivity target = this.target;
        // A second unbind finds target null and throws, so unbind works only once; this class's
        // field is cleared before the superclass unbinds its own views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mJournalPanel = null;

        super.unbind();
    }
}
