/*
 * Lets the user pick one of three visibility levels for a journal or a collections folder and
 * saves the choice to the server. onCreate reads the current SocialEvent and the target id from
 * the intent, checks the matching radio button and shows its explanation. onCheckedChanged only
 * updates the pending status and text. Pressing done sends a request when the status has changed:
 * a journal publish request for most types, or a PublicStatus update for type 4. The static
 * handlers take the activity and the outcome and stop the spinner. On success they update the
 * shared SocialEventsCollections entry and finish; on failure they show a snackbar.
 */
package com.talraria.app.feature.journals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.RequestResultRouter;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.PublicStatus;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

@Deprecated
public class PrivacyActivity extends OffLineActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    @BindDimen(R.dimen.t32)
    int _OFFSET_BOTTOM;

    @BindString(R.string._anyone_on_the_internet_can_find_and_access)
    String TXT_PUBLIC;
    @BindString(R.string.anyone_who_has_the_link_can_access)
    String TXT_SHARE_BY_LINK;
    @BindString(R.string.txt_journal_share_via_link)
    String TXT_OFF_JOURNAL;
    @BindString(R.string.txt_collections_folder_share_via_link)
    String TXT_OFF_COLLECTIONS_FOLDER;

    /**
     * Intent extra key for the id of the journal or folder being edited.
     */
    public static final String _PRIVACY_TARGET_ID = "_JOURNAL_ID";
    /**
     * Key used both for the incoming SocialEvent parcel and for the int status returned in the
     * result intent.
     */
    public static final String _STATUS = "_PUBLIC_STATUS";
    /**
     * Status used when no event is passed in; 2 is the public option.
     */
    public static final int DEFAULT_PRIVACY_PERMISSION = 2;

    @SocialUtil.SocialType
    private int mType = 1;
    private SocialEvent mSocialEvent;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.options)
    RadioGroup mRadioGroup;
    @BindView(R.id.optionResult)
    TextView mOptionResult;

    String mTargetId;
    /**
     * mLastStatus keeps the status on entry so done can skip the request when nothing changed;
     * mPublicStatus holds the pending choice.
     */
    int mLastStatus, mPublicStatus;
    /**
     * True while a save request is in flight; set from the send result in onClick and cleared by
     * both handlers.
     */
    boolean mIsRequesting;

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int internetState, int speedState)
    {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_journal_privacy);

        makeStatusTransparent(R.color.white, true);

        Toolbar toolbar = (Toolbar) $(R.id.toolBar);

        initActionBar(this, toolbar);

        TextView titleView = (TextView) $(R.id.toolbarTitle);

        titleView.setText(R.string._privacy_setting);

        $(R.id.actionDone).setVisibility(View.VISIBLE);

        Intent intent = getIntent();

        mSocialEvent = intent.getParcelableExtra(_STATUS);

        // Without an event, the type keeps its default of 1 and the status falls back to public.
        mType = null == mSocialEvent ? mType : mSocialEvent.type();
        mPublicStatus = null == mSocialEvent ? DEFAULT_PRIVACY_PERMISSION : mSocialEvent.publicStatus();
        mTargetId = intent.getStringExtra(_PRIVACY_TARGET_ID);

        // The refresh layout serves only as a progress spinner, so pulling is disabled.
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        mSwipeRefreshLayout.setEnabled(false);

        mLastStatus = mPublicStatus;

        int checkId = R.id.check1;

        // Statuses 2, 1 and 0 map to the first, second and third option; any other value leaves
        // the first (public) option checked.
        switch (mPublicStatus)
        {
            case 2:
                checkId = R.id.check1;
                break;
            case 1:
                checkId = R.id.check2;
                break;
            case 0:
                checkId = R.id.check3;
                break;
        }

        // The option is checked before the listener is attached, so restoring the state does not
        // fire onCheckedChanged.
        mRadioGroup.check(checkId);

        String text = TXT_PUBLIC;

        switch (checkId)
        {
            case R.id.check1:
                text = TXT_PUBLIC;
                break;
            case R.id.check2:
                text = TXT_SHARE_BY_LINK;
                break;
            case R.id.check3:
                // The off option's text names a collections folder for type 4 and a journal
                // otherwise.
                text = mType != 4 ? TXT_OFF_JOURNAL : TXT_OFF_COLLECTIONS_FOLDER;
                break;
        }

        mOptionResult.setText(text);

        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Handles the reply to the type 4 update; success requires a PublicStatus result that reports
     * OK.
     */
    public static void handleStatusResult(PrivacyActivity activity, final int finalStatus, Result result)
    {
        if (activity.isFinishing())
        {
            return;
        }

        // Returns without touching the UI when the views are unbound or no event was passed in.
        if (activity.mSwipeRefreshLayout == null || activity.mSocialEvent == null)
        {
            return;
        }

        activity.mIsRequesting = false;

        activity.mSwipeRefreshLayout.setRefreshing(false);

        if (result instanceof PublicStatus && result.isOK())
        {
            {
                SocialEventsCollections eventCollection = SocialEventsCollections.getInstance();

                // Stores the new status in the event and pushes it to the shared collection before
                // the toast and finish.
                eventCollection.updateEvent(activity.mSocialEvent.setPublicStatus(finalStatus), false);
            }

            Toast toast = Toast.makeText(activity, R.string.snack_success, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, activity._OFFSET_BOTTOM);
            toast.show();

            // No result intent is set on this path, unlike in handleStatusUpdate.
            activity.finish();
        }
        else
        {
            com.google.android.material.snackbar.Snackbar.make(activity.mSwipeRefreshLayout, R.string.update_fail, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the reply to the journal publish request; a non-null id means success, and here the
     * event is optional.
     */
    public static void handleStatusUpdate(PrivacyActivity activity, final int finalStatus, String id)
    {
        if (activity.isFinishing())
        {
            return;
        }

        if (activity.mSwipeRefreshLayout == null)
        {
            return;
        }

        activity.mIsRequesting = false;

        activity.mSwipeRefreshLayout.setRefreshing(false);

        if (null != id)
        {
            if (activity.mSocialEvent != null)
            {
                SocialEventsCollections eventCollection = SocialEventsCollections.getInstance();
                eventCollection.updateEvent(activity.mSocialEvent.setPublicStatus(finalStatus), false);
            }

            // Returns the saved status to the caller under the _STATUS key.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(_STATUS, finalStatus));

            Toast toast = Toast.makeText(activity, R.string.snack_success, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, activity._OFFSET_BOTTOM);
            toast.show();

            activity.finish();
        }
        else
        {
            com.google.android.material.snackbar.Snackbar.make(activity.mSwipeRefreshLayout, R.string.update_fail, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View view)
    {
        final int id = view.getId();

        switch (id)
        {
            case R.id.actionDone:

                // With no target id, or when the pending status equals the one on entry, there is
                // nothing to save, so the screen just closes.
                if (TextUtils.isEmpty(mTargetId) || mPublicStatus == mLastStatus)
                {
                    supportFinishAfterTransition();
                    return;
                }

                SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;

                String journalId = mTargetId;

                Member member = member();

                // A signed-in member and a non-empty id are both required; otherwise no request is
                // sent and the spinner stays off.
                boolean result = member != null && !TextUtils.isEmpty(journalId);

                if (result)
                {
                    if (mType != 4)
                    {
                        DelegatingCallback callback = new DelegatingCallback(this, mPublicStatus);
                        JournalPublishRequest journalPublishRequest = new JournalPublishRequest(callback);

                        // Status 1 is sent along with the chosen public status.
                        JournalPublishRequest.Publish publish = new JournalPublishRequest.Publish()
                                .setStatus(1)
                                .setPublicStatus(mPublicStatus);

                        result = journalPublishRequest.publishInBackground(this, member, mTargetId, publish);
                    }
                    else
                    {
                        // On this branch result stays true, so the spinner starts without a send
                        // outcome.
                        RequestResultRouter callback = new RequestResultRouter(this, mPublicStatus, 1);
                        RequestApi<PublicStatus> founderRequestApi = new RequestApi<>(this, PublicStatus.UPDATE_PUBLIC_STATUS, PublicStatus.class, callback);
                        founderRequestApi.assignRequestForm(new PublicStatus(mTargetId, String.valueOf(mPublicStatus)).setType(mType));
                        founderRequestApi.loadForReqCode(ReqCode.PUBLIC_STATUS_OF_COLLECTIONS);
                    }
                }

                // The spinner and the in-flight flag follow whether a request went out.
                mIsRequesting = result;
                refreshLayout.setRefreshing(result);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        // An unknown id falls back to public. The choice is only stored; nothing is sent until
        // done is pressed.
        int status = 2;
        String text = TXT_PUBLIC;

        switch (checkedId)
        {
            case R.id.check1:
                text = TXT_PUBLIC;
                status = 2;
                break;
            case R.id.check2:
                status = 1;
                text = TXT_SHARE_BY_LINK;
                break;
            case R.id.check3:
                status = 0;
                text = mType != 4 ? TXT_OFF_JOURNAL : TXT_OFF_COLLECTIONS_FOLDER;
                break;
        }

        mOptionResult.setText(text);
        mPublicStatus = status;
    }
}
