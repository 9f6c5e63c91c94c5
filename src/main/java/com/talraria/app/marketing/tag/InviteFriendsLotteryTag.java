/*
 * Fills a lottery row from the Lottery carried by a Marketing entry: an image, a first text, a
 * start or announcement date, a prize status line and an optional unit. Clicks anywhere on the row
 * go to the listener passed in, and getMarketing returns the last entry bound.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.marketing.GetMarking;
import com.talraria.app.request.LotteriesRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InviteFriendsLotteryTag extends Tag implements GetMarking {

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.text1)
    TextView mText1;

    @BindView(R.id.text2)
    TextView mText2;

    @BindView(R.id.text3)
    TextView mText3;

    @BindView(R.id.text4)
    TextView mText4;

    @BindString(R.string._announce_at)
    String TXT_ANNOUNCE;

    @BindString(R.string._lottery_start_date)
    String TXT_START_DATE;

    private View.OnClickListener mOnClickListener;
    private Marketing mMarketing;

    public InviteFriendsLotteryTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_marketing_invite_friends_lottery, context, parent);
        itemView.setOnClickListener(mOnClickListener = onClickListener);
    }

    @Override
    public void updateView(int position, Object data) {
        if ((data instanceof Marketing)) {
            boolean v = true;
            mMarketing = (Marketing) data;
            LotteriesRequest.Lottery lottery = mMarketing.getLottery();
            // mMarketing is already updated when a null lottery returns here, but every view keeps
            // what the previous bind showed.
            if (lottery == null) return;

            mIcon.setImage(lottery.image());

            mText1.setText(lottery.text());

            final StringBuilder builder = new StringBuilder();
            final long mills = 1000L;
            final long sec;
            final String time;
            // status 1: the lottery has not started yet, so show its start date
            if (lottery.status() == 1) {
                sec = lottery.startAt();
                time = TXT_START_DATE;
            } else {
                sec = lottery.announceAt();
                time = TXT_ANNOUNCE;
            }
            // Lottery times are in seconds, and this turns them into milliseconds before
            // formatting; for example, 60 becomes 60000.
            final long startAt = sec * mills;
            // The chosen resource string serves as a format pattern, and its placeholder receives
            // the formatted date.
            builder.append(String.format(time, Util.getDateFormat(3).format(startAt)));
            mText2.setText(builder.toString());

            LotteriesRequest.Prize prize = lottery.prize();

            int color = COLOR_666666;

            // Cases 2 and 4 fall through to one block, so both statuses use COLOR_PRIMARY. Every
            // other status keeps the COLOR_666666 default.
            switch (prize.status()) {
                case 2:
                case 4: {
                    color = COLOR_PRIMARY;
                }
            }

            Typeface typeface = Typeface.DEFAULT_BOLD;
            String text = String.valueOf(prize.chances());

            // Statuses 3 and 1 show a message in regular weight, status 4 shows a bold won
            // message, and any other status shows the chance count in bold. For example, status 2
            // with 5 chances shows a bold 5 in the primary color.
            switch (prize.status()) {
                case 3:
                    text = getContext().getString(R.string._did_not_win_any_prize);
                    typeface = Typeface.DEFAULT;
                    break;
                case 4:
                    text = getContext().getString(R.string._won_a_prize);
                    break;
                case 1:
                    text = getContext().getString(R.string._not_yet_started);
                    typeface = Typeface.DEFAULT;
            }
            mText3.setTextColor(color);
            mText3.setText(text);
            mText3.setTypeface(typeface);

            String unit = lottery.unit();
            mText4.setText(unit);
            // A null or empty unit hides mText4 with GONE, so it takes no space.
            v = !TextUtils.isEmpty(unit) ? true : false;
            mText4.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Marketing getMarketing() {
        return mMarketing;
    }
}
