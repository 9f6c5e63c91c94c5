/*
 * Loads check-list JSON off the main thread and posts the parsed list to CheckListActivity through
 * a CheckListRefreshTask. Mode 0 reads data as the name of an asset file; any other mode treats
 * data as the JSON text itself.
 */
package com.talraria.app.feature.check_list;

import com.talraria.app.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.google.common.io.ByteStreams;

public final class TripLoadTask implements Runnable
{
    public final int mode;
    public final CheckListActivity activity;
    public final String data;

    public TripLoadTask(CheckListActivity activity, String data, int type)
    {
        this.mode = type;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run()
    {
        String data = this.data;
        CheckListActivity activity = this.activity;

        switch (mode)
        {
            case 0:
            {
                InputStream is = null;

                try
                {
                    is = activity.getResources().getAssets().open(data);
                    // The whole asset is read into memory, then decoded with the platform default
                    // charset.
                    byte[] buf = ByteStreams.toByteArray(is);
                    String json = new String(buf);
                    ArrayList list = CheckListActivity.parseCheckList(json);
                    Util.postOnMainThread(new CheckListRefreshTask(activity, list, 0));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // The stream is closed whether parsing succeeded or not; if open failed, is
                    // stays null and this is skipped.
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            default:
            {
                ArrayList list = CheckListActivity.parseCheckList(data);
                Util.postOnMainThread(new CheckListRefreshTask(activity, list, 1));
            }
        }
    }
}
