/*
 * Response wrapper whose data field holds a list of session categories.
 */
package com.talraria.app.shop.request;

import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class GoodsSessionCategory extends PoiBankResult {

    List<SessionCategory> data;
}
