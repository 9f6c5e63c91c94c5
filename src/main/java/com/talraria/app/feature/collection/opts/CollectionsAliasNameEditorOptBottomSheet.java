/*
 * Shows a full-screen dialog with a text field for renaming an alias, prefilled with the name
 * given to setOriginAliasName, and reports the result to a Callback. A Done or Cancel click stores
 * the choice and the typed text in fields and then dismisses. onDismiss reads those fields, turns
 * an unchanged name into a cancel, calls the callback and resets the fields. The setters must run
 * before the dialog is created, since the prefill happens in onCreateDialog.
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

public class CollectionsAliasNameEditorOptBottomSheet extends DialogFragment
        implements View.OnClickListener, Const {

    private Callback mCallback;
    private AppCompatEditText mEditText;
    private String mAliasName;
    /**
     * Name shown when the dialog opens and compared against on dismiss; null or empty turns off
     * both the prefill and the unchanged-name check.
     */
    private String mOriginAliasName;

    @Override
    public void onClick(View view) {
        // Every id other than done, including the background panel, counts as a cancel, so tapping
        // the panel closes the dialog without a name.
        switch (view.getId()) {
            case R.id.cancel:
            default:
                mCurrentItem = Callback.Item.Cancel;
                break;

            case R.id.done:
                Editable editable = mEditText.getText();
                // An empty field yields DONE with a null name, so the callback can receive DONE
                // together with null.
                mAliasName = TextUtils.isEmpty(editable)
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
        View view = View.inflate(getContext(), R.layout.frag_collections_opts_alias_rename, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.panel).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        mEditText = view.findViewById(R.id.editText);

        if (!TextUtils.isEmpty(mOriginAliasName))
            mEditText.setText(mOriginAliasName);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        final Callback callback = mCallback;
        if (callback != null) {
            // An unchanged name is reported as a cancel.
            boolean consume = !TextUtils.isEmpty(mOriginAliasName) && mOriginAliasName.equals(mAliasName);

            mCurrentItem = consume ? Callback.Item.Cancel : mCurrentItem;
            mAliasName = consume ? null : mAliasName;

            callback.onItemSelected(mCurrentItem, mAliasName);
        }

        // Resetting here means a reused instance starts each showing as a cancel until a button is
        // pressed.
        mAliasName = null;
        mCurrentItem = Callback.Item.Cancel;
    }

    /**
     * Starts as Cancel so that a dismissal without any button click reports a cancel.
     */
    private int mCurrentItem = Callback.Item.Cancel;

    public CollectionsAliasNameEditorOptBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public CollectionsAliasNameEditorOptBottomSheet setOriginAliasName(String originAliasName) {
        mOriginAliasName = originAliasName;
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

        public void onItemSelected(@Item int item, String aliasName);
    }
}
