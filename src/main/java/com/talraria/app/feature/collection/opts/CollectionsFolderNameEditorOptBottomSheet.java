/*
 * Shows a full-screen dialog for renaming a folder, prefilled with the name given to
 * setOriginFolderName, and reports the outcome to a Callback. The Done button follows the field,
 * enabled only while it holds text. Done and Cancel clicks record the choice and the text, then
 * dismiss. onDismiss turns a name identical to the original into a cancel, calls the callback and
 * resets its state. The original name has to be set before onCreateDialog runs so that the prefill
 * and the comparison use the same value.
 */
package com.talraria.app.feature.collection.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class CollectionsFolderNameEditorOptBottomSheet extends DialogFragment
        implements View.OnClickListener, Const {

    private Callback mCallback;
    private AppCompatEditText mEditText;
    private String mFolderName;
    private String mOriginFolderName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The collectionsFolderPanel background has no case of its own, so tapping it cancels.
            case R.id.cancel:
            default:
                mCurrentItem = Callback.Item.Cancel;
                break;

            case R.id.done:
                Editable editable = mEditText.getText();
                // Empty text becomes a null name. The watcher below reacts only to edits, so this
                // branch covers an empty field that was never typed into.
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
        View view = View.inflate(getContext(), R.layout.frag_collections_opts_folder_rename, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.collectionsFolderPanel).setOnClickListener(this);
        final View done = view.findViewById(R.id.done);
        done.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        mEditText = view.findViewById(R.id.editText);

        if (!TextUtils.isEmpty(mOriginFolderName))
            mEditText.setText(mOriginFolderName);

        // The watcher is attached after the prefill, so setText does not trigger it, and Done's
        // starting enabled state comes from the layout.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: clearing "Trips" down to "" disables Done, and typing "T" enables it
                // again.
                done.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        final Callback callback = mCallback;
        if (callback != null) {
            // An unchanged name is reported as a cancel.
            boolean consume = !TextUtils.isEmpty(mOriginFolderName) && mOriginFolderName.equals(mFolderName);

            mCurrentItem = consume ? Callback.Item.Cancel : mCurrentItem;
            mFolderName = consume ? null : mFolderName;

            callback.onItemSelected(mCurrentItem, mFolderName);
        }

        // Reset after reporting so a reused instance does not repeat the last result.
        mFolderName = null;
        mCurrentItem = Callback.Item.Cancel;
    }

    private int mCurrentItem = Callback.Item.Cancel;

    public CollectionsFolderNameEditorOptBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public CollectionsFolderNameEditorOptBottomSheet setOriginFolderName(String originFolderName) {
        mOriginFolderName = originFolderName;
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
