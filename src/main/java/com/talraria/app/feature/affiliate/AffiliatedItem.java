/*
 * Declares a single accessor through which a model hands over its Rent.RentProduct.
 */
package com.talraria.app.feature.affiliate;

import com.talraria.app.shop.Rent;

public interface AffiliatedItem {

    Rent.RentProduct affiliateImpressionProduct();
}
