/*
 * Supplies the Data item an implementer carries, through data().
 */
package com.talraria.app.feature.explore.enter.adapter;

import com.talraria.core.bank.result.Data;

public interface OnPoiTagData {

    Data data();
}
