/*
 * Shows an advertisement entry inside a check-list group as a checkbox label, and opens the ad
 * when the row is tapped. updateView records the ad and its id, reports an impression and writes
 * the label. For a dynamic ad it also starts a background task. onDetailResult takes the tag
 * explicitly. It copies fields from a matching detail result into the current ad, marks the ad as
 * no longer dynamic and redraws the label. requestInsurance uses the duration and oversea values
 * set through their setters.
 */
package com.talraria.app.feature.check_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.request.AdsNativeAdDetailRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

public class CheckGroupAdsTag extends Tag implements View.OnClickListener
{
    private List<CheckItem> mDatas;

    @BindView(R.id.checkbox)MaterialCheckBox mCheckBox;

    private CheckItem mData;
    /**
     * mOverSea starts as "B" until setOverSea runs. updateView never resets it, so it persists
     * across rebinds.
     */
    private String mPackingListId, mOverSea = "B";
    private Ads.AdsItem mAdsItem;
    /**
     * Stays null until setAdsDuration is called, and is passed to askInsurance as is.
     */
    private String[] mAdsDuration;

    private CheckListAdapter.OnItemNotifyListener mOnItemCheckListener;

    public CheckGroupAdsTag(Context context, ViewGroup viewGroup, List<CheckItem> datas)
    {
        super(R.layout.adapter_item_check_list_group_item_ads, context, viewGroup);
        mDatas = datas;
        // The whole row is the click target.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        v.setTag(this);
        // mAdsItem must be non-null here, which holds only after updateView has bound a CheckItem
        // that carries an ad.
        mAdsItem.click(getContext(), "packingList");
    }

    public final void bindTitle(Ads.AdsItem adsNativeItem)
    {
        // Does nothing before the views are bound or for a null ad.
        if (mCheckBox == null || adsNativeItem == null)
        { return;}

        mCheckBox.setText(null);

        // A dynamic ad shows its loading title and description until its details arrive. For
        // example, title "Trip" and description "cover" give the label "Trip cover".
        mCheckBox.append(
                adsNativeItem.isDynamic() ?
                        adsNativeItem.loadingTitle() + " " + adsNativeItem.loadingDescription()
                        :
                        adsNativeItem.title() + " " + adsNativeItem.description() );
    }

    public final void setAdsDuration(String[] adsDuration)
    {
        mAdsDuration = adsDuration;
    }

    public final void setOverSea(String item)
    {
        mOverSea = item;
    }

    @Override
    public final void updateView(int position, Object dat)
    {
        // All three fields are reset first, so a recycled row keeps nothing from its previous item
        // when the new data is not a CheckItem or has no ad.
        mData = null;
        mAdsItem = null;
        mPackingListId = null;

        if (dat instanceof CheckItem)
        {
            mData = (CheckItem)dat;
            mAdsItem = mData.packingList;

            if (mAdsItem != null)
            {
                // The id is remembered so that a late detail result can be matched against the ad
                // this row currently shows.
                mPackingListId = mAdsItem.id();
                // The impression is reported on every bind, including rebinds of the same item.
                mAdsItem.gaShow("packingList");
                bindTitle(mAdsItem);

                // Dynamic ads load their details in the background
                if(mAdsItem.isDynamic())
                    Util.postOnNewThread("", new GroupLayoutTask(1, this));
            }
        }
    }

    /**
     * Static and given the tag, so it acts on whatever the tag holds when the result arrives. It
     * returns at once if the tag has since been bound to data without an ad.
     */
    public static void onDetailResult(CheckGroupAdsTag tag, Result rawResult)
    {
        if (tag.mAdsItem == null)
        { return;}

        // Only a successful detail result updates fields. Any other result falls through and just
        // clears the dynamic flag, so the label switches from loading text to the ad's existing
        // title and description.
        if( rawResult instanceof AdsNativeAdDetailRequest.AdNativeDetailResult && rawResult.isOK() )
        {
            AdsNativeAdDetailRequest.AdNativeDetailResult result = ((AdsNativeAdDetailRequest.AdNativeDetailResult) rawResult);
            Ads.AdsItem adsItem = result.results();

            // Drops a result for a different ad. For example, if the row was recycled from ad A to
            // ad B and A's result arrives, it returns without touching B, which stays dynamic. An
            // empty recorded id also returns early.
            if (adsItem != null && (TextUtils.isEmpty(tag.mPackingListId) || !tag.mPackingListId.equals(adsItem.id())))
            { return;}

            if (adsItem != null)
            {
                // mAdsItem is the same object as the bound CheckItem's packingList, so the copied
                // fields persist in the list data.
                tag.mAdsItem
                        .setTitle(adsItem.title())
                        .setDescription(adsItem.description())
                        .setUrl(adsItem.url())
                        .setCountries(adsItem.countries());
            }
        }

        // After this, rebinding the item shows the real text and does not start another background
        // task.
        tag.mAdsItem.setDynamic(false);

        tag.bindTitle(tag.mAdsItem);
    }

    /**
     * mAdsItem must be non-null. The current mAdsDuration and mOverSea are sent along, and the
     * callback wraps this tag.
     */
    public static void requestInsurance(CheckGroupAdsTag tag)
    {
        CheckGroupAdsResultCallback callback = new CheckGroupAdsResultCallback(tag);
        tag.mAdsItem.askInsurance(tag.getContext(), tag.mAdsDuration, tag.mOverSea, callback);
    }
}
