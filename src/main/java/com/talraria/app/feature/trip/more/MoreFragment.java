/*
 * Drives the "more" screen: it wires click listeners, sizes the menu tiles, shows a review prompt
 * and sends each tap to a screen, a web page, a share sheet or a feedback email. onActivityCreated
 * installs listeners for the ids in MoreTag.IDS, and those clicks, together with the five ids
 * bound through @OnClick, all land in the same onClick switch. The fragment registers itself as
 * the TripConsole target in onAttach and removes itself in onDetach, and the review dialog it
 * opens is cancelled in onPause. Closing the review panel stores a preference flag, and that flag
 * decides on the next creation whether the panel shows.
 */
package com.talraria.app.feature.trip.more;

import app.task.StreamUtils;

import binding.ResourceStringBinder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.DebugSettingsActivity;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.cart.DirectPayActivity;
import com.talraria.app.cart.GooglePayActivity;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.feature.about.InvitationsActivity;
import com.talraria.app.feature.about.adapter.tag.VersionMarkTag;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleTarget;
import com.talraria.app.feature.troubleshooting.TroubleShootingActivity;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.core.GlobalSettings;
import com.talraria.core.NoSupportedActivity;
import com.talraria.core.util.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import dialog.CardRequest;

public class MoreFragment extends BaseFragment implements View.OnClickListener, TripConsoleTarget {

    /**
     * Subject and recipient list for the feedback email built in onClick.
     */
    private static final String TALRARIA_SUBJECT = "ExampleApp - User feedback";
    private static final String[] EMAIL_USER_FEEDBACK = new String[]{"team+appfeedback@exampleapp.example"};

    @BindView(R.id.parent1)
    View mParent1;

    @BindView(R.id.parent2)
    View mParent2;

    @BindView(R.id.side_menu_invite_icon)
    View mNotificationIcon;

    @BindView(R.id.versionMark)
    View mMarkView;

    @BindView(R.id.reviewPanel)
    View mReviewPanel;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindString(R.string.hint_more_share_talraria_content)
    String TEXT_CONTENT;

    @BindString(R.string._do_you_have_suggestions_)
    String TEXT_ANY_SUGGESTIONS;

    @BindString(R.string.about_feedback)
    String TEXT_FEEDBACK;

    @BindString(R.string.hint_share_an_app_to_you)
    String TEXT_SHARE_APP;

    /**
     * Holds the rating dialog while it is open so onPause and the dialog's own callback can cancel
     * it.
     */
    private CardRequest mReviewMsgDialog;

