/*
 * A file upload request that reports its parsed result to a RequestApi callback, together with its
 * request code. It also lets its request form replace the multipart body. postMultiBody uses the
 * form's own builder when the form implements OnUploadMultipartRequestListener and otherwise
 * returns the given builder unchanged.
 */
package com.talraria.app.core;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.FileUploadRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import okhttp3.MultipartBody;

public class UploadApi<D extends Result> extends FileUploadRequest<D>
        implements HttpRequest.OnHttpRequestParseListener {

    public interface OnUploadRequestListener {}

    public interface OnUploadMultipartRequestListener {
        MultipartBody.Builder buildMultipartBody();
    }

    private ReqCode reqCode;

    private RequestApi.Callback<Result> callback;

    /**
     * Passes null for all four super constructor arguments and keeps the request code and the
     * callback that the parsed result is reported to.
     */
    protected UploadApi(ReqCode reqCode, RequestApi.Callback<Result> callback) {
        super(null, null, null, null);
        this.reqCode = reqCode;
        this.callback = callback;
    }

    @Override
    public final void onHttpRequestResult(Context context, Object tag) {
        RequestApi.Callback<Result> callback = this.callback;

        // instanceof is false for null, so without a callback the result is dropped.
        if (callback instanceof RequestApi.Callback) {
            // tag must be a Result, or the cast throws.
            callback.onRequestApiResult(context, reqCode, (Result) tag);
        }
    }

    @Override
    public final MultipartBody.Builder postMultiBody(MultipartBody.Builder multipartBodyBuilder) {
        return getRequestForm() instanceof OnUploadMultipartRequestListener ?
                ((OnUploadMultipartRequestListener) getRequestForm()).buildMultipartBody() :
                multipartBodyBuilder;
    }
}
