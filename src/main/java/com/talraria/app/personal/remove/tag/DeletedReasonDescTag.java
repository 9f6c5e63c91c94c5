/*
 * A row with a free-text field whose every edit is copied into the RemoveAccount object last
 * passed to updateView. The typed reason is therefore kept in that shared object rather than only
 * in the view, and each new edit replaces the stored text.
 */
package com.talraria.app.personal.remove.tag;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.remove.RemoveAccount;

public class DeletedReasonDescTag extends Tag implements TextWatcher {

    @BindView(R.id.reasonDescription)
    EditText mReasonDesc;

    private RemoveAccount mData;

    public DeletedReasonDescTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_deleted_account_reasons_desc,context,parent);

        // mReasonDesc must already be bound here; the row stays its own watcher for as long as it
        // exists.
        mReasonDesc.addTextChangedListener(this);
    }

    @Override
    public final void updateView(int position, Object data) {

        // Any other data, including null, clears mData.
        mData = (data instanceof RemoveAccount)? (RemoveAccount)data : null;

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

        final String text = s.toString();

        // Requires updateView to have supplied a RemoveAccount before the user types; the full
        // current text is stored each time, so the latest edit wins.
        mData.setReasonDesc(text);
    }
}
