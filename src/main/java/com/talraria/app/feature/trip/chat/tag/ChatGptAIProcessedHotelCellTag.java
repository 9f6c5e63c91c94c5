/*
 * Renders one hotel card inside the processed-hotel list: a cover image sized from the screen
 * width, the hotel name, and a check-in to check-out date range. formatDate turns the eight-digit
 * date strings into the slashed form used in that range.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptProcessedHotelElement;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIProcessedHotelCellTag extends ChatGptTag
{
    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.text1)
    TextView mText1;

    public ChatGptAIProcessedHotelCellTag(Context c, ViewGroup parent)
    {
        // No click listener is passed, so this cell has no click handling of its own.
        super(R.layout.adapter_item_chat_gpt_trip_ai_hotel_cell, c, null, parent);

        // The cover height comes from the full display width: for example, 1080 px minus 64 dp at
        // density 3 (192 px) gives 888, and 888 / 2.725 truncates to 325 px.
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        w = (w - (int) Util.dpToPx(64.0F));
        w = (int) (w / 2.725f);
        mCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w));
    }

    // Turns "yyyyMMdd" into "yyyy/MM/dd"; anything else gives an empty string.
    public static String formatDate(String in)
    {
        if (null != in && in.length() == 8)
        {
            // The split is by position alone: the first four characters, then the next two, then
            // the last two; the characters are not checked to be digits.
            String s1 = in.substring(0, 4), s2 = in.substring(4, 6), s3 = in.substring(6);
            return TextUtils.join("/", new String[]{s1, s2, s3});
        }

        return "";
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type leaves the image and both texts as they were.
        if (data instanceof ChatGptProcessedHotelElement)
        {
            final ChatGptProcessedHotelElement element = (ChatGptProcessedHotelElement) data;

            mCover.loadImage(element.cover());
            mText.setText(element.name());
            // An unparseable date formats to an empty string, so one bad date leaves that side of
            // the "~" blank, and two bad dates show only "~".
            mText1.setText(TextUtils.join("~", new String[]{formatDate(element.checkInDate()), formatDate(element.checkOutDate())}));
        }
    }
}
