/*
 * Makes a fixed-capacity SimplePool usable from several threads by running every acquire and
 * release while holding one shared lock object.
 */
package app.pool

import androidx.core.util.Pools

class SynchronizedObjectPool(capacity: Int) : Pools.SimplePool<Any>(capacity)
{
    val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
