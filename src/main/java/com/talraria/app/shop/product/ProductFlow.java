/*
 * Contract for one product detail layout. On the first result, ProductActivity calls attach, setup
 * and getToolGroup, then createTag. After that it calls onResult for data results and getListener
 * for related items. For error results it calls getRecyclerView instead.
 */
package com.talraria.app.shop.product;

import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public interface ProductFlow
{
    String _PRODUCT_ID = "_product_id";

    void handleActivityResult(int requestCode, int resultCode, Intent data);
    ViewGroup getToolGroup();
    void setup(ProductActivity activity, ProductDataProducer dataProducer);
    ProductListExperiences.ExperienceProductListener getListener();
    void bindCells(List cells);
    void onResult(ProductActivity activity, PoiBankResult result);
    void attach(ProductActivity activity);
    GoodsBookingTag createTag(ProductActivity activity, ViewGroup group);
    RecyclerView getRecyclerView();
    /**
     * The car rental flow remaps some section types before adding them as rows.
     */
    void addSection(int type, Parcelable data);
}
