/*
 * Runs one of many small jobs through a single Runnable: the int passed as log picks a branch of
 * run, and target and context carry that branch's inputs, cast to the types the branch expects.
 * Branches link futures to continuations and listeners, hand work to queues, executors and
 * listeners, refresh an auth token, open and acknowledge socket connections, and pause a
 * transport. Any kind not in 0 to 28 builds a kind 28 task with itself as context, so that the
 * later pause can run this object's target. Kind 10 makes the object a worker whose drainQueue
 * takes runnables from the shared queue under that queue's lock, and toString reports kinds 10 and
 * 17 specially.
 */
package app.util

import I0.x_2
import N9.E_2
import N9.H_2
import N9.k0_2
import android.app.Application
import android.graphics.Typeface
import android.net.Uri
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import com.google.android.gms.cloudmessaging.zzt
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.gtm.zzbd
import com.google.android.gms.internal.gtm.zzbu
import com.google.firebase.auth.FirebaseAuth
import java.util.Timer
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.logging.Level
import kotlin.coroutines.EmptyCoroutineContext
import org.json.JSONArray

/**
 * log is the branch selector and never changes, while target is a var because kinds 10 and 11
 * overwrite it with the runnable currently being run.
 */
class TaskRunner(@JvmField val log: Int, @JvmField var target: Any?, @JvmField val context: Any?) : Runnable {

    /**
     * Takes context before target and passes each to the field of the same name; bool is not read.
     */
    constructor(kind: Int, context: Any?, target: Any?, bool: Boolean) : this(kind, target, context)

    /**
     * The id is checked by Preconditions.checkNotEmpty before it is stored as target for kind 6.
     */
    constructor(refresher: N6.d_2, id: String) : this(6, id.also { Preconditions.checkNotEmpty(it) }, refresher)

    /**
     * Kind 10 starts with no target, and drainQueue fills target with each runnable it takes from
     * the queue of j.
     */
    constructor(j: P6.j_2) : this(10, null, j)

