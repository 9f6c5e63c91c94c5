/*
 * Presents a bottom sheet of folder actions and reports the chosen one through a Callback.
 * setReadOnly and setSharedGroup must be called before the dialog is created. The shared-group
 * flag picks which layout is inflated, and the read-only flag hides the first action, Edit. A
 * click maps the option id to an Item value and dismisses. onDismiss reports that value, which
 * stays Cancel when the sheet closes some other way, and then resets it.
 */
package com.talraria.app.feature.collection.opts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.talraria.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CollectionsFolderOptsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private Callback mCallback;
    /**
     * Holds the last clicked option until onDismiss reads it; it is Cancel by default.
     */
    private int mCurrentItem = Callback.Item.Cancel;

    private boolean mIsReadOnly;
    private boolean mIsSharedGroup;

    public CollectionsFolderOptsBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public CollectionsFolderOptsBottomSheet setReadOnly(boolean readOnly) {
        mIsReadOnly = readOnly;
        return this;
    }

    public CollectionsFolderOptsBottomSheet setSharedGroup(boolean sharedGroup) {
        mIsSharedGroup = sharedGroup;
        return this;
    }

    @Override
    public void onClick(View view) {
        // opt1 to opt6 map in order to Edit, Copy, AddFriend, Share, Delete and ExitSharedGroup;
        // any other id cancels.
        switch (view.getId()) {
            case R.id.opt1:
                mCurrentItem = Callback.Item.Edit;
                break;

            case R.id.opt2:
                mCurrentItem = Callback.Item.Copy;
                break;

            case R.id.opt3:
                mCurrentItem = Callback.Item.AddFriend;
                break;

            case R.id.opt4:
                mCurrentItem = Callback.Item.Share;
                break;

            case R.id.opt5:
                mCurrentItem = Callback.Item.Delete;
                break;

            case R.id.opt6:
                mCurrentItem = Callback.Item.ExitSharedGroup;
                break;

            case R.id.cancel:
            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        // Allowing state loss lets the sheet close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Both layouts have to contain opt1 through opt6 and cancel, because each lookup below is
        // used without a null check.
        View view = View.inflate(getContext(), mIsSharedGroup
                        ? R.layout.frag_collections_folder_options_shared_group
                        : R.layout.frag_collections_folder_options,
                null);
        dialog.setContentView(view);

        View opt1 = view.findViewById(R.id.opt1);

        opt1.setOnClickListener(this);
        view.findViewById(R.id.opt2).setOnClickListener(this);
        view.findViewById(R.id.opt3).setOnClickListener(this);
        view.findViewById(R.id.opt4).setOnClickListener(this);
        view.findViewById(R.id.opt5).setOnClickListener(this);
        view.findViewById(R.id.opt6).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // Read-only folders lose only the Edit entry; the other options stay as the layout defines
        // them.
        opt1.setVisibility(mIsReadOnly ? View.GONE : View.VISIBLE);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        final Callback callback = mCallback;
        // Reports once per dismissal, then restores Cancel for the next showing.
        if (callback != null) callback.onItemSelected(mCurrentItem);
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means that leaving the screen reports Cancel through onDismiss, unless
        // an option was already clicked.
        dismissAllowingStateLoss();
    }

    public interface Callback {

        @IntDef({
                Item.Cancel,
                Item.Edit,
                Item.Copy,
                Item.AddFriend,
                Item.Share,
                Item.Delete,
                Item.ExitSharedGroup
        })

        @interface Item {
            int Edit = 0;
            int Copy = 1;
            int AddFriend = 2;
            int Share = 3;
            int Delete = 4;
            int ExitSharedGroup = 5;
            int Cancel = -1;
        }

        public void onItemSelected(@Item int item);
    }
}
