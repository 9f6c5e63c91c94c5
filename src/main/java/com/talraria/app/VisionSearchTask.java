/*
 * Posted to the main thread by ShareUrlResolveTask, and searches the given text in one of two
 * ways. When getUseVision is 1 it goes through Vision with a ShareIntentVisionCallback wrapper.
 * Any other value uses a Poi3G web view injected into the activity's parent layout.
 */
package com.talraria.app;

import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.vision.Vision;

public final class VisionSearchTask implements Runnable
{
    private final Poi3G.PoiSearchDetailCallback callback;
    private final ShareIntentActivity activity;
    private final String url;

    public VisionSearchTask(ShareIntentActivity act, String searchText, Poi3G.PoiSearchDetailCallback callback)
    {
        activity = act;
        url = searchText;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        activity.getClass();

        if (AppParams.getInstance().getUseVision() != 1)
        {
            Poi3G.instance().initWebView(activity).popUpSetting().inject(activity.mParentLayout).searchDetailDirectly(url, callback);
        } else
        {
            Vision.instance().get(activity, url, new ShareIntentVisionCallback(activity, callback));
        }
    }
}
