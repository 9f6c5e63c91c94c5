/*
 * A process-wide singleton that handles two kinds of text. Pending messages are grouped by an id,
 * and consumePaddingMsg returns them joined, then drops them. Timestamped records are buffered in
 * memory until flushRecords appends them to logs.fld in the app's external cache directory.
 * initialize must run before getInstance returns a usable object, and the log file is recreated
 * empty once it reaches 2,097,152 bytes.
 */
package com.talraria.app.util.event;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.AppParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Event {

    /**
     * Output stream opened and closed within each flushRecords call.
     */
    private FileOutputStream mFileInputStream;
    private SimpleDateFormat mDateFormat;
    /**
     * Messages per id, kept in the order added.
     */
    private Map<String, List<String>> mPaddingMsg;
    private Context mContext;
    /**
     * Records waiting for the next flush.
     */
    private StringBuilder mRecords;

    private static Event mInstance;

    /**
     * Only the first call builds the instance; later calls, even with another context, change
     * nothing.
     */
    public static final void initialize(AppParams context)
    {
        if (mInstance == null) {
            mInstance = new Event();
            mInstance.mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            mInstance.mPaddingMsg = new HashMap<>();
            mInstance.mContext = context;
            mInstance.mRecords = new StringBuilder();
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static final Event getInstance() {
        return mInstance;
    }

    public final void clearPaddingMsg() {
        mPaddingMsg.clear();
    }

    public final File getLogFile() {
        // Same path that flushRecords writes; returns null when it is absent or not a regular
        // file.
        File file = new File(mContext.getExternalCacheDir() + "/logs.fld");

        if (!file.exists() || !file.isFile()) {
            return null;
        }

        return file;
    }

    public final void addPaddingMsg(String id, String message)
    {
        // A new id gets its list on first use; duplicate messages are kept.
        List<String> messages = mPaddingMsg.get(id);
        if (messages == null) {
            messages = new ArrayList<>();
            mPaddingMsg.put(id, messages);
        }

        messages.add(message);
    }

    public final void appendRecord(String record) {
        if (!TextUtils.isEmpty(record)) {
            // Each record becomes one line, "timestamp=>record"; null or empty records are
            // skipped.
            mRecords.append(mDateFormat.format(new Date())).append("=>").append(record).append("\n");
        }
    }

    public final String consumePaddingMsg(String id)
    {
        String msg = "";

        // Returns "" when nothing is pending for the id.
        if (mPaddingMsg.size() > 0) {
            List<String> messages = mPaddingMsg.get(id);

            if (messages == null || messages.isEmpty()) {
                return msg;
            }

            final int COUNT = messages.size();
            String[] messageCollections = new String[COUNT];
            messages.toArray(messageCollections);

            // Example: "a" then "b" under one id returns "a\nb"; removing the id makes a second
            // call return "".
            msg = TextUtils.join("\n", messageCollections);
            mPaddingMsg.remove(id);
        }

        return msg;
    }

    /**
     * Writes the buffered records out to the log file (see flushRecords).
     */
    public final void refresh() {
        flushRecords();
    }

    public final void flushRecords()
    {
        mFileInputStream = null;

        // write records to file
        try {
            File file = new File(mContext.getExternalCacheDir() + "/logs.fld");

            if (!file.exists()) {
                file.createNewFile();
            } else if (file.length() >= 2097152L) {

                // At 2 MiB the old log is discarded whole, not trimmed.
                file.delete();
                file = new File(mContext.getExternalCacheDir() + "/logs.fld");
                file.createNewFile();
            }

            if (file.isFile()) {
                // Append mode, so each flush adds to the existing file.
                mFileInputStream = new FileOutputStream(file, true);
            }

        } catch (IOException e) {
            e.printStackTrace();
            mFileInputStream = null;
        }

        if (mFileInputStream != null && mRecords != null) {
            try {
                String s = mRecords.toString();
                if (!TextUtils.isEmpty(s)) {
                    // getBytes uses the platform default charset.
                    mFileInputStream.write(s.getBytes());
                    mFileInputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The buffer is cleared only when a stream was opened, so records survive a failed
            // open for the next flush; a failed write still clears them.
            mRecords.setLength(0);
        }
    }
}
