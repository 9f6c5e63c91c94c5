/*
 * Connects a CheckGroupItemTag to its layout. It assigns the checkbox, the text field and the
 * remove view, and sends debounced taps on the remove view to onClick. unbind clears the fields
 * and detaches the click listener, and a second call throws.
 */
package com.talraria.app.feature.check_list;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.checkbox.MaterialCheckBox;

public class CheckGroupItemTag_ViewBinding extends Tag_ViewBinding
{
    private CheckGroupItemTag target;

    /**
     * The remove view is kept so that unbind can detach its listener after the target's fields are
     * cleared.
     */
    private View removeClickView;

    public CheckGroupItemTag_ViewBinding(final CheckGroupItemTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", MaterialCheckBox.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.description, "field 'mEditText'", EditText.class);

        // The remove view is looked up without a cast because the field is a plain View.
        View view = Utils.findRequiredView(source, R.id.remove, "field 'mRemove' and method 'onClick'");

        target.mRemove = view;
        removeClickView = view;
        // Rapid repeat taps are dropped before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind()
    {
        CheckGroupItemTag target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, which is the marker a second unbind checks.
        this.target = null;

        target.mCheckBox = null;
        target.mEditText = null;
        target.mRemove = null;

        // Detaching the listener stops the view from keeping the anonymous listener, which
        // references the target.
        removeClickView.setOnClickListener(null);
        removeClickView = null;
    }
}
