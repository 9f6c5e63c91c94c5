/*
 * Builds threads in one of two ways, chosen by mode at construction. Mode 0 numbers threads from a
 * shared counter and wraps each task so it runs at background priority. Mode 1 delegates to the
 * default factory and gives every thread the bare prefix as its name.
 */
package app.threading

import app.runnables.WrappedRunnable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(
    val namePrefix: String,
    val mode: Int,
) : ThreadFactory {
    /**
     * Chosen once per factory, so one factory never switches strategies.
     */
    val threadState: Any =
        when (mode) {
            1 -> Executors.defaultThreadFactory()
            else -> AtomicInteger(1)
        }

    override fun newThread(runnable: Runnable): Thread =
        when (mode) {
            0 -> {
                val counter = threadState as AtomicInteger
                // With prefix "io", successive threads are named "io-1", "io-2", and so on.
                Thread(
                    DispatchRunnable(
                        0,
                        this,
                        runnable,
                    ),
                    "$namePrefix-${counter.getAndIncrement()}",
                )
            }

            else -> {
                val factory = threadState as ThreadFactory
                val thread = factory.newThread(WrappedRunnable(2, runnable))
                // Every thread from this branch gets the same name.
                thread.name = namePrefix
                thread
            }
        }
}
