/*
 * Collects a trip name, start date, day count and destinations in a form, then sends one of four
 * requests chosen by intent flags: a social copy, an accept-itinerary call, a PUT update of the
 * current trip, or a create call. The static on...Result methods take the activity as an explicit
 * parameter; once a response arrives they stop the spinner and either finish the screen or show a
 * failure message. updateStartDate keeps two forms of the start date in step: mStartDate in epoch
 * seconds, and the mLast* year, month and day used to reopen the picker and build update dates.
 * Every calendar is built at UTC midnight. The root plays a circular reveal once attached, and the
 * screen closes itself on pause unless the destination picker is open.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import com.google.android.material.circularreveal.CircularRevealWidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.connection.base.PendingSendItineraryRequest;
import com.talraria.app.connection.request.AcceptItinerary;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.EntryPoint;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.enter.AskCityHelper;
import com.talraria.app.feature.trip.edit.TripDatePicker;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SocialCopyRequest;
import com.talraria.app.request.CreateTripRequestV2;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.UpdateTripRequestV2;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.CityName;
import com.talraria.core.bank.result.POIV2;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.google.android.material.snackbar.Snackbar;

/**
 * Form screen that creates a new trip, edits the current trip, accepts a sent itinerary or copies
 * another user's itinerary. The intent flags read in onCreate choose the mode. It implements
 * OnDateSetListener so the date picker can report the chosen day through onDateSet.
 */
public class CreateAnNewTripActivity extends OffLineActivity implements View.OnClickListener, View.OnAttachStateChangeListener, DatePickerDialog.OnDateSetListener {

    /**
     * Intent extra keys read in onCreate; POS carries an int[2] screen point used as the centre of
     * the opening reveal, and the entry point extra holds a serialized EntryPoint.
     */
    public static final String CREATE_AN_NEW_TRIP_ENTRY_POINT = "CREATE_AN_NEW_TRIP_ENTRY_POINT";
    public static final String CREATE_AN_NEW_TRIP_ID = "CREATE_AN_NEW_TRIP_ID";
    public static final String CREATE_AN_NEW_TRIP_DAYS = "CREATE_AN_NEW_TRIP_DAYS";
    public static final String CREATE_AN_NEW_INIVATATION_ID = "CREATE_AN_NEW_INIVATATION_ID";
    public static final String POS = "pos";
    public static final String CREATE_AN_NEW_TRIP_COPY = "CREATE_AN_NEW_TRIP_COPY";
    public static final String CREATE_AN_NEW_TRIP_COPY_TRIP_ID = "CREATE_AN_NEW_TRIP_COPY_TRIP_ID";
    public static final String CREATE_AN_NEW_TRIP_COPY_TYPE = "CREATE_AN_NEW_TRIP_COPY_TYPE";
    public static final String CREATE_AN_NEW_TRIP_COPY_USER_ID = "CREATE_AN_NEW_TRIP_COPY_USER_ID";
    public static final String CREATE_AN_NEW_TRIP_COPY_DAYS = "CREATE_AN_NEW_TRIP_COPY_DAYS";
    public static final String CREATE_AN_NEW_TRIP_COPY_NAME = "CREATE_AN_NEW_TRIP_COPY_NAME";

    /**
     * Social type of the copy, read from the intent with default 2; it is sent in the copy request
     * and checked again in onCopyItineraryResult.
     */
    @SocialUtil.SocialType
    private int mType;
    /**
     * Read in both the copy and send-itinerary modes; only the copy request sends it.
     */
    private String mTargetId;
    private String mUserId;
    /**
     * Start of the trip in epoch seconds at UTC midnight; the copy request multiplies it by 1000
     * to get milliseconds.
     */
    private long mStartDate;
    /**
     * Day last chosen in the picker. Month follows Calendar and is zero-based; these fields
     * rebuild the picker's calendar and the update request's dates.
     */
    private int mLastYear;
    private int mLastMonth;
    private int mLastDayOfMonth;

    @BindView(R.id.tripName)
    TextView mTripName;

    @BindView(R.id.tripDays)
    EditText mTripDays;

    @BindView(R.id.subTitle)
    TextView mSubtitle;

    @BindView(R.id.root)
    CircularRevealCoordinatorLayout mRoot;

