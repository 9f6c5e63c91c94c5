/*
 * Fills the header of a journal product page with the publish date, the day count with a singular
 * or plural label, the title, an optional bulleted description, and a goods tag placed before that
 * description. setCommon supplies the journal data and setProductionBanner the product for the
 * tag. Without common data, updateView changes nothing.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.tag.GoodsAddedToTripTag;
import com.talraria.app.util.Util;

import java.util.Date;

public class JournalProductHeaderTag extends PoiSeqItem {
    @BindString(R.string.n_day) String DAY;
    @BindString(R.string.n_days) String DAYS;

    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.days) TextView mDay;
    @BindView(R.id.dayTxt) TextView mDayTxt;
    @BindView(R.id.header) TextView mHeader;
    @BindView(R.id.description) TextView mDescription;

    private Common mCommon;
    private final GoodsAddedToTripTag mAddedTag;
    private Product mProductionBanner;

    public final void setCommon(Common common) {
        mCommon = common;
    }

    public final void setProductionBanner(Product productionBanner) {
        mProductionBanner = productionBanner;
    }

    private View.OnClickListener mOnClickListener = null;

    public JournalProductHeaderTag(Context context, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_journals_product_header, context, null);
        mOnClickListener = onClickListener;
        // Full width, with height wrapping its content, as a LinearLayout child.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup group = (ViewGroup) itemView;
        mAddedTag = new GoodsAddedToTripTag(getContext(), group, mOnClickListener);
        // The tag goes just before the description, or at the end when the description is not a
        // direct child.
        final int INDEX_HEADER_ADDED = group.indexOfChild(mDescription);
        group.addView(mAddedTag.itemView, INDEX_HEADER_ADDED > -1 ? INDEX_HEADER_ADDED : group.getChildCount());
    }

    @Override
    public final void updateView(int position, Object object) {
        if (mCommon != null) {
            // The Date constructor takes publishedAt as epoch milliseconds.
            String date = Util.getDateFormat(2).format(new Date(mCommon.publishedAt()));
            mDate.setText(date);
            int dayCounts = mCommon.dayCount();
            mDay.setText(String.valueOf(dayCounts));
            // Only counts above 1 use the plural; for example, 3 shows DAYS, and 1 or 0 shows DAY.
            mDayTxt.setText(dayCounts > 1 ? DAYS : DAY);

            // Passes the banner as set, which stays null until setProductionBanner is called.
            mAddedTag.updateView(0, mProductionBanner);
            mHeader.setText(mCommon.title());
            itemView.setVisibility(View.VISIBLE);

            // A null or empty description hides the view and clears its text; otherwise it becomes
            // a single bullet line.
            boolean noDescription = TextUtils.isEmpty(mCommon.description());
            mDescription.setVisibility(noDescription ? View.GONE : View.VISIBLE);
            mDescription.setText(noDescription ? null : Goods.buildBulletedText(
                    new String[]{mCommon.description()}, false));
        }
    }
}
