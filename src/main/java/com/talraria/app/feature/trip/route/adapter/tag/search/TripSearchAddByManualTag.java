/*
 * A list row holding an "add manually" button and an optional icon. The icon's visibility is fixed
 * when the row is built. Button clicks reach click through the generated binding and are passed to
 * a callback that is set after construction.
 */
package com.talraria.app.feature.trip.route.adapter.tag.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TripSearchAddByManualTag extends Tag {

    @BindView(R.id.icon)
    View mIcon;

    public TripSearchAddByManualTag(Context context, ViewGroup parent, boolean isShowIcon) {
        super(R.layout.adapter_item_flight_search_add_by_manual, context, parent);
        // mIcon must already be bound by the time the super constructor returns, because it is
        // used on the very next line. GONE removes the icon from the layout rather than just
        // hiding it.
        mIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
    }

    private TripSearchAddByManualCallback mCallback;

    /**
     * Left empty because the row shows no per-item data, so rebinding changes nothing.
     */
    @Override
    public final void updateView(int position, Object item) {

    }

    public final void setCallback(TripSearchAddByManualCallback callback) {
        mCallback = callback;
    }

    /**
     * A click that comes before setCallback, or after the callback is cleared to null, is silently
     * dropped.
     */
    @OnClick({R.id.addFlightByManual})
    public void click(View v) {
        if (mCallback != null) mCallback.onAddByManual();
    }

    public interface TripSearchAddByManualCallback {
        void onAddByManual();
    }
}
