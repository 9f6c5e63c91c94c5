/*
 * Wires a GoodsNoteTag to its layout. It finds the required title and content views, attaches a
 * TextWatcher to the content field that forwards each change to the tag's afterTextChanged, and
 * resolves the prefix string from resources. unbind clears the view fields and removes the
 * watcher, and may run only once.
 */
package com.talraria.app.shop.tag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.PrefixTextView;

public class GoodsNoteTag_ViewBinding extends GoodsTag_ViewBinding
{
    private GoodsNoteTag target;

    private View boundView;

    private TextWatcher boundWatcher;

    public GoodsNoteTag_ViewBinding(
            final GoodsNoteTag target, View view)
    {
        super(target, view.getContext());
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(
                view, R.id.title, "field 'mTitle'", PrefixTextView.class);
        View contentView;
        contentView = Utils.findRequiredView(view, R.id.content, "field 'mContent' and method 'afterTextChanged'");
        target.mContent = Utils.castView(contentView, R.id.content, "field 'mContent'", EditText.class);
        // The content view is kept in boundView so unbind can remove the same watcher from it.
        this.boundView = contentView;
        boundWatcher = new TextWatcher()
        {
            @Override
            public final void onTextChanged(
                    CharSequence p0, int p1, int p2, int p3)
            {
                // Change events arrive from onTextChanged, and the CharSequence is cast to
                // Editable via Utils.castParam before the call.
                target.afterTextChanged(Utils.castParam(
                        p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public final void afterTextChanged(Editable p0) {}

            @Override
            public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {}
        };
        ((TextView) contentView).addTextChangedListener(boundWatcher);
        // The prefix string is set at bind time and is not cleared by unbind.
        target._PREFIX = view.getContext().getResources().getString(R.string._prefix_star);
    }

    @Override
    public final void unbind()
    {
        GoodsNoteTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
        target.mContent = null;
        ((TextView) this.boundView).removeTextChangedListener(boundWatcher);
        boundWatcher = null;
        this.boundView = null;
    }
}
