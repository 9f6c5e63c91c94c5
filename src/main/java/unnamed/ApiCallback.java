package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.api.TransformURL;
import com.talraria.app.request.cloud.TransformURLRequest;
import com.talraria.core.Result;

/**
 * Reply of a RequestApi call, routed by kind to its owner. Kind 22: the owner is a
 * TransformURL.TransformURLListener, given the transformed url (top level or under data; null when
 * the request failed) with loading false. Any other kind forwards the reply to an owner that is
 * itself a RequestApi.Callback. Each reply also ends the loading state (see onRequestStateChanged).
 */
public class ApiCallback implements RequestApi.Callback {

    /** Told when a request starts loading and when it ends, and whether it failed. */
    public interface StateListener {
        void onRequestStateChanged(boolean loading, boolean failed);
    }

    private final Object owner;
    private final byte kind;

    public ApiCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        boolean failed = result == null || !result.isOK();
        switch (kind) {
            case 22: {
                String url = null;
                if (!failed && result instanceof TransformURLRequest.TransformURLResult) {
                    TransformURLRequest.TransformURLResult transformed = (TransformURLRequest.TransformURLResult) result;
                    url = transformed.url();
                    if (TextUtils.isEmpty(url) && transformed.data() != null) {
                        url = transformed.data().url();
                    }
                }
                ((TransformURL.TransformURLListener) owner).onTransformed(url, false);
                break;
            }
            default:
                if (owner instanceof RequestApi.Callback) {
                    ((RequestApi.Callback) owner).onRequestApiResult(context, reqCode, result);
                }
                break;
        }
        onRequestStateChanged(false, failed);
    }

    /** Passes the loading state on to an owner that is a StateListener. */
    public void onRequestStateChanged(boolean loading, boolean failed) {
        if (owner instanceof StateListener) {
            ((StateListener) owner).onRequestStateChanged(loading, failed);
        }
    }
}
