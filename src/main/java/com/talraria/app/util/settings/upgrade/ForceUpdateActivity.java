/*
 * Blocking screen for a required app update. The back key ends the process. The download button
 * opens the store listing with a transition built by DirectionRequestBuilder and then finishes
 * this screen. The offline button switches NetworkMgr into forced offline mode and replaces this
 * screen with LogInActivity.
 */
package com.talraria.app.util.settings.upgrade;

import androidx.core.content.ContextCompat;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.util.NetworkMgr;

import app.holder.DirectionRequestBuilder;

public class ForceUpdateActivity extends CommonActivity implements View.OnClickListener
{
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
    }

    @Override
    public final void onBackPressed()
    {
        // Ends the whole process instead of popping this activity, so back never returns to the
        // screens beneath it.
        System.exit(0);
    }

    public static Intent createMarketIntent()
    {
        // Strip the debug suffix so the store page of the release build is opened
        final String packageName = "com.example.app".replace(".dev", "");
        // An installed store app handles the market scheme URI, and the id query parameter names
        // the package whose details page is shown.
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.download_now:
                DirectionRequestBuilder builder = DirectionRequestBuilder.create(this);
                // The builder's options field is cast to ActivityOptions so that its bundle can
                // carry the launch transition into startActivity.
                Bundle bundle = ((ActivityOptions) builder.options).toBundle();

                ContextCompat.startActivity(this, createMarketIntent(), bundle);
                // Finishes after any shared-element exit transition has run instead of cutting it
                // short.
                supportFinishAfterTransition();
                break;

            case R.id.offline_mode:
                NetworkMgr.getInstance().setForceOfflineMode();
                // finish() only schedules teardown, so this context can still start the login
                // screen afterwards.
                finish();
                startActivity(new Intent(this,LogInActivity.class));
                break;
        }
    }
}
