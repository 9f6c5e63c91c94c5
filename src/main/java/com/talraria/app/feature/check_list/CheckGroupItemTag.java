/*
 * Shows one check-list entry either as a checkbox label or as an editable text field, chosen by
 * the item's isEdit flag. User changes are written straight into the bound CheckItem: checking
 * sets isChecked and toggles the remove button, and typing in the focused field updates name. Both
 * changes notify the adapter listener with the whole list. Pressing Go or Done ends editing and
 * rebinds the same item. updateView detaches every listener before it sets the views and
 * reattaches them afterwards, so its own setChecked and setText calls are not treated as user
 * input.
 */
package com.talraria.app.feature.check_list;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

public class CheckGroupItemTag extends Tag implements CompoundButton.OnCheckedChangeListener, TextWatcher, TextView.OnEditorActionListener
{
    /**
     * The shared list is passed to the listener on every change, and this class never modifies it.
     */
    private List<CheckItem> mDatas;
    private View.OnClickListener mOnClickListener;

    @BindView(R.id.checkbox)    MaterialCheckBox mCheckBox;
    @BindView(R.id.description) EditText mEditText;
    @BindView(R.id.remove)      View mRemove;

    private CheckItem mData;

    private CheckListAdapter.OnItemNotifyListener mOnItemCheckListener;

    public CheckGroupItemTag(Context context, ViewGroup viewGroup, List<CheckItem> datas, View.OnClickListener onClickListener, CheckListAdapter.OnItemNotifyListener onItemCheckListener)
    {
        super(R.layout.adapter_item_check_list_group_item, context, viewGroup);
        mDatas = datas;
        mOnClickListener = onClickListener;
        mOnItemCheckListener = onItemCheckListener;
    }

    public final CheckItem getData()
    {
        return mData;
    }

    public final List getDatas()
    {
        return mDatas;
    }

    @OnClick(R.id.remove)
    public void onClick(View view)
    {
        // The tag is stored so the shared remove listener can reach this row's item through
        // getData.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // When no item is bound, only the listener is notified.
        if (mData != null)
        {
            mData.isChecked = isChecked;
            // INVISIBLE keeps the button's space, so the row layout does not shift when it is
            // checked.
            mRemove.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        }

        if (mOnItemCheckListener != null)
        { mOnItemCheckListener.onItemChecked(mDatas);}
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Only edits in the focused field count, and updateView focuses the field whenever the
        // item is in edit mode.
        if( s != null && mData != null && mEditText != null && mEditText.isFocused() )
        {
            String text = s.toString();

            // Empty text is not stored. For example, deleting "Socks" one character at a time
            // stores "Sock", "Soc", "So" and "S", and the name stays "S" when the field becomes
            // empty.
            if (!TextUtils.isEmpty(text))
            {
                mData.name = text;
                if(mOnItemCheckListener != null)
                { mOnItemCheckListener.onItemsChanged(mDatas);}
            }
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if(actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)
        {
            // mData must be non-null. Rebinding the same item hides the field and shows the name
            // as the checkbox label.
            mData.isEdit = false;
            updateView(getBindingAdapterPosition(), mData);
        }

        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    @Override
    public final void updateView(int position, Object dat)
    {
        mData = null;

        if (dat instanceof CheckItem)
        {
            // The listeners are detached before any view changes, so the checkbox and text updates
            // below do not write back into the item or notify the listener.
            mCheckBox.setOnCheckedChangeListener(null);
            mEditText.removeTextChangedListener(this);
            mEditText.setOnEditorActionListener(null);

            mData = (CheckItem)dat;

            boolean editable = mData.isEdit;

            mEditText.setVisibility(editable ? View.VISIBLE : View.GONE);

            String text = mData.name;
            // A null or empty name is shown as empty text.
            text = TextUtils.isEmpty(text) ? "" : text;

            // The name goes to whichever view is in use and the other view is cleared. For
            // example, with isEdit true the field gets the name and the checkbox label becomes
            // empty.
            TextView textView = editable ? mEditText : mCheckBox;
            textView.setText(null);
            textView.append(text);

            textView = editable ? mCheckBox : mEditText;
            textView.setText(null);

            // Focus is requested so that afterTextChanged accepts the user's typing.
            if (editable)
            { mEditText.requestFocus();}

            mCheckBox.setChecked(mData.isChecked);
            mRemove.setVisibility(mData != null && mData.isChecked ? View.INVISIBLE : View.VISIBLE);
            // The listeners are reattached only after every view holds the item's state.
            mCheckBox.setOnCheckedChangeListener(this);
            mEditText.addTextChangedListener(this);
            mEditText.setOnEditorActionListener(this);
        }
    }
}
