/*
 * Adapts a ProductFlowLegacy to two callbacks. A swipe-to-refresh gesture clears its adapter, and
 * an experiences result hands the returned data to it as related experiences whatever the success
 * flag says.
 */
package com.talraria.app.shop.product;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.core.bank.result.Data;

public final class ProductFlowLegacyListener implements OnRefreshListener, ProductListExperiences.ExperienceProductListener
{
    public final ProductFlowLegacy legacy;

    public ProductFlowLegacyListener(ProductFlowLegacy legacy) {
        this.legacy = legacy;
    }

    @Override
    public void onExperiences(boolean success, Data r) {
        ProductFlowLegacy.addRelatedExperiences(legacy, r);
    }

    @Override
    public void onRefresh() {
        ProductFlowLegacy.clearAdapter(legacy);
    }
}
