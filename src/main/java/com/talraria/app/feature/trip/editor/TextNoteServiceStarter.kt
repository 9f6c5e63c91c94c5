/*
 * Delivers an edit intent to the upload service once it is running: while the service's started
 * flag is unset, it starts the service and reschedules itself on a new thread 300 ms later.
 */
package com.talraria.app.feature.trip.editor

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talraria.app.util.Util

internal class TextNoteServiceStarter(
    private val context: Context,
    private val intent: Intent
) : Runnable{
    override fun run() {
        if (UploadTextNoteDataService.isStartService) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } else {
            context.startService(Intent(context, UploadTextNoteDataService::class.java))
            Util.postDelayedOnNewThread("", this, 300L)
        }
    }
}
