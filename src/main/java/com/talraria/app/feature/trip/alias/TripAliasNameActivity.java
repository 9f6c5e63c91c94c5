/*
 * Lets the user edit the alias of the trip stop currently selected in PoiInTripWrapperMgr and
 * saves it to the server. onCreate fills the field with the stop's existing alias. The done button
 * compares the typed text with that starting alias, then either finishes at once or sends an
 * ADD_ALIAS_NAME request. onRequestApiResult closes the screen with RESULT_OK on success or shows
 * a retry snackbar on failure. onSnackDismissed replays whichever action mLastId recorded.
 * mSwipeRefreshLayout has its pull gesture disabled and serves as the busy spinner and the
 * snackbar anchor.
 */
package com.talraria.app.feature.trip.alias;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.SnackbarRetryClickListener;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.PoiInTripAliasNameRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;

import com.google.android.material.snackbar.Snackbar;

public class TripAliasNameActivity extends OffLineActivity implements View.OnClickListener, RequestApi.Callback<Result> {

    /**
     * Intent extra key for an int array, which onCreate reads into mPos.
     */
    public static final String POS = "pos";

    @BindView(R.id.tripAliasName)
    EditText mTripAliasName;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Formatted with the stop's name to build the hint text under the field.
     */
    @BindString(R.string.format_trip_alias_name)
    String FORMAT_ALIAS_NAME;

    @BindView(R.id.hint)
    TextView mHint;

    @BindView(R.id.root)
    CircularRevealLinearLayout mRoot;

    @BindView(R.id.clear)
    View mClear;

    /**
     * View id of the last tapped button; onSnackDismissed uses it to choose what to retry.
     */
    private int mLastId;
    /**
     * Alias the stop had when the screen opened; it is not updated after a send, so retries
     * compare against the original value.
     */
    private String mLastAliasName;

    /**
     * Same object the current wrapper holds, so setting its alias here changes the wrapper's copy
     * too.
     */
    private POIInTripRequest mPoiInTripRequest;

