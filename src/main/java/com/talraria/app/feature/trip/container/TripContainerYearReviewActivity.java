/*
 * Shows the signed-in member's year review in a list and hands the chosen cities and year on to
 * the share-options screen. On create it either opens the login screen or sends a GET for the
 * review, and `onYearReviewResult` fills the adapter and sets the title. Cities added through the
 * destination picker live on the adapter's review object. When the create button is pressed, those
 * cities and the year are written to per-member shared preferences, and `createYearReviewIntent`
 * reads them back to build the share intent. While a request is pending, `mIsRequesting` makes
 * every click a no-op.
 */
package com.talraria.app.feature.trip.container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.TripContainerYearReviewAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.review.TripContainerYearReviewOperationTag;
import com.talraria.app.feature.trip.container.util.YearReviewImageService;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripContainerYearReviewRequest;
import com.talraria.app.request.TripContainerYearReviewRequest.TripContainerYearReviewResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.IntentCompat;
import unnamed.ResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ScreenCallback;

public class TripContainerYearReviewActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Preference key for the review year saved by the create button.
     */
    private static final String LEGACY_YEAR = "LEGACY_YEAR";
    /**
     * Preference key for the picked cities stored as JSON; `onClick` also uses it as the intent
     * extra key that passes the current cities to the destination picker.
     */
    private static final String LEGACY_CITIES = "LEGACY_CITIES";

    public static final int DEFAULT_ENTRY_MODE = 0;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Format string filled with the review year in `onYearReviewResult`.
     */
    @BindString(R.string._year_review_title_format)
    String FORMAT_YEAR_REVIEW_TITLE;

    private TripContainerYearReviewAdapter mTripContainerYearReviewAdapter;
    /**
     * Set true once a review request is sent and back to false on any result, even a failed one;
     * `onClick` ignores all taps while it is true.
     */
    private boolean mIsRequesting;

    /**
     * Stays null until `onCreate` registers it, so `onClick` checks for null before launching the
     * picker.
     */
    private ActivityResultLauncher mCityPicker;

    /**
     * Returns null for a null context. Otherwise it reads the cities saved under `LEGACY_CITIES`
     * and drops entries whose city name is empty. For example, two stored entries where one name
     * is empty give a one-element array. The missing-key default "[]" parses to an empty list, so
     * nothing is added.
     */
    public static Intent createYearReviewIntent(Context context) {
        Intent it;
        if ( context != null ) {
            SharedPreferences preferences = getYearReviewPreferences(context);

            List<AutoCompleteV2> list = Result.GSON.fromJson(preferences.getString(LEGACY_CITIES, "[]"), new TypeToken<List<AutoCompleteV2>>() {}.getType());

            String[] strings;
            ArrayList<String> cityNames = new ArrayList<>();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String string = list.get(i).cityName();
                    if (!TextUtils.isEmpty(string)) cityNames.add(string);
                }
            }

            // With no saved year, the current calendar year is used.
            int year = preferences.getInt(LEGACY_YEAR, Calendar.getInstance().get(Calendar.YEAR));

            // The array is sized to the kept names, so `toArray` fills it in place and no extra
            // null slots appear.
            strings = new String[cityNames.size()];
            strings = cityNames.toArray(strings);
            it = new Intent(context, TripContainerShareOptsActivity.class)
                    .putExtra("_ENTRY", 2)
                    .putExtra(YearReviewImageService.CITIES, strings)
                    .putExtra(YearReviewImageService.YEAR, year);
        } else {
            it = null;
        }
        return it;
    }

    /**
     * The file name is this class's name plus the member's object id. While signed out the suffix
     * is empty, so all signed-out use shares one file.
     */
    public static SharedPreferences getYearReviewPreferences(Context context) {
        // Preferences are kept per signed-in member
        Member member = AccountUtil.getInstance().getMember();
        return context.getSharedPreferences(new StringBuilder(TripContainerYearReviewActivity.class.getName()).append(null == member ? "" : member.getObjectId()).toString(), MODE_PRIVATE);
    }

    /**
     * Each call installs a new adapter, so any cities picked on the previous adapter's review
     * object are dropped until the saved ones are restored in `onYearReviewResult`.
     */
    public final void requestYearReview() {
        RequestApi requestApi = new RequestApi<>(this, TripContainerYearReviewRequest.API, TripContainerYearReviewResult.class, new ScreenCallback(this, (byte) 2));
        requestApi.setMethod(HttpRequest.Method.GET);
        requestApi.execute(ReqCode.YEAR_REVIEW);
        mIsRequesting = true;

        mRecyclerView.setBackgroundResource(R.color.black);
        mRecyclerView.setAdapter(mTripContainerYearReviewAdapter = new TripContainerYearReviewAdapter(this, this));
    }

    /**
     * Does nothing when the result has no data or no adapter exists yet. If the "DESTINATION"
     * extra is absent, the made-up cities become null before the review is refreshed.
     */
    public final void onDestinationsResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null) {
            ArrayList<AutoCompleteV2> autoCompleteV2s = IntentCompat.getParcelableArrayListExtra(data, "DESTINATION", AutoCompleteV2.class);
            if ( null != mTripContainerYearReviewAdapter) {
                TripContainerYearReviewAdapter.ContainerReview containerReviewObj = mTripContainerYearReviewAdapter.getOperation();
                containerReviewObj.setMakeUpCities(autoCompleteV2s);
                mTripContainerYearReviewAdapter.refreshReview(containerReviewObj);
            }
        }
    }

    /**
     * The early returns skip work once the activity is finishing or after the view binding has
     * cleared its fields.
     */
    public final void onYearReviewResult(Context context, Result result) {
        if (isFinishing()) return;
        if (mSwipeRefreshLayout == null) return;
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        if ( result instanceof TripContainerYearReviewResult ) {
            TripContainerYearReviewResult yearReviewResult = (TripContainerYearReviewResult) result;
            if (result.isOK()) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if ( adapter instanceof TripContainerYearReviewAdapter) {
                    TripContainerYearReviewAdapter reviewAdapter = (TripContainerYearReviewAdapter) adapter;

                    // Saved cities are put back on the review object before `updateReview`, so a
                    // user's earlier picks show up with fresh server data.
                    String string = getYearReviewPreferences(context).getString(LEGACY_CITIES, null);
                    if (!TextUtils.isEmpty(string)) {
                        reviewAdapter.getOperation().setMakeUpCities( Result.GSON.fromJson(string, new TypeToken<List<AutoCompleteV2>>() {}.getType() ) );
                    }

                    TripContainerYearReviewResult data = yearReviewResult.data();
                    reviewAdapter.updateReview(data);
                    if (data != null) {
                        // The title is set only when the response carries data; otherwise it keeps
                        // its layout text.
                        mTitle.setText(String.format(FORMAT_YEAR_REVIEW_TITLE, data.year()));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the pending review request has answered.
        if (mIsRequesting) return;
        int viewId = v.getId();
        switch (viewId) {
            // The tapped view's tag must be a `TripContainerYearReviewOperationTag` whose review
            // already has server data, or nothing is launched.
            case R.id.addCities: {
                Object tag = v.getTag();
                TripContainerYearReviewAdapter.ContainerReview containerReviewObj = tag instanceof TripContainerYearReviewOperationTag ? ((TripContainerYearReviewOperationTag) tag).getData() : null;
                TripContainerYearReviewResult data = null == containerReviewObj ? null : containerReviewObj.getData();
                if ( mCityPicker != null && data != null ) {
                    Intent it = new Intent(this,
                            TripContainerDestinationsActivity.class)
                            .putExtra("MODE_EDIT", 5)
                            .putParcelableArrayListExtra(LEGACY_CITIES, (ArrayList) containerReviewObj.getMakeUpCities())
                            ;
                    mCityPicker.launch( it, null);
                }
                break;
            }
            // Needs either server cities or picked cities; with neither, a hint toast is shown and
            // nothing is saved.
            case R.id.createdByAI: {
                Object tag = v.getTag();
                TripContainerYearReviewAdapter.ContainerReview containerReviewObj = tag instanceof TripContainerYearReviewOperationTag ? ((TripContainerYearReviewOperationTag) tag).getData() : null;
                TripContainerYearReviewResult data = null == containerReviewObj ? null : containerReviewObj.getData();
                if (null != data) {
                    String[] cities = data.cities();
                    List<AutoCompleteV2> completeV2s = containerReviewObj.getMakeUpCities();

                    if (( cities == null || cities.length == 0 )
                            && (completeV2s == null || completeV2s.isEmpty())) {
                        Toast.makeText(this, R.string._hint_year_review_no_trip, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only the picked cities are saved, never the server's `cities()` array. An
                    // empty or null pick list is stored as "[]", so the share intent then carries
                    // an empty city array.
                    String string = completeV2s == null || completeV2s.isEmpty() ? "[]" : Result.GSON.toJson(completeV2s);

                    // `apply()` updates the in-memory preferences at once, so
                    // `createYearReviewIntent` on the next line already reads these values.
                    getYearReviewPreferences(this)
                            .edit()
                            .putString(LEGACY_CITIES, string)
                            .putInt(LEGACY_YEAR, data.year())
                            .apply();

                    Intent yearReviewIntent = createYearReviewIntent(this);
                    if (yearReviewIntent != null) {
                        startActivity(yearReviewIntent);
                    }
                }
                break;
            }
        }
    }

    /**
     * Created as a field initializer so it exists before `onCreate` registers the picker launcher.
     */
    private final ResultCallback mCityPickerCallback = new ScreenCallback(this, (byte) 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_year_review);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        makeStatusTransparent(true);

        // Registered in `onCreate`, before the activity is started, as the Activity Result API
        // requires.
        mCityPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), mCityPickerCallback);

        // Pull-to-refresh is turned off; the spinner is only cleared in `onYearReviewResult`.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, (byte) 3));

        // Signed-out users get the login screen and no request is sent here; signed-in users get
        // the review request at once.
        boolean logInRequired = !AccountUtil.getInstance().isLogin();
        if (logInRequired) {
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScreenCallback(this, (byte) 1))
                    .launch(LogInActivity.newBackwardIntent(this, new Intent()), null);
        } else {
            requestYearReview();
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
