/*
 * Screen for entering a six-field verification code. onCreate reads the entry type and a
 * VerifyElement from the intent, picks an AccountLogin or AccountRemove listener, and wires each
 * field to a passwordTextWatcher that moves focus between fields. The done action and each digit
 * key release hand the fields to the OnPasswordInputListener. submitCode joins them and, once six
 * characters are present, sends the request with a CallbackSwitch whose reply reaches
 * handleVerifyResult. mIsRequesting and the swipe spinner track the one request in flight.
 */
package com.talraria.app;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.otp.AccountLogin;
import com.talraria.app.otp.AccountRemove;
import com.talraria.app.otp.VerifyCodeListener;
import com.talraria.app.otp.VerifyElement;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Intent extra keys. ENTRY_TYPE holds a Type value and REQUEST_OBJECT the parcelable
     * VerifyElement. RESULT is the name handed to the listener when it builds the result intent.
     */
    public static String ENTRY_TYPE = "_entry";
    public static String REQUEST_OBJECT = "_request_object";
    public static String RESULT = "_result";

    /**
     * Stays ACCOUNT_NOTHING when the intent carries no type. No listener is created then, so
     * submitCode never sends a request.
     */
    @Type
    private int mType = Type.ACCOUNT_NOTHING;

    /**
     * Formatted with the request object's email in onCreate. VerifyCodeActivity_ViewBinding
     * assigns it, as it does the views below, and this must happen before onCreate reads them.
     */
    @BindString(R.string._a_verification_code_has_been_sent_to_email_email_com_please_enter_verification_code_below)
    String FORMAT_EMAIL_DESC;

    /**
     * Pull-to-refresh is disabled in onCreate, so this only shows the spinner while a verification
     * request runs.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.actionDone)
    View mActionDone;

    @BindView(R.id.p1)
    EditText mP1;

    @BindView(R.id.p2)
    EditText mP2;

    @BindView(R.id.p3)
    EditText mP3;

    @BindView(R.id.p4)
    EditText mP4;

    @BindView(R.id.p5)
    EditText mP5;

    @BindView(R.id.p6)
    EditText mP6;

    @BindView(R.id.hint)
    TextView mHint;

    @BindView(R.id.emailDesc)
    TextView mEmailDesc;

    /**
     * Read from the intent; onCreate closes the screen when it is missing.
     */
    private VerifyElement mRequestObject;
    private VerifyCodeListener mVerifyCodeListener;
    /**
     * Shared by the done action and every field's key listener.
     */
    private OnPasswordInputListener mOnPasswordInputCallback;

    /**
     * Set while a request is in flight, so submitCode ignores further submits until
     * handleVerifyResult clears it.
     */
    private boolean mIsRequesting;

    /**
     * The six fields in order p1 to p6; focus moves use their indices. It stays null if onCreate
     * returns early.
     */
    private List<EditText> mEditTexts;

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int statusId, int type)
    {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fb_verify_code);

        Intent intent = getIntent();

        mType = intent.getIntExtra(ENTRY_TYPE, Type.ACCOUNT_NOTHING);

        // Any other entry type leaves mVerifyCodeListener null.
        switch (mType)
        {
            case Type.ACCOUNT_LOGIN :
            {
                mVerifyCodeListener = new AccountLogin();

                break;
            }
            case Type.ACCOUNT_REMOVE :
            {
                mVerifyCodeListener = new AccountRemove();

                break;
            }
        }

        mRequestObject = intent.getParcelableExtra(REQUEST_OBJECT);

        // With no request object there is nothing to verify, so the screen closes before any field
        // is set up.
        if (null==mRequestObject)
        {
            supportFinishAfterTransition();

            return;
        }

        mEmailDesc.setText(String.format(FORMAT_EMAIL_DESC, mRequestObject.email()));

        makeStatusTransparentX(R.color.white, true);

        findViewById(R.id.toolbarTitle).setVisibility(View.INVISIBLE);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mSwipeRefreshLayout.setEnabled(false);

        mP1.requestFocus();

        mEditTexts = new ArrayList<>();
        mEditTexts.add(mP1);
        mEditTexts.add(mP2);
        mEditTexts.add(mP3);
        mEditTexts.add(mP4);
        mEditTexts.add(mP5);
        mEditTexts.add(mP6);

        List<EditText> editTexts = mEditTexts;

        mOnPasswordInputCallback = new PasswordInputCallback(this);

        // Each watcher registers itself as its field's key listener in its constructor, so the
        // instance need not be kept.
        for (int i = 0;i< editTexts.size(); i++)
        {
            new passwordTextWatcher(editTexts.get(i), editTexts, mOnPasswordInputCallback);
        }

        mActionDone.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the hint over 120 ms only when its alpha differs from the target. The animation starts
     * from the opposite end: showing from alpha 0.4 jumps to 0, then rises to 1.
     */
    public final void setHintVisible(boolean visible)
    {
        float alpha = mHint.getAlpha();

        final float target = visible ? 1 : 0;

        if (alpha!=target)
        {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mHint, "alpha", 1-target, target);
            objectAnimator.setDuration(120);
            objectAnimator.start();
        }
    }

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View v)
    {
        // The null checks cover the case where onCreate returned early for a missing request
        // object.
        if (v.getId()==R.id.actionDone)
        {
            OnPasswordInputListener callback = mOnPasswordInputCallback;

            if (null!=callback && null!=mEditTexts)
            {
                callback.onCodeEntered(mEditTexts);
            }
        }
    }

    /**
     * Reply handler for the request sent by submitCode. It returns early when the screen is
     * finishing or its views are already unbound, since unbind nulls mSwipeRefreshLayout.
     */
    public static void handleVerifyResult(VerifyCodeActivity o, Result result)
    {
        if (o.isFinishing())
            return;

        SwipeRefreshLayout siper = o.mSwipeRefreshLayout;

        if (null==siper)
            return;

        // Clearing the flag first lets the user submit again after any outcome.
        o.mIsRequesting = false;
        siper.setRefreshing(false);

        if (result.isOK())
        {
            // submitCode sends the request only when mVerifyCodeListener is set, so it is non-null
            // on this path. The listener builds the intent returned to the caller.
            o.setResult(Activity.RESULT_OK, o.mVerifyCodeListener.createResultIntent(RESULT, result));

            o.supportFinishAfterTransition();
            return;
        }

        switch (result._code())
        {
            // The code has expired, ask the user to request a new one
            case 302 :
            case 303 :
            {
                PasswordInputCallback callback = new PasswordInputCallback(o);

                MaterialDialogUtil.createDialogBuilder(o, o.getString(R.string._verification_code_expired_please_regenerate_a_verification_code), callback).build();

                break;
            }
            // On any other failure, the fields that submitCode disabled are re-enabled and the
            // hint is shown. All six fields are emptied, and focus and the keyboard return to the
            // first field for a new try.
            default :
            {
                List<EditText> editTexts = o.mEditTexts;

                for (int i=0;i< editTexts.size(); i++)
                {
                    editTexts.get(i).setEnabled(true);
                }

                o.setHintVisible(true);

                for (int i=0;i< editTexts.size(); i++)
                {
                    editTexts.get(i).setText(null);
                }

                EditText editText = o.mEditTexts.get(0);
                editText.requestFocus();
                Util.showKeyboard(o, editText);
            }
        }
    }

    /**
     * Joins the field texts in order and stops at the first empty field, so a gap ends the code.
     * For example, "1","2","","4","5","6" gives "12", which is too short, and nothing is sent. The
     * hint is hidden before this check.
     */
    public static void submitCode(VerifyCodeActivity o, List<EditText> editTexts)
    {
        if (o.mIsRequesting)
            return;

        o.setHintVisible(false);

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0;i< editTexts.size(); i++)
        {
            Editable text = editTexts.get(i).getText();

            String code = null==text ? null : text.toString();

            if (TextUtils.isEmpty(code))
                break;

            stringBuilder.append(code);
        }

        // Fewer than six characters means the code is incomplete; the fields stay editable.
        if (stringBuilder.length() < 6)
            return;

        // The fields are locked until handleVerifyResult re-enables them after a failure.
        for (int i=0;i< o.mEditTexts.size(); i++)
        {
            o.mEditTexts.get(i).setEnabled(false);
        }

        SwipeRefreshLayout siper = o.mSwipeRefreshLayout;
        VerifyElement element = o.mRequestObject;

        // A request is sent only with a request object, a code of at least six characters and a
        // listener. The same flag then sets mIsRequesting and the spinner.
        boolean isRequesting = null!=element && !TextUtils.isEmpty(stringBuilder) && stringBuilder.length() >= 6 && null!=o.mVerifyCodeListener;

        if (isRequesting)
        {
            // Kind 1 sends the reply to CallbackSwitch's default branch, which calls
            // handleVerifyResult.
            CallbackSwitch callback = new CallbackSwitch(o, 1);

            o.mVerifyCodeListener
                    .createRequest(o, element, stringBuilder.toString().trim(), callback)
                    .execute(ReqCode.VERIFY_CODE);
        }

        o.mIsRequesting = isRequesting;
        siper.setRefreshing(isRequesting);
    }

    /**
     * Entry types read from ENTRY_TYPE; ACCOUNT_NOTHING is the fallback when the extra is absent.
     */
    public @interface Type
    {
        int ACCOUNT_NOTHING = -1;
        int ACCOUNT_LOGIN = 0;
        int ACCOUNT_REMOVE = 1;
    }

    /**
     * Receives all six fields in order, from the done action and from each digit key release.
     */
    public interface OnPasswordInputListener
    {
        void onCodeEntered(List<EditText> editTexts);
    }

    /**
     * Key listener for one code field that moves focus between fields. It never consumes the key.
     */
    public static class passwordTextWatcher implements View.OnKeyListener
    {
        EditText mEditText;
        List<EditText> mEditTexts;
        private OnPasswordInputListener mCallback;

        public passwordTextWatcher(EditText editText, List<EditText> editTexts, OnPasswordInputListener callback)
        {
            mEditText = editText;
            mEditTexts = editTexts;
            mCallback = callback;

            ((EditText) mEditText).setOnKeyListener(this);
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
            switch (keyEvent.getAction())
            {
                case KeyEvent.ACTION_DOWN:
                {
                    switch (keyCode)
                    {
                        // Delete clears the previous field and moves the focus back to it
                        case KeyEvent.KEYCODE_DEL:
                        {
                            int id = mEditTexts.indexOf(mEditText);

                            // The first field (index 0) has no previous field, so nothing happens
                            // there. Delete in p3 (index 2) empties p2 and focuses it.
                            if (id > 0)
                            {
                                EditText previous = mEditTexts.get(id - 1);
                                previous.setText(null);
                                previous.requestFocus();
                            }

                            break;
                        }
                        // A digit moves the focus on to the next field
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_9:
                        {
                            int id = view.getId();

                            // Only p1 to p5 pass focus on; p6 is the last field and keeps it.
                            switch (id)
                            {
                                case R.id.p1:
                                case R.id.p2:
                                case R.id.p3:
                                case R.id.p4:
                                case R.id.p5:
                                {
                                    id = mEditTexts.indexOf(mEditText);

                                    if (id >= 0)
                                    {
                                        int next = id + 1;

                                        if (next < mEditTexts.size())
                                        {
                                            EditText nextText = mEditTexts.get(next);
                                            nextText.requestFocus();
                                        }
                                    }

                                    break;
                                }
                            }

                            break;
                        }
                    }
                    break;
                }
                case KeyEvent.ACTION_UP:
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_9:
                        {
                            // Runs after every digit release, not only when the last field is
                            // filled, so the listener also sees partial codes.
                            mCallback.onCodeEntered(mEditTexts);

                            break;
                        }
                    }

                    break;
                }
            }

            // Returning false leaves the key unconsumed, so the EditText still handles the key
            // itself.
            return false;
        }
    }
}
