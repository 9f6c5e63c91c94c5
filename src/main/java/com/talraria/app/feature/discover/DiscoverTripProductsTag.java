/*
 * Renders a Discover trip-products cell as a title, a description and an embedded social tag. The
 * constructor creates the social tag inside the bound container and attaches its view once. Each
 * `updateView` hides the title or description when it is empty and passes the same position and
 * object on to the social tag.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAISocialTag;

public class DiscoverTripProductsTag extends Tag {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.socialContainer)
    FrameLayout mSocialContainer;

    private final ChatGptAISocialTag mSocialTag;

    public DiscoverTripProductsTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_discover_trip_products, context, parent);

        // The container field is filled by view binding during the `super` call, so it is ready to
        // use as the social tag's parent here.
        mSocialTag = new ChatGptAISocialTag(context, mSocialContainer, listener);

        // The view is added only when it is not already a child of the container, which avoids
        // adding it twice.
        if (mSocialContainer.indexOfChild(mSocialTag.itemView) < 0) {
            mSocialContainer.addView(mSocialTag.itemView);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any object that is not a cell is treated like a cell with no title and no description,
        // so both text views end up hidden.
        DiscoverLayoutCellRequest.DiscoverLayoutCell item = object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell ?
                (DiscoverLayoutCellRequest.DiscoverLayoutCell) object : null;

        String title = null, description = null;

        if (item != null) {
            title = item.title();
            description = item.description();
        }

        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        mDescription.setText(description);
        mDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // Receives the raw object, not the cast item, so the social tag applies its own type
        // check.
        mSocialTag.updateView(position, object);
    }
}
