/*
 * Hosts the AI trip creation screen. onCreate stores a Builder with close-keyboard-on-scroll
 * turned off in the launching Intent under "_Builder", then inflates the layout and records
 * whether the user was logged in. Back press and the toolbar home button share one rule. If the
 * user was logged out on entry but is logged in now, the activity finishes and calls
 * fromStackStart() instead of the normal back handling.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.AccountUtil;

public class ChatGptTripActivity extends OffLineActivity
{
    /**
     * Login state captured in onCreate and compared with the current state when leaving.
     */
    private boolean mIsInitLogin;

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void notifyNetworkStatus(int networkStatus, int apiStatus) {
    }

    @Override
    public void onBackPressed() {

        boolean[] result = null;

        // An entry state of false and a current state of true give finish plus fromStackStart, and
        // isBreak then skips super. Any other pair falls through to super.onBackPressed.
        if ((result = new boolean[]{mIsInitLogin, AccountUtil.getInstance().isLogin()}) != null &&
                !(boolean) result[0] && ((boolean) result[1])) {
            finish();

            fromStackStart();
        }

        boolean isBreak = result == null || !(boolean) result[0] && ((boolean) result[1]);

        if (!isBreak) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        ChatGptTrip.Builder builder = new ChatGptTrip.Builder();
        builder.disableCloseKeyboardIfScrolling();
        // This runs before setContentView, so the extra is already on the Intent when the layout
        // is inflated.
        intent.putExtra("_Builder", builder);

        setContentView(R.layout.activity_create_ai_trip);

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) $(R.id.toolbarTitle)).setText(R.string._title_create_ai_trip);

        makeStatusTransparentX(R.color.white, true);

        mIsInitLogin = AccountUtil.getInstance().isLogin();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int ID = item.getItemId();

        boolean[] result = null;

        if (ID == android.R.id.home) {

            if ((result = new boolean[]{mIsInitLogin, AccountUtil.getInstance().isLogin()}) != null &&
                    !(boolean) result[0] && ((boolean) result[1])) {
                finish();

                fromStackStart();
            }

            // In the logged-in-since-entry case this returns false without calling super;
            // otherwise it returns super's result.
            return !(result == null || !(boolean) result[0] && ((boolean) result[1])) && super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }
}
