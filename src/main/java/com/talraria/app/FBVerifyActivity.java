/*
 * Collects an email address, checks it locally, and asks the server to send a login verification
 * code for the login type given in the TYPE extra. onClick validates the input, toggles the error
 * hint, issues one request at a time and shows the refresh spinner. handleSendCodeResult clears
 * that in-flight state and, on success, hands the caller a ready LoginVerifyCodeRequest and
 * closes. mIsRequesting and the spinner are the state shared between the click and the result
 * handling.
 */
package com.talraria.app;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.cloud.LoginSendVerifyCodeRequest;
import com.talraria.app.request.cloud.LoginVerifyCodeRequest;
import com.talraria.core.Result;

import java.text.MessageFormat;
import java.util.List;

public class FBVerifyActivity extends OffLineActivity implements View.OnClickListener {

    public static final String TYPE = "type";

    @BindView(R.id.inputEmail)
    EditText mEmailInput;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.hint)
    TextView mHint;

    /**
     * True from the moment a send request is issued until handleSendCodeResult runs; while it is
     * set, taps on Done are ignored, so only one code request is in flight.
     */
    private boolean mIsRequesting;

    @BindString(R.string._if_you_are_new_to_talraria_please_using_google_or_apple_sign_in)
    String _FIRST_LOGIN_IF_FB;

    @BindView(R.id.descriptionTitle)
    TextView mDescTitle;

    /**
     * Login type sent with the code request and copied into the returned verify request; it is "0"
     * when the launching intent gives none.
     */
    private String mLoginType;

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionDone: {

                if (mIsRequesting) return;

                Editable editable = mEmailInput.getText();

                String email = editable == null ? null : editable.toString().trim();

                // Input counts as invalid when it is empty or fails the platform email pattern;
                // the hint is shown exactly when the input is invalid.
                boolean isNotEmail = TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();

                animateHintAlpha(isNotEmail);

                if (isNotEmail == false) {
                    new RequestApi(this, LoginSendVerifyCodeRequest.API,
                            new LoginSendVerifyCodeRequest(email, mLoginType),
                            LoginSendVerifyCodeRequest.LoginSendVerifyCodeResult.class,
                            new ResultDispatcher(0, this, email))
                            .loadForReqCode(ReqCode.SEND_VERIFY_CODE);

                    mIsRequesting = true;

                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }

    /**
     * Fades the hint to fully visible (1) or hidden (0) over 120 ms, starting from the opposite
     * extreme rather than the current alpha. If the hint already sits at the target, for example
     * alpha 1 after a second invalid tap, no animation runs.
     */
    public final void animateHintAlpha(boolean visible) {
        float alpha = visible ? 1 : 0;
        if (mHint.getAlpha() != alpha) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mHint, "alpha", 1 - alpha, alpha);
            animator.setDuration(120);
            animator.start();
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int typeId) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fb_verify);

        makeStatusTransparentX(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        findViewById(R.id.toolbarTitle).setVisibility(View.INVISIBLE);

        findViewById(R.id.actionDone).setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setEnabled(false);

        mLoginType = getIntent().getStringExtra(TYPE);

        // A missing extra and an empty one both fall back to "0".
        mLoginType = TextUtils.isEmpty(mLoginType) ? "0" : mLoginType;

        List<LoginMethodMaintenance> list = LogInActivity.queryLoginMethodMaintenance(mLoginType);

        // The title shows the localized display text of the first entry found for this login type,
        // or nothing when the lookup returns an empty list.
        mDescTitle.setText(list.isEmpty() ? null : list.get(0).display(AppParams.getInstance().getLanguage()));

        // Appends a newline and the bound sign-in advice to the hint text the layout defines, so
        // both appear together when the hint fades in.
        mHint.setText(MessageFormat.format("{0}{1}{2}", mHint.getText().toString(), "\n", _FIRST_LOGIN_IF_FB));
    }

    public static void handleSendCodeResult(FBVerifyActivity activity, String email, Result result) {
        // Skips all work once the screen is finishing or its views have been unbound, which nulls
        // mSwipeRefreshLayout.
        if (activity.isFinishing() == false && activity.mSwipeRefreshLayout != null) {

            activity.mIsRequesting = false;

            activity.mSwipeRefreshLayout.setRefreshing(false);

            if (result.isOK()) {

                // The caller receives entry type 0 plus a verify request that already carries the
                // email and login type, so the next step only needs the code.
                activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra(VerifyCodeActivity.ENTRY_TYPE, 0)
                        .putExtra(VerifyCodeActivity.REQUEST_OBJECT, new LoginVerifyCodeRequest(email).setLoginType(activity.mLoginType)));

                activity.supportFinishAfterTransition();

                return;
            }

            // A failed send shows the same hint as an invalid address.
            activity.animateHintAlpha(true);
        }
    }
}
