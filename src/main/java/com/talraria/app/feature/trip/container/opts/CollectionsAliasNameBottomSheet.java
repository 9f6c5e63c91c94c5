/*
 * Shows a dialog whose window fills the screen, with a text field for renaming an alias, and
 * reports the outcome through a callback once it closes. The field is prefilled with the name
 * passed to setOriginAliasName, which is read only in onCreateDialog, so it must be set before the
 * dialog is created. Clicks only record a choice and the typed name in fields and then dismiss.
 * onDismiss reads those fields, turns an unchanged name into a cancel, calls the callback and
 * resets the fields.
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

import unnamed.CollectionsAliasNameCallback;

public class CollectionsAliasNameBottomSheet extends DialogFragment implements View.OnClickListener, Const
{
    private AppCompatEditText mEditText;

    private Callback mCallback;
    /**
     * Name captured on Done; null when nothing was typed or the dialog closed another way.
     */
    private String mAliasName;
    private int mCurrentItem = Callback.Item.Cancel;
    private String mOriginAliasName;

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
        View view = View.inflate(getContext(), R.layout.frag_collections_alias_name, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Stretching the window in both dimensions lets the panel view span the screen, so taps on
        // it reach onClick, where they count as a cancel.
        if (null != window) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        view.findViewById(R.id.panel).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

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
            // Example: with origin "Trip", Done on "Trip" gives Cancel and a null name, while Done
            // on "Trips" gives DONE and "Trips". An empty origin never matches, so every Done is
            // reported.
            final int CURRENT_ITEM = SAME ? Callback.Item.Cancel : mCurrentItem;

            mAliasName = SAME ? null : mAliasName;
            mCurrentItem = CURRENT_ITEM;

            mCallback.onItemSelected(CURRENT_ITEM, mAliasName);
        }

        // Reset after each dismissal, so a later close by back or an outside tap, which skips
        // onClick, reports Cancel with no stale name.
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
                // An empty field yields DONE with a null name, not a cancel.
                mAliasName = TextUtils.isEmpty(name) ? null : name.toString();
                mCurrentItem = Callback.Item.DONE;
                break;

            // The panel and cancel views both land here.
            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }

        dismiss();
    }

    public final void setOriginAliasName(String aliasName)
    {
        mOriginAliasName = aliasName;
    }

    public final void setCallback(CollectionsAliasNameCallback callback)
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

        void onItemSelected(@Item int itemSelected, String renameStr);
    }
}
