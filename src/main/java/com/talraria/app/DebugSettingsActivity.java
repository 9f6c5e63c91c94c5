package com.talraria.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.Data;

/**
 * Debug screen opened from the More tab: runs the POI crawler search on a typed query and shows
 * the detail of its first hit (SearchResultHandler hands the hits back).
 */
public class DebugSettingsActivity extends AppCompatActivity {

    EditText mQuery;
    TextView mResult;
    FrameLayout mCrawler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mQuery = new EditText(this);
        mQuery.setSingleLine(true);
        Button search = new Button(this);
        search.setText(android.R.string.search_go);
        search.setOnClickListener(v -> search(mQuery.getText().toString()));
        mResult = new TextView(this);
        // The crawler's WebView is laid out here, invisible, while it searches.
        mCrawler = new FrameLayout(this);
        root.addView(mQuery, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mCrawler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Poi3G.instance().viewHeight()));
        setContentView(root);
    }

    /** Starts a crawler search; a blank query does nothing. */
    public final boolean search(String query) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        mResult.setText(query);
        return Poi3G.instance().inject(mCrawler).doSearchQuery(query, new SearchResultHandler(this));
    }

    /** Shows what the crawler found for the first hit, or why it failed. */
    final void showDetail(Data data, String text) {
        mResult.setText(data == null || TextUtils.isEmpty(data.name()) ? String.valueOf(text) : data.name() + "\n" + text);
    }

    /** Receives the detail of the first hit of a search. */
    public static final class DetailCallback implements Poi3G.PoiSearchDetailCallback {
        private final DebugSettingsActivity activity;

        public DetailCallback(DebugSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSearchDetailDone(Data data, int tag, String body, JsonObject result) {
            activity.showDetail(data, result != null ? result.toString() : body);
        }

        @Override
        public void onSearchDetailRetryFail(String body, Data data, int tag) {
            activity.showDetail(data, body);
        }
    }
}
