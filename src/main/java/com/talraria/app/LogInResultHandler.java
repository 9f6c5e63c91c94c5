/*
 * Handles RequestApi replies for LogInActivity in two chained stages of logout. Mode 0 runs on the
 * logout reply: if it is an OK Member, it clears the stored account, broadcasts the logged-out
 * state, resets trip-entry preferences, renames the demo trip and refreshes service settings with
 * a mode-1 handler. Mode 1, and any other mode, then re-handles the activity's intent and shows a
 * success toast.
 */
package com.talraria.app;

import android.content.Context;
import android.widget.Toast;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.Result;

import java.util.List;

public final class LogInResultHandler implements RequestApi.Callback
{
    private final LogInActivity activity;
    private final int mode;

    public LogInResultHandler(LogInActivity act, int requestType)
    {
        mode = requestType;
        activity = act;
    }

    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (mode)
        {
            case 0:
                // A non-Member or failed result ends here with no cleanup and no feedback.
                if ((result instanceof Member) && result.isOK())
                {
                    AccountUtil.getInstance().setMember(null);
                    AccountUtil.getInstance().setMasterAccount(null);
                    Member.drop();

                    activity.broadcastLoginState(false);

                    AppParams par = AppParams.getInstance();
                    par.getSharedPreferences(par.getPackageName() + ":myTripEntry", 0).edit()
                            .putInt("FLAG_MY_TRIP_ENTRY_INDEX", 0).apply();
                    par.saveEntryPoint("NONE");
                    par.saveCreateNewTrip(false);
                    par.saveNotifyAddedTripFromFriend("NONE");

                    List results = Tag.list(new TripRequest()
                            .query(activity, ReqCode.QUERY_DEMO_TRIP).getResults());
                    // The demo-trip query may return nothing. Otherwise only the first result is
                    // renamed back to the localized demo name and saved.
                    if (!results.isEmpty())
                    {
                        ((TripRequest) results.get(0)).setTripName(activity.getString(R.string.demo_trip_name)).save();
                    }

                    // The mode-1 handler runs the final step, so the toast waits for the settings
                    // refresh reply.
                    ServicesSetting.getInstance().refreshSettings(activity, new LogInResultHandler(activity, 1));
                }
                return;

            default:
                case 1:
                {
                    activity.handleLoginIntent(activity.getIntent());
                    Toast.makeText(context, R.string.logout_success, Toast.LENGTH_SHORT).show();
                }
        };
    }
}
