/*
 * Routes two callback interfaces through one object, casting its two constructor values to the
 * types each callback needs. A POI-load callback hands the cast manager and forwarded callback to
 * a static handler on a new thread, while a data callback passes its values to a static
 * page-adding method on the calling thread.
 */
package app.callback

import com.talraria.app.feature.share.ShareGoogleCollections
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay
import com.talraria.app.util.Util
import com.talraria.app.request.POIInTripRequest
import com.talraria.core.bank.result.Data
import com.talraria.core.vision.RequestBuilder
import com.talraria.core.vision.VisionCallback

/**
 * Callback adapter for several interfaces; each callback reads the two
 * values it was constructed with.
 */
public class VisionCallbackAdapter(
    // Type is Any because different callbacks capture different things.
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : VisionCallback,
    GetTripPoiByDay.GetTripPoiByDayCallback {

    override fun onPoisLoaded(
        dayNumber: Int,
        timestamp: Int,
        eventId: Int,
        itineraryItems: List<POIInTripRequest>?
    ) {
        // A null receiver throws here because the cast target is non-nullable, unlike the nullable
        // payload cast below.
        val mgr = receiver as PoiInTripRequestMgr
        val callback = payload as GetTripPoiByDay.GetTripPoiByDayCallback?
        Util.postOnNewThread("") {
            // Argument order differs from the callback's own, with dayNumber passed last.
            PoiInTripRequestMgr.handlePoisLoaded(
                mgr,
                itineraryItems,
                timestamp,
                eventId,
                callback,
                dayNumber
            )
        }
    }

    /**
     * Runs synchronously; null receiver or payload pass through as null.
     */
    override fun onVisionGotData(list: List<Data>?, builder: RequestBuilder?) {
        ShareGoogleCollections.addPage(
            receiver as ShareGoogleCollections?,
            payload as ShareGoogleCollections.OnVisionPaginationListener?,
            list,
            builder
        )
    }
}
