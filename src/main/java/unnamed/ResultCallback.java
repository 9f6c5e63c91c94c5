package unnamed;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.ShareIntentFileActivity;
import com.talraria.app.TripContainerPIcker;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.picker.DefaultCoverActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

/**
 * A screen result or a request reply handed back to the object that asked for it; the kind says
 * which: 1 the default cover saved for the trip at the kept position, 9 the sign-in asked for
 * before a shared file is taken, 28 the trip container picked. Subclasses handle kinds of their
 * own by overriding {@link #onResult(ActivityResult)} or {@link #onRequestApiResult}.
 */
public class ResultCallback implements ActivityResultCallback<ActivityResult>, RequestApi.Callback<Result>
{
    protected final Object target;
    protected final byte kind;
    protected final int position;

    public ResultCallback(Object target, byte kind)
    {
        this(kind, -1, target);
    }

    public ResultCallback(byte kind, int position, Object target)
    {
        this.target = target;
        this.kind = kind;
        this.position = position;
    }

    @Override
    public void onActivityResult(ActivityResult result)
    {
        onResult(result);
    }

    public void onResult(ActivityResult result)
    {
        switch (kind)
        {
            case 9:
            {
                ShareIntentFileActivity activity = (ShareIntentFileActivity) target;

                // Without a signed-in user there is nobody to share the file with.
                if (AccountUtil.getInstance().isLogin())
                {
                    activity.processSharedFile();
                }
                else
                {
                    activity.finish();
                }
                break;
            }
            case 28:
                ((TripContainerPIcker) target).onResult(result);
                break;
            default:
                throw new IllegalStateException("No screen result for kind " + kind);
        }
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (kind)
        {
            case 1:
                ((DefaultCoverActivity) target).handleCoverUpdateResult(position, result);
                break;
            default:
                throw new IllegalStateException("No request reply for kind " + kind);
        }
    }
}
