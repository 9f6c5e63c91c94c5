/*
 * Runnable that holds a ContextWrapper and a type code. Type 0 runs AppParams.initReverseGeocoding
 * with the wrapper as an AppParams. Any other type finishes it as a ShareIntentActivity.
 */
package com.talraria.app;

import android.content.ContextWrapper;

public final class ContextSwitchRunnable implements Runnable
{
    public final int type;
    public final ContextWrapper context;

    public ContextSwitchRunnable(ContextWrapper contextWrapper, int what)
    {
        type = what;
        context = contextWrapper;
    }

    @Override
    public final void run()
    {
        switch (type)
        {
            case 0 :
            {
                AppParams.initReverseGeocoding((AppParams) context);

                break;
            }
            default :
            {
                ((ShareIntentActivity) context).finish();
            }
        }
    }
}
