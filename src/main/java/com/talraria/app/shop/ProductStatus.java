/*
 * Groups the product status codes 1 to 5 as int constants. SOURCE retention keeps any use of the
 * annotation out of compiled classes.
 */
package com.talraria.app.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProductStatus {
    /**1:顯示中*/
    int STATUS_LAUNCHED = 1;
    /**2:停賣*/
    int STATUS_DISCONTINUED = 2;
    /**3:缺貨*/
    int STATUS_SOLD_OUT = 3;
    /**4:當前時間不可售賣*/
    int STATUS_SALE_TIME_OUT = 4;
    /**5:即將上市*/
    int STATUS_COMING_SOON = 5;
}
