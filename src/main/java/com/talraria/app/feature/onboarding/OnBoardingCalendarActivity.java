/*
 * Lets the user pick a start date for a trip copied from a template that the caller passes under
 * _TEMPLATE_DATA. The calendar opens on today plus the app's default start offset. A click
 * listener built with this activity and code 24 is attached to it, and setDate stores a picked
 * year, month and day. Done builds a SocialCopyRequest from the template and the stored date and
 * sends it through SocialUtil.copy. handleCopyResult applies the answer: on success it makes the
 * new trip current, closes with RESULT_OK and opens the trip editor; otherwise it shows a short
 * toast.
 */
package com.talraria.app.feature.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.threading.DeletePoiTransaction;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SocialCopyRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.OnBoardingRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.CalendarView;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.Calendar;

public class OnBoardingCalendarActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Extra key for the template parcelable, also used by OnBoardingActivity when it starts this
     * screen.
     */
    public static String _TEMPLATE_DATA = "_TEMPLATE_DATA";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.calendar)
    CalendarView mCalendar;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.actionDone)
    View mDone;

    /**
     * The picked date is held as Calendar field values, with a zero-based month as Calendar.MONTH
     * returns.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;

    /**
     * Blocks a second copy while one is pending. It is set from SocialUtil.copy's return and
     * cleared in handleCopyResult.
     */
    private boolean mIsCopying;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_calendar);

        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mTitle.setText(R.string.create_trip_text_from);
        mDone.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        Calendar calendar = Calendar.getInstance();
        // Example: with an offset of 3 on the 30th of a 31-day month, Calendar.add rolls over to
        // the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, AppParams.getInstance().getDefaultAddStartDate());

        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);

        mCalendar.setCurrentDate(mCurrentYear, mCurrentMonth, mCurrentDay, 0);
        mCalendar.setOnCalendarItemClickListener(
                new DeletePoiTransaction(this, 24)
        );
    }

    /**
     * Only stores the date, without redrawing anything; the values are read when Done is pressed.
     * The month must be zero-based to match Calendar.set in onClick.
     */
    public static void setDate(OnBoardingCalendarActivity activity, int year, int month, int day)
    {
        activity.mCurrentYear = year;
        activity.mCurrentMonth = month;
        activity.mCurrentDay = day;
    }

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionDone:
                Intent intent = getIntent();
                OnBoardingRequest.OnBoardingResult templateData = intent.getParcelableExtra(_TEMPLATE_DATA);
                if (!mIsCopying && null != templateData)
                {
                    // Calendar.getInstance keeps the current time of day, and only year, month and
                    // day are replaced. The start time is therefore the moment Done was pressed,
                    // on the picked date.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, mCurrentYear);
                    calendar.set(Calendar.MONTH, mCurrentMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, mCurrentDay);

                    // Copies the template's owner, id and name with type 2. The start date is
                    // given in epoch milliseconds.
                    SocialCopyRequest request = new SocialCopyRequest().setUserId(templateData.userId()).setId(templateData.id()).setType(2).
                            setName(templateData.name()).setStartDate(calendar.getTimeInMillis());
                    // copy returns whether the request went out, and that flag drives both the
                    // guard above and the spinner.
                    mIsCopying = SocialUtil.copy(this, request, 0, new CollectionResultRouter(this, 5));
                    mSwipeRefreshLayout.setRefreshing(mIsCopying);
                }
                break;
        }
    }

    public static void handleCopyResult(OnBoardingCalendarActivity activity, Context context, Result _result)
    {
        // Nothing happens once the activity is finishing or its layout is unbound. The busy flag
        // and spinner are cleared first, so a failed copy can be retried.
        if (!activity.isFinishing())
        {
            SwipeRefreshLayout refreshLayout = activity.mSwipeRefreshLayout;
            if (refreshLayout!=null)
            {
                activity.mIsCopying = false;
                refreshLayout.setRefreshing(false);

                int snackMessage = 0;
                if (_result instanceof TripRequest && _result.isOK())
                {
                    // This RESULT_OK makes OnBoardingActivity finish too, because it started this
                    // screen with a trip-creation code.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                    AppParams.getInstance().saveCreateNewTrip(true);
                    TripConsole.getInstance().updateJournalPublishCount();

                    Member member = activity.member();
                    // The new trip's id and the current member's id become the current trip
                    // request before the editor opens.
                    TripRequest request = new TripRequest().setObjectId(((TripRequest)_result).results().id()).setUserId(member.userId());
                    TripRequestMgr.getInstance().setCurrentTripRequest(request);

                    Console.INSTANCE.setDemo(false);
                    ArrayList<Author> icons = new ArrayList<>();
                    icons.add(new Author(member));
                    Intent intent = new Intent(activity, TripPlansEditActivity.class).
                            putExtra("SharedTripMgr.EntryPoint", "myTrip").putParcelableArrayListExtra("_TRIP_ICONS", icons).
                            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // Returning skips the toast. Only an OK TripRequest reaches this branch.
                    return;
                }
                else
                {
                    // Any other result, including null or a failed one, shows snack_oops.
                    snackMessage = R.string.snack_oops;
                }

                if (snackMessage!=0)
                {
                    Toast.makeText(context, snackMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void notifyNetworkStatus(int statusId, int value) {}
}
