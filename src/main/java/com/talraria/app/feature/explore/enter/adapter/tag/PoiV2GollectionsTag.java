/*
 * Shows one place in a collection card from pois_item_v2_collection, with the name, an optional
 * original name, a photo and an add-to-trip button that can show a loading state. The listener
 * passed to the constructor receives two kinds of taps: on the whole card, wired here, and on the
 * add button, routed through click(). Each tapped view is tagged with this holder, so the listener
 * can call data(). setBlocked only stores a flag, so it takes effect on the next updateView.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

public class PoiV2GollectionsTag extends Tag implements OnPoiTagData {

    @BindView(R.id.image)
    TalrariaImageView image;
    @BindView(R.id.text)
    AppCompatTextView text;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.addPoiToTripLoading)
    RouteLoadingView mAddPoiToTripLoading;
    @BindView(R.id.addPoiToTripText)
    TextView mAddPoiToTripText;
    @BindView(R.id.addPoiToTrip)
    View mAddPoiToTrip;

    @BindView(R.id.card_view)
    View mItemView;

    private Data mData;

    View.OnClickListener mOnClickListener;

    private boolean mIsBlocked;

    public PoiV2GollectionsTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.pois_item_v2_collection, context, viewGroup);
        mItemView.setTag(this);
        // The card listener is attached directly, so a card tap bypasses click() and relies on the
        // tag set just above.
        mItemView.setOnClickListener(mOnClickListener = onClickListener);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public final void setBlocked(boolean isBlocked) {
        mIsBlocked = isBlocked;
    }

    @OnClick(R.id.addPoiToTrip)
    public void click(View itemView) {
        // Tags the add button rather than the card, so on this path the listener receives the
        // button view.
        itemView.setTag(this);
        mOnClickListener.onClick(itemView);
    }

    @Override
    public final Data data() {
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Data) {
            Data data = mData = (Data) object;
            text1.setText(mData.name());
            String name = mData.originalName();
            boolean haveEngName = mData.isNotTheSameName();
            text.setVisibility(haveEngName ? View.VISIBLE : View.GONE);
            text.setText(!mData.isNotTheSameName() ? null : name);

            Photo photo = mData.photo();
            image.setImage(photo != null ? photo.photoLink() : null);

            // Three cases. While adding, the button is disabled with grey text and no spinner.
            // When not adding but blocked, the button is enabled in the primary color with the
            // spinner shown and the label INVISIBLE, which keeps its space. Otherwise the button
            // is enabled in the primary color and the label is visible.
            final boolean addingToTrip = data.isAddingToTripFromGollection();
            mAddPoiToTrip.setEnabled(!addingToTrip);
            mAddPoiToTripText.setTextColor(addingToTrip ? COLOR_D8D8D8 : COLOR_PRIMARY);
            final boolean showLoading = !addingToTrip && mIsBlocked;
            mAddPoiToTripLoading.setLoading(showLoading);
            mAddPoiToTripText.setVisibility(showLoading ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
