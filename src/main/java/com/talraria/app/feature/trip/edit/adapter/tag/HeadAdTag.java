/*
 * Shows the app's "itinerary" ad as a row of the trip edit list and reports its display and
 * clicks. updateView takes the ad item from AppParams and shows its title and description, or
 * loading text for a dynamic ad. For a dynamic ad it also posts a background task keyed by the ad
 * id. Results come back through the static onAdResult, which clears the dynamic flag, merges
 * title, description and URL from the response, and refreshes the texts. askAd requests either a
 * special ad or an insurance ad, using the duration and region from the setters.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.ads.Ads;
import com.talraria.app.analytics.GAViewItemList;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.AdsDynamicNativeAdRequest;
import com.talraria.app.request.AdsNativeAdDetailRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.util.ArrayList;

public class HeadAdTag extends PoiSeqItem implements View.OnClickListener
{
    @BindView(R.id.description)
    TextView mDesc;

    @BindView(R.id.price)
    TextView mPrice;

    private Ads.AdsItem mAdsItem;
    /**
     * Read only by the insurance request in askAd, so set it before that call.
     */
    private String[] mAdsDuration;
    private String mOverSea;

    public HeadAdTag(int resource, Context context, ViewGroup root) {
        super(resource, context, root);
    }

    public final void setAdsDuration(String[] value) {
        this.mAdsDuration = value;
    }

    public final void setOverSea(String value) {
        mOverSea = value;
    }

    /**
     * Needs an ad item, that is, a prior updateView that found one, or it throws. Special items
     * use the itinerary placement; others request insurance with the stored duration and region,
     * either of which may still be null.
     */
    public static void askAd(HeadAdTag adTag, String key) {
        ResultDispatcher rq = new ResultDispatcher(9, adTag, key);

        if (adTag.mAdsItem.isSpecial())
        {
            adTag.mAdsItem.askTalrariaAD(adTag.getContext(), "itinerary", rq);
        }
        else {
            adTag.mAdsItem.askInsurance(adTag.getContext(), adTag.mAdsDuration, adTag.mOverSea, rq);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks do nothing until updateView has found an ad.
        if (mAdsItem == null)
        {
            return;
        }

        mAdsItem.click(getContext(), "itinerary");
    }

    @Override
    public final void updateView(int adapterPosition, Object object)
    {
        // With no ad for this placement, the views are left untouched and clicks stay ignored.
        mAdsItem = AppParams.getInstance().getAdsItem("itinerary");
        if(mAdsItem == null)
        {
            return;
        }

        // Later setters act on the item returned by Util.copyViaParcel, which replaces the fetched
        // one here.
        mAdsItem = (Ads.AdsItem) Util.copyViaParcel(mAdsItem);

        refreshTexts();
        mAdsItem.gaShow("itinerary");

        String key = mAdsItem.id();

        applyAdItem(mAdsItem);

        if(mAdsItem == null || !mAdsItem.isDynamic())
        {
            return;
        }

        // Dynamic ads are requested off the UI thread.
        Util.postOnNewThread("", new TaskDispatcher(8, this, key));
    }

    public final void refreshTexts() {
        // mDesc is null once the binding is cleared; mPrice is bound and cleared together with it.
        if (mDesc == null) {
            return;
        }

        mDesc.setText(mAdsItem.isDynamic() ? mAdsItem.loadingTitle() : mAdsItem.title());
        mPrice.setText(mAdsItem.isDynamic() ? mAdsItem.loadingDescription() : mAdsItem.description());
    }

    /**
     * Copies title, description, URL and countries from newItem onto the held item; if either is
     * null, nothing changes.
     */
    public final void applyAdItem(Ads.AdsItem newItem) {
        if (mAdsItem == null || newItem == null) {
            return;
        }

        mAdsItem.setTitle(newItem.title())
                .setDescription(newItem.description())
                .setUrl(newItem.url())
                .setCountries(newItem.countries());
    }

    /**
     * The dynamic flag is cleared first, so the final refreshTexts shows the real title and
     * description instead of loading text, whatever the result. v.mAdsItem must be non-null.
     */
    public static void onAdResult(HeadAdTag v, String key, Result result) {
        v.mAdsItem.setDynamic(false);

        if (result instanceof AdsNativeAdDetailRequest.AdNativeDetailResult && result.isOK()) {
            AdsNativeAdDetailRequest.AdNativeDetailResult r =
                    (AdsNativeAdDetailRequest.AdNativeDetailResult) result;
            Ads.AdsItem ai = r.results();

            // A detail result applies only when its id matches the key captured at request time,
            // so a response for another ad is ignored; an empty key ignores every result.
            if (! TextUtils.isEmpty(key)) {
                if (ai != null && key.equals(ai.id())) {
                    v.applyAdItem(ai);
                }
            }
        }
        else if (result instanceof AdsDynamicNativeAdRequest.AdsDynamicNativeAdResult && result.isOK()) {
            AdsDynamicNativeAdRequest.AdsDynamicNativeAdResult r =
                    (AdsDynamicNativeAdRequest.AdsDynamicNativeAdResult) result;
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = r.results();

            if (cell != null) {
                Ads.AdsItem ai = v.mAdsItem;

                if (ai != null) {
                    // The cell's embedded ad, when present, supplies title and description;
                    // otherwise the cell's own are used. The URL always comes from the cell.
                    Ads.AdsItem reference = cell.ad();
                    ai.setTitle(reference == null ? cell.title() : reference.title())
                            .setDescription(reference == null ? cell.description() : reference.description())
                            .setUrl(cell.url())
                            .setLayoutCell(cell);
                    v.applyAdItem(ai);
                }

                // The cell is reported as a one-item list under the "DynamicAd" name, even when no
                // ad item was held.
                ArrayList list = new ArrayList<>();
                list.add(cell);
                new GAViewItemList("DynamicAd", list).send();
            }
        }

        v.refreshTexts();
    }
}