    private int mEasterEggCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_more, null);
    }

    @Override
    public void onAttach(Context context) {
        // Registering here and removing in onDetach keeps the console pointing only at an attached
        // fragment.
        super.onAttach(context);
        TripConsole.getInstance().setTarget(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TripConsole.getInstance().removeTarget(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything that needs the activity is skipped when the fragment is no longer attached.
        FragmentActivity a = getActivity();
        if (a != null) {
            new VersionMarkTag(a, mMarkView);

            View view = getView();
            // Each tile in MoreTag.PARENT_IDS is given a height of a quarter of the screen width;
            // a 1080 px wide display gives 270 px tiles filling the parent's width.
            int width = a.getResources().getDisplayMetrics().widthPixels;
            int widthDivideByFour = width / 4;
            int id = 0;
            if (view != null) {
                while (id < MoreTag.IDS.length) {
                    view.findViewById(MoreTag.IDS[id++]).setOnClickListener(this);
                }

                int parentId = 0;
                while (parentId < MoreTag.PARENT_IDS.length) {
                    View item = view.findViewById(MoreTag.PARENT_IDS[parentId++]);
                    final ViewGroup.LayoutParams lp = item.getLayoutParams();
                    if (lp != null) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = widthDivideByFour;
                    }
                    item.requestLayout();
                }

                // Kept INVISIBLE rather than GONE, so the view still takes up its layout space.
                View debugSettings = view.findViewById(R.id.debugSettings);
                if (debugSettings != null) {
                    debugSettings.setVisibility(View.INVISIBLE);
                }
            }

            updateNotificationIcon();
        }

        // The panel is hidden when the lookup returns true for FLAG_REVIEW_APP and shown
        // otherwise, with false as the default.
        mReviewPanel.setVisibility(ResourceStringBinder.bind(AppParams.getInstance(), new StringBuilder(), "FLAG_REVIEW_APP", 0)
                .getBoolean("FLAG_REVIEW_APP", false) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the icon matches login and notification state after
        // returning from another screen.
        updateNotificationIcon();
    }

    @Override
    public void onPause() {
        // Dropping the reference after cancelling lets the next rating tap build a fresh dialog.
        if (mReviewMsgDialog != null) {
            mReviewMsgDialog.cancel();
            mReviewMsgDialog = null;
        }
        super.onPause();
    }

    @Override
    public void updateJournalPublishCount() {

    }

    @Override
    public void notifyDraftPublish() {

    }

    @Override
    public void notifyRefreshUserInfo() {

    }

    @Override
    public void notifyBtnReplace(View.OnClickListener onClickListener, String text, FloatingActionButton... fabBtnsSequence) {
    }

    @Override
    public void notifySwipeRefreshLayout(boolean isEnable) {
    }

    @OnClick({R.id.closeReview, R.id.debugSettings, R.id.moreTroubleShooting, R.id.ratingYes, R.id.ratingNo})
    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment has detached do nothing.
        FragmentActivity _this = getActivity();
        if (_this == null) {
            return;
        }

        boolean isLogin = AccountUtil.getInstance().isLogin();
        Intent intent;
        Uri fileUri;
        int id = view.getId();
        switch (id) {
            case R.id.closeReview:
                // The panel slides up by its own height over 300 ms while fading from 1 to 0 over
                // 200 ms, so it is fully transparent before the slide ends. It is made INVISIBLE
                // at the end so it no longer shows, and the flag written below records the
                // dismissal.
                int detlaX = mReviewPanel.getHeight();
                float[] translateXFrom = new float[]{0, -detlaX};
                ObjectAnimator translateX = ObjectAnimator.ofFloat(mReviewPanel, "translationY", translateXFrom);
                translateX.setDuration(300);
                translateX.addUpdateListener(new MoreTranslateListener(this, -detlaX));
                translateX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mReviewPanel.setVisibility(View.INVISIBLE);
                    }
                });
                translateX.start();

                float[] alphaFrom = new float[]{1.0f, 0f};
                ObjectAnimator.ofFloat(mReviewPanel, "alpha", alphaFrom).setDuration(200).start();

                Context context = AppParams.getInstance();
                context.getSharedPreferences(context.getPackageName() + "FLAG_REVIEW_APP", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("FLAG_REVIEW_APP", true)
                        .apply();
                break;
            case R.id.ratingNo:
            case R.id.ratingYes:
                // Captured for the lambda, so one dialog serves both buttons: the feedback answer
                // and the store answer differ only in title text and in what the confirm button
                // does.
                boolean isNo = id == R.id.ratingNo;
                mReviewMsgDialog = NoSupportedActivity.simpleDialog(_this, dialogView -> {
                    // Only the confirm button acts. "No" re-runs the moreFeedback click to open
                    // the email path, and "Yes" opens this package's store page, silently ignoring
                    // the case where no app can handle the market URI. Either button cancels the
                    // dialog.
                    if (dialogView.getId() == R.id.update) {
                        if (isNo) {
                            _this.findViewById(R.id.moreFeedback).performClick();
                        } else {
                            Uri uri = Uri.parse(String.format("market://details?id=%1$s", _this.getPackageName()));
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }

                    if (mReviewMsgDialog != null) {
                        mReviewMsgDialog.cancel();
                    }
                }, null);

                // The dialog's default labels and title are replaced when it has a custom view;
                // without one it shows as built.
                View v = mReviewMsgDialog.builder.customView;
                if (v != null) {
                    ((TextView) v.findViewById(R.id.cancel)).setText(R.string.no_thanks);
                    ((TextView) v.findViewById(R.id.update)).setText(R.string.sure);
                    ((TextView) v.findViewById(R.id.title)).setText(isNo ? R.string.more_rating_feed_back : R.string.more_rating_at_app_store);
                }

                mReviewMsgDialog.show();
                break;
            case R.id.debugSettings:
                startActivity(new Intent().setClass(_this, DebugSettingsActivity.class));
                break;
            case R.id.moreFanPage:
                ga.stopWatchTimeAndEvent(R.id.MORE_D_GoogleIt_D_FacebookFanPage, null);

                // The page opened depends on the default language string: the two Chinese values
                // share one page and every other value uses the default page.
                switch (AppParams.getInstance().getDefaultLanguageString()) {
                    case "CHINESE_SIMPLE":
                    case "CHINESE_TRADITION":
                        Util.openCustomTab(_this, "https://m.facebook.com/exampleapp.chinese");
                        break;
                    default:
                        Util.openCustomTab(_this, "https://www.facebook.com/exampleapp/");
                        break;
                }

                break;
            case R.id.moreIG:
                intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://www.instagram.com/exampleapp.tw/"));
                startActivity(intent);
                break;
            case R.id.moreSettings:
                int code;
                // Logged-in users go to personal settings with request code 144; others go to
                // login with request code 147.
                if (isLogin) {
                    code = 144;
                    intent = new Intent(_this, PersonalSettingsActivity.class);
                } else {
                    code = 147;
                    intent = LogInActivity.newBackwardIntent(_this, new Intent());
                }
                startActivityForResult(intent, code);
                break;
            case R.id.moreShareTalraria:
                Member member = AccountUtil.getInstance().getMember();
                String url = TEXT_CONTENT + "\n" + "\n" + "https://www.exampleapp.example" + "?hl=" + AppParams.getInstance().getLanguage();
                String title = TEXT_SHARE_APP;
                // Without a member the share text's first letter is capitalized, so "shared an
                // app" becomes "Shared an app"; this needs TEXT_SHARE_APP to be non-empty, since
                // charAt(0) throws otherwise. With a member, the nickname is put in front of the
                // text.
                title = member == null ?
                        String.valueOf(title.charAt(0)).toUpperCase() + title.substring(1) : member.nickName() + title;

                _this.startActivity(
                        Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                        .setType("text/plain")
                                        .putExtra(Intent.EXTRA_SUBJECT, title)
                                        .putExtra(Intent.EXTRA_TEXT, url)
                                , _this.getString(R.string._share_via)));

                break;
            case R.id.moreFeedback:
                // The blank lines after the prompt leave room for the user to type above the
                // diagnostic block. That block lists app version, user id as "userId/objectId" or
                // "Unknown", device, Android release and SDK level, and configuration.
                String content = TEXT_ANY_SUGGESTIONS + "\n\n\n\n\n\n";
                content += "==========================\n";
                content += "Device info\n";
                content += "App version: ";
                content += Helper.appVersionName() + "\n";
                content += "User's id: ";

                Member m = member();
                content += m == null ? "Unknown" : m.userId() + "/" + m.getObjectId();
                content += "\n";

                content += "Device model :" + Build.MANUFACTURER + " " + Build.MODEL;
                content += "\n";
                content += " Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";
                content += "Status : ";
                // Three digits are appended: statusFlag, extraStatusFlag and whether the app is
                // debuggable, each as 1 or 0, so "101" means the first and last are true.
                content += (StreamUtils.statusFlag() ? 1 : 0);
                content += (StreamUtils.extraStatusFlag() ? 1 : 0);
                content += (0 != (_this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? 1 : 0;
                content += "\n";
                content += "Conf : ";
                content += GlobalSettings.currentVision() + "\n";

                content += "==========================\n";

                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, EMAIL_USER_FEEDBACK);
                intent.putExtra(Intent.EXTRA_SUBJECT, TALRARIA_SUBJECT);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                fileUri = null;

                // The log file is shared through FileProvider with the "com.talraria.app"
                // authority, which must match a provider declared for that file's location or
                // getUriForFile throws IllegalArgumentException. The read-permission flag lets the
                // receiving app open the attachment.
                File file = Event.getInstance().getLogFile();
                if (null != file) {
                    fileUri = FileProvider.getUriForFile(_this, "com.talraria.app", file);
                }
                if (null != fileUri) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                }
                // The mailto selector limits the chooser to email apps while the ACTION_SEND
                // extras (recipient, subject, body, attachment) still reach the chosen app; when
                // none is installed a toast says so.
                intent.setSelector(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")));
                try {
                    startActivity(Intent.createChooser(intent, ""));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                    Toast.makeText(_this, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.moreQrcode:
                // The QR code tap is passed on to MainActivity's own click handling; in any other
                // host activity it does nothing.
                if (_this instanceof MainActivity) {
                    ((MainActivity) _this).onClick(view);
                }
                break;
            case R.id.moreNotification:
                startActivity(new Intent(_this, InvitationsActivity.class));
                break;
            case R.id.morePrivacy:
                Util.openCustomTab(_this, "https://www.exampleapp.example/privacy-policy");
                break;
            case R.id.moreTroubleShooting:
                startActivity(new Intent(getActivity(), TroubleShootingActivity.class));
                break;

            case R.id.pay_direct:
                startActivity(new Intent(getActivity(), DirectPayActivity.class));
                break;
            case R.id.pay_google:
                startActivity(new Intent(getActivity(), GooglePayActivity.class));
                break;
        }
    }

    /**
     * The null check covers calls made before the views are bound; the icon shows only when the
     * user is logged in and a new notification is flagged.
     */
    public void updateNotificationIcon() {
        if (null != mNotificationIcon) {
            mNotificationIcon.setVisibility(AccountUtil.getInstance().isLogin() && AppParams.getInstance().hasNewNotification() ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }
}
