/*
 * Small container cell that shows up to two layouts side by side from a TripContainerWrapper,
 * index 0 on the left and index 1 on the right. updateView stores the list in mLayouts, which
 * click reads to tag the tapped half. The static setCount builds styled count text by layout type,
 * and setBadge shows or hides a badge. TripContainerCellLTag calls both helpers as well. Both
 * halves get the same width-derived height used by the large cell.
 */
package com.talraria.app.feature.trip.container.adapter.tag.container;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerWrapper;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.request.TripContainerRequest.ExtraData;
import com.talraria.app.request.TripContainerRequest.SubExtraData;
import com.talraria.app.request.TripContainerRequest.TripContainerLayout;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.text.NumberFormat;
import java.util.List;

public class TripContainerCellSTag extends PoiSeqItem {

    @BindView(R.id.containerCellPart1)
    View mPart1;

    @BindView(R.id.containerCellPart2)
    View mPart2;

    @BindView(R.id.gap)
    View mGap;

    @BindView(R.id.title1)
    TextView mTitle1;

    @BindView(R.id.title2)
    TextView mTitle2;

    @BindView(R.id.icon1)
    TalrariaImageView mIcon1;

    @BindView(R.id.icon2)
    TalrariaImageView mIcon2;

    @BindView(R.id.count1)
    TextView mCount1;

    @BindView(R.id.count2)
    TextView mCount2;

    @BindView(R.id.badge1)
    TextView mBadge1;

    @BindView(R.id.badge2)
    TextView mBadge2;

    private final View.OnClickListener mOnClickListener;
    /**
     * Written by updateView and read by click, so it reflects the most recent item bound to this
     * cell.
     */
    private List<TripContainerLayout> mLayouts;

    /**
     * Part1 maps to layout 0 and part2 to layout 1, and part2 is only visible when the list holds
     * at least two layouts. Before any updateView the tag is null.
     */
    @OnClick({R.id.containerCellPart1, R.id.containerCellPart2})
    public void click(View view) {
        TripContainerLayout style = null;

        if (mLayouts != null) {
            int id = view.getId();
            boolean isA = id == R.id.containerCellPart1;
            style = mLayouts.get(isA ? 0 : 1);
        }

        view.setTag(style);
        mOnClickListener.onClick(view);
    }

    public TripContainerCellSTag(Context context, ViewGroup parent, View.OnClickListener l) {
        super(R.layout.adapter_trip_container_cell_s, context, parent);
        mOnClickListener = l;

        // Same height as the large cell: for example, (1080 − 192 px) / 2 = 444, and 444 / 1.873
        // gives 237 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (((Resources.getSystem().getDisplayMetrics().widthPixels) - (int) Util.dpToPx(64.0F)) / 2 / 1.873f));

        mPart1.setLayoutParams(params);
        mPart2.setLayoutParams(params);
    }

    /**
     * With no extras data the view shows the layout's desc. Otherwise the builder is cleared and
     * refilled according to type, and a type matched by no case leaves the text empty.
     */
    public static void setCount(TextView itemView, TripContainerLayout layout) {
        if (itemView != null && layout != null) {

            SpannableStringBuilder builder = new SpannableStringBuilder(layout.desc());
            ExtraData extras = layout.extras();
            SubExtraData sub = extras == null ? null : extras.data();

            if (sub != null) {
                builder.clear();

                String type = layout.type();
                final Context context = itemView.getContext();

                switch (type) {
                    case "itineraries":
                        boolean metric = Util.isMetric();
                        String km = context.getString(metric ? R.string.format_km : R.string.format_miles);

                        float f = sub.distance();

                        // Distance is scaled to miles when not metric and then rounded: 100 →
                        // 62.1371 → 62. The first as many characters as the amount has digits,
                        // here 2, get 32sp, and the rest get 16sp.
                        float m = metric ? 1 : 0.621371f;

                        int amount = Math.round(f * m);

                        builder.append(
                                String.format(km, amount));

                        int length = String.valueOf(amount).length();

                        AbsoluteSizeSpan bigText = new AbsoluteSizeSpan((int) Util.spToPx(32.0F));

                        builder.setSpan(bigText, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        AbsoluteSizeSpan smallText = new AbsoluteSizeSpan((int) Util.spToPx(16.0F));

                        builder.setSpan(smallText, length, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        break;
                    case "expense":
                        // The currency prefix is shrunk to 16sp and the amount keeps the view's
                        // own size. NumberFormat applies the default locale's grouping, giving for
                        // example 1,234 in an English locale.
                        int start = builder.length();
                        String currency = sub.currency();
                        builder.append(currency);

                        int end = builder.length();
                        String amountInt = NumberFormat.getInstance().format(sub.amount());
                        builder.append(amountInt);

                        smallText = new AbsoluteSizeSpan((int) Util.spToPx(16.0F));

                        builder.setSpan(smallText, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        break;
                    case "packing_list":
                        // The checked count keeps the view's size and "/total" is shrunk to 16sp,
                        // so 3 of 10 shows as "3" followed by a smaller "/10".
                        builder.append(String.valueOf(sub.checked()));
                        start = builder.length();

                        builder.append("/")
                                .append(String.valueOf(sub.total()));
                        end = builder.length();

                        smallText = new AbsoluteSizeSpan((int) Util.spToPx(16.0F));

                        builder.setSpan(smallText, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        break;
                }
            }

            itemView.setText(builder);
        }
    }

    /**
     * A null or empty badge hides the view with GONE, and any other text shows it.
     */
    public static void setBadge(TextView itemView, TripContainerLayout layout) {
        if (itemView != null && layout != null) {
            String badge = layout.badge();
            itemView.setText(badge);
            itemView.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void updateView(int position, Object o) {
        if (o instanceof TripContainerWrapper) {
            TripContainerWrapper wrapper = ((TripContainerWrapper) o);
            mLayouts = wrapper.getLayouts();

            boolean isLeftAvailable = mLayouts != null && !mLayouts.isEmpty();

            // The left half uses INVISIBLE so it keeps its space, whereas the right half and the
            // gap use GONE and collapse together.
            mPart1.setVisibility(isLeftAvailable ? View.VISIBLE : View.INVISIBLE);

            if (isLeftAvailable) {
                TripContainerLayout style = mLayouts.get(0);

                if (mTitle1 != null && style != null) {
                    mTitle1.setText(style.title());
                }

                setCount(mCount1, style);
                mIcon1.setImage(style.icon());
                setBadge(mBadge1, style);
            }

            boolean isRightAvailable = mLayouts != null && mLayouts.size() > 1;

            mPart2.setVisibility(isRightAvailable ? View.VISIBLE : View.GONE);
            mGap.setVisibility(isRightAvailable ? View.VISIBLE : View.GONE);
            // badge2 is hidden first so a reused cell without a right layout drops any earlier
            // badge, and setBadge shows it again when there is badge text.
            mBadge2.setVisibility(View.GONE);

            if (isRightAvailable) {
                TripContainerLayout style = mLayouts.get(1);

                if (mTitle2 != null && style != null) {
                    mTitle2.setText(style.title());
                }

                setCount(mCount2, style);
                mIcon2.setImage(style.icon());
                setBadge(mBadge2, style);
            }
        }
    }
}
