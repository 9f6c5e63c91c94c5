/*
 * Runs one of many small deferred jobs, chosen by the integer kind given at construction and cast
 * from the shared target object inside run(). Each branch in run() handles one target type, such
 * as worker hand-off for a bounded executor, wake-lock timeout release, edge-scroll animation
 * frames, socket reconnects and transport upgrades. Several branches hand off to private helpers
 * that take a snapshot under the target's lock and then act on it outside the lock. One branch
 * queues a new DispatchRunnable of kind 26 as a callback, and kind 28 runs another
 * DispatchRunnable held in a relay's payload.
 */
package app.task

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.I_2
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.w0_2
import androidx.lifecycle.B_2
import androidx.viewpager.widget.ViewPager
import app.animation.InternalEglHelper
import app.async.QueuedAction
import app.auth.SignOutCallback
import app.callbacks.TaggedWrapper
import app.closeable.SharedReference
import app.controller.ReleasableController
import app.db.TableInvalidationTracker
import app.drag.DragController
import app.engine.EngineSocket
import app.engine.EventRelay
import app.engine.PingTimeoutTask
import app.engine.UpgradeState
import app.events.EventLoop
import app.executor.BoundedExecutor
import app.listener.AnimationStopListener
import app.logging.DebugLog
import app.maps.MarkerListenerHub
import app.media.ReferenceTracker
import app.menu.MenuBatch
import app.parser.EnginePacket
import app.power.TimedWakeLock
import app.query.RawQuery
import app.refs.TrackedReference
import app.relay.RelayCallback
import app.release.DeferredReleaseQueue
import app.schedule.ScheduledTask
import app.socket.ReconnectTask
import app.socket.SocketManager
import app.transport.CloseTask
import app.transport.PollingChannel
import com.facebook.imagepipeline.producers.M_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.H_2
import com.google.android.gms.common.api.internal.X_2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import java.io.IOException
import java.lang.ref.ReferenceQueue

class DispatchRunnable : Runnable {
    /**
     * Selects the branch in run(). Any value not matched by 0 to 28 falls to the CloseTask branch,
     * so a wrong kind ends in a ClassCastException rather than being ignored.
     */
    val kind: Int
    /**
     * Cast to a different type in each branch, so it must match the type that kind expects.
     */
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Used when the image query yields no cursor. The error is not stored, and kind 0 makes run()
     * show a toast through the wrapped presenter.
     */
    constructor(wrapper: TaggedWrapper, error: NullPointerException?) {
        kind = 0
        target = wrapper
    }

    /**
     * Reads the invalidated table ids inside a short write transaction while holding the database
     * read lock, then notifies every observer outside that lock. The early returns still reach the
     * finally block, so the lock is always released.
     */
    private fun collectInvalidatedTableIds() {
        val readLock =
            (target as TableInvalidationTracker).database.readWriteLock.readLock()
        readLock.lock()

        val invalidatedTableIds: Set<Int> = try {
            if (!(target as TableInvalidationTracker).ensureInitialized()) {
                return
            }
            // Clears the pending flag atomically so that only one run consumes a given refresh
            // request, and later duplicates return here.
            if (!(target as TableInvalidationTracker).pendingRefresh.compareAndSet(true, false)) {
                return
            }
            // Skips the refresh if the connection is already in a transaction, so no nested
            // transaction is started on it.
            if ((target as TableInvalidationTracker).database.openHelper().writableDatabase.inTransaction()) {
                return
            }
            val writableDatabase = (target as TableInvalidationTracker).database.openHelper().writableDatabase
            writableDatabase.beginTransactionNonExclusive()
            try {
                val tableIds = getUnmodifiableSet()
                writableDatabase.setTransactionSuccessful()
                tableIds
            } finally {
                writableDatabase.endTransaction()
            }
        } catch (e: IllegalStateException) {
            emptySet()
        } catch (e: SQLiteException) {
            emptySet()
        } finally {
            readLock.unlock()
        }

        if (invalidatedTableIds.isNotEmpty()) {
            val tracker = target as TableInvalidationTracker
            // Holds the observer map lock while iterating, so observers added or removed on
            // another thread cannot change the map during notification.
            synchronized(tracker.observerMap) {
                for (entry in tracker.observerMap) {
                    entry.value.notifyByTableIds(invalidatedTableIds)
                }
            }
        }
    }

