/*
 * Share screen for a SocialEvent passed in the _STATUS extra. It lists apps that accept a share
 * intent, then shares the event to the one chosen. Events of type 1 and 2 first load a preview
 * image from a URL built from the event, store it in MediaStore and send it as a stream. Other
 * types share text only. The screen also copies the event URL and changes the event's public
 * status, through publishJournal for type 1 and updatePublicStatus otherwise. Static result
 * handlers update the shared SocialEventsCollections and offer a retry snackbar on failure. The
 * mIsRequesting flag blocks clicks while any load or request is in flight.
 */
package com.talraria.app.feature.invite.members;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.tag.app.AppTag;
import com.talraria.app.feature.journals.JournalPublishRequest;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.PublicStatus;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.android.material.snackbar.Snackbar;
import filter.ListFilter;
import app.util.TextJoiner;

public class ShareOptsActivity extends OffLineActivity implements View.OnClickListener, Const
{
    /**
     * Filled in by the static block: DOMAIN_PROD is the base joined with FORMAT, and DOMAIN_DEV
     * adds a "d/" segment between them.
     */
    private static String DOMAIN;
    private static String DOMAIN_DEV;
    private static String DOMAIN_PROD;

    /**
     * Five positional arguments, in order: the author user id, "trips" or "journals", the event
     * id, the hour stamp and the app language.
     */
    private static String FORMAT = "i/%1$s/%2$s/%3$s?type=ig&t=%4$s&hl=%5$s";

    /**
     * Gives a ten-digit hour stamp. onClick formats it in UTC, so preview URLs built within the
     * same UTC hour are identical.
     */
    private static final String YYYY_MM_DD_HH = "yyyyMMddHH";
    private static final String APPLICATION_PDF = "application/pdf";

    /**
     * Intent extra keys. _STATUS carries the SocialEvent in, and carries the new int status back
     * out through setResult.
     */
    public static final String _STATUS = "_PUBLIC_STATUS";
    public static final String _JOURNAL_TYPE = "_JOURNAL_TYPE";
    public static final int DEFAULT_PRIVACY_PERMISSION = Integer.parseInt("2");

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    @BindString(R.string._share_via) String SHARE;
    @BindDimen(R.dimen.t32) int _OFFSET_BOTTOM;

    private String mResponse;
    private SocialEvent mSocialEvent;
    /**
     * String form of the event's public status. The value "0" disables sharing and link copying in
     * onClick. updatePublicStatus sets it before its request completes, and onStatusUpdated and
     * retryStatusUpdate read it back.
     */
    @SocialEvent.Status private String mPublicStatus;
    /**
     * True while a status request, publish or preview load is running. onClick returns at once
     * while it is set. Result handlers and launchShare clear it.
     */
    private boolean mIsRequesting;
    /**
     * MediaStore URI of the preview image stored by shareWithImage. Once set, later image shares
     * reuse it instead of loading the preview again.
     */
    private Uri mBitmapUri;

    // One of JournalPublishRequest.Publish.Status.
    private int mJournalType;

    List<String> mExcludings = Arrays.asList(new String[]{"com.google.android.apps.dynamite.PeopleActivityAlias"
            , "com.facebook.timeline.stagingground.Fb4aProfilePictureShareActivityAlias"
            , "com.facebook.composer.shareintent.ShareToGroupsAlias"
            , "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias"
            , "com.facebook.messenger.intents.MediaEditShareIntentHandler"
            , "com.instagram.direct.share.handler.DirectExternalMediaShareActivityPhoto"
            , "com.twitter.app.dm.DMActivity"
            , "com.linecorp.linekeep.ui.KeepSaveActivity"
            , "com.instagram.direct.share.handler.DirectExternalMediaShareActivityPhotoInterop"
    });

    /**
     * Activity class names of share targets that receive text without the image. Through
     * ResolveInfoFilter(data, 1) in onClick, a match sends the share with no stream.
     */
    List<String> mTextOnlyType = Arrays.asList(new String[]{"com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
            , "com.facebook.messenger.intents.ShareIntentHandler"
            , "com.viber.voip.WelcomeShareActivity"
            , "com.linecorp.line.share.common.view.FullPickerLaunchActivity"
    });
    List<String> mPkgNames = Arrays.asList(new String[]{"com.facebook.katana"
            , "com.facebook.orca"
            , "jp.naver.line.android"
            , "com.whatsapp"
            , "com.viber.voip"
            , "com.instagram.android"
            , "com.instagram.android"
            , "com.instagram.android"
            , "com.pinterest"
            , "com.android.chrome"
            , "com.google.android.gm"
            , "com.google.android.talk"
            , "org.telegram.messenger"
            , "com.twitter.android"
    });

