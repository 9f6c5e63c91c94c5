/*
 * Keeps an on/off switch and a weakly held set of objects that have crashed. When enabled,
 * reportCrash adds the object to the set, so isShielded then returns true for it. It also runs the
 * SDK exception analysis and saves crash-shield instrument data, but only while automatic
 * app-event logging is on. The alias methods forward to these two.
 */
package app.crash

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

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

        shieldedObjects.add(o)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isShielded(obj: Any): Boolean {
        return shieldedObjects.contains(obj)
    }

    /** The names the merged callers use for isShielded. */
    @JvmStatic
    fun isCrashing(obj: Any): Boolean = isShielded(obj)

    @JvmStatic
    fun isDisabled(obj: Any): Boolean = isShielded(obj)

    /** The names the merged callers use for reportCrash. */
    @JvmStatic
    fun handle(e: Throwable?, o: Any) = reportCrash(e, o)

    @JvmStatic
    fun handleThrowable(e: Throwable?, o: Any) = reportCrash(e, o)
}
