/*
 * Fills one spot-detail list item with a vertical stack of rows inside mSpotItems: the expandable
 * description, an optional improve-this-spot link, then address, phone, links and opening hours.
 * It reuses the static row builders addDescription and addDetailCell from SpotDescriptionTag. It
 * replaces the base updateView entirely and keeps its own data and click listener, so none of the
 * header views the base class fills are touched here. Each bind clears the container first, then
 * rebuilds the rows in a fixed order from the Data held by the bound SpotDetailWrapper.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Urls;

import comparators.OpenDayComparator;

import java.util.Collections;
import java.util.List;

public class SpotDescription1Tag extends SpotDescriptionTag {

    @BindView(R.id.spotItems)
    ViewGroup mSpotItems;

    /**
     * Hides the base class field of the same name. The binding sets this copy in pixels through
     * getDimensionPixelSize, and this class reads only this copy.
     */
    @BindDimen(R.dimen.t12)
    int _T12;

    @BindDrawable(R.drawable.ic_time)
    Drawable IC_TIME;

    @BindDrawable(R.drawable.ic_facebook_16)
    Drawable IC_FACEBOOK;

    @BindDrawable(R.drawable.ic_website)
    Drawable IC_WEBSITE;

    @BindDrawable(R.drawable.ic_wikipedia)
    Drawable IC_WIKI;

    @BindDrawable(R.drawable.ic_tel)
    Drawable IC_TEL;

    @BindDrawable(R.drawable.ic_address)
    Drawable IC_ADDRESS;

    /**
     * Separate from the base class's private mData and set only by this class's updateView, which
     * is why data() is overridden to return it.
     */
    private Data mData;
    private View.OnClickListener mOnClickListener;

    /**
     * Goes through the base constructor that takes a layout id, which stores no listener, so the
     * listener is kept here and handed to every clickable row.
     */
    public SpotDescription1Tag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_spot_detail_description_1, context, parent);
        mOnClickListener = onClickListener;
    }

    /**
     * Adds an icon row that is skipped when the text is empty. It returns the content TextView, or
     * null when nothing was added, so callers must null-check before styling it.
     */
    public final TextView addInfoRow(ViewGroup.LayoutParams layoutParams, String string, @StringRes int nameRes, Drawable icon) {
        String name = getContext().getString(nameRes);

        return addDetailCell(
                LayoutInflater.from(getContext())
                , mSpotItems
                , layoutParams
                , string
                , false
                , icon
        );
    }

    @Override
    public final Data data() {
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {

        // mData is assigned inside the condition. A wrapper whose data is null leaves mData null
        // and builds no rows, while a non-wrapper object leaves the previous mData in place.
        if (object instanceof SpotDetailWrapper && (mData = ((SpotDetailWrapper) object).getData()) != null) {
            // The holder is reused for other positions, so the old rows must be removed before
            // rebuilding or they would pile up on every bind.
            mSpotItems.removeAllViews();

            // One params object is shared by every row. addDescription copies it before adding its
            // margin, so this object stays unchanged.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textView = addDescription(getContext(), mOnClickListener, mSpotItems, layoutParams, mData.description(), mData.isDescriptionExpand());

            if (textView != null) {
                textView.setLineSpacing(0, 1.3f);
                // Tagging the description with this holder lets the shared click listener reach
                // the holder from the clicked view.
                textView.setTag(this);
            }

            if (mData.canSuggest()) {
                // Inflated with no root, so the layout's own params are dropped, and cellParams
                // supplies the size and the t12 top and bottom margins.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pattern_new_spot_detail_cell, null);

                ViewGroup.MarginLayoutParams cellParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                cellParams.topMargin = cellParams.bottomMargin = _T12;

                mSpotItems.addView(view, cellParams);

                TextView nameCell = view.findViewById(R.id.name);
                nameCell.setTypeface(nameCell.getTypeface(), Typeface.NORMAL);
                // The new id lets the shared listener tell this link apart from other clicks. The
                // content half of the cell is hidden, so only the link text shows.
                nameCell.setId(R.id.poiImprove);
                nameCell.setClickable(true);
                nameCell.setFocusable(true);
                nameCell.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.color_states_spot_list_desc));
                nameCell.setText(R.string.hint_poi_improve);

                // The pixel value is truncated to an int first, and hpadding is double it. At
                // density 2.0 this gives 8 px, so the padding is 16 px horizontal and 8 px
                // vertical.
                float _4dp = (int) Util.dpToPx(4);

                int hpadding = (int) _4dp << 1;
                int vpadding = (int) _4dp;

                nameCell.setPadding(hpadding, vpadding, hpadding, vpadding);
                nameCell.setBackgroundResource(R.drawable.ripple_rect_rounded);
                nameCell.setOnClickListener(mOnClickListener);
                view.findViewById(R.id.content).setVisibility(View.GONE);
            }

            Context context = getContext();

            String address = mData.address();

            // Only a non-empty approximate address is wrapped in the near-by format. An empty
            // address stays empty, but its row is still added.
            if (mData.isAddressApprox()) {
                if (!TextUtils.isEmpty(address)) {
                    address = String.format(context.getString(R.string.format_near_by), address);
                }
            }

            Drawable icon;
            String string;
            int nameRes;

            {
                string = address;
                icon = IC_ADDRESS;
                nameRes = R.string.address;
            }

            getContext().getString(nameRes);

            // The address cell is always shown, even when empty
            addDetailCell(LayoutInflater.from(getContext()), mSpotItems, layoutParams, string, true, icon);

            addInfoRow(layoutParams, mData.phone(), R.string.phone_number, IC_TEL);

            List<Urls> urls = mData.urls();
            if (urls != null && !urls.isEmpty()) {
                // Sorts the list returned by urls() in place with the comparator. It then passes
                // the list to Urls.search along with a callback bound to this holder and the
                // shared params.
                Collections.sort(urls, new OpenDayComparator(9));

                Urls.search(urls, new SpotDescription1SearchCallback(this, layoutParams));
            }

            // The 24-hour setting from AppParams decides the opening-hours text. The row and its
            // 1.3 line spacing are skipped when that text is empty.
            TextView openingHours = addInfoRow(
                    layoutParams
                    , mData.openingHoursFormattedText(getContext(), AppParams.getInstance().is24HourFormat(getContext()))
                    , R.string._opening_hours
                    , IC_TIME
            );

            if (openingHours != null) {
                openingHours.setLineSpacing(0, 1.3f);
            }

            TextView textView2 = addInfoRow(layoutParams, mData.openingHoursException(), R.string.opening_hours_exception, IC_TIME);
            if (textView2 != null) {
                textView2.setLineSpacing(0, 1.3f);
            }
        }
    }
}
