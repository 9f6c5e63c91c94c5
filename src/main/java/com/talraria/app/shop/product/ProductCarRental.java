/*
 * Parcelable type for car rental options carried in intent extras.
 */
package com.talraria.app.shop.product;

import android.os.Parcelable;

public interface ProductCarRental extends Parcelable {
}
