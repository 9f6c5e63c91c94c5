/*
 * A Runnable that carries four untyped slots and an integer kind, and whose run() switches on
 * kind, casts each slot to the type that branch expects and makes one call. Callers must fill the
 * slots in the order the chosen branch casts them, since a wrong type or a null in any slot throws
 * at run time. Kinds without a branch do nothing.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.talraria.app.core.RequestApi
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdateTripInfo
import com.talraria.app.enumerated.ReqCode
import com.talraria.app.feature.invite.enter.ApiCallbackRouter
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime
import com.talraria.app.feature.trip.route.TripRouteActivity
import com.talraria.app.feature.trip.route.falcon.FalconRequest
import com.talraria.app.request.TripRequest
import com.talraria.app.util.MaterialDialogUtil
import com.talraria.app.util.Util
import com.talraria.core.UploadRequest
import com.talraria.core.direction.navi.result.StepsForWeb
import app.parse.MultiplexAdapter

class TaggedRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> EmitUpdateTripInfo.notifyTripInfoUpdated(first as EmitUpdateTripInfo, second as String, third as String, fourth as String)
            4 -> (first as RequestDirection).onRequestApiResult(second as Context, third as ReqCode, fourth as StepsForWeb)
            5 -> CountDurationTime.notifyCounted(first as CountDurationTime, second as PoiInTripWrapper, third as PoiInTripWrapper, fourth as PoiInTripWrapper)
            // The second value is both the dialog's text argument and the key under which the
            // built dialog is stored in putDialog, with the dismiss listener attached before
            // build().
            6 -> MaterialDialogUtil.createDialogBuilder(third as Activity, second as String, MultiplexAdapter(17)).apply {
                dismissListener = fourth as DialogInterface.OnDismissListener
            }.build().also { (first as MaterialDialogUtil).putDialog(second as String, it) }
            7 -> (first as TripRouteActivity).scheduleFlightAlarm(second as Context, third as TripRequest, fourth as FalconRequest.FalconPart)
            // Width -1 is MATCH_PARENT. Height is the screen minus the text view and the bars:
            // 2000 − 100 − 150 − 60 gives 1690 px. An unmeasured text view counts as 0.
            8 -> (first as ViewPager2).setLayoutParams(LinearLayout.LayoutParams(-1, (second as DisplayMetrics).heightPixels - (third as TextView).measuredHeight - Util.getActionBarHeight(fourth as Context) - Util.getStatusBarHeight(fourth as Context)))
            9 -> (first as Context).let {
                val api = RequestApi<UploadRequest.CommitResult>(it, second as String, UploadRequest.CommitResult::class.java, third as ApiCallbackRouter)
                // An empty form is assigned before the request is issued by request code on the
                // next line.
                api.assignRequestForm(Any())
                api.loadForReqCode(fourth as ReqCode)
            }
        }
    }
}
