/*
 * Drives the screen for editing the signed-in member's self-description. bindViews fills a text
 * field from the member record. The done action is shown only while the text is non-empty, at most
 * 600 characters and different from the loaded value. Tapping done sends the text to the server; a
 * good reply updates the local member record and finishes the activity with RESULT_OK naming the
 * biography entry, while any other reply shows a snackbar. bindActionDone must have run before the
 * first edit, since afterTextChanged writes to mActionDone.
 */
package com.talraria.app.personal.attributes;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.MeAPI;
import com.talraria.app.personal.MeUserProfileRequest;
import com.talraria.app.personal.MeUserProfileResult;
import com.talraria.app.personal.settings.PersonalSettingsModifyActivity;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;

import com.google.android.material.snackbar.Snackbar;

public class PersonalBioBehavior implements PersonalEditBehavior, View.OnClickListener, TextWatcher
{
    /**
     * Found in bindViews and null until it runs; the request callback checks mSwipeRefreshLayout
     * before doing any UI work.
     */
    AppCompatEditText mEditText;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView mHint;

    private Activity mContext;
    private View mActionDone;
    private TextView mTextSizeHint;
    /**
     * Description as loaded in bindViews, with null turned into empty; afterTextChanged compares
     * against it so unchanged text keeps done hidden.
     */
    private String mDescription;

    /**
     * Set true once an update request is queued, and false when its callback runs or when no
     * request is sent.
     */
    boolean mIsRequesting;

    /**
     * Keeps the activity for starting requests, hiding the keyboard and finishing with a result.
     */
    public PersonalBioBehavior(PersonalSettingsModifyActivity context)
    {
        mContext = context;
    }

    @Override
    public int title()
    {
        return R.string.person_settings_autobiography;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.personal_settings_item_edit_autobiography;
    }

    @Override
    public void bindViews(View rootView)
    {
        mTextSizeHint = rootView.findViewById(R.id.textSizeHint);
        mEditText = rootView.findViewById(R.id.autobiographyEditText);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        mHint = rootView.findViewById(R.id.hint);

        Member member = AccountUtil.getInstance().getMember();

        if (member != null)
        {
            mDescription = member.description();
            // Normalises null to empty so the append below and the equals check in
            // afterTextChanged never see null.
            mDescription = TextUtils.isEmpty(mDescription) ? "" : mDescription;
            // Appended before the watcher is attached, so filling the field does not trigger
            // afterTextChanged and done stays hidden.
            mEditText.append(mDescription);
            mEditText.addTextChangedListener(this);

            // With no saved description the cursor goes straight into the field.
            if (TextUtils.isEmpty(mDescription))
            {
                mEditText.requestFocus();
            }
        }
    }

    @Override
    public void bindActionDone(TextView actionDone)
    {
        mActionDone = actionDone;
        mActionDone.setOnClickListener(this);
        // Hidden until afterTextChanged finds an edit worth saving.
        mActionDone.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionDone:
            {
                Util.hideKeyboardWithReceiver(mContext, mEditText, null);
                Editable editable = mEditText.getText();

                final Member member = AccountUtil.getInstance().getMember();

                if (member != null && editable != null)
                {
                    final String words = editable.toString();

                    // The callback captures words, so the local record is set to exactly the text
                    // that was sent.
                    new RequestApi<MeUserProfileResult>(mContext, MeAPI.UPDATE_DESCRIPTION, new MeUserProfileRequest().setDescription(words), MeUserProfileResult.class, (context, reqCode, response) ->
                    {
                        // Skips all UI work when the views were never bound.
                        if (mSwipeRefreshLayout != null)
                        {
                            if (response != null && response.isOK() && response instanceof MeUserProfileResult)
                            {
                                member.setDescription(words);

                                // The _entry extra tells the caller which setting changed before
                                // this screen closes.
                                mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("_entry", R.id.biography));
                                mContext.finish();
                            }
                            else
                            {
                                Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                            }

                            mIsRequesting = false;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }).loadForReqCode(ReqCode.ME_USER_UPDATE_DESCRIPTION);

                    // Flag and spinner are set right after the request is queued; the callback
                    // clears both.
                    mIsRequesting = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                else
                {
                    // No member or no text means nothing is sent, so the flag and spinner are
                    // reset.
                    mIsRequesting = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            }
        }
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
        // A null or empty Editable both become the empty string.
        String text = TextUtils.isEmpty(s) ? "" : s.toString();
        // Example: with a saved description of "hi", typing "hi!" (3 characters) enables done;
        // going back to "hi", clearing the field or passing 600 characters disables it.
        boolean available = text.length() > 0 && text.length() <= 600 && !text.equals(mDescription);
        mActionDone.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
        // The hint is visible whenever the current text cannot be saved.
        mHint.setVisibility(available ? View.INVISIBLE : View.VISIBLE);
        // Counter shows the length against the limit, e.g. 42 characters gives "(42/600)".
        mTextSizeHint.setText(String.format("(%1$s/600)", text.length()));
    }
}
