/*
 * Wraps a single deferred action as a Runnable, so callers can post or schedule it and have it act
 * later on the object it captured. The kind code picks both the action and the type that target is
 * cast to. Actions range from sending a handler message and requesting layout to closing a stream,
 * fading a shimmer view or dismissing a dialog. Any kind not listed falls through to the product
 * panel height setup, and a target of the wrong type throws only when run.
 */
package app.callback

import android.animation.ObjectAnimator
import android.os.Handler
import android.view.ViewGroup


import com.facebook.shimmer.ShimmerFrameLayout
import com.talraria.app.R
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollectionsFolder
import com.talraria.app.feature.collection.opts.CollectionsOptBottomSheet
import com.talraria.app.feature.explore.detail.gallery.style.ReportStyle
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.troubleshooting.test.CaseNetwork
import com.talraria.app.shop.product.ProductFlowLegacy
import com.talraria.app.shop.request.SessionItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.carousel.CarouselLayoutManager

import java.io.ByteArrayInputStream

import dialog.CardRequest

class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Kinds 3 and 4 behave identically, each sending empty message 1 to the handler.
            3 -> {
                (target as Handler)
                    .sendEmptyMessage(1)
            }

            4 -> {
                (target as Handler)
                    .sendEmptyMessage(1)
            }

            5 -> {
                (target as CarouselLayoutManager).requestLayout()
            }

            9 -> {
                (target as androidx.activity.ComponentActivity).invalidateMenu()
            }
            13 -> {
                (target as ByteArrayInputStream).close()
            }
            // A null target is skipped; otherwise alpha animates from 1 to 0 over 150 ms, leaving
            // the view transparent rather than removed.
            15 -> {

                (target as ShimmerFrameLayout?)?.let {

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
                // Only the array's first element is looked at; if it is not a SessionItem, nothing
                // runs.
                val o = (target as Array<*>)[0]
                if (o is SessionItem) {
                    o.prices()
                    o.optional()
                }
            }
            21 -> {
                CollectionsOptBottomSheet.onDialogCreated(target as CollectionsOptBottomSheet)
            }
            22 -> {
                ReportStyle.hideSheet(target as ReportStyle)
            }
            24 -> {
                (target as RequestDirection).startRequest(null)
            }
            25 -> {
                (target as Polyline).remove()
            }
            26 -> {
                // A duration of 0 equals Snackbar.LENGTH_LONG.
                com.google.android.material.snackbar.Snackbar.make(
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
                // Every unlisted kind, including 0, lands here, so a target of another type throws
                // ClassCastException when run.
                ProductFlowLegacy.initPanelHeights(target as ProductFlowLegacy)
            }
        }
    }
}
