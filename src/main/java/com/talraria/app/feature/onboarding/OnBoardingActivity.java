/*
 * Shows trip templates fetched from the server and lets the user create a trip from a template
 * through OnBoardingCalendarActivity, from scratch, or through the chat screen. onCreate sets up
 * the list and calls requestTemplates, which sends a GET only when member() is non-null.
 * handleTemplatesResult applies a received answer by clearing the busy state and appending the
 * templates to the adapter. Each creation screen is started for a result, and RESULT_OK from any
 * of them closes this screen with RESULT_OK as well. mIsRequesting records whether a template
 * request is believed to be in flight.
 */
package com.talraria.app.feature.onboarding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.EntryPoint;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.onboarding.adapter.OnBoardingAdapter;
import com.talraria.app.feature.onboarding.adapter.OnBoardingTag;
import com.talraria.app.feature.trip.chat.ChatGptTripActivity;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.request.OnBoardingRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class OnBoardingActivity extends OffLineActivity implements View.OnClickListener
{
    public static final String _ON_BOARDING_ID = "_ON_BOARDING_ID",
                                _ON_BOARDING_NAME = "_ON_BOARDING_NAME";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;

    //Resources
    @BindDrawable(R.drawable.divider_line_transparent_height_8)
    Drawable _DIVIDE;
    @BindDimen(R.dimen.t4)
    int _T4;

    private OnBoardingAdapter mOnBoardingAdapter;
    /**
     * Set from the return value of requestTemplates and cleared in handleTemplatesResult for any
     * result.
     */
    private boolean mIsRequesting;

    /**
     * Returns whether a request was actually sent, so callers show a spinner only for a real
     * request. When member() is null, nothing is sent and false is returned.
     */
    public final boolean requestTemplates()
    {
        boolean hasMember = null != member();
        if (hasMember)
        {
            // The response is delivered to the router built with this activity and code 4.
            CollectionResultRouter router = new CollectionResultRouter(this, 4);
            RequestApi api = new RequestApi<>(this, OnBoardingRequest.API, new OnBoardingRequest(), OnBoardingRequest.OnBoardingResult.class, router);
            api.setMethod(HttpRequest.Method.GET);
            api.execute(ReqCode.GET_TRIP_TEMPLATES);
        }
        return hasMember;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class sees every result first; only the three trip-creation codes are handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);

        // A trip was created from one of the started screens: close this one too.
        if((      requestCode == AFR.ACTION_CREATE_TRIP ||
                requestCode == AFR.ACTION_CREATE_TRIP_BY_TEMPLATE ||
                requestCode == AFR.ACTION_CHAT_GPT) && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.onBoardingItem:
                // Rows carry an OnBoardingTag, and a row whose tag has no template data does
                // nothing.
                OnBoardingTag tag = (OnBoardingTag) v.getTag();
                OnBoardingRequest.OnBoardingResult data = tag.getOnBoarding();
                if (null != data)
                {
                    // The template is passed as a parcelable extra under _TEMPLATE_DATA. The
                    // calendar screen's Done handler reads it back.
                    startActivityForResult(new Intent(OnBoardingActivity.this, OnBoardingCalendarActivity.class).
                            putExtra(OnBoardingCalendarActivity._TEMPLATE_DATA, tag.getOnBoarding()), AFR.ACTION_CREATE_TRIP_BY_TEMPLATE);
                }
                break;

            case R.id.onBoardingDefault:
                startActivityForResult(new Intent(OnBoardingActivity.this, CreateAnNewTripActivity.class).
                        putExtra("CREATE_AN_NEW_TRIP_ENTRY_POINT", EntryPoint.MY_TRIP), AFR.ACTION_CREATE_TRIP);
                break;

            case R.id.onBoardingAIDefault:
                // The shared filter singleton is reset before the chat screen opens.
                FilterMyTripRequest.getInstance().reset();
                startActivityForResult(new Intent(OnBoardingActivity.this, ChatGptTripActivity.class), AFR.ACTION_CHAT_GPT);
                break;

            case R.id.askRetryOnBoarding:
                // Retry sends the request again and shows the adapter's loading state only if it
                // was really sent.
                mOnBoardingAdapter.setLoading(mIsRequesting = requestTemplates());
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mTitle.setText(R.string.frag_select_a_template);
        // Pulling is disabled, so the refresh layout serves only as a progress indicator.
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        mOnBoardingAdapter = new OnBoardingAdapter(this, this);
        mRecyclerView.setAdapter(mOnBoardingAdapter);

        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws the divider between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        decoration.setDrawable(_DIVIDE);
        mRecyclerView.addItemDecoration(decoration);

        // With no member the spinner stays off and the list stays empty.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestTemplates());
    }

    /**
     * Does nothing once the activity is finishing. Otherwise the busy flag and spinner are cleared
     * for every result, failures included. Templates are appended only for an OnBoardingResult
     * that isOK(), so on failure the list is left as it was.
     */
    public static void handleTemplatesResult(OnBoardingActivity activity, Result _result)
    {
        if (!activity.isFinishing())
        {
            SwipeRefreshLayout refreshLayout = activity.mSwipeRefreshLayout;
            activity.mIsRequesting = false;
            refreshLayout.setRefreshing(false);

            if (_result instanceof OnBoardingRequest.OnBoardingResult)
            {
                if (_result.isOK())
                {
                    activity.mOnBoardingAdapter.appendItems(((OnBoardingRequest.OnBoardingResult)_result).data());
                }
            }
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int statusId, int value) {}
}
