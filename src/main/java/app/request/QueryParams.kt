/*
 * Collects untyped entries in one list that serves three uses. Each use casts the entries to its
 * own type: encoded key=value strings from addParameter, trim data read by applyTrim, or factory
 * entries searched by findFactory. A list should therefore hold only one kind of entry.
 */
package app.request

import android.graphics.Path
import drawing.PathTrimmer
import java.net.URLEncoder
import java.util.Locale
import resource.Factory
import sdk.ParamSink
import shape.TrimPathData

class QueryParams : ParamSink {
    @JvmField
    val params: ArrayList<Any?>

    constructor(kind: Int) {
        // every kind starts with an empty list
        params = when (kind) {
            2 -> ArrayList()
            else -> ArrayList()
        }
    }

    override fun addParameter(key: String?, value: String) {
        val value2 = Locale.US
        // Only the value is URL-encoded and the key is used raw. Locale.US fixes the formatting,
        // so key "q" with value "a b" gives "q=a+b".
        val count = String.format(value2, "%s=%s", key, URLEncoder.encode(value, "UTF-8"))
        params.add(count)
    }

    /**
     * The list is kept as given rather than copied, so the caller's later changes show here.
     */
    constructor(returnBuilder: ArrayList<Any?>) {
        params = returnBuilder
    }

    fun applyTrim(paths: Path) {
        // Walks from the last entry to the first and skips null or hidden entries. Start and end
        // are divided by 100 and offset by 360, so start 50 becomes 0.5 and offset 90 becomes
        // 0.25.
        for (index in params.size - 1 downTo 0) {
            val trimPath = params[index] as TrimPathData?
            if (trimPath == null || trimPath.hidden) {
                continue
            }

            PathTrimmer.applyTrimPath(
                paths,
                trimPath.start.floatValue() / 100.0f,
                trimPath.end.floatValue() / 100.0f,
                trimPath.offset.floatValue() / 360.0f
            )
        }
    }

    @Synchronized
    fun findFactory(type: Class<*>?): Factory? {
        val size = params.size
        // Returns the factory of the first entry, in list order, whose type is the given class or
        // a supertype of it. Returns null if none matches.
        for (index in 0 until size) {
            val entry = params[index] as FactoryEntry
            if (entry.type.isAssignableFrom(type)) {
                return entry.factory
            }
        }
        return null
    }

}