    /**
     * Swaps the pending and temp lists under the lock, so producers can keep adding to a fresh
     * list while this thread releases the captured items without holding the lock.
     */
    private fun drainPendingTasks() {
        val t: ArrayList<*>
        synchronized((target as DeferredReleaseQueue).lock) {
            val queue = target as DeferredReleaseQueue
            val temp = queue.tempItems as ArrayList<*>
            t = queue.pendingItems as ArrayList<*>
            queue.tempItems = t
            queue.pendingItems = temp
        }
        // After the swap, t is the same list now stored in tempItems, so this size matches the
        // list read in the loop.
        val findEvictable = t.size
        for (entry_ in 0 until findEvictable) {
            ((((target as DeferredReleaseQueue).tempItems) as ArrayList<*>)[entry_] as ReleasableController).release()
        }
        ((target as DeferredReleaseQueue).tempItems as ArrayList<*>).clear()
    }

    /**
     * Takes the pending value and replaces it with the B_2.k value under lock a, so a value is
     * passed to h only once even if several runs were posted.
     */
    private fun deliverLatestValue() {
        val pendingValue: Any?
        synchronized((target as B_2<Any?>).a) {
            pendingValue = (target as B_2<Any?>).f
            (target as B_2<Any?>).f = B_2.k
        }

        (target as B_2<Any?>).h(pendingValue)
    }

    private fun flushQueue() {
        val drainQueue: SharedReference?
        val sleepSeconds: Int
        // Takes g and h and clears g under the target's monitor, so the same reference is not
        // handed to M_2.n twice.
        synchronized(target as M_2) {
            val scheduler = target as M_2
            drainQueue = scheduler.g
            sleepSeconds = scheduler.h
            scheduler.g = null
            scheduler.i = false
        }
        // The reference is closed in finally whether or not M_2.n throws, and M_2.m runs
        // afterwards in every case.
        if (SharedReference.isValid(drainQueue)) {
            try {
                M_2.n(target as M_2, drainQueue, sleepSeconds)
            } finally {
                SharedReference.closeSafely(drainQueue)
            }
        }
        M_2.m(target as M_2)
    }