    @BindView(R.id.destination)
    TextView mDestination;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Day count as text from the sent itinerary; shown in the locked days field.
     */
    private String mDaysFromSendItinerary;
    private AskCityHelper mAskCityHelper;
    /**
     * Destinations picked so far; may be null. An entry with extras and a positive targetCityId is
     * sent as a city id, and an entry without extras is sent as its query text.
     */
    private List<AutoCompleteV2> mCities;
    private String mInvitationId;
    /**
     * Trip that the confirm branch works on; onUpdateCitiesResult writes the saved changes into
     * it.
     */
    private TripRequest mCurrentTripRequest;
    /**
     * Never null after onCreate, which falls back to EXPLORE; this matters because
     * onCreateTripResult switches on it.
     */
    private EntryPoint mEntryPoint;
    private boolean mIsCopyItinerary;
    private boolean mIsFromSendItinerary;
    private boolean mIsModifyTrip;
    /**
     * True while the destination picker is running, so that onPause does not finish this screen.
     */
    private boolean mIsAskingDestination;

    /**
     * Runs two animators together for 300 ms, both centred on location: one drives the widget's
     * reveal property and one is a platform circular reveal that clips the view. An opening reveal
     * grows the radius from 0 to maxRadius, and a closing one shrinks it back. A null location
     * means the screen centre, so a 1080x1920 display reveals from (540, 960).
     */
    public static void animateCircularReveal(Context context, CircularRevealWidget layout, int[] location, boolean isOpening, AnimatorListenerAdapter listener) {
        if (context == null) return;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (location == null) {
            location = new int[]{displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2};
        }

        int x = location[0];
        int y = location[1];
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        int maxX = Math.max(x, screenWidth - x);
        int maxY = Math.max(y, screenHeight - y);
        // Radius is the larger screen dimension, not a corner distance; on a 1080x1920 display it
        // is 1920.
        float maxRadius = Math.max(screenWidth, screenHeight);

        float initialRadius = 0.0F;
        float finalRadius = maxRadius;
        if (!isOpening) {
            initialRadius = maxRadius;
            finalRadius = 0.0F;
        }

        ObjectAnimator animatorPoint = ObjectAnimator.ofObject(layout, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(location[0], location[1], initialRadius), new CircularRevealWidget.RevealInfo(location[0], location[1], finalRadius));
        // The cast requires the widget to also be a View.
        Animator animatorReveal = ViewAnimationUtils.createCircularReveal((View) layout, (int) location[0], (int) location[1], initialRadius, finalRadius);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorPoint, animatorReveal);
        animatorSet.setDuration(300);

        boolean finalIsOpening = isOpening;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                ((View) layout).setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                ((View) layout).setVisibility(finalIsOpening ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        // The caller's listener, if any, is told about start and end after the visibility changes
        // above.
        animatorSet.start();
    }

