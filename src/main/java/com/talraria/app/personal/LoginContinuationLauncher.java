/*
 * Starts the login screen and then runs one saved action once that screen returns a result. The
 * constructor registers a result launcher on either a fragment or an activity. launchLogin saves
 * the action and starts the login intent. The result callback passes control to runAfterLogin,
 * which clears the action and runs it. Only one action can wait at a time.
 */
package com.talraria.app.personal;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.feature.discover.DiscoverFragment;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class LoginContinuationLauncher
{
    private final Fragment mFragment;
    private final FragmentActivity mActivity;
    private final ActivityResultLauncher<Intent> mLoginForResult;

    /**
     * A non-null value means a login launch is still waiting for its result.
     */
    private Runnable mAfterLogin;

    public LoginContinuationLauncher(DiscoverFragment f) {
        mFragment = f;
        mActivity = null;
        // The result code and data are ignored, so the action runs even when login is cancelled.
        mLoginForResult = f.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult r) {
                        runAfterLogin();
                    }
                });
    }

    public LoginContinuationLauncher(NewSpotDetailActivity activity) {
        mFragment = null;
        mActivity = activity;
        mLoginForResult = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult r) {
                        runAfterLogin();
                    }
                });
    }

    public final void launchLogin(Runnable afterLogin) {
        Intent loginIntent = new Intent();

        // A second call made while an action is waiting is dropped, not queued.
        if (mAfterLogin != null) {
            return;
        }
        mAfterLogin = afterLogin;

        FragmentActivity act = mActivity;
        if (act == null) {
            Fragment f = mFragment;
            act = f == null ? null : f.requireActivity();
        }
        if (act == null) {
            // The action is cleared here so that later calls are not blocked.
            mAfterLogin = null;
            return;
        }

        mLoginForResult.launch(LogInActivity.newBackwardIntent(act, loginIntent), null);
    }

    public final void runAfterLogin() {
        Runnable r = mAfterLogin;
        // The action is cleared before it runs, so it can call launchLogin again.
        mAfterLogin = null;
        if (r != null) r.run();
    }
}
