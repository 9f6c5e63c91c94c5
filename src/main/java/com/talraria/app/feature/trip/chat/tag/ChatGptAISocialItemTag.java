/*
 * Shows one social item card with a cover, a name and a subtitle built from the item's price
 * description and its subtitle. updateView remembers the item for getData, and taps on
 * chatGPTItemSocial go to ChatGptTag.click.
 */
package com.talraria.app.feature.trip.chat.tag;

import app.util.TextJoiner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAISocialItemTag
        extends ChatGptTag {

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    /**
     * Last item given to updateView, or null if that data was not a ChatGptSocialItem.
     */
    private ChatGptResult.ChatGptSocialItem mCell;
    @Override
    public final Object getData() {
        return mCell;
    }

    public ChatGptAISocialItemTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @OnClick(R.id.chatGPTItemSocial)
    @Override
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        mCell = data instanceof ChatGptResult.ChatGptSocialItem ? (ChatGptResult.ChatGptSocialItem) data : null;
        if(mCell != null) {
            mTitle.setText(mCell.name());

            String subtitle = mCell.subtitle();
            if(TextUtils.isEmpty(subtitle)) {
                subtitle = "";
            }

            String priceText = null;
            // A missing price and an empty price description both end up as an empty priceText.
            ProductRentPrice price = mCell.price();
            if(price != null) {
                priceText = price.description();
            }

            if(TextUtils.isEmpty(priceText)) {
                priceText = "";
            }

            // When both parts are present, for example a price text and the subtitle "Old town",
            // they go to TextJoiner.join with a newline separator; if either is empty,
            // TextJoiner.concat gets both, one of them the empty string.
            String subtitleText = TextUtils.isEmpty(subtitle) == false && TextUtils.isEmpty(priceText) == false ? TextJoiner.join(priceText, "\n", subtitle) : TextJoiner.concat(priceText, subtitle);

            mSubtitle.setText(subtitleText);

            mCover.setImage(mCell.cover());
        }
    }

}
