/*
 * Serves as the list row for editing the API key and its on/off switch. The constructor copies the
 * current key and flag from SecretKey, and updateView shows these local copies. Toggling the
 * switch changes only the local flag. Only the save button writes both values back to SecretKey,
 * then shows a success toast and hides the keyboard.
 */
package com.talraria.app.feature.secret.tag;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.secret.SecretKey;
import com.talraria.app.util.Util;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SecretGoogleMapDirectionTag extends Tag
{
    @BindView(R.id.inputKey)
    EditText mInputKey;
    @BindView(R.id.switchDirection)
    SwitchMaterial mSwitchApiKey;

    private String mLegacyKey;
    private boolean mIsTurnOnApiKey;

    public SecretGoogleMapDirectionTag(Context context, ViewGroup parent)
    {
        super(R.layout.adapter_item_secret_google_direction, context, parent);
        // Needs SecretKey.initialize to have run, or getInstance returns null here.
        mLegacyKey = SecretKey.getInstance().getApiKey();
        mIsTurnOnApiKey = SecretKey.getInstance().isTurnOnApiKey();
        // The listener is set before updateView calls setChecked, so that call also passes its
        // value through the listener, which only stores it locally.
        mSwitchApiKey.setOnCheckedChangeListener((buttonView, isChecked) -> setTurnOnApiKey(this, isChecked));
    }

    @Override
    public final void updateView(int position, Object object)
    {
        mInputKey.setText(mLegacyKey);
        mSwitchApiKey.setChecked(mIsTurnOnApiKey);
    }

    @OnClick(R.id.save)
    public void click(View view)
    {
        final Editable editable = mInputKey.getText();
        SecretKey k = SecretKey.getInstance();

        // The raw text is kept locally, so a later rebind shows what was typed even though
        // SecretKey turns an empty string into null.
        k.setApiKey(mLegacyKey = (editable == null ? null : editable.toString()));
        k.setTurnOnApiKey(mIsTurnOnApiKey);
        Toast.makeText(getContext(), R.string.snack_success, Toast.LENGTH_SHORT).show();
        Util.hideKeyboard(getContext(), mInputKey);
    }

    public static void setTurnOnApiKey(SecretGoogleMapDirectionTag f, boolean isTurnOn)
    {
        f.mIsTurnOnApiKey = isTurnOn;
    }
}