    /**
     * Does nothing once the activity is finishing or the spinner view is unbound. On an OK result
     * it records the new trip, updates the journal publish count, finishes and toasts the
     * copy-success text; otherwise the screen stays open and the oops text is toasted.
     */
    public static void onCopyItineraryResult(CreateAnNewTripActivity createAnNewTripActivity, Result result) {
        if (createAnNewTripActivity.isFinishing()) {
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = createAnNewTripActivity.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        int messageResId = R.string.snack_oops;
        if (result != null && result.isOK()) {
            int type = createAnNewTripActivity.mType;
            // Only these three social types record the clone notice and return RESULT_OK; other
            // types still finish with the result left unset.
            if (type == 1 || type == 2 || type == 5) {
                AppParams.instance().saveNotifyAddedTripFromFriend("CLONE_TRIP");
                createAnNewTripActivity.setResult(RESULT_OK);
            }
            AppParams.instance().saveCreateNewTrip(true);
            TripConsole.getInstance().updateJournalPublishCount();
            createAnNewTripActivity.finish();
            messageResId = R.string.hint_copy_itinerary_success;
        }
        Toast.makeText(createAnNewTripActivity, messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the asking flag first, so a later pause closes the screen again even when the picker
     * returned nothing.
     */
    public static void onDestinationsPicked(CreateAnNewTripActivity createAnNewTripActivity, ActivityResult activityResult) {
        createAnNewTripActivity.mIsAskingDestination = false;
        if (activityResult == null) {
            return;
        }
        // -1 is the value of Activity.RESULT_OK. On any other code the previous destinations are
        // kept; an OK result with no data sets mCities to null and clears the shown text.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            List<AutoCompleteV2> destinations = null;
            if (intent != null) {
                destinations = intent.getParcelableArrayListExtra("DESTINATION");
            }
            createAnNewTripActivity.mCities = destinations;
            createAnNewTripActivity.showDestinations(destinations);
        }
    }

    /**
     * Handles only CREATE_A_TRIP and ignores every other request code. On failure a snackbar is
     * shown and the form stays open. On success the trip is stored or opened according to the
     * entry point, then RESULT_OK is set and the screen finishes.
     */
    public static void onCreateTripResult(CreateAnNewTripActivity createAnNewTripActivity, ReqCode reqCode, Result result) {
        if (createAnNewTripActivity.isFinishing()) {
            return;
        }
        if (reqCode == ReqCode.CREATE_A_TRIP) {
            createAnNewTripActivity.mSwipeRefreshLayout.setRefreshing(false);
            if (result == null || !result.isOK()) {
                Snackbar.make(createAnNewTripActivity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
                return;
            }

            // The cast relies on the create request's response type, which is TripRequest.class.
            TripRequest tripRequest = (TripRequest) result;
            // Entry points other than MY_TRIP only add the trip to the manager and raise the
            // new-trip flag.
            switch (createAnNewTripActivity.mEntryPoint) {
                default:
                    TripRequestMgr.getInstance().addTrip(tripRequest);
                    AppParams.instance().saveCreateNewTrip(true);
                    break;

                case MY_TRIP:
                    // For MY_TRIP the new trip becomes the current one, tagged with the member's
                    // user id, and the trip editor opens with the member as its only author icon.
                    // CLEAR_TOP reuses an editor already on the back stack.
                    TripRequestMgr.getInstance().setCurrentTripRequest(tripRequest.setUserId(createAnNewTripActivity.member().userId()));

                    Console.INSTANCE.setDemo(false);

                    ArrayList<Author> tripIcons = new ArrayList<>();
                    tripIcons.add(new Author(createAnNewTripActivity.member()));
                    createAnNewTripActivity.startActivity(new Intent(createAnNewTripActivity, TripPlansEditActivity.class)
                            .putExtra("SharedTripMgr.EntryPoint", "myTrip")
                            .putParcelableArrayListExtra("_TRIP_ICONS", tripIcons)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
            }

            createAnNewTripActivity.setResult(RESULT_OK);
            createAnNewTripActivity.finish();
        }
    }

    /**
     * isStandBy true means no destinations were picked, so the trip's city and destination lists
     * are cleared. selectedTime is the chosen start in milliseconds. Returns early without any
     * message if the spinner view is unbound.
     */
    public static void onUpdateCitiesResult(final CreateAnNewTripActivity createAnNewTripActivity, final boolean isStandBy, final List<AutoCompleteV2> cities, final long selectedTime, final Result result) {
        SwipeRefreshLayout swipeRefreshLayout = createAnNewTripActivity.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);

        // Success needs both the expected result type and an OK status; anything else only shows
        // the update-failure snackbar and keeps the form open.
        if (result instanceof UpdateTripRequestV2.UpdateUserCitiesResult && result.isOK()) {
            // This is the trip returned by TripRequestMgr when confirm was pressed, so the saved
            // values are written into that trip.
            TripRequest tripRequest = createAnNewTripActivity.mCurrentTripRequest;
            ArrayList<City> userCities = null;
            // Keeps only entries with extras and a positive city id. For example, picks with ids 5
            // and 9 plus one free-text entry give two City objects. If no entry resolves, the list
            // stays empty rather than null.
            if (!isStandBy && cities != null && !cities.isEmpty()) {
                userCities = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    POIV2.SearchV2Extras extras = cities.get(i).extras();
                    int cityId = (extras == null) ? 0 : extras.targetCityId();
                    if (cityId > 0) {
                        userCities.add(new City(cityId, extras.targetCityName()));
                    }
                }
            }

            tripRequest
                    .setUserCities(userCities)
                    .setUserDestinations(isStandBy ? null : toUnresolvedCityNames(cities))
                    .setStartDate(String.valueOf(selectedTime / 1000))
                    .setTripName(createAnNewTripActivity.mTripName.getText().toString());

            createAnNewTripActivity.setResult(RESULT_OK);
            createAnNewTripActivity.supportFinishAfterTransition();

            Toast.makeText(createAnNewTripActivity, R.string.snack_success, Toast.LENGTH_SHORT).show();
            return;
        }

        Snackbar.make(createAnNewTripActivity.mSwipeRefreshLayout, R.string.update_fail, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns the positive targetCityIds in
     * order, which may be an empty list. For example, entries with ids 5 and 0 plus one without
     * extras give [5].
     */
    public static ArrayList<Integer> toCityIds(List<AutoCompleteV2> autoCompleteV2s) {
        if (autoCompleteV2s == null || autoCompleteV2s.isEmpty()) {
            return null;
        }

        ArrayList<Integer> cityIds = new ArrayList<>();
        for (int i = 0; i < autoCompleteV2s.size(); i++) {
            POIV2.SearchV2Extras extras = autoCompleteV2s.get(i).extras();
            int cityId = (extras == null) ? 0 : extras.targetCityId();
            if (cityId > 0) {
                cityIds.add(cityId);
            }
        }
        return cityIds;
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns the query text of each entry
     * without extras. An entry with extras but a non-positive id lands in neither this list nor
     * toCityIds.
     */
    public static ArrayList<String> toUnresolvedCityNames(List<AutoCompleteV2> autoCompleteV2s) {
        if (autoCompleteV2s == null || autoCompleteV2s.isEmpty()) {
            return null;
        }

        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < autoCompleteV2s.size(); i++) {
            AutoCompleteV2 autoCompleteV2 = autoCompleteV2s.get(i);
            if (autoCompleteV2.extras() == null) {
                names.add(autoCompleteV2.queryText());
            }
        }
        return names;
    }

    /**
     * Today's date in UTC at 00:00:00.000. Callers overwrite year, month and day, and because the
     * time fields are already zero the result is midnight of the chosen day.
     */
    public final Calendar createUtcMidnightCalendar() {
        Calendar calendar = Calendar.getInstance(Util.UTC);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Joins the city names with a bare comma, so A and B show as "A,B"; null or empty input clears
     * the field.
     */
    public final void showDestinations(List<? extends CityName> cityNames) {
        String text = null;
        if (cityNames != null && !cityNames.isEmpty()) {
            String[] names = new String[cityNames.size()];
            for (int i = 0; i < cityNames.size(); i++) {
                names[i] = cityNames.get(i).cityName();
            }
            text = TextUtils.join(",", names);
        }
        mDestination.setText(text);
    }

    /**
     * The date is formatted in UTC with the default locale's date style, so the shown day matches
     * the stored UTC midnight whatever the device zone. Dividing by 1000 stores seconds.
     */
    public final void updateStartDate(Calendar calendar) {
        mStartDate = calendar.getTimeInMillis() / 1000;
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(Util.UTC);
        String startDate = dateFormat.format(calendar.getTime());
        ((TextView) $(R.id.startDate)).setText(startDate);

        // Remembered so that the picker reopens on this day and the modify request builds its
        // dates from it.
        mLastYear = calendar.get(Calendar.YEAR);
        mLastMonth = calendar.get(Calendar.MONTH);
        mLastDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int cmd, int net) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Runs here because a platform circular reveal needs its view attached to a window. The
        // centre comes from the POS extra, or the screen centre when it is absent.
        animateCircularReveal(this, mRoot, getIntent().getIntArrayExtra(POS), true, null);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }

    /**
     * The picker reports a zero-based month, which matches Calendar.MONTH, so the values are set
     * without adjustment to give UTC midnight of the chosen day.
     */
    @Override
    public final void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar calendar = createUtcMidnightCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        updateStartDate(calendar);
    }

    /**
     * Util.handleViewClick at the end runs after every click, including the branches that stop
     * early.
     */
    @OnClick({R.id.cancel, R.id.date, R.id.confirm, R.id.days, R.id.name, R.id.destination})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                supportFinishAfterTransition();
                break;

            case R.id.destination:
                // launch's boolean is kept so onPause knows the picker is open. The cast to
                // ArrayList needs mCities to be an ArrayList or null.
                mIsAskingDestination = mAskCityHelper.launch(
                    new Intent(this, TripDestinationsActivity.class)
                            .putParcelableArrayListExtra("LEGACY_CITIES", (ArrayList<AutoCompleteV2>) mCities),
                    new ActivityDispatchCallback(this));
                break;

            case R.id.date:
                // Centre of the tapped view on screen; a view at (100, 400) sized 200x80 gives
                // (200, 440), which is handed to the picker.
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                pos[0] = pos[0] + view.getMeasuredWidth() / 2;
                pos[1] = pos[1] + view.getMeasuredHeight() / 2;

                // The picker reopens on the last chosen day rather than today.
                Calendar calendar = createUtcMidnightCalendar();
                calendar.set(Calendar.YEAR, mLastYear);
                calendar.set(Calendar.MONTH, mLastMonth);
                calendar.set(Calendar.DATE, mLastDayOfMonth);

                TripDatePicker timePickerDialog = new TripDatePicker();
                timePickerDialog.setTitleRes(R.string.create_trip_text_from);
                timePickerDialog.setPos(pos);
                timePickerDialog.initDate(this, calendar);
                timePickerDialog.show(getSupportFragmentManager(), "Datetimepicker");
                break;

            case R.id.days:
                mTripDays.requestFocus();
                Util.showKeyboard(this, getCurrentFocus());
                break;

            case R.id.confirm:
                // When the user is not logged in, confirm sends nothing.
                if (AccountUtil.getInstance().isLogin() == false) {
                    break;
                }

                String rawTripName = ((TextView) $(R.id.tripName)).getText().toString();
                // A name that is empty or only whitespace moves focus to the name field, shows a
                // snackbar and sends no request.
                if (TextUtils.isEmpty(rawTripName) || TextUtils.isEmpty(rawTripName.trim())) {
                    $(R.id.tripName).requestFocus();
                    Snackbar.make(null, mSwipeRefreshLayout, getString(R.string.snack_trip_needs_an_name), Snackbar.LENGTH_LONG).show();
                    break;
                }

                // Trimmed, with newlines turned into spaces, so "  My\ntrip " becomes "My trip".
                String tripName = rawTripName.trim().replaceAll("\n", " ");
                String rawTripDays = mTripDays.getText().toString();
                // An empty or non-digit entry keeps the default day count. Digits too large for an
                // int throw NumberFormatException, which is caught so the default still holds.
                int days = AppParams.instance().defaultTripDays();
                try {
                    if (Util.isDigits(rawTripDays)) {
                        days = Integer.parseInt(rawTripDays);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Built before the mode checks; the copy request uses only the name and start
                // date, and the accept request uses only the start date from it.
                TripRequest trip = new TripRequest(member(), tripName, mStartDate, days);
                mCurrentTripRequest = trip;
                if (mIsCopyItinerary) {
                    // The spinner state follows the boolean that copy returns, and the start date
                    // is sent in milliseconds.
                    mSwipeRefreshLayout.setRefreshing(SocialUtil.copy(this, new SocialCopyRequest().setUserId(mUserId).setId(mTargetId).setType(mType).setName(tripName).setStartDate(mStartDate * 1000), new CreateAnNewTripCallback(this, 2)));
                    break;
                }

                if (mIsFromSendItinerary) {
                    CreateAnNewTripCallback acceptCallback = new CreateAnNewTripCallback(this, 0);
                    // Accepting uses the invitation id and the trip's start date; the name and
                    // days typed here are not part of this body.
                    AcceptItinerary acceptItinerary = new AcceptItinerary(member(), mInvitationId, trip.getStartDate(), "1");
                    RequestApi acceptApi = new RequestApi<>(this, TripRequest.API_ACCEPT_ITINERARY,
                            PendingSendItineraryRequest.class, acceptCallback);
                    acceptApi.setBody(acceptItinerary);
                    acceptApi.execute(ReqCode.API_ACCEPT_ITINERARY);
                    mSwipeRefreshLayout.setRefreshing(true);
                    break;
                }

                // When modifying, the stored current trip replaces the one just built. Its day
                // count drives the end date, while the name and dates come from the form.
                if (mIsModifyTrip) {
                    trip = TripRequestMgr.getInstance().getCurrentTripRequest();
                }
                mCurrentTripRequest = trip;

                // Stays off only when there is no trip to modify.
                boolean refreshing = true;
                if (mIsModifyTrip) {
                    if (trip != null) {
                        List<AutoCompleteV2> autoCompleteV2s = mCities;
                        // No destinations means stand-by: both city lists are sent as null, and
                        // the result handler clears them on the trip.
                        boolean isStandBy = autoCompleteV2s == null || autoCompleteV2s.isEmpty();
                        ArrayList<Integer> activityCityIds = isStandBy ? null : toCityIds(autoCompleteV2s);
                        ArrayList<String> userDestinations = isStandBy ? null : toUnresolvedCityNames(autoCompleteV2s);

                        TimeZone timeZone = Util.UTC;
                        Calendar selectedCalendar = createUtcMidnightCalendar();
                        selectedCalendar.set(Calendar.YEAR, mLastYear);
                        selectedCalendar.set(Calendar.MONTH, mLastMonth);
                        selectedCalendar.set(Calendar.DATE, mLastDayOfMonth);
                        DateFormat dateFormat = Util.newDateFormat();
                        dateFormat.setTimeZone(timeZone);
                        String startDateLocal = dateFormat.format(selectedCalendar.getTime());
                        // Start in milliseconds, passed through the callback so the result handler
                        // can store it as seconds.
                        long selectedTime = selectedCalendar.getTimeInMillis();

                        // The end date is the last day, start plus days minus one, and is never
                        // before the start. Three days from the 10th end on the 12th; a 0- or
                        // 1-day trip ends on its start day.
                        selectedCalendar.add(Calendar.DATE, Math.max(0, trip.days() - 1));
                        dateFormat = Util.newDateFormat();
                        dateFormat.setTimeZone(timeZone);
                        String endDateLocal = dateFormat.format(selectedCalendar.getTime());
                        String editedTripName = mTripName.getText().toString();

                        CreateAnNewTripResultCallback updateCallback = new CreateAnNewTripResultCallback(this, isStandBy, autoCompleteV2s, selectedTime);
                        RequestApi updateApi = new RequestApi<>(this, UpdateTripRequestV2.API(trip.objectId()),
                                UpdateTripRequestV2.UpdateUserCitiesResult.class, updateCallback);
                        updateApi.setBody(new UpdateTripRequestV2(editedTripName, startDateLocal, endDateLocal, activityCityIds, userDestinations));
                        updateApi.setMethod(HttpRequest.Method.PUT);
                        // Sent as a PUT to the trip's own endpoint.
                        updateApi.execute(ReqCode.UPDATE_USER_CITIES);
                    } else {
                        // No current trip to modify, so nothing is sent and the spinner stays off.
                        refreshing = false;
                    }
                } else {
                    CreateAnNewTripCallback createCallback = new CreateAnNewTripCallback(this, 1);
                    RequestApi createApi = new RequestApi<>(this, CreateTripRequestV2.API, TripRequest.class, createCallback);
                    // Unresolved destinations go as names next to the city ids; both are null when
                    // no destination was picked.
                    createApi.setBody(new CreateTripRequestV2(
                            trip.tripName(),
                            trip.getStartDate(),
                            trip.dayCount(),
                            trip.getCoverNumber(),
                            toCityIds(mCities),
                            toUnresolvedCityNames(mCities)));
                    createApi.execute(ReqCode.CREATE_A_TRIP);
                }

                // Turns on the spinner for the update and create requests that were sent.
                mSwipeRefreshLayout.setRefreshing(refreshing);
                break;

            case R.id.name:
                $(R.id.tripName).requestFocus();
                Util.showKeyboard(this, getCurrentFocus());
                break;

            default:
                break;
        }

        Util.handleViewClick(this, view, null);
    }

    /**
     * Sets up the form for the first matching flag in the order modify, send, copy. The checks in
     * onClick run in a different order: copy, send, modify.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_an_new_trip);
        mAskCityHelper = new AskCityHelper(this, getClass().getName());

        // The hint shows the day count that confirm falls back to when the field is left empty.
        mTripDays.setHint(String.valueOf(AppParams.instance().defaultTripDays()));

        Intent intent = getIntent();

        Calendar calendar = createUtcMidnightCalendar();
        // The default start is today in UTC plus the configured offset in days; modify mode
        // replaces it with the stored start.
        calendar.add(Calendar.DATE, AppParams.instance().defaultStartDayOffset());

        mIsModifyTrip = intent.getBooleanExtra("_IS_MODIFY_ITINERARY", false);
        mIsFromSendItinerary = intent.getBooleanExtra("_IS_SEND_ITINERARY", false);
        mIsCopyItinerary = intent.getBooleanExtra(CREATE_AN_NEW_TRIP_COPY, false);

        boolean showDestination = true;

        if (mIsModifyTrip) {
            mSubtitle.setText(getString(R.string.trip_edit_duration_title));
            ((View) findViewById(R.id.days).getParent()).setVisibility(View.GONE);

            TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
            if (tripRequest != null) {
                mCities = tripRequest.userCitiesAutoCompleteV2();
                showDestinations(mCities);
                mTripName.setText(tripRequest.tripName());
                // The stored start is in seconds; Calendar needs milliseconds.
                calendar.setTimeInMillis(tripRequest.startDate() * 1000L);
            }
        } else if (mIsFromSendItinerary) {
            mSubtitle.setText(R.string.copy_itinerary);

            mDaysFromSendItinerary = intent.getStringExtra(CREATE_AN_NEW_TRIP_DAYS);
            mTargetId = intent.getStringExtra(CREATE_AN_NEW_TRIP_ID);
            mInvitationId = intent.getStringExtra(CREATE_AN_NEW_INIVATATION_ID);

            // In the send and copy modes the day count comes from the intent and is locked.
            mTripDays.setEnabled(false);
            mTripDays.setText(mDaysFromSendItinerary);
            showDestination = false;
        } else if (mIsCopyItinerary) {
            mSubtitle.setText(R.string.copy_itinerary);

            mTargetId = intent.getStringExtra(CREATE_AN_NEW_TRIP_COPY_TRIP_ID);
            mTripName.setText(intent.getStringExtra(CREATE_AN_NEW_TRIP_COPY_NAME));
            // If the extra is absent the type defaults to 2.
            mType = intent.getIntExtra(CREATE_AN_NEW_TRIP_COPY_TYPE, 2);

            String days = intent.getStringExtra(CREATE_AN_NEW_TRIP_COPY_DAYS);
            mTripDays.setText(days);
            mTripDays.setEnabled(false);

            mUserId = intent.getStringExtra(CREATE_AN_NEW_TRIP_COPY_USER_ID);
            showDestination = false;
        }

        // Must run after the mode setup so that the right start is shown, and the mLast* fields
        // are set before the picker or confirm can read them.
        updateStartDate(calendar);

        // The destination panel is hidden in the send and copy modes, where no destinations are
        // sent.
        findViewById(R.id.destinationPanel).setVisibility(showDestination ? View.VISIBLE : View.GONE);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.2f);

        // Pull-to-refresh is disabled; the layout serves only as a progress spinner.
        mSwipeRefreshLayout.setEnabled(false);

        EntryPoint entryPoint = (EntryPoint) intent.getSerializableExtra(CREATE_AN_NEW_TRIP_ENTRY_POINT);
        if (entryPoint == null) {
            entryPoint = EntryPoint.EXPLORE;
        }
        mEntryPoint = entryPoint;

        // The reveal starts from onViewAttachedToWindow once the root is attached.
        mRoot.addOnAttachStateChangeListener(this);

        // Adds the filter to the field's existing filters rather than replacing them, so any
        // filters set in the layout stay in force.
        LeadingZeroInputFilter leadingZeroInputFilter = new LeadingZeroInputFilter();
        InputFilter[] filters = mTripDays.getFilters();
        List<InputFilter> inputFilters = new ArrayList<>(Arrays.asList(filters));
        inputFilters.add(leadingZeroInputFilter);
        mTripDays.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
    }

    /**
     * Any pause finishes the screen with its exit transition, except while the destination picker
     * is open; the picker's result handler clears that flag again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (!this.mIsAskingDestination) {
            supportFinishAfterTransition();
        }
    }
}
