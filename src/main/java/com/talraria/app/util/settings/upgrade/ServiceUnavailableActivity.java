/*
 * Screen shown when the service cannot be reached. Creating it already puts NetworkMgr into forced
 * offline mode, so the app stays offline even if the user leaves some other way. The offline
 * button just closes it and opens LogInActivity.
 */
package com.talraria.app.util.settings.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.util.NetworkMgr;

public class ServiceUnavailableActivity extends CommonActivity implements View.OnClickListener
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_available);
        NetworkMgr.getInstance().setForceOfflineMode();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.offline_mode:
                finish();
                startActivity(new Intent(this,LogInActivity.class));
                break;
        }
    }
}
