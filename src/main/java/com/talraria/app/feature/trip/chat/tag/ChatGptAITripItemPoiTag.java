/*
 * Shows one point of interest inside a trip day list. updateView stores the ChatGptSocialItem,
 * fills the cover image, name, subtitle and description, and shifts a connecting line down on the
 * first row. Clicks on the row container go through the shared click path, which tags the view
 * with this holder so the receiver can read the item back through getData.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAITripItemPoiTag extends ChatGptTag {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.cover)
    TalrariaImageView mCover;
    @BindView(R.id.line)
    View mLine;

    @BindDimen(R.dimen.t16)
    int _d16;
    @BindDimen(R.dimen.t90)
    int _d90;

    /**
     * The last item bound, or null until updateView receives a ChatGptSocialItem; getData hands it
     * to click receivers.
     */
    private ChatGptResult.ChatGptSocialItem mData;

    public ChatGptAITripItemPoiTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, onClickListener, parent);
    }

    @Override
    public final Object getData() {
        return mData;
    }

    @OnClick(R.id.chatGPTItemTripPOI)
    @Override
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof ChatGptResult.ChatGptSocialItem) {
            mData = (ChatGptResult.ChatGptSocialItem) data;

            mCover.setImage(mData.cover());
            mText.setText(mData.name());
            mText1.setText(mData.subtitle());
            mDescription.setText(mData.description());

            // The row at adapter position 0 starts its line half the t90 dimension plus t16 below
            // the top, e.g. with 90 and 16 pixels that is 90 / 2 + 16 = 61 (integer division);
            // every other row's line starts at the top.
            int p = getBindingAdapterPosition();
            ((ViewGroup.MarginLayoutParams) mLine.getLayoutParams()).topMargin = p == 0 ? _d90 / 2 + _d16 : 0;
        }
    }
}
