package app.pool

import pooling.ObjectPool

class SynchronizedObjectPool(capacity: Int) : ObjectPool(capacity)
{
    /**
     * Both acquire and release hold this lock, so those two calls never interleave across threads.
     */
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
