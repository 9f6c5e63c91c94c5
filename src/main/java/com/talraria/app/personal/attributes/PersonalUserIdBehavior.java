/*
 * Drives the screen that edits the signed-in member's user id. Each edit is checked locally first,
 * and an id that passes is sent to the server for an availability check after a 550 ms pause. A
 * server reply updates the hints, the account link and the done action. The done action then opens
 * a confirmation dialog, and a confirmed id is submitted as an update. The static handle methods
 * receive the server replies and dialog actions with the behavior passed in. bindViews and
 * bindActionDone must run before any text change, because the handlers use the views they set.
 */
package com.talraria.app.personal.attributes;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.ButterKnife;

import dialog.ButtonType;
import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.personal.MeAPI;
import com.talraria.app.personal.MeUserProfileRequest;
import com.talraria.app.personal.MeUserProfileResult;
import com.talraria.app.personal.settings.PersonalSettingsModifyActivity;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;

import java.util.regex.Pattern;

import com.google.android.material.snackbar.Snackbar;

import dialog.DialogBuilder;

public class PersonalUserIdBehavior
        implements PersonalEditBehavior
        , View.OnClickListener
        , Runnable
        , TextWatcher

{
    private Activity mContext;

    @BindString(R.string.format_user_id_has_already_been_taken)
    String FORMAT_HINT;

    @BindString(R.string.format_congrats_user_id_is_available)
    String FORMAT_HINT_1;

    @BindString(R.string.format_person_account_link)
    String FORMAT_ACCOUNT_LINK;

    @BindString(R.string.hint_user_modified_before_saving)
    String FORMAT_DIALOG_MSG_USER_ID;

    /**
     * PATTERN_FIRST_LETTER, PATTERN_LETTERS_DIGITS_DASH_DOT and PATTERN_LAST_LETTERS_DIGITS each
     * match a bad character, so a find() hit means the id fails that rule.
     */
    static Pattern PATTERN, PATTERN_FIRST_LETTER, PATTERN_LETTERS_DIGITS_DASH_DOT, PATTERN_LAST_LETTERS_DIGITS;

    static {
        PATTERN = Pattern.compile("^[a-z][_a-z0-9\\.]{1,}[a-z0-9]$");
        PATTERN_FIRST_LETTER = Pattern.compile("^[^a-z]");
        PATTERN_LETTERS_DIGITS_DASH_DOT = Pattern.compile("[^a-z0-9._]");
        PATTERN_LAST_LETTERS_DIGITS = Pattern.compile("[^a-z0-9]$");
    }

    TextView mErrorHint, mSuccessHint;
    TextView mAccountLink;

    AppCompatEditText mEditText;

    SwipeRefreshLayout mSwipeRefreshLayout;

    RouteLoadingView mProgress;

    /**
     * Holds the member's stored id, or "" when it is null or empty; edits equal to it are not
     * checked.
     */
    private String mOriginalUid;

    /**
     * The text sent with the latest server check, so that a reply can be matched against the
     * current text.
     */
    private String mCheckedId;

    /**
     * Counts checks sent and not yet answered; run increments it and handleCheckResult decrements
     * it.
     */
    private int mChecksPending;

    private Handler mHandler = new Handler(Looper.myLooper());

    private View mActionDone;

    private boolean mUserIsAvailable = true, mIsRequesting;

    public PersonalUserIdBehavior(PersonalSettingsModifyActivity activity) {
        mContext = activity;
        ButterKnife.bind(this, activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.personal_settings_item_edit_userid;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Cancels a check still waiting from an earlier keystroke, so only the text left for 550
        // ms is sent.
        mHandler.removeCallbacks(this);
        mUserIsAvailable = false;
        mActionDone.setVisibility(View.INVISIBLE);

        // Local checks first; only an id that passes them is checked on the server after a delay.
        int status = CheckUserIdType.CHECK_FROM_SERVER;

        String originalUID = mOriginalUid;

        if (s != null) {

            String typedId = s.toString();

            boolean isEqualOriginalUID = s.toString().equals(originalUID);

            // Order decides which hint shows. For example, "Abc" hits the character rule before
            // the first-letter rule because 'A' is not in a-z. "ab" fails only on length (2),
            // "1abc" fails on the first character, and "abc." fails on the last character.
            if (isEqualOriginalUID)
                status = CheckUserIdType.A_B_THE_SAME;
            else if (PATTERN_LETTERS_DIGITS_DASH_DOT.matcher(typedId).find())
                status = CheckUserIdType.LETTERS_DIGITS_DASH_DOT;
            else if (PATTERN_FIRST_LETTER.matcher(typedId).find())
                status = CheckUserIdType.FIRST_LETTER;
            else if ((!(2 < typedId.length() && typedId.length() < 21)))
                status = CheckUserIdType.SIZE_MORE_THAN_2_LESS_20;
            else if (PATTERN_LAST_LETTERS_DIGITS.matcher(typedId).find())
                status = CheckUserIdType.LAST_LETTERS_DIGITS;

        }

        boolean checkFromServer = status == CheckUserIdType.CHECK_FROM_SERVER;

        // The status values double as string resource ids for setText. 0 is not a resource, so it
        // is swapped for the hidden empty hint.
        status = (status == CheckUserIdType.CHECK_FROM_SERVER) ? CheckUserIdType.A_B_THE_SAME : status;

        mErrorHint.setVisibility((status == CheckUserIdType.A_B_THE_SAME) ? View.GONE : View.VISIBLE);
        mErrorHint.setText(status);

        mSuccessHint.setVisibility(View.GONE);

        // Text equal to the original id gets no server check, so the done action stays hidden.
        if (checkFromServer) mHandler.postDelayed(this, 550);
    }

    @Override
    public final void bindActionDone(TextView textView) {
        mActionDone = textView;
        mActionDone.setOnClickListener(this);
        mActionDone.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void bindViews(View content) {
        mEditText = content.findViewById(R.id.useridEditText);
        mSwipeRefreshLayout = content.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(false);
        mProgress = content.findViewById(R.id.progress);
        mErrorHint = content.findViewById(R.id.hint);
        mSuccessHint = content.findViewById(R.id.hint1);
        mAccountLink = content.findViewById(R.id.accountLink);

        Member member = AccountUtil.getInstance().getMember();
        if(member != null) {
            // The text is appended before the listener is added, so filling in the current id does
            // not trigger a check.
            mEditText.append(mOriginalUid = TextUtils.isEmpty(mOriginalUid = member.userId()) ? "" : mOriginalUid);
            mEditText.addTextChangedListener(this);

            mAccountLink.append(String.format(FORMAT_ACCOUNT_LINK, mOriginalUid));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionDone: {
                // Starts true; each edit clears it and a successful server check sets it.
                if (mUserIsAvailable) {

                    // The dialog message is formatted with the id as typed now.
                    String msg = String.format(FORMAT_DIALOG_MSG_USER_ID, mEditText.getText().toString());

                    DialogBuilder dialogBuilder = MaterialDialogUtil.createDialogBuilder(mContext, msg, new MultiCallback(this, 5));
                    dialogBuilder.setTitle(android.R.string.dialog_alert_title);
                    dialogBuilder.setCancelText();
                    dialogBuilder.build();
                }
                break;
            }
        }
    }

    public static void handleUpdateConfirm(PersonalUserIdBehavior behavior, ButtonType action) {
        // Only the first dialog action submits the new user id.
        if (action.ordinal() == 0) {
            boolean requesting;

            SwipeRefreshLayout swipeRefreshLayout = behavior.mSwipeRefreshLayout;

            Util.hideKeyboardWithReceiver(behavior.mContext, behavior.mEditText, null);

            Editable editable = behavior.mEditText.getText();

            Member member = AccountUtil.getInstance().getMember();
            // A request is sent only for a signed-in member and non-empty text. The refresh
            // indicator then shows whether one was sent.
            if ((requesting = (null != member && null != editable && !TextUtils.isEmpty(editable)))){
                new RequestApi<>(
                        behavior.mContext,
                        MeAPI.UPDATE_USER_ID,
                        new MeUserProfileRequest(true, editable.toString()),
                        MeUserProfileResult.class,
                        new ResultDispatcher(12, behavior, member)
                ).loadForReqCode(ReqCode.ME_USER_UPDATE_USER_ID);
            }

            swipeRefreshLayout.setRefreshing(behavior.mIsRequesting = requesting);
        }
    }

    public static void handleCheckResult(PersonalUserIdBehavior behavior, Result l) {
        // A reply is dropped while a later check is still pending.
        if(null != behavior.mSwipeRefreshLayout && --behavior.mChecksPending == 0) {
            behavior.mProgress.setLoading(false);

            // TextUtils.equals compares the characters, so the String and the Editable match when
            // their text is the same.
            if(!TextUtils.equals(behavior.mCheckedId, behavior.mEditText.getText())) {
                // A reply for text that has since been edited is dropped.
            } else if(null != l && l.isOK() && l instanceof MeUserProfileResult) {
                boolean isAble = behavior.mUserIsAvailable = ((MeUserProfileResult) l).isAvailable();

                behavior.mSuccessHint.setVisibility(isAble ? View.VISIBLE : View.GONE);
                behavior.mErrorHint.setVisibility(isAble ? View.GONE : View.VISIBLE);
                Editable typedText = behavior.mEditText.getText();
                boolean hasEditText = (null != typedText && 0 < typedText.length());
                behavior.mErrorHint.setText((!isAble && hasEditText) ? String.format(behavior.FORMAT_HINT, typedText.toString()) : null);
                behavior.mSuccessHint.setText((isAble && hasEditText) ? String.format(behavior.FORMAT_HINT_1, typedText.toString()) : null);
                // While the id is available and non-empty, the link previews the typed id;
                // otherwise it shows the original one.
                behavior.mAccountLink.setText(String.format(behavior.FORMAT_ACCOUNT_LINK, isAble && hasEditText ? typedText.toString() : behavior.mOriginalUid));
                behavior.mActionDone.setVisibility(isAble ? View.VISIBLE : View.GONE);
            } else {
                Snackbar.make(behavior.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }

            behavior.mSwipeRefreshLayout.setRefreshing(behavior.mIsRequesting = false);
        }
    }

    public static void handleUpdateResult(PersonalUserIdBehavior behavior, Member member, Result l) {
        if(null != behavior.mSwipeRefreshLayout) {
            MeUserProfileResult profileResult;
            // The update counts as a success only when the reply is OK and reports a modified
            // status. Anything else shows the error snackbar and leaves the screen open.
            if(null != l && l.isOK() && l instanceof MeUserProfileResult
                    && (profileResult = (MeUserProfileResult) l).isModifiedStatus()) {
                member
                        .setUserId(profileResult.userId())
                        .setUserUdModified(true)
                        .setModifiedStatus(profileResult.isModifiedStatus())
                        .save();
                // The "_entry" extra carries the userId view id back to the calling activity,
                // which receives it with RESULT_OK.
                final Intent intent = (new Intent()).putExtra("_entry", R.id.userId);
                behavior.mContext.setResult(Activity.RESULT_OK, intent);
                behavior.mContext.finish();
            } else {
                Snackbar.make(behavior.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }

            behavior.mSwipeRefreshLayout.setRefreshing(behavior.mIsRequesting = false);
        }
    }

    @Override
    public final int title() {
        return R.string.person_settings_user_id;
    }

    @Override
    public final void run() {
        boolean requesting;

        RouteLoadingView progress = mProgress;

        Editable editable = mEditText.getText();

        Member member = AccountUtil.getInstance().getMember();
        // Empty text or no signed-in member sends nothing, and the loading indicator is turned
        // off.
        if ((requesting = (null != member && null != editable && !TextUtils.isEmpty(editable)))){
            mCheckedId = editable.toString();
            mChecksPending++;
            new RequestApi<>(
                    mContext,
                    MeAPI.CHECK_USER_ID,
                    new MeUserProfileRequest(true, editable.toString()),
                    MeUserProfileResult.class,
                    new CollectionResultRouter(this, 17)
            ).loadForReqCode(ReqCode.ME_USER_CHECK_USER_ID);
        }

        progress.setLoading(requesting);

        // Clears any further posting of this runnable that is still queued, so the same text is
        // not sent twice.
        mHandler.removeCallbacks(this);
    }

    /**
     * Each constant except CHECK_FROM_SERVER is the string resource shown as the error hint for
     * that case.
     */
    @IntDef({CheckUserIdType.CHECK_FROM_SERVER
            , CheckUserIdType.LETTERS_DIGITS_DASH_DOT
            , CheckUserIdType.SIZE_MORE_THAN_2_LESS_20
            , CheckUserIdType.FIRST_LETTER, CheckUserIdType.LAST_LETTERS_DIGITS, CheckUserIdType.A_B_THE_SAME})
    public @interface CheckUserIdType {
        int CHECK_FROM_SERVER = 0;
        int A_B_THE_SAME = R.string.hint_empty;
        int LETTERS_DIGITS_DASH_DOT = R.string.hint_only_letters_digits_dash_dot_allowed;
        int SIZE_MORE_THAN_2_LESS_20 = R.string.hint_at_least_3_and_maximum_20_characters_are_required;
        int FIRST_LETTER = R.string.hint_the_first_letter_msut_be_a_lower_case_letter;
        int LAST_LETTERS_DIGITS = R.string.hint_the_last_letter_must_be_a_lower_case_letter_or_digit;
    }
}
