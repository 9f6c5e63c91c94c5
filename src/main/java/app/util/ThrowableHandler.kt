/*
 * Reacts to a completion cause according to kind: kinds 0 to 3 cancel a future without
 * interrupting it, resume a continuation with Unit, call d, or cancel a token source, all ignoring
 * the cause. Kind 4 forwards a non-null cause, then removes the target's absolute path from E_2.q
 * under the E_2.r lock. Other kinds do nothing.
 */
package app.util

import com.google.android.gms.tasks.CancellationTokenSource
import i0.E_2
import kotlin.jvm.internal.Lambda

class ThrowableHandler(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Unit>(1),
    Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> (target as com.google.common.util.concurrent.m_2<*>).cancel(false)
            1 -> (target as N9.m_2<Unit>).resumeWith(Result.success(Unit))
            2 -> (target as W9.h_2).d()
            3 -> (target as CancellationTokenSource).cancel()
            4 -> {
                cause?.let {
                    (target as E_2).f.f(i0.h_2(it))
                }
                synchronized(E_2.r) {
                    E_2.q.remove((target as E_2).b().absolutePath)
                }
            }
            else -> {}
        }
    }
}
