package com.talraria.app.core;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.AsyncRequest;
import com.talraria.core.Result;

/**
 * A request answered on the device (local database or bundled demo data) instead of the server:
 * loadInBackground runs on a worker thread and its result is handed to the callback on the main
 * thread, tagged with the request code given to forceLoad.
 */
public abstract class ClientRequestApi<D extends Result> extends AsyncRequest<D>
{
    private ClientRequestCallback<?> mCallback;

    private ReqCode mReqCode;

    public ClientRequestApi(Context context)
    {
        super(context);
    }

    public ClientRequestApi<D> setCallback(ClientRequestCallback<?> callback)
    {
        mCallback = callback;
        return this;
    }

    public ReqCode getReqCode()
    {
        return mReqCode;
    }

    public boolean forceLoad(ReqCode reqCode)
    {
        mReqCode = reqCode;
        forceLoad();
        return true;
    }

    @Override
    public void deliverResult(D data)
    {
        super.deliverResult(data);

        if (mCallback != null)
        {
            mCallback.onRequestFinish(context(), mReqCode, data);
        }
    }

    public interface ClientRequestCallback<T>
    {
        void onRequestFinish(Context context, ReqCode reqCode, Result result);
    }
}