    private int[] mPos;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_alias_name);

        makeStatusTransparent(
                R.color.white,
                true);

        final Toolbar toolbar = (Toolbar) $(R.id.toolBar);

        initActionBar(this, toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.trip_alias_name_title);

        $(R.id.actionDone).setVisibility(View.VISIBLE);

        // The stop comes from the manager's current selection rather than from intent extras, so
        // that selection must be set before this activity starts.
        PoiInTripWrapper wrapper = PoiInTripWrapperMgr.getOrCreate(this).getCurrentWrapper();

        if (wrapper == null
                || wrapper.getPoiInTripRequest() == null) {
            // Returning here matters because every later step dereferences mPoiInTripRequest.
            finish();
            return;
        }

        mPoiInTripRequest = wrapper.getPoiInTripRequest();

        final String name = mPoiInTripRequest.getName();

        if (!TextUtils.isEmpty(name)) {
            mHint.setText(String.format(
                    FORMAT_ALIAS_NAME,
                    name));
        }

        mLastAliasName = mPoiInTripRequest.getAliasName();

        if (!TextUtils.isEmpty(mLastAliasName)) {
            mTripAliasName.setText(mLastAliasName);
            // Puts the cursor after the prefilled alias and shows the clear button for it.
            mTripAliasName.setSelection(mLastAliasName.length());
            Util.scaleView(mClear, true, null);
        }

        mPos = getIntent().getIntArrayExtra(POS);

        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);

        // Disables the pull gesture; the layout only shows its spinner while a request is running.
        mSwipeRefreshLayout.setEnabled(false);

        mTripAliasName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int visibility = TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE;

                // Animates only when visibility actually flips, so typing further characters does
                // not restart the scale animation on every keystroke.
                if (visibility != mClear.getVisibility()) {
                    Util.scaleView(
                            mClear,
                            visibility == View.VISIBLE,
                            null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @OnClick({R.id.actionDone, R.id.clear})
    public void onClick(View view) {
        int id = view.getId();

        // Stored before dispatch so a failed request can be retried for the same button.
        mLastId = id;

        switch (id) {
            case R.id.actionDone:
                // Submits only when checkLostConnection reports false; otherwise nothing is sent.
                if (!NetworkMgr.getInstance().checkLostConnection(mSwipeRefreshLayout)) {
                    submitAliasName();
                }
                break;

            case R.id.delete:
                if (!NetworkMgr.getInstance().checkLostConnection(mSwipeRefreshLayout)) {
                    setResult(RESULT_OK);
                    supportFinishAfterTransition();
                }
                break;

            case R.id.clear:
                // Clearing only edits the field; nothing is saved until done is pressed.
                mTripAliasName.setText(null);

                Util.scaleView(
                        mClear,
                        false,
                        null);
                break;
        }
    }

    /**
     * Null and empty are both treated as "". Example: starting alias null and an empty field
     * compares "" with "", so the screen closes with RESULT_OK and no request. Starting alias
     * "Home" and an empty field sends ADD_ALIAS_NAME with "".
     */
    public final void submitAliasName() {
        Editable text = mTripAliasName.getText();

        String aliasName = TextUtils.isEmpty(text) ? "" : text.toString();

        mLastAliasName = TextUtils.isEmpty(mLastAliasName) ? "" : mLastAliasName;

        if (!aliasName.contentEquals(mLastAliasName)) {
            sendAliasRequest(aliasName, false);
        } else {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        }
    }

    /**
     * isRemove only chooses the request code; the same API and request body are used either way.
     */
    public final void sendAliasRequest(final String aliasName, boolean isRemove) {
        mSwipeRefreshLayout.setRefreshing(true);

        // Written before the request, so the shared object holds the new alias whatever the server
        // answers.
        mPoiInTripRequest.setAliasName(aliasName);

        // In demo mode no request is made; the alias change stays local and the screen closes with
        // RESULT_OK.
        if (Console.INSTANCE.isDemo()) {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        } else {
            RequestApi api = new RequestApi(
                    this,
                    POIInTripRequest.API_ALIAS_NAME,
                    PoiInTripAliasNameRequest.class,
                    this);
            api.assignRequestForm(
                    new PoiInTripAliasNameRequest(mPoiInTripRequest, aliasName));
            // The request code chosen here comes back as reqCode in onRequestApiResult.
            api.loadForReqCode(isRemove ? ReqCode.REMOVE_ALIAS_NAME:ReqCode.ADD_ALIAS_NAME);
        }
    }

    @Override
    public final void notifyNetworkStatus(int type, int status) {

    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // unbind nulls the bound views, so a result that arrives after teardown is ignored.
        if (mSwipeRefreshLayout == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // A null result counts as a failure.
        if (result != null && result.isOK()) {
            // Any successful result finishes the screen, but only the two alias codes set
            // RESULT_OK first.
            switch (reqCode) {
                case ADD_ALIAS_NAME:
                case REMOVE_ALIAS_NAME:

                    setResult(RESULT_OK);

                    break;
            }

            supportFinishAfterTransition();
        } else {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hides the keyboard so it does not cover the snackbar.
            inputMethodManager.hideSoftInputFromWindow(mSwipeRefreshLayout.getWindowToken(), 0);

            // LENGTH_INDEFINITE keeps the snackbar up until its retry action or an explicit
            // dismiss.
            Snackbar snackbar = Snackbar.make(
                    mSwipeRefreshLayout,
                    R.string.snack_oops,
                    Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction(
                    R.string.snack_network_fail_retry,

                    new SnackbarRetryClickListener(this, snackbar, 3));
            snackbar.show();
        }
    }

    // Retries the last action from the snackbar, then dismisses it.
    public static void onSnackDismissed(TripAliasNameActivity activity, Snackbar snackbar) {
        // After a failed done, the comparison is re-run and the alias is resent. Any other id
        // takes the default branch: an empty starting alias closes with RESULT_OK, and otherwise
        // "" is sent as REMOVE_ALIAS_NAME.
        int lastId = activity.mLastId;

        switch (lastId) {
            case R.id.actionDone:
            case R.id.confirm:

                activity.submitAliasName();
                break;

            default:

                if (TextUtils.isEmpty(activity.mLastAliasName)) {
                    activity.setResult(RESULT_OK);

                    activity.supportFinishAfterTransition();
                } else {
                    activity.sendAliasRequest("", true);
                }
                break;
        }

        snackbar.dismiss();
    }
}
