/*
 * Shows a dialog whose window fills the screen for renaming a file, and reports Done with the new
 * name or Cancel through the callback once it closes. The field is prefilled with the name from
 * setOriginAliasName, which must be set before the dialog is created. onClick refuses an empty
 * Done by fading in a hint and leaving the dialog open, while other clicks store the result and
 * dismiss. onDismiss then turns an unchanged name into Cancel, calls the callback and resets the
 * stored result.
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

import unnamed.ContainerFileRenameCallback;

public class ContainerFileRenameBottomSheet extends DialogFragment implements View.OnClickListener, Const
{
    private AppCompatEditText mEditText;

    private Callback mCallback;
    private String mAliasName;
    private int mCurrentItem = Callback.Item.Cancel;
    private String mOriginAliasName;
    /**
     * Hint shown only after Done is tapped on an empty field; nothing here hides it again.
     */
    private View mHint;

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
        View view = View.inflate(getContext(), R.layout.frag_container_file_rename, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (null != window) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.panel).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        mHint = view.findViewById(R.id.hint);
        mEditText = view.findViewById(R.id.editText);

        if (!TextUtils.isEmpty(mOriginAliasName))
        {
            mEditText.setText(mOriginAliasName);
        }

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (null != mCallback)
        {
            // An unchanged name is reported as a cancel.
            final boolean SAME = !TextUtils.isEmpty(mOriginAliasName) && mOriginAliasName.equals(mAliasName);
            // Example: with origin "photo", Done on "photo" gives Cancel and null, while Done on
            // "photo1" gives DONE and "photo1". An empty origin never matches.
            final int CURRENT_ITEM = SAME ? Callback.Item.Cancel : mCurrentItem;

            mAliasName = SAME ? null : mAliasName;
            mCurrentItem = CURRENT_ITEM;

            mCallback.onItemSelected(CURRENT_ITEM, mAliasName);
        }

        // Cleared after each dismissal so the next close without a click reports Cancel with no
        // name.
        mAliasName = null;
        mCurrentItem = Callback.Item.Cancel;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.done:
                Editable name = mEditText.getText();

                // An empty name keeps the sheet open and fades in the hint.
                if (TextUtils.isEmpty(name))
                {
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setAlpha(0f);
                    // Starting from alpha 0 makes the hint fade in over 300 ms each time, even if
                    // it was already visible.
                    mHint.animate().alphaBy(0f).alpha(1f).setDuration(300L).start();
                    // Returns before dismiss, so the dialog stays open and mCurrentItem keeps its
                    // earlier value.
                    return;
                }

                // Non-null here, so a reported DONE always carries a name in this dialog.
                mAliasName = name.toString();
                mCurrentItem = Callback.Item.DONE;
                break;

            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        dismiss();
    }

    public final void setOriginAliasName(String originAliasName)
    {
        mOriginAliasName = originAliasName;
    }

    public final void setCallback(ContainerFileRenameCallback callback)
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

        void onItemSelected(@Item int itemSelected, String aliasName);
    }
}
