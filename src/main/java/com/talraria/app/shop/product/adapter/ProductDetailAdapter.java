/*
 * Drives the product detail list from two parallel lists: at each position, the key gives the
 * row's view type and the data entry gives the object bound to it. onCreateViewHolder turns a type
 * into one of the product tags, or into a tag shared with the discover, journals or FAQ screens.
 * onBindViewHolder then hands that row's data object to the tag's updateView. Every holder except
 * the FAQ one gets the same click listener, so taps go back to the caller.
 */
package com.talraria.app.shop.product.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverItineraryGroupItemTag;
import com.talraria.app.feature.journals.JournalProductExtrasTag;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.app.shop.product.ProductFlowSections;
import com.talraria.app.shop.product.adapter.tag.ProductContentTag;
import com.talraria.app.shop.product.adapter.tag.ProductDayTag;
import com.talraria.app.shop.product.adapter.tag.ProductDescriptionTag;
import com.talraria.app.shop.product.adapter.tag.ProductMerchantTag;
import com.talraria.app.shop.product.adapter.tag.ProductPoiPinTag;
import com.talraria.app.shop.product.adapter.tag.ProductTitle16Tag;
import com.talraria.app.shop.product.adapter.tag.ProductTitle22Tag;
import com.talraria.app.shop.tag.faq.GoodsFaqMainTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter {

    /**
     * Source-level retention only, so the constants are plain compile-time ints and the key values
     * must match them exactly; 8 to 13 are unused and would fall to the default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TITLE_22 = 0;
        int TITLE_16 = 1;
        int MERCHANT = 2;
        int DESCRIPTION = 3;
        int CONTENT = 4;
        int DAY = 5;
        int POI_PIN = 6;
        int EXPERIENCES = 7;
        int CUSTOMER_SERVICE = 14;
        int ADDITIONAL = 15;
        int CANCELLATION = 16;
        int FAQ = 17;
    }

    /**
     * mKeys and mData are read at the same position, so mData needs at least as many entries as
     * mKeys; both lists are kept by reference, so changing them from outside needs a matching
     * notify call.
     */
    private List<Integer> mKeys;
    private List<Object> mData;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    /**
     * The ProductFlowSections argument is stored as the row click listener, so it must be a
     * View.OnClickListener; the activity is used only as the Context.
     */
    public ProductDetailAdapter(ProductActivity activity, List<Integer> Keys, List<Object> data, ProductFlowSections onClickListener) {
        mContext = activity;
        mKeys = Keys;
        mData = data;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // A null key list counts as empty, so no view type or bind is ever asked for.
        return null == mKeys ? 0 : mKeys.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mKeys.get(position);
    }

    /**
     * Each holder must be a Tag or this cast throws ClassCastException; the data is passed untyped
     * and each tag checks the type itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((Tag) viewHolder).updateView(position, mData.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder tag = null;

        // TITLE_22 has no case of its own: it, like any key not listed, falls to the default and
        // gets a ProductTitle22Tag.
        switch (viewType) {
            case Type.TITLE_16:
                tag = new ProductTitle16Tag(mContext, viewGroup, mOnClickListener);
                break;

            case Type.MERCHANT:
                tag = new ProductMerchantTag(R.layout.adapter_item_product_detail_item_merchant, mContext, mOnClickListener, viewGroup);
                break;

            case Type.DESCRIPTION:
                tag = new ProductDescriptionTag(R.layout.adapter_item_product_detail_item_description, mContext, mOnClickListener, viewGroup);
                break;

            case Type.CONTENT:
                tag = new ProductContentTag(mContext, viewGroup, mOnClickListener);
                break;

            case Type.DAY:
                tag = new ProductDayTag(R.layout.adapter_item_product_detail_item_day, mContext, mOnClickListener, viewGroup);
                break;

            case Type.POI_PIN:
                tag = new ProductPoiPinTag(mContext, viewGroup, mOnClickListener);
                break;

            case Type.EXPERIENCES:
                tag = new DiscoverItineraryGroupItemTag(1, mContext, mOnClickListener, viewGroup);

                // The cast needs the item view's layout params to be MarginLayoutParams; margins
                // are set once per created holder, not on each bind.
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tag.itemView.getLayoutParams();
                // 16dp is converted with the system display metrics, not the activity's. At
                // density 2.0 this gives 32px, so the top margin becomes 64px (shifted left by
                // one) and the bottom margin 32px.
                final int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, Resources.getSystem().getDisplayMetrics());

                layoutParams.topMargin = marginPx << 1;
                layoutParams.bottomMargin = marginPx;

                break;

            case Type.CUSTOMER_SERVICE:
            case Type.ADDITIONAL:
            case Type.CANCELLATION:
                // These three types share one tag class, which receives viewType to tell which
                // section it shows.
                tag = new JournalProductExtrasTag(viewType, mContext, mOnClickListener, viewGroup);
                break;

            case Type.FAQ:
                // The FAQ tag is built without the click listener.
                tag = new GoodsFaqMainTag(mContext, viewGroup);
                break;

            default:
                tag = new ProductTitle22Tag(R.layout.adapter_item_product_detail_item_title_22, mContext, mOnClickListener, viewGroup);
                break;
        }

        return tag;
    }
}
