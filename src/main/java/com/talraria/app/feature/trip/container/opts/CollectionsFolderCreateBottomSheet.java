/*
 * Shows a dialog whose window fills the screen, where the user types a new folder name. Once the
 * dialog closes, it reports Done with that name or Cancel through the callback. onClick records
 * the result in mCurrentItem and mFolderName and dismisses, and onDismiss forwards both and resets
 * them. The field starts empty and is not validated, so an empty Done reaches the callback as DONE
 * with a null name.
 */
package com.talraria.app.feature.trip.container.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import unnamed.CollectionsFolderCreateCallback;

public class CollectionsFolderCreateBottomSheet extends DialogFragment implements View.OnClickListener, Const
{
    private AppCompatEditText mEditText;

    private Callback mCallback;
    /**
     * Null until Done is tapped with text in the field, and again after every dismissal.
     */
    private String mFolderName;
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
        View view = View.inflate(getContext(), R.layout.frag_collections_folder_create, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Filling the window lets the panel view span the screen, so taps on the panel reach
        // onClick, where they count as a cancel.
        if (null != window) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.collectionCreatePanel).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        mEditText = view.findViewById(R.id.editText);

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Also runs for back presses and outside taps, which skip onClick and so report the Cancel
        // left by the last reset.
        if (null != mCallback)
            mCallback.onItemSelected(mCurrentItem, mFolderName);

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
                // TextUtils.isEmpty also treats a null Editable as empty.
                mFolderName = TextUtils.isEmpty(folderName) ? null : folderName.toString();
                mCurrentItem = Callback.Item.DONE;
                break;

            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        dismiss();
    }

    public final void setCallback(CollectionsFolderCreateCallback callback)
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