    override fun run() {
        // Each branch casts target and context to its own types, so a kind paired with the wrong
        // objects fails with ClassCastException at the cast.
        when (log) {
            0 -> {
                (target as com.google.common.util.concurrent.m_2<*>).run {
                    // A cancelled future takes the n(null) path instead of resumeWith, so
                    // FutureHelper.getValue is never called on it.
                    if (isCancelled) {
                        (context as N9.m_2<Any?>).n(null)
                    } else {
                        // An ExecutionException is unwrapped so the continuation resumes with the
                        // original cause; a missing cause raises KotlinNullPointerException
                        // instead.
                        try {
                            (context as N9.m_2<Any?>).resumeWith(Result.success(FutureHelper.getValue(this)))
                        } catch (e: ExecutionException) {
                            (context as N9.m_2<Any?>).resumeWith(
                                Result.failure(e.cause ?: throw KotlinNullPointerException())
                            )
                        }
                    }
                }
            }
            // The interrupt is swallowed here, but re-setting the flag lets code further up the
            // stack still observe it.
            1 -> try {
                (context as G1.b_2).b.put(target as G1.k_2)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt() // set interrupt flag
            }
            2 -> {
                (target as K.d_2).a = context
            }
            3 -> {
                (target as Application).unregisterActivityLifecycleCallbacks(context as K.d_2)
            }
            // The reflected method d is called with a reason string when it is available;
            // otherwise the code falls back to e with one argument fewer.
            4 -> try {
                val method = K.e_2.d
                if (method != null) {
                    method.invoke(target, context, false, "AppCompat recreation")
                } else {
                    K.e_2.e.invoke(target, context, false)
                }
            } catch (re: RuntimeException) {
                // Only a plain RuntimeException whose message starts with "Unable to stop" is
                // rethrown; subclasses, other messages and every other Throwable are dropped.
                if (re.javaClass == RuntimeException::class.java && re.message?.startsWith("Unable to stop") == true) {
                    throw re
                }
            } catch (th: Throwable) {
                // other failures are ignored
            }
            5 -> {
                val entry = target as K4.j_2
                val settings = entry.a
                val measurement = entry.a(zzbd::class.java) as zzbd
                // Emptiness is read before anything is written, so zzj is filled only when zze
                // started out empty.
                val empty = TextUtils.isEmpty(measurement.zze())
                val tracker = settings.e as zzbu
                if (empty) {
                    measurement.zzj(tracker.zzi().zzb())
                }
                // The second fill needs both the a flag of settings and an empty zzd, and zzi and
                // zzh are both taken from the same info object.
                if (settings.a && TextUtils.isEmpty(measurement.zzd())) {
                    val info = tracker.zze()
                    measurement.zzi(info.zza())
                    measurement.zzh(info.zzb())
                }

                // Any element in the b collection of context aborts delivery with the exception
                // built from the iterator; only an empty collection lets delivery go on.
                val iterator = (context as K4.p_2).b.iterator()
                if (iterator.hasNext()) {
                    throw IterationErrors.fromIterator(iterator)
                }
                // Both checks throw before any listener runs: this code must run off the main
                // thread, and entry.c must be true.
                Preconditions.checkNotMainThread("deliver should be called from worker thread")
                Preconditions.checkArgument(entry.c, "Measurement must be submitted")
                val arrayList = entry.h as ArrayList<K4.q>

                if (!arrayList.isEmpty()) {
                    // Listeners are visited in list order, so when two share a zzb URI, only the
                    // first one receives the entry.
                    val result = HashSet<Uri>()
                    for (listener in arrayList) {
                        val zzb: Uri = listener.zzb()
                        // each URI is delivered only once
                        if (!result.contains(zzb)) {
                            result.add(zzb)
                            listener.c(entry)
                        }
                    }
                }
            }
            6 -> {
                // target holds the app name stored by the two-argument constructor, and
                // FirebaseApp.getInstance throws if no app has that name.
                val auth = FirebaseAuth.getInstance(com.google.firebase.FirebaseApp.getInstance(target as String))
                if (auth.f != null) {
                    // A refresh starts only when auth.f is non-null; only failure of the returned
                    // task is observed, through a listener built with this runner.
                    val refreshToken = auth.a(true)
                    N6.d_2.e.c("Token refreshing started")
                    refreshToken.addOnFailureListener(N6.f_2(this))
                }
            }
            7 -> {
                (context as N9.m_2<Unit>).B(target as k0_2, Unit)
            }
            8 -> {
                (context as N9.m_2<Unit>).B(target as O9.d_2, Unit)
            }
            9 -> {
                (target as P2.c_2).c(context as P2.b_2)
            }
            // If an Error escapes drainQueue, the state is forced to 1 under the queue lock before
            // the Error is rethrown. Otherwise the state could stay at 4, and every later
            // drainQueue would return at once.
            10 -> try {
                drainQueue()
            } catch (e: Error) {
                synchronized((context as P6.j_2).b) {
                    (context as P6.j_2).c = 1
                }
                throw e
            }
            11 -> {
                // Runs at most 16 tasks per call. With i from 0, the 16th task runs at i = 15, the
                // 17th is fetched into target, and ++i reaches 16, so this runner is handed to
                // dispatcher.c.k while still holding that task. A null from o() ends the branch
                // earlier.
                var i = 0
                val dispatcher = context as S9.i
                do {
                    try {
                        (target as Runnable).run()
                    } catch (th: Throwable) {
                        // A failing task is passed to H_2.a with EmptyCoroutineContext and does
                        // not stop the loop.
                        H_2.a(EmptyCoroutineContext, th)
                    }
                    target = dispatcher.o() ?: return
                } while (++i < 16)
                dispatcher.c.k(dispatcher, this)
            }
            // Nothing is called when b is null.
            12 -> {
                ((target as w1.c_2).b as M.b_2?)?.i(context as Typeface)
            }
            13 -> {
                (target as T.f_2).a(context)
            }
            14 -> {
                val l = target as V4.l_2
                val binder = context as IBinder?
                synchronized(l) {
                    // All state changes happen under the lock of l. A null binder, or a
                    // RemoteException while wrapping it, is reported through l.a(0, message); only
                    // on success is c stored, a set to 2 and V4.j_2(l, 0) executed.
                    if (binder == null) {
                        l.a(0, "Null service connection")
                    } else {
                        try {
                            l.c = f1.e_2(binder)
                        } catch (e: RemoteException) {
                            l.a(0, e.message)
                            // Leaving run here releases the lock as the synchronized block exits.
                            return
                        }
                        l.a = 2
                        (l.f.c as ScheduledExecutorService).execute(V4.j_2(l, 0))
                    }
                }
            }
            15 -> {
                val l = target as V4.l_2
                val m = context as V4.m_2
                synchronized(l) {
                    // The entry is looked up by m.a, and only if it is still present is it
                    // removed, failed with a timeout zzt, and followed by l.c(). An entry that is
                    // already gone makes this a no-op.
                    val pendingMessage = l.e.get(m.a) as V4.m_2?
                    if (pendingMessage != null) {
                        l.e.remove(m.a)
                        pendingMessage.b(zzt("Timed out waiting for response", null))
                        l.c()
                    }
                }
            }
            16 -> {
                W0.l_2.b()
                (context as Y0.a_2).a.d(target as f1.n_2)
            }
            17 -> {
                val m = target as com.google.common.util.concurrent.m_2<*>
                val l = context as com.google.common.util.concurrent.j_2<Any?>
                // Futures of type C6.a_2 get a fast failure check first, and a non-null failure
                // goes to onFailure without fetching the value.
                if (m is C6.a_2) {
                    val failure = m.tryInternalFastPathGetFailure()
                    if (failure != null) {
                        l.onFailure(failure)
                        return
                    }
                }
                val value: Any?
                try {
                    // An ExecutionException is unwrapped to its cause for onFailure, and any other
                    // Throwable is passed as is. onSuccess sits outside the try, so it runs only
                    // when the fetch threw nothing.
                    value = C8.a_2.g(m)
                } catch (error: ExecutionException) {
                    l.onFailure(error.cause)
                    return
                } catch (error2: Throwable) {
                    l.onFailure(error2)
                    return
                }
                l.onSuccess(value)
            }
            18 -> {
                val n = context as com.google.firebase.storage.n_2
                val firstArg = f1.f_2.d(n.o)
                val secondArg = f1.f_2.c(n.p)
                val app = n.k.b.a
                // app.a() runs before a_4 is read, and the two converted values are passed to m in
                // the order o, then p.
                app.a()
                (target as G7.e_2).m(app.a_4, firstArg, secondArg)
            }
            19 -> {
                (context as com.nguyenhoanglam.imagepicker.widget.d_2).a.onClick(target as View)
            }
            20 -> {
                trackWorkSpec()
            }
            21 -> {
                val logger = f9.h_2.G
                val level = Level.FINE
                val socket = context as f9.h_2
                // The state is logged by number (1 CLOSED, 2 OPENING, 3 OPEN, anything else
                // "null"), and the open below runs only when the state is neither 3 nor 2, so a
                // repeated call while opening or open does nothing.
                if (logger.isLoggable(level)) {
                    val state = socket.F
                    logger.fine(
                        "readyState " + when (state) {
                            1 -> "CLOSED"
                            2 -> "OPENING"
                            3 -> "OPEN"
                            else -> "null"
                        }
                    )
                }
                if (socket.F != 3 && socket.F != 2) {
                    if (logger.isLoggable(level)) {
                        logger.fine("opening " + socket.r)
                    }
                    val g = f9.g_2(socket.r, socket.y)
                    socket.B = g
                    // The socket is marked 2 before any handler is registered on the new g, and
                    // handlers for transport, open and error are then added.
                    socket.F = 2
                    socket.d = false
                    g.n("transport", f9.c_2(socket, 0))
                    val openListener = f9.d_2(this, socket, 0)
                    g.n("open", openListener)
                    val openSub = f9.i(g, "open", openListener)
                    val errorListener = f9.d_2(this, socket, 1)
                    g.n("error", errorListener)
                    val errorSub = f9.i(g, "error", errorListener)
                    val timeout = socket.q
                    val timeoutTask = G1.h_2(timeout, openSub, g)
                    // A timeout of 0 runs the timeout task at once through o9.a_2.a, without
                    // storing the subscriptions or posting h9.g_2. A positive value schedules it
                    // on a Timer after that many milliseconds and stores the timer wrapper, and a
                    // negative one sets no timer. In both non-zero cases openSub and errorSub go
                    // into socket.x and h9.g_2(engine, 1) is posted.
                    if (timeout == 0L) {
                        o9.a_2.a(timeoutTask)
                    } else {
                        if (timeout > 0L) {
                            logger.fine(String.format("connection attempt will timeout after %d", timeout))
                            val timer = Timer()
                            timer.schedule(f9.e_2(timeoutTask, 0), timeout)
                            socket.x.add(f9.f_2(timer, 0))
                        }
                        socket.x.add(openSub)
                        socket.x.add(errorSub)
                        val engine = socket.B
                        o9.a_2.a(h9.g_2(engine, 1))
                    }
                }
            }
            22 -> {
                val packet = context as f9.o_2
                // The flag in packet.a[0] makes the acknowledgement one-shot: the first run sets
                // it and sends, and later runs with the same packet do nothing.
                if (!packet.a[0]) {
                    packet.a[0] = true
                    val args = target as Array<Any?>
                    if (f9.p_2.y.isLoggable(Level.FINE)) {
                        f9.p_2.y.fine(
                            String.format("sending ack %s", *(args.takeIf { it.isNotEmpty() } ?: arrayOfNulls<Any>(1)))
                        )
                    }
                    val jsonArray = JSONArray()
                    for (obj in args) {
                        jsonArray.put(obj)
                    }
                    // Each argument is put into the JSONArray in order, and the result is wrapped
                    // by n9.c_2(3, …), given the id from packet.b and passed to D on packet.c.
                    val ack = n9.c_2(3, jsonArray)
                    ack.b = packet.b
                    packet.c.D(ack)
                }
            }
            23 -> try {
                (context as Runnable).run()
            } finally {
                // The finally block calls d() on the target under the lock of its b field, even
                // when the context runnable throws.
                synchronized((target as x_2).b) {
                    (target as x_2).d()
                }
            }
            24 -> {
                (context as f9.g_2).E(j9.b_2("message", target as String))
            }
            25 -> {
                (context as f9.g_2).E(j9.b_2("message", target as ByteArray))
            }
            26 -> {
                val w = context as Array<g9.a_2>
                val s = target as h9.l_2
                s.o("upgrade", w[0])
                s.o("upgradeError", w[0])
            }
            27 -> {
                val transport = context as h9.o_2
                // Throws unless x is 2, so z only receives the packets in that state.
                if (transport.x != 2) {
                    throw RuntimeException("Transport not open")
                }
                transport.z(target as Array<j9.b_2>)
            }
            28 -> {
                // Kind 28 is built by the default branch with that outer runner as context, so it
                // sets x to 4 and then runs the target of the outer runner.
                i9.b_2.E.fine("paused")
                (target as i9.b_2).x = 4
                ((context as TaskRunner).target as B8.j_2).run()
            }
            else -> {
                val transport = context as i9.b_2
                transport.x = 4
                val pauseTask = TaskRunner(28, this, transport, false)
                val polling = transport.D
                // The pause runs at once when not polling and c is true. Otherwise one listener is
                // added for each pending condition, pollComplete while polling and drain while c
                // is false, and total counts how many were added, 1 or 2.
                if (!polling && transport.c) {
                    pauseTask.run()
                } else {
                    val total = intArrayOf(0)
                    if (polling) {
                        i9.b_2.E.fine("we are currently polling - waiting to pause")
                        total[0]++
                        transport.o("pollComplete", i9.a_2(total, pauseTask, 0))
                    }
                    if (!transport.c) {
                        i9.b_2.E.fine("we are currently writing - waiting to pause")
                        total[0]++
                        transport.o("drain", i9.a_2(total, pauseTask, 1))
                    }
                }
            }
        }
    }

