package com.talraria.app.feature.journals

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The "retry" action of the snackbar that JournalCoverActivity shows when a publish failed: closes
 * the snackbar and publishes again through the share button.
 */
class PublishRetryAction(
    private val activity: JournalCoverActivity,
    private val snackbar: Snackbar
) : View.OnClickListener {
    override fun onClick(view: View) {
        snackbar.dismiss()
        if (!activity.isFinishing) {
            activity.mShare?.performClick()
        }
    }
}
