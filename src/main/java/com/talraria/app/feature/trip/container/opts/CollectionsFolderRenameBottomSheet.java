/*
 * Shows a dialog whose window fills the screen for renaming a folder, and reports the result
 * through the callback once it closes. The field is prefilled with the name from
 * setOriginFolderName, which is read only in onCreateDialog, so it must be set before the dialog
 * is created. onClick stores the choice and typed name and dismisses. onDismiss maps an unchanged
 * name to Cancel, forwards the result and resets the fields. A text watcher disables the Done
 * button whenever an edit leaves the field empty.
 */
package com.talraria.app.feature.trip.container.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.Const;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.CollectionsFolderCallback;

public class CollectionsFolderRenameBottomSheet extends DialogFragment implements View.OnClickListener, Const
{
    private AppCompatEditText mEditText;

    private Callback mCallback;
    private String mFolderName;
    /**
     * Name the dialog opened with, compared against the typed name in onDismiss.
     */
    private String mOriginFolderName;
    private int mCurrentItem = Callback.Item.Cancel;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_collections_folder_rename, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (null != window) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.collectionsFolderPanel).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        final View doneBtn = view.findViewById(R.id.done);
        doneBtn.setOnClickListener(this);

        mEditText = view.findViewById(R.id.editText);

        if (!TextUtils.isEmpty(mOriginFolderName))
        {
            // Runs before the watcher is attached, so this prefill does not touch the button's
            // enabled state; that state comes from the layout until the first edit.
            mEditText.setText(mOriginFolderName);
        }

        // Done is only enabled while the name is not empty.
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Clearing the field disables Done, and typing one character enables it again.
                doneBtn.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (null != mCallback)
        {
            // An unchanged name is reported as a cancel.
            final boolean SAME = !TextUtils.isEmpty(mOriginFolderName) && mOriginFolderName.equals(mFolderName);
            // Example: with origin "Food", Done on "Food" gives Cancel and null, while Done on
            // "Food 2" gives DONE and "Food 2". A cancel tap keeps Cancel whatever the field
            // holds.
            final int CURRENT_ITEM = SAME ? Callback.Item.Cancel : mCurrentItem;

            mFolderName = SAME ? null : mFolderName;
            mCurrentItem = CURRENT_ITEM;

            mCallback.onItemSelected(CURRENT_ITEM, mFolderName);
        }

        // Cleared after the callback so a reused instance does not carry the previous result.
        mFolderName = null;
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.done:
                Editable folderName = mEditText.getText();
                // Null only when Done is tapped while the button is still enabled on an empty
                // field, such as before the first edit.
                mFolderName = TextUtils.isEmpty(folderName) ? null : folderName.toString();
                mCurrentItem = Callback.Item.DONE;
                break;

            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        dismiss();
    }

    public final void setOriginFolderName(String originFolderName)
    {
        mOriginFolderName = originFolderName;
    }

    public final void setCallback(CollectionsFolderCallback callback)
    {
        mCallback = callback;
    }

    public interface Callback
    {
        @Retention(RetentionPolicy.SOURCE)
        @interface Item
        {
            int Cancel = -1;
            int DONE = 0;
        }

        void onItemSelected(@Item int itemSelected, String folderName);
    }
}
