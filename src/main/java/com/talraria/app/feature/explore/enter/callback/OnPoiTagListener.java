/*
 * Callback for a tag row being chosen or removed, given its position and item.
 */
package com.talraria.app.feature.explore.enter.callback;

import com.talraria.core.bank.result.AutoCompleteV2;

public interface OnPoiTagListener {
    void onTagSelected(int position, AutoCompleteV2 item);

    void onTagRemoved(int position, AutoCompleteV2 item);
}
