/*
 * Completes a first login: the user confirms or skips a nickname, may enter a referral code, and
 * may pick, crop and upload a new avatar. Start and skip both call updateNickname, with mode 1 or
 * 2, which sends a FirstLoginRequest along with a result handler. handleProfileResult then updates
 * the stored member and closes the screen, or shows an error. Picking an avatar chains two
 * activity results: the gallery result starts a crop whose output file is kept in mLastFile, and
 * the crop result uploads that file and refreshes the icon.
 */
package com.talraria.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.personal.UploadCoverOrAvatar;
import com.talraria.app.request.FirstLoginRequest;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Shot;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.UploadRequest;

import java.io.File;

public class LoginProfileActivity extends OffLineActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    @BindView(R.id.progress)
    RouteLoadingView mLoading;

    @BindView(R.id.input)
    EditText mInput;

    @BindView(R.id.hint)
    View mHint;

    @BindView(R.id.hint1)
    View mHint1;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.camera)
    View mCamera;

    @BindView(R.id.referralCampaign)
    TextView mReferralCampaign;

    @BindView(R.id.referralCampaignTxt)
    TextView mReferralCampaignTxt;

    /**
     * Output file created when cropping starts, uploaded when the crop returns, and deleted after
     * a successful commit.
     */
    private File mLastFile;

    @BindView(R.id.referralCodeInput)
    EditText mReferralCodeInput;

    @BindView(R.id.referralPanel)
    View mReferralPanel;

    /**
     * Requests storage permissions when the avatar button is tapped without them; it is registered
     * in onCreate.
     */
    private ActivityResultLauncher mAskPermissionLauncher;

    @OnClick({R.id.start, R.id.skip, R.id.camera, R.id.referralCampaign})
    @Override
    public void onClick(View v) {
        // Read before the switch so that start and skip both send whatever code is typed, even an
        // empty one.
        String referralCode = mReferralCodeInput.getText().toString();
        switch (v.getId()) {
            case R.id.start: {
                String input = mInput.getText().toString();

                // A previous referral-code error hint fades out before each new attempt.
                if (mHint1.getAlpha() != 0f) {
                    mHint1.animate().alphaBy(1f).alpha(0f).setDuration(80).start();
                }
                // The check runs on the raw, untrimmed text, so only a completely empty field
                // blocks the request.
                if (TextUtils.isEmpty(input)) {
                    mHint.animate().alphaBy(0f).alpha(1f).setDuration(300).start();
                } else {
                    ga.logEvent(R.id.Login_D_Changed_D_LoginNicknameChanged, null);
                    // Mode 1 submits the typed nickname; skip below uses mode 2 with no nickname.
                    updateNickname(1, input, referralCode);
                    mLoading.setLoading(true);
                }
            }
            break;
            case R.id.skip: {
                ga.logEvent(R.id.Login_D_Click_D_LoginNicknameSkipClick, null);
                updateNickname(2, null, referralCode);
                mLoading.setLoading(true);
            }
            break;
            case R.id.camera: {
                RouteLoadingView loading = v.findViewById(R.id.iconLoading);

                // Taps are ignored while an avatar upload is running or while the button is not
                // fully opaque.
                if (loading.isLoading() || v.getAlpha() != 1) {
                    break;
                }

                ga.logEvent(R.id.Login_D_Click_D_LoginAvatarClick, null);

                // Without storage permission the picker is not opened on this tap; the launcher
                // asks for the permissions instead.
                if (Shot.hasMissingStoragePermission(this)) {
                    mAskPermissionLauncher.launch(Shot.getStoragePermissions());
                    break;
                }

                Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                Intent chooseIntent = Intent.createChooser(pictureIntent, getString(R.string.hint_choose_from_photo_library));

                // ACTION_PROFILE_ICON_CHANGE is matched in onActivityResult to start cropping.
                startActivityForResult(chooseIntent, AFR.ACTION_PROFILE_ICON_CHANGE);
            }
            break;
            case R.id.referralCampaign: {
                // The tag holds the link entry set in onCreate; its click action may return no
                // intent, in which case nothing opens.
                Marketing marketing = (Marketing) v.getTag();
                Intent intent = marketing.action().click(this);
                if (intent != null) {
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int typeId) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_profile);

        // registerForActivityResult has to be called before the activity is started, which is why
        // it runs here rather than at click time.
        mAskPermissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                new SearchResultHandler(LoginProfileActivity.this));

        makeStatusTransparent(true);

        Member member = member();

        // Prefills the nickname and avatar from the current member when one exists.
        if (member != null) {
            mInput.setText(member.nickName());
            mIcon.setImage(member.imageUrl());
        }

        Marketing content = AppParams.getInstance().getMarketing("register_friend_invite_text");
        Marketing link = AppParams.getInstance().getMarketing("register_friend_invite_link");

        String referralCode = getIntent().getStringExtra("referral_code");

        mReferralCodeInput.setText(referralCode);
        // The upper-case filter is installed after the prefill, so it applies to later edits.
        mReferralCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Arriving with a referral code is logged as an install from a referral.
        if (!TextUtils.isEmpty(referralCode)) {
            ga.logEvent(R.id.Referral_D_Deeplink_D_InstallFromReferral, null);
        }

        // The campaign text and link appear only when both marketing entries exist; otherwise the
        // views keep their layout visibility.
        if (content != null && link != null) {
            mReferralCampaignTxt.setVisibility(View.VISIBLE);
            mReferralCampaignTxt.setText(content.getValue());

            mReferralCampaign.setVisibility(View.VISIBLE);
            mReferralCampaign.setText(link.getValue());
            mReferralCampaign.setTag(link);
        }
    }

    public void showErrorSnack() {
        com.google.android.material.snackbar.Snackbar.make(mBigParentPanel, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The mode, nickname and referral code go both into the request and into its result handler,
     * so the handling of the reply can tell which action was taken.
     */
    public void updateNickname(int mode, String nickname, String referralCode) {
        new RequestApi(this, FirstLoginRequest.API,
                new FirstLoginRequest(mode, nickname).setReferralCode(referralCode),
                FirstLoginRequest.FirstLoginResult.class,
                new RequestResultHandler(this, mode, nickname, referralCode, 0))
                .loadForReqCode(ReqCode.ME_USER_UPDATE_NICKNAME);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ACTION_PROFILE_ICON_CHANGE: photo picked, ACTION_PROFILE_EDIT_ICON_PHOTO: cropped photo returned
        if (requestCode == AFR.ACTION_PROFILE_ICON_CHANGE) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;

                Uri uri = data.getData();

                if (uri != null) {
                    Intent intent = new Intent();
                    // mLastFile is the crop target that the ACTION_PROFILE_EDIT_ICON_PHOTO branch uploads.
                    mLastFile = UploadCoverOrAvatar.prepareCropImage(this, uri, intent, 1920);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.edit_photos)), AFR.ACTION_PROFILE_EDIT_ICON_PHOTO);
                }
            }
        } else if (requestCode == AFR.ACTION_PROFILE_EDIT_ICON_PHOTO) {

            // This branch checks no result code: a missing intent ends quietly, while an intent
            // without a data URI shows the error snack.
            if (data == null) return;

            if (data.getData() == null) {
                showErrorSnack();
                return;
            }

            // Uploads the crop output that the pick branch stored in mLastFile.
            new UploadCoverOrAvatar().upload(
                    this,
                    false,
                    mLastFile,
                    new UploadCoverOrAvatar.UploadCoverOrAvatarCallback() {
                        @Override
                        public void onUploadStarted(boolean avatar, boolean isStarted) {
                            ((RouteLoadingView) mCamera.findViewById(R.id.iconLoading)).setLoading(isStarted);
                            mCamera.findViewById(R.id.iconCamera).setAlpha(isStarted ? 0 : 1);
                        }

                        @Override
                        public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
                            // Results that arrive after the screen closes or is unbound are
                            // dropped.
                            if (isFinishing() || mLoading == null) {
                                return;
                            }

                            if (result instanceof UploadRequest.CommitResult && result.isOK()) {

                                Member member = member();

                                if (member != null) {
                                    // Only COMMIT_AVATAR changes the stored member; the new URL is
                                    // saved before the icon reloads from it.
                                    switch (reqCode) {
                                        case COMMIT_AVATAR: {
                                            String avatar = ((UploadRequest.CommitResult) result).avatar();
                                            member.setImageUrl(avatar).save();
                                            mIcon.setImage(member.imageUrl());
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                    // The temporary crop file is removed only after a successful
                                    // commit with a member present; on failure it stays.
                                    if (mLastFile != null) mLastFile.delete();
                                }
                            } else {
                                showErrorSnack();
                            }
                        }
                    });
        }
    }

    public static void handleProfileResult(LoginProfileActivity activity, int mode, String nickname, String referralCode, Result result) {
        // Same guard as the upload callback: nothing runs once the screen is finishing or unbound.
        if (activity.isFinishing() == false && activity.mLoading != null) {

            if (result != null && result.isOK() && result instanceof FirstLoginRequest.FirstLoginResult) {
                // Only mode 1 carries a nickname to store locally; skip leaves the member
                // unchanged.
                if (mode == 1) {
                    Member member = AccountUtil.getInstance().getMember();
                    if (member != null) {
                        member.setNickname(nickname);
                    }
                }
                activity.ga.logEvent(R.id.Login_D_Click_D_LoginNicknameNextClick, null);

                activity.finish();
            } else {
                // On failure, skipping still closes the screen, while a named submit stays open
                // for another try.
                switch (mode) {
                    case 1: {
                        // Status 801 with a non-empty referral code reveals the referral hint
                        // instead of the snack; for example, code "ABC" with status 801 shows
                        // mHint1, while status 801 with no code shows the generic error.
                        if (TextUtils.isEmpty(referralCode) || result == null || result.status() != 801) {
                            activity.showErrorSnack();
                        } else {
                            activity.mHint1.animate().alphaBy(0f).alpha(1f).setDuration(300).start();
                        }
                    }
                    break;
                    case 2:
                        activity.finish();
                        break;
                }
            }

            // Runs on both the success and failure paths inside the guard, including after finish
            // has been requested, so the spinner is turned off.
            activity.mLoading.setLoading(false);
        }
    }
}
