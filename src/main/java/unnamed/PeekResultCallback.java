package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.JoinTripInviteCodeActivity;
import com.talraria.core.Result;

/**
 * A request reply handed back to the screen that asked; the kind says which:
 * 29 the trip an invite code points to, looked up before joining.
 */
public final class PeekResultCallback implements RequestApi.Callback<Result>
{
    private final Object target;
    private final byte kind;

    public PeekResultCallback(Object target, byte kind)
    {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (kind)
        {
            case 29:
                ((JoinTripInviteCodeActivity) target).onPeekResult(result);
                break;
            default:
                throw new IllegalStateException("No request reply for kind " + kind);
        }
    }
}
