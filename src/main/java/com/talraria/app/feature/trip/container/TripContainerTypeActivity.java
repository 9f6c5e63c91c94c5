/*
 * Screen where the user picks one of four trip styles and then creates a new trip container,
 * copies an existing container, copies one itinerary into a new container, or, in edit mode, hands
 * the picked style back to the caller. onCreate reads the mode and the origin container from the
 * launching intent, builds the style grid and preselects the origin's style. Style picks arrive
 * through setSelectedStyle, which gates the Next and Done buttons. Next sends one request per mode
 * and sets mIsRequesting; the matching handle*Result method clears that flag, stops the spinner
 * and, on success, broadcasts ACTION_CREATED_CONTAINER before closing the task's stacked screens.
 * In create mode with an incomplete member profile, Next first opens the profile form, and
 * onActivityResult re-runs Next to create the trip.
 */
package com.talraria.app.feature.trip.container;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.TripContainerStyleAdapter;
import com.talraria.app.request.ItineraryCopyRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripContainerCopyRequest;
import com.talraria.app.request.TripContainerCreateRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import com.google.android.material.snackbar.Snackbar;
import unnamed.StyleSelectorDelegate;

public class TripContainerTypeActivity extends OffLineActivity implements View.OnClickListener {
    /**
     * Local broadcast action sent after any successful create or copy; its extras are DATA, the
     * new container, and DATA_FORWARD.
     */
    public static final String ACTION_CREATED_CONTAINER = "_ACTION_CREATED_CONTAINER";
    public static final String DATA = "_DATA";
    public static final String DATA_DESTINATION = "_DATA_DESTINATION";
    public static final String DATA_DATE = "_DATA_DATE";
    public static final String DATA_STYLE = "_DATA_STYLE";
    /**
     * Boolean extra copied from the launching intent into the broadcast as it is; it defaults to
     * true when the launcher leaves it out.
     */
    public static final String DATA_FORWARD = "_DATA_FORWARD";
    public static final String DATA_ITINERARY_ID = "_DATA_ITINERARY_ID";
    /**
     * Int extra passed as the origin of an itinerary copy; it defaults to 2 when absent.
     */
    public static final String DATA_ITINERARY_SOURCE = "_DATA_ITINERARY_SOURCE";

    @Deprecated
    public static final String DATA_JOURNAL_ID = "_DATA_JOURNAL_ID";

    /**
     * Used only as a progress indicator: pull-to-refresh is switched off at the end of onCreate,
     * and the spinner is driven by setRefreshing.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.next)
    TextView mNext;

    @BindView(R.id.actionDone)
    View mActionDone;

    /**
     * One of EditMode, read from the MODE_EDIT extra in onCreate and used by onClick to choose
     * which request Next sends.
     */
    private int mMode;
    private TripContainerStyleAdapter.Style mSelectedStyle;
    /**
     * Set when Next has sent a request and cleared by each handle*Result method; while it is set,
     * further Next taps are ignored, so one request is in flight at a time.
     */
    private boolean mIsRequesting;
    /** True while Next first opens the profile form (PersonalRecommendationActivity) before creating. */
    private boolean mAskProfile;

    /**
     * A null style disables both Next and Done; a non-null one enables both.
     */
    public final void setSelectedStyle(TripContainerStyleAdapter.Style style) {
        mSelectedStyle = style;

        boolean enabled = null != style;

        mNext.setEnabled(enabled);
        mActionDone.setEnabled(enabled);
    }

