/*
 * Settings screen that lists account-related rows in a RecyclerView, the row kinds coming either
 * from the caller as an int array under CONTENTS or from defaults chosen by whether the stored
 * member has an email. On creation it asks GetUserInfo for fresh member data and shows the
 * swipe-refresh spinner while mIsRequesting is true; the static applyUserInfo copies a fetched
 * member into the stored one, saves it and redraws the rows. Every row tap arrives at onClick,
 * which opens an editor or the system language page, starts an account-binding login, asks to sign
 * out or opens account deletion. Edits come back through onActivityResult, which redraws rows and,
 * for some entries, sets this screen's result to OK.
 */
package com.talraria.app.personal.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.callback.CompositeCallback;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.personal.LoginProxyLauncher;
import com.talraria.app.personal.UserInfoDispatcher;
import com.talraria.app.personal.remove.PersonalAccountDeletingActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetBindingAccountRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.util.TimeZone;

import com.google.android.material.snackbar.Snackbar;

public class PersonalSettingsActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra key for the int array of row kinds; each value is a
     * PersonalSettingsAdapter.SettingsType code.
     */
    public static final String CONTENTS = "_Contents";

    /**
     * Returns early if the screen is finishing or its views are unbound (mSwipeRefreshLayout
     * null), so a late reply does not touch a dead screen.
     */
    public static void applyUserInfo(PersonalSettingsActivity activity, Member member, Member target) {

        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) {
            return;
        }

        if (target != null)
        {
            // Copies each fetched field onto the local member in one chain and persists it with
            // save(); mIsUserIdModified is updated inside the chain, so the user-id row's edit
            // rule uses the fresh value.
            member
                    .setEmail(target.getEmail())
                    .setNickname (target.nickName())
                    .setUserId(target.userId())
                    .setType(target.type())
                    .setGender(target.getGender())
                    .setUserUdModified( activity.mIsUserIdModified = target.isUseridModified() )
                    .checkIfUpdateLoginType(target.getLoginType())
                    .setCanDeleteAccount(target.canDeleteAccount())
                    .setBindingAccounts(target.bindingAccounts())
                    .save();

            activity.refreshItems();
        }
        else {
            // A null target is treated as a failed fetch: only an error snackbar is shown and the
            // stored member is left as it was.
            Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }

        // In both branches the request is over, so the flag and the spinner are reset together.
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);
    }

    /**
     * Handles the outcome of linking a login account for the given row; results of any other type
     * are ignored.
     */
    public static void onBindingAccountResult(PersonalSettingsActivity activity,  PersonalSettingsBindingAccountsTag.BindingAccountsTag host, GetUserInfoRequest.BindingAccount bindingAccount, Result result) {

        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;

        if (result instanceof GetBindingAccountRequest.GetBindingAccountResult)
        {
            // Zero means success; otherwise it holds the message resource to show, the
            // already-registered message taking precedence over the generic one.
            int errMsg = 0;

            if (!result.isOK())
            {
                GetBindingAccountRequest.GetBindingAccountResult getBindingAccountResult = (GetBindingAccountRequest.GetBindingAccountResult)result;

                if (getBindingAccountResult.isAlreadyRegistered())
                {
                    errMsg = R.string._binding_account_error_800;
                }
                else
                {
                    errMsg = R.string.snack_oops;
                }
            }

            // On success the member is fetched again so the rows can show the new binding, and the
            // spinner appears only if that fetch actually started.
            if (errMsg == 0)
            {
                boolean isRequesting = false;

                SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

                Member member = activity.member();

                if (member != null)
                {
                    isRequesting = new GetUserInfo(activity).requestUserInfo( new UserInfoDispatcher(activity, member, 1) );
                }

                swipeRefreshLayout.setRefreshing( activity.mIsRequesting =isRequesting );
            }
            else
            {
                // On failure the account's requesting flag is cleared and the row is redrawn at
                // its adapter position, so onClick accepts its connect button again.
                host.updateView( host.getBindingAdapterPosition(),
                        bindingAccount.setRequesting(false)
                );

                Snackbar.make(activity.mBigParentPanel, errMsg, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Taken from the member's fetched state; when true, tapping the user id shows a hint instead
     * of opening the editor.
     */
    private boolean mIsUserIdModified;
    private LoginProxyLauncher mLoginProxyLauncher;
    /**
     * True while a user-info fetch runs; nickname, biography, language and user-id taps are
     * ignored meanwhile.
     */
    private boolean mIsRequesting;

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Network status changes cause no action on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_settings);

        makeStatusTransparent(R.color.white, true);

        initActionBar( this, (Toolbar)$(R.id.toolBar));

        ((TextView)findViewById(R.id.toolbarTitle)).setText(R.string._settings);

        Intent intent = getIntent();

        // Caller-chosen rows; a missing or empty array falls back to the defaults below.
        int[] contents = intent.getIntArrayExtra(CONTENTS);

        boolean useDefaults = contents == null || contents.length == 0;

        if (useDefaults)
        {
            Member m = AccountUtil.getInstance().getMember();
            boolean hasAccount = m != null && !TextUtils.isEmpty(m.getEmail());

            // With an email the rows are nickname, language, biography, gender, binding accounts,
            // user id, sign out (1, 2, 7, 4, 6, 3, 8); without one, gender and binding accounts
            // are left out.
            contents = hasAccount?
                    new int[] { 1,2, 7, 4, 6, 3, 8 } :
                    new int[] { 1,2, 7, 3, 8 };
        }

        final PersonalSettingsAdapter adapter = new PersonalSettingsAdapter(this, contents, this);

        mRecyclerView.setAdapter(adapter);

        // Pull-to-refresh is off; the layout serves only to show the spinner for fetches started
        // in code.
        mSwipeRefreshLayout.setEnabled(false);

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        Member member = member();

        // Without a member no fetch is made and no spinner shows; requestUserInfo's return value
        // says whether a request actually started.
        boolean isRequesting = member != null;

        if (isRequesting)
        {
            isRequesting = new GetUserInfo(this).requestUserInfo( new UserInfoDispatcher(this, member, 1) );
        }

        swipeRefreshLayout.setRefreshing( mIsRequesting =isRequesting);

        mLoginProxyLauncher = new LoginProxyLauncher(this);

        // Contents given by the caller are handed back with the result.
        if (!useDefaults)
        {
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Rebinds every row in place. The adapter binds null data, so rebinding makes rows re-read
     * their own sources; nothing happens when the list or its adapter is missing.
     */
    public final void refreshItems() {
        RecyclerView.Adapter adapter = mRecyclerView == null? null : mRecyclerView.getAdapter();

        if (adapter != null)
        {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Returned from PersonalSettingsModifyActivity.
            case AFR.ACTION_PERSONAL_MODIFY:
            {
                // Cancelled edits and replies without data are ignored.
                if (resultCode != Activity.RESULT_OK || data == null) break;

                // The edited field's id; 0 when absent, which matches no case, so nothing is done.
                int entry = data.getIntExtra( "_entry", 0);

                switch (entry)
                {
                    case R.id.nickName:
                    case R.id.biography:
                    case R.id.userId:
                    case R.id.language:
                    {
                        refreshItems();

                        // A language change only redraws rows; nickname, biography and user-id
                        // changes also set this screen's result to OK for its caller.
                        if (entry == R.id.nickName || entry == R.id.biography || entry == R.id.userId)
                        {
                            setResult(Activity.RESULT_OK);
                        }
                    }

                    // Reached for all four listed entries by falling out of the block above;
                    // re-reading the flag means a just-changed user id is refused on the next tap.
                    mIsUserIdModified = member().isUseridModified();
                }
            }

            break;

            // Returned from the system app language settings.
            case AFR.ACTION_PERSONAL_MODIFY_LANGUAGE:
            {
                // Back from the system per-app language page; the result code is not checked, the
                // rows are simply redrawn.
                refreshItems();
            }

            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The id of the tapped view selects the action.
        int viewId = v.getId();

        switch (viewId)
        {
            case R.id.biography:
            case R.id.nickName:
            case R.id.language:
            {
                // Editors are not opened while user info is loading.
                if (mIsRequesting) break;

                openSettingEntry(this, viewId);
            }

            break;

            case R.id.bindingAccountConnect:
            {
                // Relies on the clicked view's tag holding the binding-accounts row.
                PersonalSettingsBindingAccountsTag.BindingAccountsTag host = (PersonalSettingsBindingAccountsTag.BindingAccountsTag) v.getTag();

                GetUserInfoRequest.BindingAccount bindingAccount = host.getData();

                // A row with no data, or one whose account is already mid-request, is ignored,
                // which prevents duplicate login launches.
                if (bindingAccount != null && !bindingAccount.isRequesting())
                {
                    String type = bindingAccount.type();
                    final LoginProxyLauncher launcher = mLoginProxyLauncher;
                    launcher.launchLogin( type, new CompositeCallback(this ,host, bindingAccount,type));
                }
            }

            break;

            case R.id.signOut:
            {
                // Only asks for confirmation here; the sign-out itself is left to
                // PersonalSettingsSignOutCallback.
                MaterialDialogUtil.buildDialog(this,
                        getString(R.string.hint_do_you_want_to_sign_out), new PersonalSettingsSignOutCallback(this))
                        .build();
            }

            break;

            case R.id.removeAccount:
            {
                // Opened without checking mIsRequesting, unlike the editor entries.
                Intent i = new Intent(this, PersonalAccountDeletingActivity.class);

                startActivity(i);
            }

            break;

            case R.id.userId:
            {
                if ( mIsRequesting )
                {
                    break;
                }

                // Once the member reports the user id as modified, only a hint is shown.
                if (mIsUserIdModified)
                {
                    Snackbar.make(mRecyclerView, R.string.hint_user_id_allowed_change_in_one_time, Snackbar.LENGTH_SHORT).show();
                }
                else
                {
                    openSettingEntry(this, R.id.userId);
                }
            }

            break;
        }
    }

    /**
     * Static so other OffLineActivity screens can open the same editors; both branches use
     * startActivityForResult, so onActivityResult tells the returns apart by request code.
     */
    public static void openSettingEntry(OffLineActivity activity, int entry) {

        // From Android 13 on, the language is changed in the system's per-app language settings.
        if (entry == R.id.language && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            TimeZone utc = Util.UTC;

            final String PACKAGE = "package";

            // Joins the parts into "package:com.talraria.app", the package URI that the locale
            // settings action is given.
            Uri uri = Uri.parse(
                    TextUtils.join(":", new String[]{PACKAGE, "com.talraria.app"})
            );

            Intent intent =
                    new Intent(Settings.ACTION_APP_LOCALE_SETTINGS, uri)
                            .addCategory(Intent.CATEGORY_DEFAULT);

            activity.startActivityForResult(intent, AFR.ACTION_PERSONAL_MODIFY_LANGUAGE);
        }
        else
        {
            // For any other entry, or below Android 13, the in-app modify screen opens with the
            // entry id under "_entry", the key onActivityResult reads from the returned data.
            activity.startActivityForResult(
                    new Intent(activity, PersonalSettingsModifyActivity.class)
                            .putExtra("_entry",entry),
                    AFR.ACTION_PERSONAL_MODIFY);
        }
    }
}
