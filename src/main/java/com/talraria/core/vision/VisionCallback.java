/*
 * Receives a request's result list together with the RequestBuilder that produced it.
 */
package com.talraria.core.vision;

import com.talraria.core.bank.result.Data;

import java.util.List;

public interface VisionCallback {
    void onVisionGotData(List<Data> dataList, RequestBuilder requestBuilder);
}