    private fun trackWorkSpec() {
        val dispatcher = context as e1.a_2
        // The spec is found by the id in target, and only a non-null spec whose c() is true is
        // recorded. Maps f and g are updated together under dispatcher.c, keyed by the same
        // b_2.g(spec) value.
        val spec = dispatcher.a.j.c(target as String)
        if (spec != null && spec.c()) {
            synchronized(dispatcher.c) {
                dispatcher.f.put(com.facebook.imagepipeline.nativecode.b_2.g(spec), spec)
                val job = b1.n_2.a(dispatcher.m, spec, dispatcher.b.b as E_2, dispatcher)
                dispatcher.g.put(com.facebook.imagepipeline.nativecode.b_2.g(spec), job)
            }
        }
    }

    /**
     * Runs queued runnables one at a time until the queue is empty. A worker that finds the state
     * already at 4 returns without taking anything; otherwise it increments d and claims state 4
     * once. Each poll happens under the queue lock, and an empty poll resets the state to 1 before
     * returning.
     */
    fun drainQueue() {
        var working = false
        var hasSetRunning = false
        try {
            while (true) {
                synchronized((context as P6.j_2).b) {
                    // state 4 is RUNNING, 1 is IDLE
                    if (!hasSetRunning) {
                        val executor = context as P6.j_2
                        if (executor.c == 4) {
                            return
                        }
                        executor.d += 1L
                        executor.c = 4
                        hasSetRunning = true
                    }
                    target = (context as P6.j_2).b.poll()
                    if (target == null) {
                        (context as P6.j_2).c = 1
                        return
                    }
                }
                // Thread.interrupted clears the flag before each task, so one task's interrupt
                // does not carry into the next, and whether any interrupt was seen is restored in
                // the outer finally.
                working = working or Thread.interrupted()
                try {
                    (target as Runnable).run()
                } catch (e: RuntimeException) {
                    // A RuntimeException is logged and the loop goes on; an Error escapes to the
                    // kind 10 branch of run.
                    P6.j_2.f.log(Level.SEVERE, "Exception while executing runnable " + target, e)
                } finally {
                    // Clearing target lets toString report the executor state instead of a
                    // runnable that has finished.
                    target = null
                }
            }
        } finally {
            if (working) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun toString(): String {
        // Kind 10 shows the runnable while one is set and the state name otherwise; kind 17 builds
        // a helper string that holds the context listener; other kinds use the default.
        when (log) {
            10 -> {
                val running = target as Runnable?
                return if (running != null) {
                    "SequentialExecutorWorker{running=" + running + "}"
                } else {
                    val state = (context as P6.j_2).c
                    StringBuilder("SequentialExecutorWorker{state=")
                        .append(
                            when (state) {
                                1 -> "IDLE"
                                2 -> "QUEUING"
                                3 -> "QUEUED"
                                4 -> "RUNNING"
                                else -> "null"
                            }
                        )
                        .append("}").toString()
                }
            }
            17 -> {
                val helper = W0.C_2.m(this)
                // The new B6.s_2 is linked after the helper's current tail in e, becomes the new
                // tail, and is given the listener as c.
                val valueHolder = B6.s_2(20, false)
                (helper.e as B6.s_2).d = valueHolder
                helper.e = valueHolder
                valueHolder.c = context as com.google.common.util.concurrent.j_2<*>
                return helper.toString()
            }
            else -> return super.toString()
        }
    }
}
