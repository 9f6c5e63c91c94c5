/*
 * Base for cloud calls: it re-exports RequestApi's domain for building URLs and fixes the HTTP
 * method to POST.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class CloudRequest extends Result {
    public final static String DOMAIN = RequestApi.DOMAIN;
    public final static HttpRequest.Method METHOD = HttpRequest.Method.POST;
}
