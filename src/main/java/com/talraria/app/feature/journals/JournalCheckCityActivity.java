/*
 * Lets the user pick one or more cities for a journal. The binding's text watcher debounces typing
 * in the search field by posting this activity as a Runnable; run() then sends an auto-complete
 * request, and onGetPoi() fills the list with the answers. Choosing a type-1 answer turns it into
 * a deletable tag, kept in step with the records and titles lists, and the done button returns
 * records to the caller under "records_result". Records passed in under the same key are shown as
 * tags on start. Responses are matched against pendingRequest, so only the newest query's results
 * reach the list.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.cunoraz.tagview.TagView;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;
import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.result.AutoComplete;
import com.talraria.core.bank.result.Data;

import com.talraria.app.core.OffLineActivity;
import lib.common.app.feature.explore.search.adapter.AutoCompleteRecordAdapter;
import lib.common.app.feature.explore.search.adapter.OnRecordSelectedListener;
import lib.common.app.feature.journals.CityTagDeleteListener;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class JournalCheckCityActivity extends OffLineActivity implements Runnable
        , View.OnClickListener, OnRecordSelectedListener, PoiBank.PoiBankQueryCallback
{
    /**
     * Selected records, returned as they are on done; kept parallel with titles, which is the list
     * checked for duplicates.
     */
    public ArrayList<PoiSearchViewHelper.Record> records = new ArrayList<>();
    /**
     * Handler on the creating thread; run() is posted here with a delay and removed again on each
     * new keystroke.
     */
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * Last request built by run(); onGetPoi() drops any response whose request does not equal it.
     */
    public PoiBank.Request pendingRequest;
    /**
     * Set by the text watcher to the untrimmed text, or to null when the field is blank.
     */
    public String query;
    public List<String> titles = new ArrayList<>();

    @BindColor(R.color.accffffff)
    public int COLOR_PRESS;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tagView)
    public TagView mTagView;

    @BindView(R.id.contentPanel)
    public ListView mListView;

    @BindView(R.id.progress)
    public RouteLoadingView mProgress;

    @BindView(R.id.searchCity)
    public AppCompatEditText mEditor;

    @BindView(R.id.clear)
    public View mClear;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_journals_check_city);
        TripPlansActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);
        // Pull-to-refresh is turned off; only its offset is set.
        mSwipeRefreshLayout.setEnabled(false);

        final List<PoiSearchViewHelper.Record> records = getIntent().getParcelableArrayListExtra("records_result");

        TagView.OnTagDeleteListener onTagDeleteListener = new CityTagDeleteListener(this);
        mTagView.setOnTagDeleteListener(onTagDeleteListener);

        // A missing or empty extra leaves the tag view with the visibility from its layout.
        if (records != null && !records.isEmpty())
        {
            this.records.addAll(records);

            for (int i = 0; i < records.size(); i++)
            {
                PoiSearchViewHelper.Record r = records.get(i);

                titles.add(r.title());

                // The tag shows placeName(), but duplicates are detected by title.
                mTagView.addTag(new PoiTagRecordHelper.PoiTag(r.placeName()).setRecord(r));
            }

            mTagView.setVisibility(View.VISIBLE);
        }

        mEditor.requestFocus();
    }

    @Override
    public void onRecordSelected(PoiSearchViewHelper.Record r)
    {
        // Only type-1 records become tags; any other type leaves the list and query untouched,
        // though the tag view is still made visible below.
        if (r.type == 1)
        {
            PoiTagRecordHelper.PoiTag tag = new PoiTagRecordHelper.PoiTag(r.placeName())
                    .setLayoutColorPress(COLOR_PRESS)
                    .setRecord(r);

            final String title = r.title();

            // A repeated title is not added again, but the list and search text are still cleared.
            if (!titles.contains(title))
            {
                mTagView.addTag(tag);
                titles.add(title);
                records.add(r);
            }

            // Clearing the text fires the watcher, which hides the clear button and cancels any
            // queued request.
            mListView.setAdapter(null);
            query = null;
            mEditor.setText(null);
        }

        mTagView.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.action_done, R.id.clear})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.action_done:
            {
                // Returns every record in the list, including those passed in at start, under the
                // same extra key used for input.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("records_result", records));
                finish();
            }
            break;

            case R.id.clear:
                // Emptying the field lets the text watcher clear the suggestion list and hide this
                // button.
                mEditor.setText(null);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onGetPoi(Context context, String tag, Result result, PoiBank.BaseRequest request)
    {
        // mProgress is nulled by unbind(), so a callback that arrives after the bindings are
        // cleared does nothing.
        if (mProgress != null)
        {
            if (result instanceof AutoComplete)
            {
                // Example: typing "Par", pausing, then typing "Paris" sends two requests; if the
                // "Par" answer arrives last, it no longer equals pendingRequest and is ignored.
                if (request == null || !request.equals(pendingRequest))
                {
                    return;
                }

                AutoComplete data = ((AutoComplete) result).data();
                List<Data> list = data == null ? null : data.compound();
                AutoCompleteRecordAdapter adapter = null;
                ArrayList<PoiSearchViewHelper.Record> records = new ArrayList();

                // With no compound list the adapter stays null, which empties the list, and the
                // tag view keeps its visibility; with results, the tags are hidden.
                if (list != null)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        PoiSearchViewHelper.Record title = new PoiSearchViewHelper.Record(list.get(i));
                        records.add(title);
                    }

                    adapter = new AutoCompleteRecordAdapter(context, records);
                    adapter.layoutId = R.layout.pattern_auto_complete_text_journal;
                    // Row taps come back through onRecordSelected().
                    adapter.listener = this;

                    mTagView.setVisibility(View.GONE);
                }

                mListView.setAdapter(adapter);
                mProgress.setLoading(false);
            }
        }
    }

    @Override
    public void onGetError(Context context, String tag)
    {

    }

    @Override
    public void notifyNetworkStatus(int isConnected, int type)
    {

    }

    @Override
    public void run()
    {
        // The request is stored in pendingRequest in the same step, so any response to an older
        // query fails the check in onGetPoi().
        PoiBank.Builder request = new PoiBank.Builder<>()
                .setContext(this)
                .setRequest(pendingRequest = new AutoCompleteRequest().setQ(query))
                .setUrl("poi/autocomplete")
                .setClass(AutoComplete.class)
                .setPoiBankQueryCallback(this);

        // The loading indicator follows whatever request() returns.
        mProgress.setLoading(PoiBank.instance().request(request));

        // Drops any other queued run of this Runnable, so one debounce cycle yields one request.
        handler.removeCallbacks(this);
    }
}
