/*
 * Sends the tail of the app's event log as a troubleshooting report. execute reads the last 100
 * lines through a tail process, closes the reader and destroys the process in finally, then sends
 * the text with a CollectionResultRouter for this case. onUploadDone sets status 3 and notifies
 * the tag. Without a log file nothing runs, the status stays as it was and execute returns false.
 */
package com.talraria.app.feature.troubleshooting.test;

import caseflow.ResourceStringBinder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.talraria.app.R;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.app.util.event.Event;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CaseUploadFile implements CaseFlow {
    private static final String _TAG = "TS:UploadFLDFile";
    @CaseCallback.Type
    private static final int _TYPE = 5;

    @CaseFlow.Status
    private int mStatus = 0;
    private CaseCallback mCallback;

    public CaseUploadFile(TroubleShootingP2Tag tag) {
        mCallback = tag;
    }

    public static void onUploadDone(CaseUploadFile file) {
        file.mStatus = 3;
        CaseCallback callback = file.mCallback;
        if (callback != null) {
            callback.onCaseUpdate();
        }
    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder sb) {
        ResourceStringBinder.appendStatus(this, context, mStatus, sb, context.getString(R.string.establishing_server_connection));
    }

    @Override
    public final int getSeeds() {
        return 1;
    }

    @Override
    public final boolean matchesType(int type) {
        return type == _TYPE;
    }

    @Override
    public final float getWeight() {
        return ResourceStringBinder.weightOf(this, mStatus);
    }

    @Override
    public final boolean execute(Context context) {
        File logFile = Event.getInstance().getLogFile();
        boolean go = logFile != null;
        if (go) {
            mStatus = 1;
            StringBuilder sb = new StringBuilder();
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                // Only the last 100 lines of the log are sent.
                process = Runtime.getRuntime().exec("tail -100 " + logFile);
                bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Each read line is stored followed by a newline.
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Done in finally so the reader and the tail process are released on both success
                // and failure.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
            // After sending, the status stays 1 until onUploadDone sets it to 3.
            ResourceStringBinder.sendReport(context, _TAG, sb.toString(), new CollectionResultRouter(this, 9));
        }
        return go;
    }
}
