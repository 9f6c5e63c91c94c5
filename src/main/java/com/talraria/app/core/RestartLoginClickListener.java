/*
 * Restarts the login screen from the offline flow, letting a ReconnectIntent hook optionally
 * replace the launch intent. The mode given at construction picks the network timing recorded
 * before launching.
 */
package com.talraria.app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.util.NetworkMgr;

public final class RestartLoginClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int mode;
    public final ReconnectIntent reconnectIntent;

    public RestartLoginClickListener(Activity a, int m, ReconnectIntent r) {
        this.activity = a;
        this.mode = m;
        this.reconnectIntent = r;
    }

    @Override
    public final void onClick(View view) {

        Activity a = activity;
        if (a != null) {

            final boolean nextMode = mode == 0;

            // Mode 0 records timing 2; any other mode records 3.
            NetworkMgr.getInstance().setCurrentTiming(nextMode ? 2 : 3);

            Intent i = new Intent()
                    .setPackage("com.talraria.app")
                    .setComponent(new ComponentName(a, LogInActivity.class));

            // When the hook returns the same intent or null, only one launch happens; setFlags
            // later overwrites any flags the hook put on the chosen intent.
            Intent reconnect = null != reconnectIntent ? reconnectIntent.reconnectIntent(i) : null;

            // A replaced intent is launched on top of a fresh main screen.
            if ((i != reconnect) && (null != reconnect)) {
                a.startActivity(new Intent(a, MainActivity.class).putExtra("AFR", 98).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            a.startActivity((reconnect != null ? reconnect : i).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
