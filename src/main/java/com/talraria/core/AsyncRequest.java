/*
 * Combines an AsyncTaskLoader with its own LoaderCallbacks, so a LoaderManager that asks this
 * object to create a loader gets the object itself. A delivered result first goes through the
 * loader's normal delivery and is then passed, with the stored context, to an optional callback.
 * The load-finished and reset callbacks do nothing.
 */
package com.talraria.core;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

public abstract class AsyncRequest<D extends Result> extends androidx.loader.content.AsyncTaskLoader<D> implements androidx.loader.app.LoaderManager.LoaderCallbacks<D> {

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
    public Loader<D> onCreateLoader(int id, Bundle args) {
        // Id and args are ignored, so one instance serves as exactly one loader.
        return this;
    }

    @Override
    public void deliverResult(D data) {
        super.deliverResult(data);

        // instanceof is false for null, so with no callback set the result only takes the loader's
        // own delivery path.
        if( mAsyncRequestCallback instanceof AsyncRequestCallback )
        {
            mAsyncRequestCallback.onAsyncRequestFinish(context(), data);
        }
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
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
