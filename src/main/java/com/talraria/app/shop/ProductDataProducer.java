/*
 * Declares a parcelable type that resolves a string value from a key.
 */
package com.talraria.app.shop;

import android.os.Parcelable;

public interface ProductDataProducer extends Parcelable {
    String resolve(String key);
}
