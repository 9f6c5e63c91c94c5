/*
 * Opens a link passed in the launching intent, then closes at once without showing a screen of its
 * own. A link flagged external goes to any app that handles a view intent; otherwise
 * Util.openCustomTab opens it inside the app. An empty or missing link just finishes.
 */
package com.talraria.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.util.Util;

public class ChromeTabActivity extends CommonActivity
{
    public final static String _WEB_LINK = "_WEB_LINK";
    public final static String _WEB_LINK_EXTERNAL = "_WEB_LINK_EXTERNAL";

    /**
     * Set by the ChromeTabActivity_ViewBinding class when ButterKnife.bind runs in onCreate.
     */
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        String url = getIntent().getStringExtra(_WEB_LINK);
        boolean external = getIntent().getBooleanExtra(_WEB_LINK_EXTERNAL, false);

        if( !TextUtils.isEmpty(url) )
        {
            Uri uri = Uri.parse(url);

            if (external)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            else
            {
                Util.openCustomTab(this, url);
            }
        }

        // Reached on every path, including a missing link, so the activity ends right after
        // handing the link on.
        finish();
    }
}