    /**
     * Result handler for COPY_CONTAINER. A null mSwipeRefreshLayout means unbind has already
     * cleared the bindings, so a late result is dropped. Otherwise the flag and the spinner are
     * reset first, so Next works again whatever the outcome. The snackbar appears only when the
     * result is not a ContainerCopyResult; a ContainerCopyResult that is not OK or has no data
     * ends without a message.
     */
    public final void handleContainerCopyResult(Result result) {
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        if (null == swipeRefreshLayout) {
            return;
        }

        TripContainerRequest.TripContainer data = null;
        boolean isOK = false;

        mIsRequesting = false;

        swipeRefreshLayout.setRefreshing(false);

        if (result instanceof TripContainerCopyRequest.ContainerCopyResult) {
            TripContainerCopyRequest.ContainerCopyResult copyResult = (TripContainerCopyRequest.ContainerCopyResult) result;

            data = copyResult.data();

            isOK = copyResult.isOK();

            if (isOK && null != data) {
                Intent intent = new Intent(ACTION_CREATED_CONTAINER)
                        .putExtra(DATA, data)
                        .putExtra(DATA_FORWARD, getIntent().getBooleanExtra(DATA_FORWARD, true));

                // Listeners receive the new container before the screens close; finishAffinity
                // then finishes this activity and the ones below it in the task that share its
                // affinity.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                finishAffinity();
                return;
            }
        } else {
            Snackbar.make(
                    mSwipeRefreshLayout,
                    R.string.snack_oops, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same flow as handleContainerCopyResult, for COPY_ITINERARY results, plus a success toast
     * shown before the screens close.
     */
    public final void handleItineraryCopyResult(Result result) {
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        if (null == swipeRefreshLayout) {
            return;
        }

        TripContainerRequest.TripContainer data = null;
        boolean isOK = false;

        mIsRequesting = false;

        swipeRefreshLayout.setRefreshing(false);

        if (result instanceof ItineraryCopyRequest.ItineraryCopyResult) {
            ItineraryCopyRequest.ItineraryCopyResult copyResult = (ItineraryCopyRequest.ItineraryCopyResult) result;

            data = copyResult.data();

            isOK = copyResult.isOK();

            if (isOK && null != data) {
                Intent intent = new Intent(ACTION_CREATED_CONTAINER)
                        .putExtra(DATA, data)
                        .putExtra(DATA_FORWARD, getIntent().getBooleanExtra(DATA_FORWARD, true));

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                Toast.makeText(this, R.string.hint_copy_itinerary_success, Toast.LENGTH_SHORT).show();

                finishAffinity();
                return;
            }
        } else {
            Snackbar.make(
                    mSwipeRefreshLayout,
                    R.string.snack_oops, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Result handler for CREATE. Unlike the two copy handlers, here the snackbar shows when the
     * result is a ContainerCreateResult that is not OK or has no data. A result of any other type
     * ends with only the spinner stopped.
     */
    public final void handleContainerCreateResult(Result result) {
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        if (null == swipeRefreshLayout) {
            return;
        }

        boolean isOK = false;
        TripContainerRequest.TripContainer data = null;

        mIsRequesting = false;

        swipeRefreshLayout.setRefreshing(false);

        if (result instanceof TripContainerCreateRequest.ContainerCreateResult) {
            TripContainerCreateRequest.ContainerCreateResult createResult = (TripContainerCreateRequest.ContainerCreateResult) result;

            data = createResult.data();

            isOK = createResult.isOK();

            if (isOK && null != data) {
                Intent intent = new Intent(ACTION_CREATED_CONTAINER)
                        .putExtra(DATA, data)
                        .putExtra(DATA_FORWARD, getIntent().getBooleanExtra(DATA_FORWARD, true));

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                finishAffinity();
                return;
            }

            Snackbar.make(
                    mSwipeRefreshLayout,
                    R.string.snack_oops, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Request code 142 matches the one given to startActivityForResult in the CREATE branch of
     * onClick. mAskProfile was already cleared there, so the re-run of Next skips the form and
     * sends the create request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the profile form (it closes whatever its answer): the trip is created.
        if (requestCode == 142) onClick(mNext);
    }

    @OnClick({R.id.next, R.id.actionDone})
    @Override
    public void onClick(View v) {
        // The generated binding routes both buttons here; any other view id returns without
        // effect.
        switch (v.getId()) {
            default:
                return;

            case R.id.actionDone: {
                // Edit mode ends here: the caller receives the current style under DATA_STYLE, and
                // no request is sent.
                setResult(RESULT_OK, new Intent().putExtra(DATA_STYLE, mSelectedStyle));
                supportFinishAfterTransition();
            }
            return;

            case R.id.next: {
                // A tap while a request is in flight breaks out of the outer switch, which leaves
                // the running spinner untouched.
                if (mIsRequesting) {
                    break;
                }

                // Stays false on every path that sends nothing, so the spinner is turned off at
                // the end of this case.
                boolean isRequesting = false;

                switch (mMode) {
                    case EditMode.COPY_CONTAINER: {
                        TripContainerRequest.TripContainer mOriginContainer
                                = getIntent().getParcelableExtra("MODE_EDIT_DATA");

                        // Copying needs both the container from MODE_EDIT_DATA and a picked style;
                        // without either, nothing is sent and mIsRequesting ends false.
                        isRequesting = null != mOriginContainer && null != mSelectedStyle;

                        if (isRequesting) {
                            // Delivers the request result back to this activity
                            StyleSelectorDelegate style = new StyleSelectorDelegate(this, (byte) 3);

                            Intent i = getIntent();

                            MonthBall startDate = i.getParcelableExtra(DATA_DATE);
                            String date = null;

                            if (null != startDate) {
                                SimpleDateFormat format = Util.getCompactDateFormat();
                                // The date uses Util.getCompactDateFormat() in whatever time zone
                                // it comes with; without a DATA_DATE extra the body carries a null
                                // date.
                                date = format.format(startDate.getTimeInMillis());
                            }

                            TripContainerCreateRequest.ContainerRequest body =
                                    new TripContainerCreateRequest.ContainerRequest(
                                            mSelectedStyle.type()
                                            , date
                                    );

                            // The origin container id goes into the endpoint through
                            // TripContainerCopyRequest.API(id); the body holds only the new style
                            // type and the start date.
                            new RequestApi(
                                    this
                                    , TripContainerCopyRequest.API(mOriginContainer.id())
                                    , new TripContainerCopyRequest(body)
                                    , TripContainerCopyRequest.ContainerCopyResult.class
                                    , style)
                                    .execute(ReqCode.COPY_CONTAINER);

                            isRequesting = true;
                        }

                        mIsRequesting = isRequesting;
                    }
                    break;

                    case EditMode.COPY_ITINERARY: {
                        TripContainerRequest.TripContainer originContainer =
                                getIntent().getParcelableExtra("MODE_EDIT_DATA");

                        String originItineraryId = getIntent().getStringExtra(DATA_ITINERARY_ID);

                        // All three inputs are required: the origin container, a picked style and
                        // a non-empty itinerary id.
                        isRequesting = null != originContainer && null != mSelectedStyle
                                && !TextUtils.isEmpty(originItineraryId);

                        if (isRequesting) {
                            // Delivers the request result back to this activity
                            StyleSelectorDelegate style = new StyleSelectorDelegate(this, (byte) 0);

                            Intent i = getIntent();

                            String date = null;

                            MonthBall startDate = i.getParcelableExtra(DATA_DATE);

                            if (null != startDate) {
                                SimpleDateFormat format = Util.getCompactDateFormat();
                                // Only this mode formats the start date in UTC. The other modes
                                // use Util.getCompactDateFormat() as it comes.
                                format.setTimeZone(Util.UTC);
                                date = format.format(startDate.getTimeInMillis());
                            }

                            final int origin = i.getIntExtra(DATA_ITINERARY_SOURCE, 2);

                            ItineraryCopyRequest copyRequest = new ItineraryCopyRequest(originItineraryId, origin, mSelectedStyle.type(), date);

                            RequestApi api = new RequestApi(
                                    this
                                    , ItineraryCopyRequest.API
                                    , copyRequest
                                    , ItineraryCopyRequest.ItineraryCopyResult.class
                                    , style);
                            // POST is set explicitly on this RequestApi before execute.
                            api.setMethod(HttpRequest.Method.POST);
                            api.execute(ReqCode.COPY_CONTAINER_ITINERARY);

                            isRequesting = true;
                        }

                        mIsRequesting = isRequesting;
                    }
                    break;

                    case EditMode.CREATE: {
                        // "next": the profile form comes first; the trip is created on the way back.
                        if (mAskProfile && null != mSelectedStyle) {
                            // Cleared before the form is launched, so the re-run of Next from
                            // onActivityResult falls through to the create request; the form is
                            // shown at most once per screen.
                            mAskProfile = false;
                            startActivityForResult(new Intent(this, com.talraria.app.personal.PersonalRecommendationActivity.class)
                                    .putExtra(com.talraria.app.personal.PersonalRecommendationActivity.ENTRY, com.talraria.app.personal.PersonalRecommendationActivity.Entry.CREATE_CONTAINER), 142);
                            // Breaks with isRequesting still false, so the spinner is off while
                            // the form is open.
                            break;
                        }
                        isRequesting = null != mSelectedStyle;

                        if (isRequesting) {
                            // Delivers the request result back to this activity
                            StyleSelectorDelegate style = new StyleSelectorDelegate(this, (byte) 1);

                            Intent i = getIntent();

                            MonthBall startDate = i.getParcelableExtra(DATA_DATE);
                            MonthBall endDate = null;
                            String date = null;
                            String endDateStr = null;

                            if (null != startDate) {
                                endDate = startDate.getDuration();

                                SimpleDateFormat format = Util.getCompactDateFormat();
                                date = format.format(startDate.getTimeInMillis());
                            }

                            if (null != endDate) {
                                SimpleDateFormat format = Util.getCompactDateFormat();
                                endDateStr = format.format(endDate.getTimeInMillis());
                            }

                            // The end date comes from startDate.getDuration(); when that is null
                            // or formats to an empty string, the start date is reused, so a
                            // start-only pick sends the same string twice. Without DATA_DATE, both
                            // dates are null.
                            if (TextUtils.isEmpty(endDateStr)) {
                                endDateStr = date;
                            }

                            // Taken straight from the DATA_DESTINATION extra; it is null if the
                            // launcher left the extra out.
                            ArrayList<Integer> ids = i.getIntegerArrayListExtra(DATA_DESTINATION);

                            TripContainerCreateRequest.ContainerRequest body =
                                    new TripContainerCreateRequest.ContainerRequest(
                                            mSelectedStyle.type()
                                            , date
                                            , endDateStr
                                            , ids
                                    );

                            RequestApi api = new RequestApi(
                                    this
                                    , TripContainerCreateRequest.API
                                    , TripContainerCreateRequest.ContainerCreateResult.class
                                    , style);
                            // Unlike the copy paths, the body is attached through setBody after
                            // construction.
                            api.setBody(new TripContainerCreateRequest(body));
                            api.execute(ReqCode.CREATE_CONTAINER);

                            isRequesting = true;
                        }

                        mIsRequesting = isRequesting;
                    }
                    break;
                }

                // The spinner shows only when this pass actually sent a request.
                mSwipeRefreshLayout.setRefreshing(isRequesting);
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_type);

        Intent i = getIntent();

        // Without a MODE_EDIT extra the screen runs in CREATE mode.
        final int mode = i.getIntExtra("MODE_EDIT", TripContainerTypeActivity.EditMode.CREATE);

        // A mode without a case here, such as CITY_PICKER, keeps the layout's own button text and
        // visibility.
        switch (mode) {
            case EditMode.CREATE: {
                mNext.setVisibility(View.VISIBLE);

                Member member = member();

                // True when a member exists and has no gender, no interests or a year of birth of
                // 0; a null member counts as complete. Example: a member with a gender and
                // interests but year 0 sees the next label and gets the profile form first.
                boolean genderYearOfBirth = null != member && (TextUtils.isEmpty(member.getGender()) || member.interests() == null || member.interests().length == 0 || member.yearOfBirth() == 0);

                mNext.setText(genderYearOfBirth ? R.string.next : R.string._start_to_plan);
                mAskProfile = genderYearOfBirth;
            }
            break;

            case EditMode.COPY_CONTAINER:
            case EditMode.COPY_ITINERARY: {
                mNext.setText(R.string.copy_itinerary);
            }
            break;

            // Edit mode replaces Next with a Done button that returns the style instead of sending
            // a request.
            case EditMode.EDIT: {
                TextView text = (TextView) $(R.id.actionDone);
                text.setText(R.string._done);
                text.setVisibility(View.VISIBLE);
                mNext.setVisibility(View.GONE);
            }
            break;
        }

        mMode = mode;

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        TextView toolbarTitle = (TextView) $(R.id.toolbarTitle);
        toolbarTitle.setText(R.string._travel_style);

        // Present in the copy and edit modes; its type preselects the matching style.
        final TripContainerRequest.TripContainer mOriginContainer = i.getParcelableExtra("MODE_EDIT_DATA");

        ArrayList<TripContainerStyleAdapter.Style> styles = new ArrayList<>();

        // The list is ordered by the second constructor argument, 1 to 4, and the lookup below
        // maps an origin type of n to index n - 1.
        final TripContainerStyleAdapter.Style Style_Solo = new TripContainerStyleAdapter.Style(R.id.itinerary_style_solo, 1, R.drawable.ic_type_solo, R.string._itinerary_type_solo);
        final TripContainerStyleAdapter.Style Style_Pair = new TripContainerStyleAdapter.Style(R.id.itinerary_style_couple, 2, R.drawable.ic_type_couple, R.string._itinerary_type_couple);
        final TripContainerStyleAdapter.Style Style_Group = new TripContainerStyleAdapter.Style(R.id.itinerary_style_friend, 3, R.drawable.ic_type_friend, R.string._itinerary_type_friend);
        final TripContainerStyleAdapter.Style Style_Family = new TripContainerStyleAdapter.Style(R.id.itinerary_style_family, 4, R.drawable.ic_type_family, R.string._itinerary_type_family);

        styles.add(Style_Solo);
        styles.add(Style_Pair);
        styles.add(Style_Group);
        styles.add(Style_Family);

        // Reports the picked style back to this activity
        StyleSelectorDelegate styleSelector = new StyleSelectorDelegate(this, (byte) 2);

        TripContainerStyleAdapter styleAdapter = new TripContainerStyleAdapter(this, styles);
        styleAdapter.setStyleSelector(styleSelector);

        int type = null == mOriginContainer ? 0 : mOriginContainer.type();

        // Example: an origin type of 3 selects styles.get(2), the friend style. It is marked
        // selected in both the style and the adapter and stored, so Next can act without a new
        // pick.
        if (type >= 1) {
            TripContainerStyleAdapter.Style style = styles.get(type - 1);
            style.setSelected(true);
            mSelectedStyle = style;
            styleAdapter.setSelectedStyle(style);
        }

        // In create mode the type is 0, so Next starts disabled until a pick arrives through
        // setSelectedStyle.
        mNext.setEnabled(0 != type);

        mRecyclerView.setAdapter(styleAdapter);

        // The layout manager comes from the layout file; if none is set, the span lookup and the
        // spacing are both skipped.
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

        if (null != layoutManager) {
            layoutManager.setSpanSizeLookup(new SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Every item takes a single column.
                    return 1;
                }
            });

            // Example: a gap of 8 dp gives 8 dp on each side and 16 dp below each item, since gap
            // << 1 doubles it.
            final int gap = (int) Util.dpToPx(8.0F);

            mRecyclerView.addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = gap;
                    outRect.right = gap;
                    outRect.bottom = gap << 1;
                }
            });
        }

        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Values of the MODE_EDIT extra. onCreate handles 1 to 4, and onClick sends requests only for
     * CREATE and the two copy modes.
     */
    public @interface EditMode {
        int CREATE = 1, EDIT = 2, COPY_CONTAINER = 3, COPY_ITINERARY = 4, CITY_PICKER = 5;
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
