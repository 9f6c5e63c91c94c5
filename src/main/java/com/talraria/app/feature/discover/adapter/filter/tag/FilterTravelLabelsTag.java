/*
 * A labels filter panel that shows its layout and binds no data. Its background, reset and search
 * views forward clicks through the shared base listener.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;

public class FilterTravelLabelsTag extends FilterTravelTag {

    public FilterTravelLabelsTag(int resource, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(resource, context, onClickListener, parent);
    }

    @Override
    @OnClick(value = {R.id.discoverFilterBg, R.id.discoverFilterReset, R.id.discoverFilterSearch})
    public void click(View v) {
        super.click(v);
    }

    /**
     * Kept empty, so rebinding never changes this panel.
     */
    @Override
    public final void updateView(int position, Object data) {

    }
}
