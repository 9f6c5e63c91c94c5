/*
 * Renders a product entry in the trip-plan edit list, on top of the shared Content row behaviour.
 * toHtmlSpanned turns a start time into styled HTML and adds the product's assembling date in UTC
 * when that date is positive. updateView reads the same wrapper to do several things: tint the
 * flag, fill the LineFlowView with the product's POI names, size its bottom margin, and decide
 * whether the expand toggle and booking view show. Taps on the toggle reach the shared listener
 * with this holder as the view's tag.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import builders.ActionCodes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.status.LineFlowView;

import html.HtmlFormat;

import app.util.TextJoiner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ContentProduct extends Content
{
    @BindView(R.id.bookingNow)
    View mBookingNow;

    @BindView(R.id.flag)
    AppCompatImageView mFlag;

    @BindView(R.id.expandOrCollapse)
    View mExpandOrCollapse;

    @BindView(R.id.expandIcon)
    View mIcon;

    @BindView(R.id.expandText)
    TextView mExpandText;

    @BindView(R.id.lineFlow)
    LineFlowView mLineFlowView;

    @BindDimen(R.dimen.t56)
    int _T56;

    @BindDimen(R.dimen.t8)
    int _T8;

    @BindString(R.string.prod_local_tour_time)
    String _FORMAT_START_TIME;

    @BindString(R.string.prod_assembling_time)
    String _FORMAT_ASSEMBLING_TIME;

    @BindString(R.string.prod_expand)
    String _EXPAND;

    @BindString(R.string.prod_collapse)
    String _COLLAPSE;

    /**
     * Content receives the product row layout. The booking view is then made neither focusable nor
     * clickable, so it does not take focus or consume touches itself.
     */
    public ContentProduct(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean attachToRoot)
    {
        super(R.layout.adapter_my_trip_plan_edit_item_product, context, onClickListener, parent, attachToRoot);
        mBookingNow.setFocusable(false);
        mBookingNow.setClickable(false);
    }

    @Override
    public final Spanned toHtmlSpanned(String time)
    {
        // The start time fills the slot in _FORMAT_START_TIME, and the result is wrapped in a font
        // colour tag.
        time = String.format(_FORMAT_START_TIME, time);
        time = "<font color='#666666'>" + time + "</font>";

        boolean isAssembling = false;

        if (wrapper != null)
        {
            AddProductPoiRequest addProductPoi = wrapper.getPoiInTripRequest().product();

            if (addProductPoi != null)
            {
                long dateAssembling = addProductPoi.dateAssembling();

                // A zero or negative date means no assembling line, so only the start-time markup
                // is returned.
                isAssembling = dateAssembling > 0L;

                if (isAssembling)
                {
                    // The break and the second font tag put the assembling time on its own line,
                    // in a colour apart from the start time.
                    time = TextJoiner.join(time, "<br>");
                    time = TextJoiner.join(time, "<font color='#ee3c77'>");
                    StringBuilder builder = ActionCodes.newBuilder(time);
                    // The assembling time is shown in UTC
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd a hh:mm", Locale.getDefault());
                    // format(long) reads the value as epoch milliseconds. "hh" runs 1-12 beside
                    // the AM/PM marker. For example, 1000000000000L gives 2001/09/09 AM 01:46
                    // (UTC) before it is inserted into _FORMAT_ASSEMBLING_TIME.
                    format.setTimeZone(Util.UTC);
                    builder.append(String.format(_FORMAT_ASSEMBLING_TIME, format.format(dateAssembling)));
                    time = TextJoiner.join(builder.toString(), "</font>");
                }
            }
        }

        return isAssembling ?
                HtmlFormat.fromHtml(time) :
                HtmlFormat.fromHtml(time);
    }

    @Override
    public final boolean isRegularContent()
    {
        return false;
    }

    /**
     * This method is bound to the expand toggle, and Content's bindings also call it for their
     * views. Any id other than the toggle goes to Content's handling. For the toggle, the holder
     * is stored as the view's tag so the shared listener can tell which row was toggled.
     */
    @Override
    @OnClick(R.id.expandOrCollapse)
    public void click(View v)
    {
        if (v.getId() != R.id.expandOrCollapse)
        {
            super.click(v);
            return;
        }

        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int adapterPosition, Object wrapper)
    {
        super.updateView(adapterPosition, wrapper);

        if (this.wrapper != null)
        {
            // SRC_ATOP paints the wrapper colour only where the flag image is drawn and keeps its
            // transparent areas.
            mFlag.setColorFilter(this.wrapper.getColor(), PorterDuff.Mode.SRC_ATOP);

            AddProductPoiRequest addProductPoiRequest = this.wrapper.getPoiInTripRequest().product();

            int tourTypeVisibility = View.GONE;

            int bookingNowVisibility = View.GONE;

            String[] titles = null;

            if(addProductPoiRequest != null)
            {
                // The booking view is shown only when the product type is 2. In every other case,
                // including a missing product, it stays GONE.
                if(addProductPoiRequest.type() == 2)
                {
                    bookingNowVisibility = View.VISIBLE;
                }

                List<POIInTripRequest> pois = addProductPoiRequest.pois();

                // titles stays null when there is no product or no POI list, and the LineFlowView
                // then receives null.
                if(pois != null)
                {
                    titles = new String[pois.size()];
                    for (int i = 0; i < pois.size(); i++)
                    {
                        titles[i] = pois.get(i).getName();
                    }
                }
            }

            boolean isCollapse = this.wrapper.isCollapse();

            // A collapsed wrapper shows the icon unrotated with the _COLLAPSE text. Otherwise the
            // icon is flipped 180 degrees on the X axis and _EXPAND is shown.
            mIcon.setRotationX(isCollapse ? 0F : 180F);

            mExpandText.setText(isCollapse ? _COLLAPSE : _EXPAND);

            LineFlowView lineFlowView = mLineFlowView;

            lineFlowView.setAtLeastSize();
            lineFlowView.setExpand(isCollapse, false);
            lineFlowView.setTitles(titles);

            int size = titles == null ? 0 : titles.length;

            // With zero or one title the margin is _T8. With more, it is _T56 when collapsed or
            // 17% of it otherwise, so a _T56 of 112 px gives 112 or (int) 19.04 = 19.
            boolean equalToOne = size <= 1;

            ((ViewGroup.MarginLayoutParams) lineFlowView.getLayoutParams()).bottomMargin =
                    equalToOne ? _T8 : ((int)(_T56 * (isCollapse ? 1 : .17F)));

            // The toggle appears only with two or more titles, since tourTypeVisibility is always
            // GONE here.
            mExpandOrCollapse.setVisibility(!equalToOne ? View.VISIBLE : tourTypeVisibility);
            mBookingNow.setVisibility(bookingNowVisibility);
        }
    }
}
