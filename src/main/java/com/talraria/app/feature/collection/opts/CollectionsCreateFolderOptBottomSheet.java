/*
 * Shows a full-screen dialog with an empty text field for naming a new folder and reports the
 * outcome to a Callback. Clicks on Done or Cancel store the choice and the entered text, then
 * dismiss. onDismiss passes both values to the callback and then resets them, so the callback is
 * the only place the result leaves this class.
 */
package com.talraria.app.feature.collection.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.Const;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectionsCreateFolderOptBottomSheet extends DialogFragment
        implements View.OnClickListener, Const {

    private Callback mCallback;
    private AppCompatEditText mEditText;
    private String mFolderName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ids without a case of their own, including the collectionCreatePanel background,
            // fall through to a cancel.
            case R.id.cancel:
            default:
                mCurrentItem = Callback.Item.Cancel;
                break;

            case R.id.done:
                Editable editable = mEditText.getText();
                // Empty input gives DONE with a null name; nothing in this class disables Done for
                // empty text.
                mFolderName = TextUtils.isEmpty(editable)
                        ? null
                        : editable.toString();
                mCurrentItem = Callback.Item.DONE;
                break;
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_collections_opts_create_folder, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.collectionCreatePanel).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        mEditText = view.findViewById(R.id.editText);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        final Callback callback = mCallback;
        // Dismissal by back press or any other path also ends up here; with no earlier click the
        // item is still Cancel and the name is null.
        if (callback != null)
            callback.onItemSelected(mCurrentItem, mFolderName);

        // Clearing after the callback stops a second showing of the same instance from reporting
        // stale text.
        mFolderName = null;
        mCurrentItem = Callback.Item.Cancel;
    }

    /**
     * Starts as Cancel so that a dismissal without a button click reports a cancel.
     */
    private int mCurrentItem = Callback.Item.Cancel;

    public CollectionsCreateFolderOptBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public interface Callback {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                Item.Cancel,
                Item.DONE
        })

        @interface Item {
            int DONE = 0;
            int Cancel = -1;
        }

        public void onItemSelected(@Item int item, String folderName);
    }
}
