package com.talraria.app.feature.journals

import com.talraria.app.core.Common
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.util.Util

/**
 * Run on a worker by JournalCoverActivity when its journal has no cover picked yet. Kind 1 takes
 * the cover the journal already has (from the Common the screen was opened with) and hands it to
 * the screen on the main thread (JournalActionTask kind 0 shows it); with no cover nothing is
 * shown.
 */
class AppContextProvider(
    private val activity: JournalCoverActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind != 1) return
        val common: Common? = activity.intent.getParcelableExtra(JournalCoverActivity.JOURNAL_DATA_TRIP_COMMON)
        val cover = common?.cover ?: return
        Util.postOnMainThread(JournalActionTask(0, activity, ImageExt(cover)))
    }
}
