/*
 * Card row for one place result. The constructor tags the card with this row and wires the given
 * click listener; updateView fills name, address, photo and background from a Data item, which
 * data() then hands back to the click handler. The address is flattened to one line and wrapped in
 * the near-by format when the data marks it approximate. The background switches to a fixed color
 * when the signed-in member's id is demo_user and goes back to the layout's original otherwise.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

public class PoiAccuracyTag extends Tag implements OnPoiTagData {

    View.OnClickListener mOnClickListener;

    @BindView(R.id.card_view)
    View mItemView;

    @BindString(R.string.format_near_by)
    String FORMAT_NEAR_BY;

    @BindView(R.id.image)
    TalrariaImageView image;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.address)
    AppCompatTextView mAddress;

    private Data mData;

    private final Drawable mDefaultBackground;

    public PoiAccuracyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.pois_item_accuracy, context, parent);
        // Lets a click handler get from the card view back to this row and its data().
        mItemView.setTag(this);
        mItemView.setOnClickListener(mOnClickListener = onClickListener);
        // Saved once so that later binds can restore it after the color swap below.
        mDefaultBackground = itemView.getBackground();
    }

    @Override
    public final Data data() {
        // Null until a Data item has been bound.
        return mData;
    }

    @Override
    public final void updateView(int index, Object o) {

        // Any other item type leaves the row as it was.
        if (o instanceof Data) {
            mData = (Data) o;
            text1.setText(mData.name());

            String address = mData.address();

            final boolean isBlank = TextUtils.isEmpty(address);

            if (!isBlank) {
                // Newlines are removed without a replacement, e.g. "1 Main St\nTown" becomes "1
                // Main StTown".
                address = address.replaceAll("\n", "");

                if (mData.isAddressApprox()) {
                    address = String.format(FORMAT_NEAR_BY, address);
                }
            }

            // A null or empty address hides the view.
            mAddress.setVisibility(isBlank ? View.GONE : View.VISIBLE);
            mAddress.setText(address);

            final Photo photo = mData.photo();

            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImage(null == photo ? null : photo.photoLink());

            final Member m = AccountUtil.getInstance().getMember();
            // With no member signed in the id is null, which keeps the default background.
            final String userId = null == m ? null : m.userId();

            if (!TextUtils.isEmpty(userId) && "demo_user".equals(userId)) {
                itemView.setBackgroundResource(R.color.ceeeeee);
            } else {
                itemView.setBackground(mDefaultBackground);
            }
        }
    }
}
