package com.talraria.core;

import android.content.Context;
import android.os.Bundle;

import z0.e_2;

public abstract class AsyncRequest<D extends Result> extends z0.b_2<D> implements y0.a_2<D> {

    Context mContext;
    AsyncRequestCallback<D> mAsyncRequestCallback;

    public AsyncRequest(Context context) {
        super(context);
        mContext = context;
    }

    public Context context() {
        return mContext;
    }

    @Override
    public e_2<D> onCreateLoader(int id, Bundle args) {
        return this;
    }

    @Override
    public void deliverResult(D data) {
        super.deliverResult(data);

        // The instanceof test is also false for null, so a request with no callback set still
        // delivers to the superclass and skips the callback.
        if( mAsyncRequestCallback instanceof AsyncRequestCallback )
        {
            mAsyncRequestCallback.onAsyncRequestFinish(context(), data);
        }
    }

    @Override
    public void onLoadFinished(e_2<D> loader, D data) {
    }

    @Override
    public void onLoaderReset(e_2<D> loader) {
    }

    public AsyncRequest setAsyncRequestCallback(AsyncRequestCallback<D> asyncRequestCallback)
    {
        mAsyncRequestCallback = asyncRequestCallback;
        return this;
    }

    public interface AsyncRequestCallback<D>
    {
        void onAsyncRequestFinish(Context context, D data);
    }
}
