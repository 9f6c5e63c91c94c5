/*
 * The result row shown when a discover list has nothing to display. Its message depends on the
 * search input last passed to setInput, which persists across binds.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

class DiscoverEmptyItemTag extends Tag {

    @BindView(R.id.result)
    TextView mResult;

    @BindString(R.string.hint_search_results_did_not_match_contents)
    String _TEXT_NO_MATCH;

    @BindString(R.string._no_more_journals)
    String _TEXT_NO_DATA;

    private String mInput;

    public DiscoverEmptyItemTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    public final void setInput(String input) {
        mInput = input;
    }

    @Override
    public final void updateView(int position, Object i) {
        // Position and item are ignored. Null or empty input shows _TEXT_NO_DATA. Otherwise, for
        // input "rome", highlight("rome") fills the format placeholder of _TEXT_NO_MATCH.
        mResult.setText(TextUtils.isEmpty(mInput) ? _TEXT_NO_DATA : String.format(_TEXT_NO_MATCH, highlight(mInput)));
    }
}
