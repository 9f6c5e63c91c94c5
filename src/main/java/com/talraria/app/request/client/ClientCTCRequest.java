/*
 * Seeds the local CTC table from a list loaded by AES.loadCtcList, but only when the table is
 * empty. execute() is separate: it posts a TaskRunnable built with 11 through
 * Util.postDelayedOnNewThread with no delay.
 */
package com.talraria.app.request.client;

import app.callback.TaskRunnable;

import com.talraria.app.encrypt.AES;
import com.talraria.app.request.CTC;
import com.talraria.app.util.Util;
import com.talraria.core.cipher.db.SugarRecord;

import java.io.IOException;
import java.util.ArrayList;

public class ClientCTCRequest
{
    private static final String TAG = "ClientCTCRequest";

    /**
     * Repeat calls after a successful seed do nothing, because the table is then no longer empty.
     */
    public static void seedCtcIfEmpty()
    {
        seedCtc();
    }

    // Fills the CTC table from the bundled data only when it holds no rows yet.
    private static void seedCtc()
    {
        long count = SugarRecord.count(CTC.class);
        if (count > 0) return;

        try
        {
            final ArrayList<CTC> records = AES.loadCtcList();
            if (!records.isEmpty())
            {
                // The whole list is written in one call, so an empty list skips the save entirely.
                new CTC().save(records, true);
            }
        }
        catch (IOException ex)
        {
            // A load failure leaves the table empty, so the next call tries the seed again.
            ex.toString();
        }
    }

    public boolean execute() {
			// Passes an empty first argument and a zero delay, and returns whatever
			// Util.postDelayedOnNewThread reports.
			return Util.postDelayedOnNewThread("", new TaskRunnable(11), 0L);
		}
}
