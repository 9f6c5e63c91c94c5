/*
 * Wires a PoiSuggestTag to its inflated views: it finds the description text view and the row
 * view, and sends debounced clicks on the row to the tag's onClick. unbind clears the bound field
 * and the click listener, then lets the parent binding unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PoiSuggestTag_ViewBinding extends Tag_ViewBinding
{
    public PoiSuggestTag target;

    public View clickView;

    public PoiSuggestTag_ViewBinding(final PoiSuggestTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        target.mDescription =
                Utils.findRequiredViewAsType(source, R.id.poiSuggestDescription, "field 'mDescription'", AppCompatTextView.class);

        clickView = Utils.findRequiredView(source, R.id.poiSuggest, "method 'onClick'");

        clickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            { target.onClick(view); }
        });
    }

    @Override
    public void unbind()
    {
        final PoiSuggestTag target = this.target;

        // unbind can run only once; a second call finds target null and throws.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mDescription = null;

        clickView.setOnClickListener(null);
        clickView = null;

        super.unbind();
    }
}
