/*
 * Renders one place into a layout chosen by the caller, so that layout must contain every id the
 * binding class requires. The constructor tags the card with this holder and attaches the given
 * listener to it, so a tap gives the listener a view whose tag leads to data(). updateView fills
 * the name, original name, promotion, description and photo. It then shows a separator dot only
 * when both the promotion and the description are visible.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

public class PoiV2Tag extends Tag implements OnPoiTagData {

    @BindView(R.id.image)
    TalrariaImageView image;
    @BindView(R.id.text)
    AppCompatTextView text;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.description)
    AppCompatTextView mDescription;
    @BindView(R.id.promotion)
    AppCompatTextView mPromotion;
    @BindView(R.id.card_view)
    View mItemView;
    @BindView(R.id.dot)
    View mDot;

    private Data mData;

    View.OnClickListener mOnClickListener;

    public PoiV2Tag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(layoutId, context, viewGroup);
        mItemView.setTag(this);
        mItemView.setOnClickListener(mOnClickListener = onClickListener);
        // The scale type is set once here, not on every bind.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final Data data() {
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Input that is not a Data object is ignored, leaving the earlier content and record
        // untouched.
        if (object instanceof Data) {
            Data data = mData = (Data) object;

            DiscoverSuggestionsResult.Extra extra = data.extras();

            TextView promotionMsg = SocialUtil.hasPrice(extra) ? SocialUtil.compoundPromotionMsg(getContext(), mPromotion, extra) : null;

            // The promotion shows only when a price exists, the helper returns a view, and
            // mPromotion ends up with non-empty text.
            boolean hasPromotionMsg = promotionMsg != null && !TextUtils.isEmpty(mPromotion.getText());
            mPromotion.setVisibility(hasPromotionMsg ? View.VISIBLE : View.GONE);

            text1.setText(mData.name());

            String name = mData.originalName();

            boolean haveEngName = mData.isNotTheSameName();
            text.setVisibility(haveEngName ? View.VISIBLE : View.GONE);
            // When the names match, the text is cleared as well as hidden, so no stale original
            // name remains.
            text.setText(!mData.isNotTheSameName() ? null : name);

            String description = data.description();
            mDescription.setText(description);
            // Both null and empty descriptions hide the row.
            mDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

            int promotionVisibility = mPromotion.getVisibility();
            int descriptionVisibility = mDescription.getVisibility();
            // The visibilities are read back from the views after the lines above set them. For
            // example, promotion VISIBLE with description GONE gives GONE, and both VISIBLE gives
            // VISIBLE. Both GONE are equal but not VISIBLE, so that also gives GONE.
            mDot.setVisibility(promotionVisibility == descriptionVisibility && descriptionVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);

            Photo photo = mData.photo();
            image.setImage(photo != null ? photo.photoLink() : null);
        }
    }
}
