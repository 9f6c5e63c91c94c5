/*
 * Base for the Firebase ecommerce events. A subclass stores its data and sets the event name; send
 * then asks it to fill a fresh Bundle through populateBundle and logs the result under that name.
 * A null or empty result means nothing is logged. The static helpers turn itinerary goods or
 * discover cells into the item bundles that subclasses put in the items array.
 */
package com.talraria.app.analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.request.SessionItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public abstract class GAnalytics {

    private String
            category,
            itemId,
            itemName,
            tag,
            type;

    @GAViewClick.ViewClick
    private String screenName;

    /**
     * This is the event name when a subclass never calls setEvent.
     */
    private String mEvent = FirebaseAnalytics.Event.VIEW_ITEM_LIST;

    public final void setEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    /**
     * Receives an empty Bundle; implementations return it filled, or null to skip the event.
     */
    public abstract Bundle populateBundle(Bundle bundle);

    /**
     * Builds one item per price category with a positive quantity. Each item shares the product
     * id, name, category text and brand, and uses the category name as its variant. Prices come
     * from the target session when it has a price list, otherwise from the goods' own categories,
     * and optional extras are added after them. Example: Adult with 1 order and 1 required plus
     * Child with 0 and 0 yields one item, Adult with quantity 2.
     */
    public static Parcelable[] goodsToItems(ItineraryGoods dat) {

        String itemId = dat.productionId();
        String itemName = dat.title();
        String itemCategory = DiscoverSuggestionsResult.Social.productTypeText(dat.type());
        String itemBrand = dat.authId();

        List<Parcelable> items = new ArrayList<>();

        SessionItem session = dat.targetSession();

        List<? extends Goods.Category> categories = session == null ? null : session.prices();

        if (categories == null) {
            categories = dat.categories();
        }

        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {

                Goods.Category category = categories.get(i);

                // Null entries count as zero and are skipped.
                int quantity = category == null ? 0 : (category.categoryOrders() + category.amountRequired());

                if(quantity > 0) {
                    String categoryName = category.categoryName();
                    double price = category.categoryPrice();

                    items.add(createItemBundle(itemId, itemName, itemCategory, itemBrand, categoryName, quantity, price));
                }
            }
        }

        categories = dat.optionals();
        if(categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                Goods.Category category = categories.get(i);

                int quantity = category == null ? 0 : (category.categoryOrders() + category.amountRequired());

                if(quantity > 0) {
                    String categoryName = category.categoryName();
                    double price = category.categoryPrice();

                    items.add(createItemBundle(itemId, itemName, itemCategory, itemBrand, categoryName, quantity, price));
                }
            }
        }

        // When nothing qualifies, the result is an empty array, not null.
        Parcelable[] p = new Parcelable[items.size()];

        items.toArray(p);

        return p;
    }

    /**
     * A quantity below 0 leaves out the quantity key, and a null or empty variant leaves out
     * item_variant, so view events can describe an item without purchase details; price is always
     * written.
     */
    public static Bundle createItemBundle(String id, String name, String category, String brand, String variant, int quantity, double price) {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,        id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,      name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,  category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND,     brand);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE,          price);

        if (quantity > -1) {
            bundle.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
        }

        if(!TextUtils.isEmpty(variant)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,   variant);
        }

        return bundle;
    }

    /**
     * Any null among cell, action or social gives null, as does a social type other than 8. The
     * brand is the social user id as text, with no variant or quantity and a price of 0.
     */
    public static Bundle cellToBundle(DiscoverLayoutCellRequest.DiscoverLayoutCell cell)
    {
        DiscoverSuggestionsResult.Extra extra = cell == null ? null : cell.action();
        DiscoverSuggestionsResult.Social social = extra == null ? null : extra.social();
        String itemId = cell == null ? null : cell.idAsString();
        String itemName = cell == null ? null : cell.title();

        Bundle bundle = null;
        if(social != null && social.type() == 8) {
            String itemCategory = social.productTypeText();
            String itemBrand = String.valueOf(social.userId());
            bundle = createItemBundle(itemId, itemName, itemCategory, itemBrand, null, -1, 0);
        }
        return bundle;
    }

    /**
     * Each call builds a new Bundle. This uses the static FirebaseAnalytics handle, which needs
     * Analytics.initialize to have run first.
     */
    public final void send() {
        Bundle bundle = populateBundle(new Bundle());
        if(bundle != null && !bundle.isEmpty()) {
            // makes sure the analytics singleton has been created
            Analytics.getInstance();
            Analytics.getFirebaseAnalytics().logEvent(mEvent, bundle);
        }
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
