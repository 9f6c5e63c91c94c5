/*
 * Runs one of several fixed actions chosen by the integer kind, casting target and payload to the
 * types that kind expects. A payload of the wrong type throws ClassCastException when run
 * executes, not when the object is built. Kinds 21 and 23 read a string from their JSON payload on
 * the current thread. They then post a new DispatchRunnable of kind 22 or 24 to the main thread,
 * so those notifications run there. Kind 0 lowers the running thread to background priority before
 * running its wrapped task.
 */
package app.threading

import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.Typeface
import android.os.Process
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.talraria.app.analytics.GAPurchase
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollections
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollectionsFolder
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedUpdateGroupPermissionOfCollections
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedUpdateInfoOfCollections
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitAddPoi
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitAddPois
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitDeleteTrip
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitRearrangePoiSequence
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReplacePoi
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper
import com.talraria.app.request.TripRequest
import com.talraria.app.shop.categories.itinerary.ItineraryGoods
import com.talraria.app.util.Util
import com.talraria.core.recyclerview.diff.DiffTripDetailList
import org.json.JSONObject

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The payload must be a Runnable; this is what NamedThreadFactory supplies in mode
                // 0.
                val task = payload as Runnable
                try {
                    // This changes the priority of whichever thread calls run. Any failure is
                    // swallowed, so the task still runs at its existing priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                } catch (t: Throwable) {
                }
                task.run()
            }

            // Passing false to jobFinished tells the scheduler not to reschedule the job.
            1 -> {
                (target as JobService).jobFinished(payload as JobParameters, false)
            }

            4 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            }

            18 -> {
                GAPurchase.trackPurchase(target as FragmentActivity, payload as ItineraryGoods)
            }

            19 -> CollaboratedDeleteOfCollections.removeCollectionsByIds(
                target as CollaboratedDeleteOfCollections,
                payload as JSONObject,
            )

            20 -> {
                val self = target as CollaboratedDeleteOfCollectionsFolder
                // optString returns an empty string when the key is absent, so a missing id takes
                // the same path as an empty one.
                val folderId = (payload as JSONObject).optString("collectionsFolderObjectId")
                if (!TextUtils.isEmpty(folderId)) {
                    // This posts app.callback.DispatchRunnable, a different class with the same
                    // simple name, built with the target and the number 16.
                    Util.postOnMainThread(app.callback.DispatchRunnable(self, 16))
                }
            }

            21 -> {
                val self = target as CollaboratedUpdateGroupPermissionOfCollections
                val permission = (payload as JSONObject).optString("permission")
                // The permission string is extracted here, and the notification is deferred to the
                // main thread as kind 22.
                Util.postOnMainThread(DispatchRunnable(22, self, permission))
            }

            // The payload is cast as a nullable String, so a null value passes through to
            // notifyPermissionChange.
            22 -> CollaboratedUpdateGroupPermissionOfCollections.notifyPermissionChange(
                target as CollaboratedUpdateGroupPermissionOfCollections,
                payload as String?,
            )

            23 -> {
                val self = target as CollaboratedUpdateInfoOfCollections
                val folderName = (payload as JSONObject).optString("folderName")
                // This mirrors kinds 21 and 22: the folder name is read here and delivered on the
                // main thread as kind 24.
                Util.postOnMainThread(DispatchRunnable(24, self, folderName))
            }

            24 -> CollaboratedUpdateInfoOfCollections.notifyInfoChange(
                target as CollaboratedUpdateInfoOfCollections,
                payload as String?,
            )

            25 -> EmitAddPoi.dispatchPoiAdded(
                target as EmitAddPoi,
                payload as DiffTripDetailList,
            )

            26 -> EmitAddPois.dispatchPoisAdded(
                target as EmitAddPois,
                payload as DiffTripDetailList,
            )

            27 -> EmitDeleteTrip.dispatchTripDeleted(
                target as EmitDeleteTrip,
                payload as TripRequest,
            )

            28 -> EmitRearrangePoiSequence.dispatchPoiSequenceRearranged(
                target as EmitRearrangePoiSequence,
                payload as DiffTripDetailList,
            )

            else -> EmitReplacePoi.dispatchPoiReplaced(
                target as EmitReplacePoi,
                payload as com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper,
            )
        }
    }
}
