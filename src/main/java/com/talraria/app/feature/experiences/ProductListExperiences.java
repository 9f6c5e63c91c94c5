/*
 * Fetches experiences related to a location and packages them as one product-list block for a
 * listener. requestRelated sends the request through the shared PoiBank with a ResultDispatcher.
 * The static showExperiences takes a successful result, logs a view_item_list event, wraps the
 * cells in one titled PRODUCT_LIST cell inside a Data, stores it and notifies the listener. Once
 * the Data is stored, requestRelated sends nothing further until clear is called. onCellClick
 * handles taps on rendered cells.
 */
package com.talraria.app.feature.experiences;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.analytics.GAViewClick;
import com.talraria.app.analytics.GAViewItemList;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverCellListener;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class ProductListExperiences
{
    /**
     * List name sent with the view_item_list event; setGaType replaces it.
     */
    private String mGaType = "ProductListPoiExplorer";
    private Data mExperiences;
    private ExperienceProductListener mCallback;

    @From
    private int mFrom = From.PoiExplorer;

    public static void onCellClick(FragmentActivity host, final View view)
    {
        // Only views tagged with a DiscoverCellListener are handled. The click is tracked even
        // when the cell has no action, and an activity starts only if an action exists.
        Object tag = view.getTag();
        if (tag instanceof DiscoverCellListener)
        {
            DiscoverLayoutCellRequest.DiscoverLayoutCell e = ((DiscoverCellListener) tag).getEntryItem();
            GAViewClick.trackClick(host, e, tag);
            final DiscoverSuggestionsResult.Extra a = e == null ? null : e.action();
            if (a != null)
            {
                host.startActivity(a.click(host));
            }
        }
    }

    public static void showExperiences(ProductListExperiences productListExperiences, Activity activity, DiscoverLayoutCellRequest.DiscoverLayoutCellResult result)
    {
        // A failed, null or empty result leaves the stored data and the listener untouched.
        if (result == null || !result.isOK()) return;
        final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = result.data();
        if (cells == null || cells.isEmpty()) return;

        // track view_item_list
        new GAViewItemList(productListExperiences.mGaType, cells).send();

        // All returned cells are nested under this single parent cell, which is titled with the
        // experiences string.
        DiscoverLayoutCellRequest.DiscoverLayoutCell e = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                .setTitle(activity.getString(R.string.frag_experiences))
                .setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.PRODUCT_LIST)
                .setCells(cells);

        productListExperiences.mExperiences =
                new Data()
                        .setLayoutType(5)
                        .setExperiences(e);

        // Calls with isShow true; nothing is sent if no callback is set.
        productListExperiences.notifyListener(true);
    }

    public void notifyListener(boolean isShow)
    {
        // Both data and a callback are required, so a callback set after the data arrives hears
        // about it only on a later notifyListener call.
        if (mExperiences != null && mCallback != null)
            mCallback.onExperiences(isShow, mExperiences);
    }

    public final void requestRelated(Activity activity, double lat, double lng)
    {
        // Stored data blocks another request; clear resets that guard.
        if (activity != null && mExperiences == null)
        {
            // For example, with the default from value 5, lat 1.5 and lng 2.0, the URL becomes
            // api/experience/related?offset=0&limit=20&from=5&lat=1.5&lng=2.0.
            String url =
                    String.format("api/experience/related?offset=%1$s&limit=%2$s", 0, 20) +
                            "&from=" + mFrom;

            url += "&lat=" + lat;
            url += "&lng=" + lng;

            PoiBank.Builder builder = new PoiBank.Builder()
                    .setContext(activity)
                    .setDomain(PoiBank.Domain.DISCOVER)
                    .askJournalHeaders()
                    .setUrl(url)
                    .setClass(DiscoverLayoutCellRequest.DiscoverLayoutCellResult.class);

            // send request
            PoiBank.instance().request(builder, ReqCode.GET_DISCOVER_BY_LAYOUT_ID, new ResultDispatcher(7, this, activity));
        }
    }

    /**
     * Dropping the stored data lets requestRelated fetch again and makes notifyListener silent.
     */
    public final void clear()
    {
        mExperiences = null;
    }

    public final void setCallback(ExperienceProductListener callback)
    {
        mCallback = callback;
    }

    public final void setFrom(int from)
    {
        mFrom = from;
    }

    public final void setGaType(String gaType)
    {
        mGaType = gaType;
    }

    /**
     * The allowed from values, sent in the URL as their integers.
     */
    @IntDef({
            From.Unknown,
            From.Discover,
            From.TripList,
            From.TripAddPoi,
            From.BookingEmpty,
            From.PoiExplorer,
            From.WEB_URL,
            From.PoiDetail,
            From.Product,
            From.DiscoverSearchResult,
    })
    public @interface From
    {
        int Unknown = 0;
        int Discover = 1;
        int TripList = 2;
        int TripAddPoi = 3;
        int BookingEmpty = 4;
        int PoiExplorer = 5;
        int WEB_URL = 6;
        int PoiDetail = 7;
        int Product = 8;
        int DiscoverSearchResult = 9;
    }

    /**
     * Gets the wrapped Data; isShow is true when the call comes from showExperiences.
     */
    public interface ExperienceProductListener
    {
        void onExperiences(boolean isShow, Data data);
    }
}
