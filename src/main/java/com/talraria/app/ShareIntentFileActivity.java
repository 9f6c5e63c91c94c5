/*
 * Handles an ACTION_SEND share by passing the first shared item's URI to the activity in the trip
 * chat feature, and then closes itself. onCreate first checks the login state. A logged-in user's
 * share is processed at once. Otherwise the login screen is launched for a result, through a
 * ResultCallback registered during onCreate.
 */
package com.talraria.app;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.chat.ChatGptTripSingletonActivity;
import com.talraria.app.util.AccountUtil;

import unnamed.ResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

public class ShareIntentFileActivity extends OffLineActivity
{
    public static final int DEFAULT_FLAG = 0;

    /** The shared file is handed on at once, so a network change has nothing to refresh here. */
    @Override
    public final void notifyNetworkStatus(int status, int onDirectBack) {
    }

    /**
     * Only ACTION_SEND is acted on. Any other or empty action returns without a toast and without
     * finishing.
     */
    public final void processSharedFile()
    {
        Intent intent = getIntent();
        final String action = intent.getAction();

        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEND)) {
            ClipData clipData = intent.getClipData();

            if (clipData != null) {
                Intent chatGPTIntent = null;
                // Only the item at index 0 is read, so any further shared items are ignored.
                ClipData.Item item = clipData.getItemAt(0);
                Uri uri = item.getUri();
                if (uri != null) {
                    // Grants read access on the shared URI to the app's own package, so the
                    // activity started next can open it.
                    grantUriPermission("com.talraria.app", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The receiving activity looks up these extra keys, so they must stay the same
                    // on both sides.
                    chatGPTIntent = new Intent(this, ChatGptTripSingletonActivity.class)
                            .putExtra("_ACTION_FROM", "global")
                            .putExtra("_SHARE_LINK_SEND_A_FILE", uri);
                }

                // chatGPTIntent stays null when the item has no URI, and that case falls to the
                // same error toast as missing clip data.
                if (chatGPTIntent != null)
                {
                    startActivity(chatGPTIntent);
                }
                else
                {
                    Toast.makeText(this, R.string.hint_error_in_loading_media_file, Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(this, R.string.hint_error_in_loading_media_file, Toast.LENGTH_LONG).show();
            }

            // Runs on every ACTION_SEND path, success or failure, so this activity does not stay
            // on the back stack.
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_intent_file);

        // registerForActivityResult is called here in onCreate, and androidx allows registration
        // only before the activity is started.
        if (AccountUtil.getInstance().isLogin())
        {
            processSharedFile();
        }
        else
        {
            // Ask the user to log in first
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, (byte) 9))
                    .launch(LogInActivity.newBackwardIntent(this, null), null);
        }
    }
}
