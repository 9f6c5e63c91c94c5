/*
 * Drives the screen for editing the signed-in member's nickname. The field is filled from the
 * member record, and done shows only for a changed, non-empty nickname of at most 20 characters.
 * Tapping done hides the keyboard and sends the nickname, and mIsRequesting blocks a second tap
 * while a request is pending. On success the local member takes the nickname from the server reply
 * and the activity finishes with RESULT_OK naming the nickname entry; otherwise a snackbar
 * appears. bindActionDone must run before the first edit, since afterTextChanged writes to
 * mActionDone.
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

public class PersonalNicknameBehavior implements PersonalEditBehavior, View.OnClickListener, TextWatcher {

    AppCompatEditText mEditText;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView mHint;

    /**
     * True from queuing an update until its callback runs; onClick returns early while it is set.
     */
    boolean mIsRequesting;

    private Activity mContext;
    private View mActionDone;
    /**
     * Nickname as loaded in bindViews, with null turned into empty; afterTextChanged compares
     * against it.
     */
    private String mOriginNickname;

    public PersonalNicknameBehavior(PersonalSettingsModifyActivity context)
    {
        mContext = context;
    }

    @Override
    public int title()
    {
        return R.string.person_settings_nick_name;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.personal_settings_item_edit_nickname;
    }

    @Override
    public void bindViews(View rootView)
    {
        mEditText = rootView.findViewById(R.id.nicknameEditText);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        mHint = rootView.findViewById(R.id.hint);
        Member member = AccountUtil.getInstance().getMember();

        if (member != null)
        {
            mOriginNickname = member.nickName();
            // Null becomes empty so the append and the later equals check never see null.
            mOriginNickname = TextUtils.isEmpty(mOriginNickname) ? "" : mOriginNickname;
            // Appended before the watcher is attached, so the initial fill does not reveal done.
            mEditText.append(mOriginNickname);
            mEditText.addTextChangedListener(this);
        }
    }

    @Override
    public void bindActionDone(TextView actionDone)
    {
        mActionDone = actionDone;
        mActionDone.setOnClickListener(this);
        // Hidden until afterTextChanged finds a nickname worth saving.
        mActionDone.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionDone:
            {
                // Ignores repeat taps while a request is pending, so only one update is in flight
                // at a time.
                if (mIsRequesting)
                {
                    break;
                }

                Util.hideKeyboardWithReceiver(mContext, mEditText, null);
                Editable editable = mEditText.getText();

                final Member member = AccountUtil.getInstance().getMember();

                if (member != null && editable != null)
                {
                    final String nickname = editable.toString();

                    // The callback runs when the request queued under
                    // ReqCode.ME_USER_UPDATE_NICKNAME completes.
                    new RequestApi<>(mContext, MeAPI.UPDATE_NICKNAME, new MeUserProfileRequest(false, nickname), MeUserProfileResult.class, (context, reqCode, response) ->
                    {
                        if (mSwipeRefreshLayout != null)
                        {
                            if (response != null && response.isOK() && response instanceof MeUserProfileResult)
                            {
                                // Stores the nickname from the server reply rather than the typed
                                // text, so the local record matches what the server returned.
                                member.setNickname(((MeUserProfileResult)response).nickname());

                                // The _entry extra tells the caller that the nickname setting
                                // changed.
                                mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("_entry", R.id.nickName));
                                mContext.finish();
                            }
                            else
                            {
                                Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                            }

                            mIsRequesting = false;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }).loadForReqCode(ReqCode.ME_USER_UPDATE_NICKNAME);

                    // Flag and spinner are set after queuing; the callback clears both.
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
        // Example: saved "Kai"; typing "Kai2" enables done, while an empty field, "Kai" again or
        // 21 characters disables it.
        boolean available = text.length() > 0 && text.length() <= 20 && !text.equals(mOriginNickname);
        mActionDone.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
        // The hint is visible whenever the current text cannot be saved.
        mHint.setVisibility(available ? View.INVISIBLE : View.VISIBLE);
    }
}
