/*
 * Holds an AppCompatActivity and serves two callbacks that cast it to different activities. The
 * search callback needs a DebugSettingsActivity; the activity-result callback needs a
 * LoginProfileActivity. Each instance must be built with the activity that matches the callback it
 * is registered for.
 */
package com.talraria.app;

import com.talraria.app.util.Shot;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.Data;

import java.util.List;

public final class SearchResultHandler implements Poi3G.PoiSearchCallback, androidx.activity.result.ActivityResultCallback
{
    public final androidx.appcompat.app.AppCompatActivity target;

    public SearchResultHandler(androidx.appcompat.app.AppCompatActivity activity)
    {
        target = activity;
    }

    @Override
    public void onSearchDone(int statusCode, String message, List results)
    {
        DebugSettingsActivity activity = (DebugSettingsActivity) target;

        if (null!=results)
        {
            // Only the first search hit is passed on for a detail lookup, answered through
            // DebugSettingsActivity.DetailCallback.
            Poi3G.instance().searchDetail((Data) results.get(0), new DebugSettingsActivity.DetailCallback(activity));
        }

        if (null!=results)
        {
            results.size();
        }
    }

    @Override
    public void onActivityResult(Object result)
    {
        LoginProfileActivity activity = (LoginProfileActivity) target;

        // The result object is never read. The camera control is clicked in code only when Shot
        // reports no missing storage permission.
        if (!Shot.hasMissingStoragePermission(activity))
        {
            activity.mCamera.performClick();
        }
    }
}