    static
    {
        DOMAIN = "https://maps.tripapp.example/";
        DOMAIN_DEV = DOMAIN + "d/" + FORMAT;
        DOMAIN_PROD = DOMAIN + FORMAT;
    }

    public ShareOptsActivity()
    {
        super();
    }

    @Override
    public final void notifyNetworkStatus(int type, int status)
    {}

    /**
     * Buttons with ids check1 to check3 change the public status from their string tag.
     * appSelector shares to the app in its AppTag, eventMore shares without a chosen app, and
     * eventCopyLink copies the event URL.
     */
    @Override public void onClick(View v)
    {
        if (mIsRequesting) return;

        boolean swipe = false;
        // A status of "0" suppresses both sharing branches and link copying. Only the status
        // buttons still act.
        boolean isDecrease = "0".equals(mPublicStatus);

        switch (v.getId())
        {
            case R.id.check3:
            case R.id.check1:
            case R.id.check2:
            {
                // The tag holds the status as a string. For type 1 it is parsed with
                // Integer.parseInt, which throws on a non-numeric tag. Other types pass the string
                // through unchanged.
                String tag = (String) v.getTag();

                if (mSocialEvent != null && !TextUtils.isEmpty(tag))
                {
                    if (mSocialEvent.type() == 1)
                    {
                        String tripId = mSocialEvent.idAsString();
                        int status = Integer.parseInt(tag);
                        mIsRequesting = publishJournal(member(), status, tripId);
                    } else
                    {
                        mIsRequesting = updatePublicStatus(mSocialEvent, tag);
                    }

                    // A request that did not start, for example with no member or a zero journal
                    // type, leaves the spinner off and clicks enabled.
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            }
            break;

            case R.id.appSelector:
            case R.id.eventMore:
            {
                if(mSocialEvent == null)
                {
                    break;
                }

                if (!isDecrease)
                {
                    boolean useAppContent = v.getId() == R.id.appSelector;

                    // eventMore carries no AppTag, so tag and data stay null. launchShare then
                    // opens the system chooser instead of a specific app.
                    AppTag tag = useAppContent ? (AppTag) v.getTag() : null;

                    switch (mSocialEvent.type())
                    {
                        case 1:
                        case 2:
                        {
                            ResolveInfo data = tag == null ? null : tag.getData();

                            boolean isText = ListFilter.filter(mTextOnlyType, new ResolveInfoFilter(data, 1)).size() > 0;
                            boolean isNull = data == null;

                            // The preview is loaded only when a specific app was chosen, it
                            // accepts images and no stored image exists yet. Otherwise the share
                            // starts at once, with the stored URI or as text.
                            if (!isText && mBitmapUri == null && !isNull)
                            {
                                String authorUid = mSocialEvent.author().userId();
                                String socialType = (2 == mSocialEvent.type()) ? "trips" : "journals";
                                String socialEventID = mSocialEvent.idAsString();

                                DateFormat dateFormat = new SimpleDateFormat(YYYY_MM_DD_HH, Locale.getDefault());
                                dateFormat.setTimeZone(Util.UTC);
                                String format = dateFormat.format(new Date());

                                String language = AppParams.getInstance().getLanguage();

                                // Load the event's preview image first, then share it to the chosen app.
                                final BlurHashCallback shareCallback = new BlurHashCallback(this, mSocialEvent, data);

                                // The loader's anonymous callback forwards the bitmap to
                                // BlurHashCallback, which is expected to continue into
                                // shareWithImage.
                                TalrariaImageView.loadBlurHash(String.format(DOMAIN_PROD, authorUid, socialType, socialEventID, format, language),
                                        -1, new FBIconDataFetcher.GetBlurHashCallback()
                                        {
                                            @Override
                                            public final void onBlurHashReady(String s, Bitmap bitmap)
                                            {
                                                shareCallback.onBlurHashReady(s, bitmap);
                                            }
                                        });

                                // This keeps mIsRequesting set while the image loads. launchShare
                                // clears it once the share intent starts.
                                swipe = true;
                            }
                            else
                            {
                                launchShare(mSocialEvent, data, !isText && !isNull ? mBitmapUri : null);
                            }

                            // On the immediate path launchShare has already cleared the flag, and
                            // swipe is false here, so the value stays false.
                            mIsRequesting = swipe;
                        }
                        break;

                        // Types 4, 5 and 8 share text through SocialUtil. A chosen app gets the
                        // intent aimed at it, and no chosen app falls back to SocialUtil.doShare.
                        case 4:
                        case 5:
                        case 8:
                            if (useAppContent)
                            {
                                Intent intent = SocialUtil.doShareIntent(ShareOptsActivity.this, mSocialEvent
                                        , mSocialEvent.title(), mSocialEvent.url());
                                AppTag.prepareLaunchIntent(intent, tag.getData());

                                if (intent != null)
                                {
                                    startActivity(intent);
                                }
                            } else
                            {
                                SocialUtil.doShare(ShareOptsActivity.this, mSocialEvent);
                            }
                            break;

                        default:
                            break;
                    }
                }

                mSwipeRefreshLayout.setRefreshing(mIsRequesting);
            }
            break;

            case R.id.eventCopyLink:
                if(mSocialEvent != null && !isDecrease)
                {
                    String label = getString(android.R.string.copyUrl);
                    String url = mSocialEvent.url();

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(label, url));

                    Snackbar
                            .make(null, mSwipeRefreshLayout, TextJoiner.join(label, "\n", url), 800)
                    .show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Ignored when the screen is finishing. A null bitmap, or a failed MediaStore insert, leaves
     * mBitmapUri null, so the share goes out without an image. The image is titled "trips" for
     * type 2 and "journals" otherwise.
     */
    public static void shareWithImage(final ShareOptsActivity activity, final SocialEvent socialEvent, final ResolveInfo resolveInfo, final Bitmap bitmap)
    {
        if(activity.isFinishing()) return;

        // insertImage adds a new gallery entry on each call. Caching the URI in mBitmapUri keeps
        // repeated shares from adding more.
        String insertImage = bitmap == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, (2 == socialEvent.type()) ? "trips": "journals" , null);

        activity.mBitmapUri = (insertImage == null) ? null:Uri.parse(insertImage);

        activity.launchShare(socialEvent, resolveInfo, activity.mBitmapUri);
    }

    /**
     * Builds the event's share intent and adds the image as EXTRA_STREAM with read permission when
     * a URI is given. It aims the intent at the chosen app, or wraps it in a chooser titled SHARE
     * when none is chosen. It always ends the busy state, even before the target app returns.
     */
    public final void launchShare(SocialEvent socialEvent, ResolveInfo resolveInfo, Uri uri)
    {
        Intent doShareIntent = SocialUtil.doShareIntent(ShareOptsActivity.this, socialEvent, socialEvent.title(), socialEvent.url());
        if (uri != null && doShareIntent != null)
        {
            doShareIntent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if(resolveInfo == null)
        {
            doShareIntent = Intent.createChooser(doShareIntent, SHARE);
        }
        else
        {
            AppTag.prepareLaunchIntent(doShareIntent, resolveInfo);
        }

        startActivity(doShareIntent);
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores the new status before sending, so onStatusUpdated and the retry both use it. It
     * returns false without a request when there is no member. The result arrives through
     * InviteResultCallback kind 2 at onStatusUpdated.
     */
    public final boolean updatePublicStatus(SocialEvent socialEvent, @SocialEvent.Status String status)
    {
        mPublicStatus = status;

        boolean request = false;
        InviteResultCallback callback = new InviteResultCallback(this, 2);
        Member member = member();

        if(member != null)
        {
            RequestApi requestApi = new RequestApi<>(this, PublicStatus.UPDATE_PUBLIC_STATUS, PublicStatus.class, callback);
            requestApi.assignRequestForm(new PublicStatus(socialEvent.idAsString(), status).setType(socialEvent.type()));
            requestApi.loadForReqCode(ReqCode.PUBLIC_STATUS_OF_TRIP);
            request = true;
        }
        return request;
    }

    /**
     * Without a SocialEvent extra the screen finishes. Otherwise it lists share targets and binds
     * them through OptionAdapter.
     */
    @Override public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_opts);

        Intent intent = getIntent();

        mSocialEvent = intent.getParcelableExtra(_STATUS);
        mJournalType = intent.getIntExtra(_JOURNAL_TYPE, 0);

        if(mSocialEvent == null)
        {
            finish();
        }
        else
        {
            mPublicStatus = String.valueOf(mSocialEvent.publicStatus());

            makeStatusTransparent(R.color.white, true);
            initActionBar(this, (Toolbar) $(R.id.toolBar));

            mSwipeRefreshLayout.setEnabled(false);
            ((AppCompatTextView) $(R.id.toolbarTitle)).setText(SHARE);

            final OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(this);

            int type = mSocialEvent.type();
            // Types 1 and 2 query image-capable targets and all other types query text targets, so
            // the list matches what the share will send.
            Intent shareIntent = (type == 1 || type == 2) ?
                    new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_SUBJECT, "").putExtra(Intent.EXTRA_TEXT, "") : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "").putExtra(Intent.EXTRA_TEXT, "");

            List<ResolveInfo> queryIntentActivities = getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_META_DATA);

            ArrayList<ResolveInfo> resolveInfos = new ArrayList<>(ListFilter.filter(queryIntentActivities, new ResolveInfoFilter(this, 0)));

            builder.startOption(12);
            builder.setResolves(resolveInfos);
            builder.commitOption();

            List opts = builder.getOpts();
            RecyclerView recyclerView = mRecyclerView;
            OptionAdapter adapter = new OptionAdapter(this, opts, this);
            adapter.setSocialEvent(mSocialEvent);
            recyclerView.setAdapter(adapter);

            // A non-owner viewing an event with status "0" gets an indefinite hint, since the
            // share actions are disabled for that status.
            if (!mSocialEvent.isOwner())
            {
                if ("0".equals(mPublicStatus))
                {
                    Snackbar.make(mBigParentPanel, R.string.hint_the_feature_owner_only, Snackbar.LENGTH_INDEFINITE)
                            .show();
                }
            }
        }
    }

    /**
     * Completes a journal publish. A non-null response counts as success: it updates the cached
     * event and local status and returns the status to the caller. A null response shows an
     * indefinite retry snackbar that holds the original arguments.
     */
    public static void onPublicStatusResult(ShareOptsActivity activity, String journalId, int status, Member member, String response)
    {
        if(activity.isFinishing()) return;

        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        if(swipeRefreshLayout == null || activity.mSocialEvent == null) return;

        swipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);

        if(response != null)
        {
            SocialEventsCollections.getInstance().updateEvent(activity.mSocialEvent.setPublicStatus(status), false);
            activity.mPublicStatus = String.valueOf(status);
            activity.setResult(RESULT_OK, new Intent().putExtra(_STATUS, status));
        }
        else
        {
            Snackbar RETRY = Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
            RETRY.setAction(R.string.snack_network_fail_retry, new ShareClickListener(activity, RETRY, journalId, status, member));
            RETRY.show();
        }
    }

    /**
     * Repeats a failed journal publish with the same member, status and journal id, after
     * dismissing the retry snackbar.
     */
    public static void retryJournalPublish(ShareOptsActivity activity, Snackbar snackbar, String journalId, int status, Member member)
    {
        snackbar.dismiss();
        activity.mIsRequesting = activity.publishJournal(member, status, journalId);
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);
    }

    /**
     * Publishes only when the journal type extra is non-zero. For 0 it returns false and sends
     * nothing. The outcome comes back through ShareOptsCallback, which holds the same arguments
     * for a retry.
     */
    public final boolean publishJournal(Member member, int status, String journalId)
    {
        boolean request = false;
        if(mJournalType != 0)
        {
            JournalPublishRequest journalPublishRequest
                    = new JournalPublishRequest(new ShareOptsCallback(this, journalId, status, member));

            request = journalPublishRequest.publishInBackground(this, member, journalId
                    , new JournalPublishRequest.Publish().setStatus(mJournalType).setPublicStatus(status));
        }

        return request;
    }

    /**
     * On success it parses the stored status string and updates the cached event, falling back to
     * 2 if the string is not a number. On failure mPublicStatus keeps the requested value and a
     * retry snackbar offers to resend it. Either way the busy state ends.
     */
    public static void onStatusUpdated(final ShareOptsActivity activity, final Result result)
    {
        final SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) return;
        if (result instanceof PublicStatus && result.isOK())
        {
            int status = 2;
            try
            {
                status = Integer.parseInt(activity.mPublicStatus);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            SocialEventsCollections.getInstance().updateEvent(activity.mSocialEvent.setPublicStatus(status), false);
        }
        else
        {
            Snackbar RETRY = Snackbar.make(activity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
            RETRY.setAction(R.string.snack_network_fail_retry, new DispatchClickListener(4, activity, RETRY));
            RETRY.show();
        }
        swipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);
    }

    /**
     * Resends the status held in mPublicStatus, which is the value of the failed request.
     */
    public static void retryStatusUpdate(ShareOptsActivity activity, Snackbar snackbar)
    {
        snackbar.dismiss();
        boolean request = activity.updatePublicStatus(activity.mSocialEvent, activity.mPublicStatus);
        activity.mIsRequesting = request;
        activity.mSwipeRefreshLayout.setRefreshing(request);
    }
}
