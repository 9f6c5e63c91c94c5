package lib.core.common.request.callback;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

/** The make-up step for results that need none: the parsed result goes on as it came. */
public final class DefaultRequestCallback implements RequestApi.MakeUpCallback<Result> {

    public static final DefaultRequestCallback INSTANCE = new DefaultRequestCallback();

    private DefaultRequestCallback() {
    }

    @Override
    public Result makeUp(Context context, ReqCode reqCode, Result result) {
        return result;
    }
}
