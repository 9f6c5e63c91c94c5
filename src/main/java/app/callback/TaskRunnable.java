package app.callback;

import com.talraria.app.request.client.ClientCTCRequest;

/**
 * A background job chosen by kind: 11 seeds the local CTC table from the bundled data when it is
 * still empty.
 */
public final class TaskRunnable implements Runnable
{
    private final int mKind;

    public TaskRunnable(int kind)
    {
        mKind = kind;
    }

    @Override
    public void run()
    {
        switch (mKind)
        {
            case 11:
                ClientCTCRequest.seedCtcIfEmpty();
                break;
            default:
                throw new IllegalStateException("No task of kind " + mKind);
        }
    }
}
