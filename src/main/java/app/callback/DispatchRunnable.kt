package app.callback

import android.animation.ObjectAnimator
import android.view.ViewGroup

import androidx.activity.n_2
import androidx.lifecycle.I_2

import com.airbnb.lottie.B_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.talraria.app.R
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollectionsFolder
import com.talraria.app.feature.collection.CollectionEditorActivity
import com.talraria.app.feature.collection.CollectionsFolderSelectorActivity
import com.talraria.app.feature.collection.enter.CollectionsFragment
import com.talraria.app.feature.collection.opts.CollectionsOptBottomSheet
import com.talraria.app.feature.explore.detail.gallery.style.ReportStyle
import com.talraria.app.feature.trip.demo.TripDemoPlansEditActivity
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.troubleshooting.test.CaseNetwork
import com.talraria.app.shop.product.ProductFlowLegacy
import com.talraria.app.shop.request.SessionItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.carousel.CarouselLayoutManager

import java.io.ByteArrayInputStream
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import app.threading.DeletePoiTransaction
import coroutines.CancellableTask
import dialog.CardRequest
import handlers.RefreshHandler
import handlers.UpdateHandler
import metadata.SerializableMap
import notice.NoticeBar
import persistence.KeyValueMap
import persistence.RolloutStore
import reporting.ReportState
import store.ProviderFactory
import streams.StreamHelper
import support.ReportUploader
import support.ScheduledTask
import support.UploadCheck

/**
 * `kind` selects the action and fixes the type `target` is cast to. Any kind outside 0–28 runs the
 * ProductFlowLegacy branch.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {

                val runnable = target as SchedulerInitializer

                val transaction = DeletePoiTransaction(runnable, 6)
                (runnable.guard as ProviderFactory).runLocked(transaction)
            }
            1 -> {
                ScheduledTask.runTask(
                    target as ScheduledTask
                )
            }

            2 -> {

                val check = target as UploadCheck

                val enabled = ReportUploader.check(check.subject)
                check.listener.onChecked(enabled)
            }

            3 -> {
                (target as RefreshHandler)
                    .sendEmptyMessage(1)
            }

            4 -> {
                (target as UpdateHandler)
                    .sendEmptyMessage(1)
            }

            5 -> {
                (target as CarouselLayoutManager).requestLayout()
            }

            // A null target is allowed; cancel is then skipped.
            6 -> {
                (target as CancellableTask?)?.cancel(null)
            }
            7 -> {
                val context = target as ReportState
                var refResult: String? = null
                var marked = false

                val ref = context.userId as AtomicMarkableReference<String>

                // The mark is read and cleared under the reference's lock, so each marking leads
                // to at most one user-id write. The store write itself runs outside the lock.
                synchronized(ref) {
                    if (ref.isMarked) {
                        refResult = ref.reference   // 读引用
                        ref.set(refResult, false)   // 写引用
                        marked = true      // 写外部变量
                    }
                }

                if (marked) {
                    (context.store as RolloutStore).writeUserId(
                        context.sessionId as String,
                        refResult
                    )
                }
            }

            8 -> {
                flushPendingResults()
            }

            9 -> {
                (target as androidx.activity.m_2).invalidateMenu()
            }
            10 -> {

                val runnable = target as androidx.activity.l_2

                // The pending runnable runs at most once: it is cleared after running, and a null
                // one is skipped.
                runnable.b?.let { r ->

                    r.run()      // 执行逻辑

                    runnable.b = null   // 清空引用
                }
            }
            11 -> {
                n_2.a(target as n_2)
            }
            12 -> {

                val observer = target as I_2

                // Pause is dispatched only when `b` is 0. Stop then needs `a` to be 0 and `c`
                // already set by a pause, so this run never sends stop before pause.
                if (observer.b == 0) {
                    observer.c = true
                    observer.f.e(androidx.lifecycle.m_2.ON_PAUSE)
                }

                if (observer.a == 0 && observer.c) {
                    observer.f.e(androidx.lifecycle.m_2.ON_STOP)
                    observer.d = true
                }
            }
            13 -> {
                StreamHelper.closeStream(target as ByteArrayInputStream)
            }
            14 -> {
                (target as B_2).d()
            }
            15 -> {

                (target as ShimmerFrameLayout?)?.let {

                    // Fades the shimmer out over 150 ms. A null target is skipped.
                    ObjectAnimator.ofFloat(
                        it,
                        "alpha",
                        1f,
                        0f
                    ).apply {

                        duration = 150

                    }.start()
                }
            }
            16 -> {
                CollaboratedDeleteOfCollectionsFolder.notifyFolderDeleted(
                    target as CollaboratedDeleteOfCollectionsFolder
                )
            }
            17 -> {
                // Only the first element is looked at, so the array needs at least one element.
                // Elements of other types do nothing.
                val o = (target as Array<*>)[0]
                if (o is SessionItem) {
                    o.prices()
                    o.optional()
                }
            }
            18 -> {
                CollectionEditorActivity.scrollRecyclerToTop(target as CollectionEditorActivity)
            }
            19 -> {
                CollectionsFolderSelectorActivity.scrollListToTop(target as CollectionsFolderSelectorActivity)
            }
            20 -> {
                CollectionsFragment.scrollToTop(target as CollectionsFragment)
            }
            21 -> {
                CollectionsOptBottomSheet.onDialogCreated(target as CollectionsOptBottomSheet)
            }
            22 -> {
                ReportStyle.hideSheet(target as ReportStyle)
            }
            23 -> {
                TripDemoPlansEditActivity.expandBottomSheet(target as TripDemoPlansEditActivity)
            }
            24 -> {
                (target as RequestDirection).startRequest(null)
            }
            25 -> {
                (target as Polyline).remove()
            }
            26 -> {
                NoticeBar.make(
                    target as ViewGroup,
                    R.string.hint_someone_is_editing,
                    0
                ).show()
            }
            27 -> {
                (target as CardRequest).dismiss()
            }
            28 -> {
                CaseNetwork.notifyCallback(target as CaseNetwork)
            }
            else -> {
                ProductFlowLegacy.initPanelHeights(target as ProductFlowLegacy)
            }
        }
    }

    private fun flushPendingResults() {
        val context = target as SerializableMap

        val queued = context.queuedTask as AtomicReference<Any?>
        var map: Map<String, String>? = null
        // The queued-task slot is cleared before the pending map is read.
        queued.set(null)

        // The snapshot is taken and the mark cleared under the context lock. Nothing is written
        // unless the map was marked.
        synchronized(context) {
            val ref = context.pending as AtomicMarkableReference<KeyValueMap>

            if (ref.isMarked) {
                map = ref.reference.toMap()
                ref.set(ref.reference, false)
            }
        }

        if (map != null) {
            val task = context.owner as ReportState
            (task.store as RolloutStore).writeKeys(task.sessionId as String, map, context.isInternal)
        }
    }
}
