/*
 * Shows one point of interest as a card with a cover image, title and description, with the cover
 * sized to the screen width. updateView keeps the item it was given for getData, and taps on
 * chatGPTItemSocial go to ChatGptTag.click.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIPOIItemTag
        extends ChatGptTag {

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    /**
     * Holds the last item passed to updateView, or null when that data was not a ChatGptPOI.
     */
    private ChatGptResult.ChatGptPOI mPOI;
    @Override
    public final Object getData() {
        return mPOI;
    }

    public ChatGptAIPOIItemTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_chat_gpt_city_item, context, listener, parent);

        // Width is the full system display width minus 48 dp, and height is that width times the
        // fixed factor, both truncated to int; for example, a width of 1000 px gives a height of
        // about 562 px.
        float imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(48.0f);
        float imageHeight = imageWidth * 0.56269115f;
        mCover.setLayoutParams(new FrameLayout.LayoutParams((int) imageWidth, (int) imageHeight));
    }

    @OnClick(R.id.chatGPTItemSocial)
    @Override
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        mPOI = data instanceof ChatGptResult.ChatGptPOI ? (ChatGptResult.ChatGptPOI) data : null;
        // Non-POI data leaves the views showing the previous item while getData returns null.
        if(mPOI != null) {
            String description = mPOI.description();
            // TextUtils.isEmpty treats null as empty, so a missing description becomes an empty
            // string.
            if(TextUtils.isEmpty(description)) {
                description = "";
            }
            mTitle.setText(mPOI.title());
            mDescription.setText(description);

            mCover.setImage(mPOI.cover());
        }
    }
}
