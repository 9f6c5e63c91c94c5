package app.crash

import app.report.CrashLogger
import app.report.ReportType
import app.util2.SdkSupport
import app.util4.IntArrayUtil
import java.util.Collections
import java.util.WeakHashMap

/**
 * Objects are held weakly, so being marked as shielded never keeps an object alive.
 */
object CrashGuard {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    val shieldedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportCrash(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }

        // Marked even when reporting is off; only enabled gates this.
        shieldedObjects.add(o)

        if (SdkSupport.isEnabled()) {
            CrashLogger.record(e)
            IntArrayUtil.create(e, ReportType.CrashShield).save()
        }
    }

    @JvmStatic
    fun isShielded(obj: Any): Boolean {
        return shieldedObjects.contains(obj)
    }
}
