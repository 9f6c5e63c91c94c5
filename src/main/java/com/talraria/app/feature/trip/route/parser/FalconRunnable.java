/*
 * Lets script-chain work be posted to the main thread with a delay. The kind picks the action: run
 * the target's successor, evaluate the target again, or, for any other kind, evaluate the preload
 * script of the callback's outer object with that callback receiving the result.
 */
package com.talraria.app.feature.trip.route.parser;

import android.webkit.ValueCallback;

public final class FalconRunnable implements Runnable
{
    public static final int TASK_NEXT = 0;
    public static final int TASK_RE_EXECUTE = 1;

    public final int mKind;

    /**
     * Its runtime type must match the kind: FalconScript for kinds 0 and 1, FalconValueCallback
     * for any other kind. Otherwise the cast in run() throws ClassCastException.
     */
    public final ValueCallback mTarget;

    public FalconRunnable(ValueCallback target, int kind)
    {
        mKind = kind;
        mTarget = target;
    }

    @Override
    public final void run()
    {
        switch (mKind)
        {
            case TASK_NEXT:                                 // run the next script in the chain
                FalconScript.runNext((FalconScript) mTarget);
                break;

            case TASK_RE_EXECUTE:                           // evaluate the same script again
                ((FalconScript) mTarget).evaluate();
                break;

            default:                                        // evaluate Falcon's script with its callback
                FalconValueCallback callback = (FalconValueCallback) mTarget;
                Falcon.getWebView(callback.outer).evaluateJavascript(Falcon.getPreloadScript(callback.outer), callback);
                break;
        }
    }
}