    private fun checkIdleTimeout() {
        synchronized(target as InternalEglHelper) {
            val helper = target as InternalEglHelper
            // Cleared first so the scheduleInactivityCheck call below can post a new check.
            helper.inactivityCheckScheduled = false
            // Inactive once nothing was drawn for two seconds
            if (helper.clock.now() - helper.lastDrawnTimeMs > 2000L) {
                // With lastDrawnTimeMs 1000 and now 3500, the gap of 2500 exceeds 2000, so the
                // stop path runs. With now 2500 the gap is 1500, and the check is scheduled again.
                val handler = (target as InternalEglHelper).inactivityHandler
                if (handler.notifyListener) {
                    val listener = handler.listener as AnimationStopListener?
                    if (listener != null) {
                        listener.onStop()
                    }
                } else {
                    handler.stop()
                }
            } else {
                (target as InternalEglHelper).scheduleInactivityCheck()
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Runs after a failed image query; the toast is shown only while a view is still
                // attached.
                val presenter = (target as TaggedWrapper).target as ImagePickerPresenter
                if (presenter.isViewAttached()) {
                    val context: Context = presenter.attachedView() as ImagePickerActivity
                    context.getString(2131952571)
                    Toast.makeText(context, context.getString(2131952569), Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // Each posted worker runs at most one queued task, and a null poll only logs.
                val executor = target as BoundedExecutor
                try {
                    val runnable = executor.workQueue.poll()
                    if (runnable != null) {
                        runnable.run()
                    } else {
                        DebugLog.verbose(BoundedExecutor::class.java, "%s: Worker has nothing to run", executor.name)
                    }
                } finally {
                    // Runs even if the task throws. The worker count drops, for example from 2 to
                    // 1, and another worker is started if tasks remain, so the queue keeps
                    // draining one task per worker.
                    val workersLeft = executor.pendingWorkers.decrementAndGet()
                    if (!executor.workQueue.isEmpty()) {
                        executor.startWorkerIfNeeded()
                    } else {
                        DebugLog.verboseTwoArgs(BoundedExecutor::class.java, "%s: worker finished; %d workers left", executor.name, workersLeft)
                    }
                }
            }
            2 -> {
                val preview = (target as BarcodeCapture).y
                if (preview != null) {
                    val cameraSource = preview.e
                    if (cameraSource != null) {
                        cameraSource.stop()
                    }
                }
            }
            3 -> {
                val task = target as ScheduledTask
                task.owner.dispatch(task)
            }
            4 -> {
                // Force-releases on timeout. All acquisitions are cleared, and if the lock is
                // still held afterwards the count is set to 1 so that one release frees it.
                val wakeLock = target as TimedWakeLock
                val lock = wakeLock.lock
                synchronized(lock) {
                    if (wakeLock.isHeld()) {
                        "${wakeLock.tag}" + " ** IS FORCE-RELEASED ON TIMEOUT **"
                        wakeLock.clearAcquisitions()
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1
                            wakeLock.releaseHeld()
                        }
                    }
                }
            }
            5 -> {
                collectInvalidatedTableIds()
            }
            6 -> {
                val tracker = target as ReferenceTracker
                // This job blocks on the reference queue until its thread is interrupted. Each
                // collected reference is cleaned up as it arrives.
                while (true) {
                    try {
                        while (true) {
                            tracker.cleanupReference((tracker.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            7 -> {
                val hub = target as MarkerListenerHub
                val map = hub.map as GoogleMap?
                if (map != null) {
                    // The hub registers itself for all five callbacks, and only when the map is
                    // non-null.
                    map.setOnInfoWindowClickListener(hub)
                    map.setOnInfoWindowLongClickListener(hub)
                    map.setOnMarkerClickListener(hub)
                    map.setOnMarkerDragListener(hub)
                    map.setInfoWindowAdapter(hub)
                }
            }
            8 -> {
                drainPendingTasks()
            }
            9 -> {
                val e = IOException("TIMEOUT")
                (target as TaskCompletionSource<*>).trySetException(e)
            }
            10 -> {
                val bar = target as I_2
                val callback = bar.b
                val menu = bar.s()
                val batch: MenuBatch? = if (menu is MenuBatch) menu else null
                // Item updates are paused only if the menu is a MenuBatch, and the finally block
                // always resumes them.
                if (batch != null) {
                    batch.pauseItemUpdates()
                }
                try {
                    menu.clear()
                    // If either callback declines, the menu is cleared again so that no half-built
                    // items stay visible.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    if (batch != null) {
                        batch.resumeItemUpdates()
                    }
                }
            }
            11 -> {
                val view = target as w0_2
                view.x = null
                view.drawableStateChanged()
            }
            12 -> {
                (target as Toolbar).v()
            }
            13 -> {
                val helper = target as androidx.core.widget.f_2
                if (helper.C) {
                    val needsReset = helper.y
                    val scroller = helper.a
                    // The first frame after a reset restarts the timing fields from the current
                    // animation time, and h becomes 0.5.
                    if (needsReset) {
                        helper.y = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        scroller.e = startTime
                        scroller.g = -1L
                        scroller.f = startTime
                        scroller.h = 0.5f
                    }
                    // The animation stops when a positive g plus i lies in the past, or when
                    // helper.e() returns false. Otherwise a frame is scrolled.
                    if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !helper.e()) {
                        helper.C = false
                    } else {
                        val needsCancel = helper.B
                        val targetView = helper.c
                        if (needsCancel) {
                            helper.B = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // Action 3 is MotionEvent.ACTION_CANCEL, sent once so the target view
                            // cancels its own touch handling before scrolling starts.
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            targetView.onTouchEvent(event)
                            event.recycle()
                        }
                        if (scroller.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.a(currentTime)
                        val elapsed = currentTime - scroller.f
                        scroller.f = currentTime
                        // Scroll distance follows the eased ramp value
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d).toInt()
                        helper.E.scrollListBy(delta)
                        // Reposting this runnable each animation frame keeps the scroll going
                        // until C is cleared.
                        targetView.postOnAnimation(this)
                    }
                }
            }
            14 -> {
                deliverLatestValue()
            }
            15 -> {
                val pager = target as ViewPager
                pager.setScrollState(0)
                pager.r()
            }
            16 -> {
                flushQueue()
            }
            17 -> {
                (target as H_2).e()
            }
            18 -> {
                val client = ((target as SignOutCallback).owner as H_2).b
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
            19 -> {
                (target as X_2).g.b(ConnectionResult(4))
            }
            20 -> {
                val tracker = target as com.google.android.material.bottomsheet.d_2
                tracker.c = false
                val behavior = tracker.e as BottomSheetBehavior<*>
                val dragHelper = behavior.M
                if (dragHelper != null && dragHelper.keepSettling()) {
                    tracker.a(tracker.b)
                } else if (behavior.L == 2) {
                    behavior.w(tracker.b)
                }
            }
            21 -> {
                val view = (target as TextInputLayout).c.g
                view.performClick()
                view.jumpDrawablesToCurrentState()
            }
            22 -> {
                checkIdleTimeout()
            }
            23 -> {
                val task = target as ReconnectTask
                // skipReconnect is checked again after emitting reconnect_attempt, because a
                // listener may have cancelled reconnecting in the meantime.
                if (!(task.manager as SocketManager).skipReconnect) {
                    SocketManager.logger.fine("attempting reconnect")
                    val manager = task.manager as SocketManager
                    manager.emit("reconnect_attempt", manager.backoff.attempts)
                    if (!manager.skipReconnect) {
                        // Kind 26 carries this runnable as the callback of the queued action.
                        val callback = RelayCallback(this, 26)
                        EventLoop.exec(QueuedAction(21, manager, callback, false))
                    }
                }
            }
            24 -> {
                (target as DragController).setDragState(0)
            }
            25 -> {
                val socket = (target as PingTimeoutTask).socket
                // The ping timeout is ignored when readyState is already 4, so the socket is not
                // closed twice.
                if (socket.readyState != 4) {
                    socket.onClose("ping timeout", null)
                }
            }
            26 -> {
                val relay = target as EventRelay
                val state = relay.payload as UpgradeState
                // The upgrade proceeds only if it has not failed and the socket's readyState is
                // not 4.
                if (!state.failed[0] && 4 != state.socket.readyState) {
                    EngineSocket.logger.fine("changing transport and sending upgrade packet")
                    val upgrade = relay.payload as UpgradeState
                    // Cleanup runs before the swap, then the new transport is installed and the
                    // upgrade packet is queued on it.
                    upgrade.cleanup[0].run()
                    EngineSocket.setTransport(upgrade.socket, upgrade.transport[0])
                    val packet = EnginePacket("upgrade", null)
                    val transport = upgrade.transport[0]
                    val packets = arrayOf(packet)
                    EventLoop.exec(QueuedAction(27, transport, packets, false))
                    upgrade.socket.emit("upgrade", upgrade.transport[0])
                    // Clearing the slot and the upgrading flag before flush lets flush send the
                    // packets buffered during the upgrade over the new transport.
                    upgrade.transport[0] = null
                    val socket = upgrade.socket
                    socket.upgrading = false
                    socket.flush()
                }
            }
            27 -> {
                val channel = target as PollingChannel
                // Marks the channel writable again and emits drain so waiting writers can send.
                channel.writable = true
                channel.emit("drain")
            }
            28 -> {
                ((target as EventRelay).payload as DispatchRunnable).run()
            }
            else -> {
                // Every kind not listed above lands here, setting readyState to 3 and emitting
                // close.
                val transport = (target as CloseTask).transport
                transport.readyState = 3
                transport.emit("close")
            }
        }
    }

    /**
     * Must run inside the transaction opened by collectInvalidatedTableIds, so that reading the
     * flags and resetting them through the cleanup statement happen together. Column 0 of each row
     * is taken as the table id.
     */
    fun getUnmodifiableSet(): Set<Int> {
        val tracker = target as TableInvalidationTracker
        val invalidatedTableIds = buildSet<Int> {
            tracker.database.query(
                RawQuery(
                    "SELECT * FROM room_table_modification_log WHERE invalidated = 1;",
                    0
                ), null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        // The cleanup statement runs only when at least one id was read, which saves a write when
        // nothing was invalidated.
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull((target as TableInvalidationTracker).cleanupStatement)
            val statement = (target as TableInvalidationTracker).cleanupStatement
            requireNotNull(statement)
            statement.executeUpdateDelete()
        }
        return invalidatedTableIds
    }
}
