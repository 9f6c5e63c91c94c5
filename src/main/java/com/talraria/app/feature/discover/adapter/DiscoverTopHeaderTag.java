/*
 * Row for one action-button header. updateView shows the button's name and icon, gives the row a
 * view id picked from the button id, and keeps the wrapper for performAction. performAction adds
 * the button to carts when it asks for that, sends its analytics event, and returns the Intent
 * built by the button's action, or null.
 */
package com.talraria.app.feature.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverTopHeaderTag extends Tag
{
    @BindView(R.id.content) TextView mText;
    @BindView(R.id.icon) TalrariaImageView mIcon;

    /**
     * Set by updateView and read by performAction; stays null until a DiscoverTopWrapper is bound.
     */
    private DiscoverTopWrapper mWrapper;

    public DiscoverTopHeaderTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    public final Intent performAction() {

        DiscoverLayoutRequest.DiscoverActionButton actionButton = mWrapper == null ? null : mWrapper.getActionButton();

        // With no wrapper or no button, every later step is skipped and null is returned.
        boolean skip = actionButton == null;

        if (!skip && actionButton.cart()) {
            Util.putIntoCarts(2, getContext(), actionButton.id());
        }

        String event = skip ? null : actionButton.ga();

        if (!TextUtils.isEmpty(event)) {
            // The event is split on "_D_" into the parts passed to trackEvent, so "a_D_b_D_c"
            // sends "a", "b" and "c"; an empty or missing event sends nothing.
            Analytics.getInstance().trackEvent(null, event.split("_D_"));
        }

        // Null also comes back when the button has no action.
        return skip || actionButton.action() == null ? null : actionButton.action().click(getContext());
    }

    @Override
    public void updateView(int position, Object obj)
    {
        if (obj instanceof DiscoverTopWrapper)
        {
            DiscoverTopWrapper wrapper = mWrapper = (DiscoverTopWrapper)obj;

            DiscoverLayoutRequest.DiscoverActionButton actionButton = wrapper.getActionButton();

            String name = actionButton.name();
            String icon = actionButton.icon();
            String id = actionButton.id();

            // Any id other than CREATE_TRIP or DISCOVER_SEARCH leaves the row's id as
            // discoverHeaderUnknown.
            int resId = R.id.discoverHeaderUnknown;

            switch (id)
            {
                case DiscoverTopHeadersAdapter.Type.CREATE_TRIP:
                    resId = R.id.createTrip;
                    break;
                case DiscoverTopHeadersAdapter.Type.DISCOVER_SEARCH:
                    resId = R.id.newSearchPlace;
                    break;
            }

            DiscoverSuggestionsResult.Extra detail = actionButton.action();

            String url = detail == null || detail.url() == null ? null : detail.url().url();

            // An action with no URL object, or whose URL object holds no url, has clearApp called
            // on it.
            if (url == null && detail != null) {
                detail.clearApp();
            }

            mText.setText(name);
            mIcon.setImage(icon);
            // The row's view id is replaced on every bind, so a recycled row takes the id of its
            // new button.
            itemView.setId(resId);
        }
    }

}
