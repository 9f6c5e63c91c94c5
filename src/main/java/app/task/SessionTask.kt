/*
 * A Runnable whose kind chooses its work. Kind 0 queues a kind-1 copy of itself on the owner's
 * dispatcher. Kind 1 passes timestamp and tag to the tracker unless the exception filter's flag is
 * set. Kind 2, from the Context constructor, starts, extends or restarts the shared SessionState
 * session.
 */
package app.task

import android.content.Context
import app.session.SessionLogger
import app.session.SessionState
import app.settings.AppSettings
import app.settings.SettingsManager
import com.facebook.FacebookSdk as AppIdProvider
import com.google.android.material.datepicker.c_2

class SessionTask : Runnable {

    @JvmField
    val kind: Int
    @JvmField
    val timestamp: Long
    @JvmField
    val tag: String?
    @JvmField
    val context: Any?

    // Session tracking for the given application context
    constructor(timestamp: Long, tag: String?, context: Context?) {
        this.kind = 2
        this.timestamp = timestamp
        this.tag = tag
        this.context = context
    }

    /**
     * Stores the owner in context, and run casts it back to CrashHandlerOwner for kinds 0 and 1.
     */
    constructor(owner: CrashHandlerOwner, timestamp: Long, tag: String?, kind: Int) {
        this.kind = kind
        this.context = owner
        this.timestamp = timestamp
        this.tag = tag
    }

    override fun run() {
        when (kind) {
            0 -> {
                val secondary = context as CrashHandlerOwner
                secondary.dispatcher.queue.submit(
                    SessionTask(secondary, timestamp, tag, 1)
                )
            }

            1 -> {
                val selfRef = (context as CrashHandlerOwner).controller
                val listener = selfRef.exceptionFilter
                // A missing filter counts as an unset flag, so tracking goes ahead.
                if (listener == null || !listener.flag.get()) {
                    selfRef.tracker.delegate.track(timestamp, tag)
                }
            }

            else -> {
                val timestamp = timestamp
                val tag = tag
                val context = context as Context?

                var nd: Long? = null
                val session: c_2? = SessionState.current
                if (session != null) {
                    // The previous kind-2 run set c to its timestamp, so it serves as the
                    // reference time for the gap.
                    nd = session.c as Long?;
                }

                if (SessionState.current == null) {
                    SessionState.current = c_2(timestamp, null);
                    // context must be non-null when a session starts, or the !! throws.
                    SessionLogger.startSession(context!!, tag, SessionState.key);
                } else if (nd != null) {
                    // With no settings the limit is 60 * 1000 = 60000 ms, so a 61000 ms gap ends
                    // the session and starts a new one, while a 5000 ms gap only adds one to a.
                    val delta = timestamp - nd;
                    val settings: AppSettings? = SettingsManager.getSettings(AppIdProvider.getApplicationId())

                    // Timeout is in seconds, 60 when no settings are known
                    if (delta > (if (settings == null) 60 else settings.sessionTimeout) * 1000) {
                        SessionLogger.endSession(tag, SessionState.current, SessionState.key);
                        SessionLogger.startSession(context!!, tag, SessionState.key);
                        SessionState.current = c_2(timestamp, null);
                    } else if (delta > 1000) {
                        // Starts a at 1 if it is null; gaps of 1000 ms or less leave it as it is.
                        SessionState.current?.a = SessionState.current?.a?.plus(1) ?: 1
                    }
                }

                // Runs after every branch, so the next gap is measured from this event.
                SessionState.current?.c = timestamp
                SessionState.current?.c()
            }
        }

    }

}
