/*
 * A RecyclerView item that shows one suggested place: cover image, title, optional description and
 * an action label. updateView fills the views from a Data object and logs a show event. Clicks on
 * the action label or the whole item tag the clicked view with this holder and pass it to the
 * listener given to the constructor, which can then read data() and getWrapper(). The wrapper is
 * supplied separately through setPoiInTripWrapper and is not touched by updateView.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.nextpoi;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter1;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

import androidx.recyclerview.widget.RecyclerView;

public class NextPoiTag extends PoiSeqItem implements EdgeFooter1.NextPoiElement {

    @BindView(R.id.nextPoiAddToItinerary)
    TextView mAction;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.name)
    TextView mName;

    private PoiInTripWrapper mPoiInTripWrapper;

    private final View.OnClickListener mOnClickListener;

    private Data mData;

    /**
     * The listener is stored without a null check, and click() calls it unconditionally.
     */
    public NextPoiTag(Context context, ViewGroup rootView, View.OnClickListener listener) {
        super(R.layout.adapter_item_next_poi, context, rootView);
        mOnClickListener = listener;

        // Uses the full screen width from the system display metrics, not the parent's width. For
        // example, a 1080px-wide screen gives 1080 * 0.6 = 648px, minus Util.dpToPx(24).
        float width = Resources.getSystem().getDisplayMetrics().widthPixels * 0.6f - Util.dpToPx(16 + 8);
        itemView.setLayoutParams(new RecyclerView.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final PoiInTripWrapper getWrapper() {
        return mPoiInTripWrapper;
    }

    public final void setPoiInTripWrapper(PoiInTripWrapper poiInTripWrapper) {
        mPoiInTripWrapper = poiInTripWrapper;
    }

    @OnClick({R.id.nextPoiAddToItinerary, R.id.nextPoiItem})
    public void click(View view) {
        // The tag must be set before forwarding, because one listener may serve many items and
        // uses the tag to find which holder was clicked.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    public final Data data() {
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {
        // A non-Data object clears mData and returns early. In that case the views keep their
        // previous content and no show event is logged.
        mData = (object instanceof Data) ? (Data) object : null;

        if (mData == null) return;

        Photo p = mData.cover();
        // A missing cover passes null to loadImage.
        mIcon.loadImage(p == null ? null : p.photoLink(true));
        mName.setText(mData.title());

        String desc = mData.description();
        mDescription.setText(desc);
        // A null or empty description hides the view, so it takes no space.
        mDescription.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        final DiscoverSuggestionsResult.Extra extra = mData == null ? null : mData.action();

        // The label defaults to "add". Extra types 1 and 4 switch it to "book now", and so does
        // extra type 2 when its social has type 8, 9, 15 or 16. For example, extra type 2 with
        // social type 9 gives "book now". A null social or any other type keeps "add".
        int resId = R.string.add;
        if (extra != null) {
            switch (extra.extraType()) {
                case 2:
                    DiscoverSuggestionsResult.Social social = extra.social();
                    if (social == null) {
                        resId = R.string.add;
                    } else {
                        switch (social.type()) {
                            case 8:
                            case 9:
                            case 15:
                            case 16:
                                resId = R.string._book_now;
                                break;
                            default:
                                resId = R.string.add;
                                break;
                        }
                    }
                    break;
                case 1:
                case 4:
                    resId = R.string._book_now;
                    break;
                default:
                    resId = R.string.add;
                    break;
            }
        }
        mAction.setText(resId);

        // Runs on every bind with Data, so recycled or rebound items log again.
        Analytics.getInstance().logEvent(R.id.Itinerary_D_Show_D_ItineraryNextPoiShow, null);
    }
}
