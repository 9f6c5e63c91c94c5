/*
 * Runs the account-deletion flow. Picking a reason toggles a free-text row in the list; pressing
 * remove requests a verification code, and a successful reply opens VerifyCodeActivity with the
 * reason, member id, email and code id. When that screen returns RESULT_OK, the deleted-account
 * screen opens and the task is finished. mIsRequesting and the refresh spinner together mark a
 * code request in flight.
 */
package com.talraria.app.personal.remove;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.VerifyCodeActivity;
import com.talraria.app.core.ApiResultCallback;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.request.cloud.RemoveAccountSendVerifyCodeRequest;
import com.talraria.app.request.cloud.RemoveAccountVerifyCodeRequest;
import com.talraria.core.Result;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.snackbar.Snackbar;

public class PersonalAccountDeletingActivity extends OffLineActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DeletedAccountAdapter mAdapter;
    /**
     * Shared with the adapter, so every row reads and writes the same reason selection.
     */
    private RemoveAccount mData;

    /**
     * Compared by reference with the preset arrays to tell whether the row count changed.
     */
    private int [] mLastTypes = DeletedAccountAdapter.M_TYPES_1;
    /**
     * Blocks a second code request while one is pending; cleared when the send reply arrives or
     * the code is accepted.
     */
    private boolean mIsRequesting;
    private ActivityResultLauncher mAskVerifyCodeResultLauncher;
    private ActivityResultCallback activityResultCallback = new MultiCallback(this , 7);

    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        // Only the last reason shows the free-text description row.
        boolean more = i == R.id.reason4;
        int [] types = more ? DeletedAccountAdapter.M_TYPES_2 : DeletedAccountAdapter.M_TYPES_1;

        mAdapter.setTypes(types);

        // Both arrays are shared constants, so identity comparison works. Example: reason1 to
        // reason4 inserts row 1, reason4 to reason2 removes it, and reason1 to reason3 keeps the
        // same array and sends nothing.
        if (types != mLastTypes) {
            if (more) {
                mAdapter.notifyItemInserted(1);
            } else {
                mAdapter.notifyItemRemoved(1);
            }
        }

        mLastTypes = types;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.removeAccount) {
            // Null or empty reason text, such as reason4 with no description, is rejected before
            // any request.
            if (TextUtils.isEmpty(mData.getReasonText(this))) {
                Snackbar.make(mBigParentPanel , R.string._please_share_your_reason , Snackbar.LENGTH_LONG).show();
            } else {
                if (!mIsRequesting) {
                    RemoveAccount account = mData;
                    String email = member() != null ? member().getEmail() : null;
                    // Without an account, member or email nothing is sent, and requesting stays
                    // false, so the spinner and the flag stay off.
                    boolean requesting = account != null && member() != null && email != null;

                    if (requesting) {
                        ApiResultCallback callback = new ApiResultCallback(this , account, email , 10);
                        String api = new RemoveAccountSendVerifyCodeRequest().api(member().getObjectId());
                        new RequestApi<>( this, api, RemoveAccountSendVerifyCodeRequest.RemoveAccountSendVerifyCodeResult.class, callback).loadForReqCode(ReqCode.SEND_VERIFY_CODE);
                    }

                    mIsRequesting = requesting;
                    mSwipeRefreshLayout.setRefreshing(requesting);
                }
            }
        }
    }
    /**
     * The reason text is read again here, so it reflects the selection when the reply arrives.
     */
    public static void handleSendVerifyCodeResult(PersonalAccountDeletingActivity pPersonalAccountDeletingActivity, RemoveAccount account , String email, Context pContext, Result pResult) {
        SwipeRefreshLayout v = pPersonalAccountDeletingActivity.mSwipeRefreshLayout;

        // A null refresh layout means the view bindings were cleared; then only an error snackbar
        // is shown and the flag is left unchanged.
        if (v != null) {
            pPersonalAccountDeletingActivity.mIsRequesting = false;
            v.setRefreshing(false);

            // A failed result, or one of another type, only stops the spinner; no verification
            // screen opens.
            if (pResult.isOK()) {
                if (pResult instanceof RemoveAccountSendVerifyCodeRequest.RemoveAccountSendVerifyCodeResult) {
                    String id = ((RemoveAccountSendVerifyCodeRequest.RemoveAccountSendVerifyCodeResult) pResult).otpId();

                    RemoveAccountVerifyCodeRequest obj = new RemoveAccountVerifyCodeRequest(
                            account.getReasonText(pContext),
                            pPersonalAccountDeletingActivity.member().getObjectId(),
                            email,
                            id
                    );

                    Intent intent = new Intent(pPersonalAccountDeletingActivity, VerifyCodeActivity.class)
                            .putExtra(VerifyCodeActivity.ENTRY_TYPE , 1)
                            .putExtra(VerifyCodeActivity.REQUEST_OBJECT , obj);

                    pPersonalAccountDeletingActivity.mAskVerifyCodeResultLauncher.launch(intent);
                }
            }

        } else {
            Snackbar.make(pPersonalAccountDeletingActivity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void notifyNetworkStatus(int status, int detailedStatus) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_account_deleting);

        ((TextView) $(R.id.toolbarTitle)).setText(R.string._delete_your_account);

        initActionBar(this , (Toolbar) $(R.id.toolBar));

        makeStatusTransparent(R.color.white , true);

        // Disabling the layout stops pull gestures, while setRefreshing still shows the spinner
        // during requests.
        mSwipeRefreshLayout.setEnabled(false);

        mData = new RemoveAccount(this);
        mAdapter = new DeletedAccountAdapter( this , mData, this);
        mRecyclerView.setAdapter(mAdapter);

        // The Activity Result API needs this registration during creation, before the activity is
        // started.
        mAskVerifyCodeResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResultCallback);
    }

    /**
     * RESULT_OK clears the request state, opens the deleted-account screen and finishes the task's
     * activities; result code 1 repeats the remove click to send a new code; any other code or a
     * null result does nothing.
     */
    public static void handleAskVerifyCodeResult(PersonalAccountDeletingActivity pPersonalAccountDeletingActivity, ActivityResult pResult) {
        if (pResult != null) {
            int resultCode = pResult.getResultCode();
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == 1) {
                    pPersonalAccountDeletingActivity.findViewById(R.id.removeAccount).performClick();
                }
            } else {
                SwipeRefreshLayout v = pPersonalAccountDeletingActivity.mSwipeRefreshLayout;
                pPersonalAccountDeletingActivity.mIsRequesting = false;
                v.setRefreshing(false);
                pPersonalAccountDeletingActivity.startActivity(new Intent(pPersonalAccountDeletingActivity, PersonalAccountDeletedActivity.class));
                pPersonalAccountDeletingActivity.finishAffinity();
            }
        }
    }
}
