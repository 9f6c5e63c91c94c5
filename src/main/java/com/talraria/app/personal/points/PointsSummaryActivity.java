/*
 * Shows the user's points history as a paged list, with the total and an expiry note above it.
 * requestPoints asks for a page starting at mOffset. The static onResult receives the reply, pads
 * it with header and placeholder rows, appends it to the adapter and advances mOffset.
 * mIsRequesting is set whenever a request goes out and cleared in onResult; both the scroll
 * listener and pull-to-refresh check it. A refresh resets the offset and adapter before asking for
 * the first page again, and tapping the expiry note opens the disclaimer page.
 */
package com.talraria.app.personal.points;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class PointsSummaryActivity extends OffLineActivity implements OnRefreshListener, View.OnClickListener
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.totalPoints)
    TextView mTotalPoints;

    @BindView(R.id.redeemInfo)
    TextView mRedeemInfo;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDE_LINE;

    @BindString(R.string._talraria_points_expired_info)
    String FORMAT_REDEEM_INFO;

    private PointsSummaryAdapter mAdapter;
    /**
     * Number of server rows received so far; it is sent as the next page's offset, and 0 means the
     * next reply replaces the list.
     */
    private int mOffset;
    /**
     * mDataNext says the server reported more pages; mIsRequesting stays true from a request until
     * its reply reaches onResult.
     */
    private boolean mDataNext, mIsRequesting;

    public static void onResult(PointsSummaryActivity aActivity, Result aResult)
    {
        // The reply is ignored when the refresh layout field is null, as it is after the views are
        // unbound.
        if (aActivity.mSwipeRefreshLayout != null)
        {
            List<TalrariaPointsRequest.PointElement> dataList = null;

            if (aResult instanceof TalrariaPointsRequest.TalrariaPointsResult)
            {
                if (aResult.isOK())
                {
                    dataList = ((TalrariaPointsRequest.TalrariaPointsResult) aResult).data();
                }
                else
                {
                    aResult.status();
                }

                // A zero offset marks the first page, whose rows replace whatever the adapter
                // held.
                boolean isReset = aActivity.mOffset == 0;

                if(isReset)
                {
                    aActivity.mAdapter.clear();
                }

                // Row view types: 1 placeholder row, 2 point row, 3 leading row of the first page
                ArrayList<Integer> types = new ArrayList<>();

                // A failed first page still shows one placeholder row (type 1); a failed later
                // page adds nothing.
                if(dataList == null)
                {
                    if(isReset)
                    {
                        dataList = new ArrayList<>();
                        dataList.add(new TalrariaPointsRequest.PointElement());
                        types.add(1);
                    }
                }
                else
                {
                    for(int i=0;i<dataList.size(); i++)
                    {
                        types.add(2);
                    }
                }

                if(isReset)
                {
                    // Example: a first page of 3 elements gives types [3,2,2,2] and four rows, a
                    // blank header element plus the 3. A failed first page gives [3,1] with two
                    // blank elements.
                    types.add(0, 3);
                    // The header goes into a copy, so the list returned by data() keeps its own
                    // size and the offset below is not counted one too high.
                    dataList = new ArrayList<>(dataList);
                    dataList.add(0, new TalrariaPointsRequest.PointElement());
                }

                if(!types.isEmpty())
                {
                    aActivity.mAdapter.appendData(types, dataList);
                }

                TalrariaPointsRequest.TalrariaPointsResult r = (TalrariaPointsRequest.TalrariaPointsResult) aResult;

                aActivity.mDataNext = r.dataNext();

                List<TalrariaPointsRequest.PointElement> da = r.data();

                // Advances by the server's row count rather than the padded list, e.g. offset 30
                // plus a page of 30 becomes 60.
                aActivity.mOffset += (da == null? 0: da.size());

                TalrariaPointsRequest.PointExtras extras = r.extras();

                // Missing extras show a total of 0 and leave the expiry text unchanged.
                int total = extras == null? 0: extras.total();

                aActivity.mTotalPoints.setText(String.valueOf(total));

                TalrariaPointsRequest.PointExpired pointExpired = extras == null? null: extras.expired();

                if(pointExpired != null)
                {
                    String date = pointExpired.date();
                    // yyyyMMdd -> yyyy/MM/dd
                    if(date.length() >=8)
                    {
                        // Only the first 8 characters are used, e.g. 12345678 becomes 1234/56/78;
                        // shorter strings are shown as given.
                        date = TextUtils.join("/", new String[]{ date.substring(0,4),date.substring(4,6),date.substring(6,8)});
                    }

                    aActivity.mRedeemInfo.setText(String.format(aActivity.FORMAT_REDEEM_INFO, pointExpired.value(), date));
                }
            }

            // Clears the request flag and the spinner in one step, even when the result was of
            // another type.
            aActivity.mSwipeRefreshLayout.setRefreshing(aActivity.mIsRequesting = false);
        }
    }

    public static boolean isDataNext(PointsSummaryActivity aActivity)
    {
        return aActivity.mDataNext;
    }

    public static boolean isRequesting(PointsSummaryActivity aActivity)
    {
        return aActivity.mIsRequesting;
    }

    public static void setRequesting(PointsSummaryActivity aActivity)
    {
        aActivity.mIsRequesting = true;
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);

        setContentView(R.layout.activity_points_summary);

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        ((TextView) $(R.id.toolbarTitle)).setText(R.string._talraria_points_history);

        requestPoints();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The flag stops the scroll listener and onRefresh from starting a second request before
        // the first reply arrives.
        mIsRequesting = true;

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(DIVIDE_LINE);

        PointsSummaryAdapter adapter = new PointsSummaryAdapter(this, this);
        adapter.reset(false);
        mAdapter = adapter;

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // Load the next page once the list is scrolled to its bottom
                if(isDataNext(PointsSummaryActivity.this) && !isRequesting(PointsSummaryActivity.this) && !recyclerView.canScrollVertically(1))
                {
                    requestPoints();
                    setRequesting(PointsSummaryActivity.this);
                }
            }
        });
    }

    @OnClick(R.id.redeemInfo)
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.redeemInfo:
            {
                startActivity(new Intent(this, PointDisclaimerActivity.class));
            }
        }
    }

    public void requestPoints()
    {
        PointsSummaryResultCallback callback = new PointsSummaryResultCallback(this);

        final RequestApi requestApi = new RequestApi(this, TalrariaPointsRequest.API, TalrariaPointsRequest.TalrariaPointsResult.class, callback);
        requestApi.setMethod(HttpRequest.Method.GET);
        requestApi.assignRequestForm(new TalrariaPointsRequest(mOffset));
        requestApi.loadForReqCode(ReqCode.REQUEST_TALRARIA_POINTS);
    }

    @Override
    public void notifyNetworkStatus(int currentStatus, int networkStatus)
    {

    }

    @Override
    public void onRefresh()
    {
        // A refresh during a pending request only hides the spinner; the pending reply still
        // arrives and is handled by onResult.
        if (mIsRequesting)
        {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Zeroing the offset makes onResult treat the reply as a first page and clear the adapter.
        mDataNext = false;
        mOffset = 0;

        mAdapter.reset(true);
        requestPoints();
        mIsRequesting = true;
    }
}
