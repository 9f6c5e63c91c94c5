package app.callback3

import app.crash.CrashGuard
import app.discover.DiscoverSearchCallback
import app.export.Exporter
import app.flags.ActivityFlags
import app.importer.FileImporter
import app.output.OutputSink
import app.rules.RuleSource
import app.rules.RuleTable
import app.settings.AppSettings
import app.stream.StreamSource
import app.util2.AppIdProvider
import app.util2.SdkSupport
import app.util3.ActivityFlagsTask
import com.talraria.app.feature.share.ShareGoogleCollections
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay
import com.talraria.app.util.Util
import com.talraria.core.vision.RequestBuilder
import com.talraria.core.vision.VisionCallback
import java.io.File
import java.io.IOException

/**
 * Callback adapter for several interfaces; each callback reads the two
 * values it was constructed with.
 */
public class VisionCallbackAdapter(
    // Type is Any because different callbacks capture different things.
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : VisionCallback,
    GetTripPoiByDay.GetTripPoiByDayCallback,
    FileImporter,
    DiscoverSearchCallback {

    /**
     * Each callback casts receiver and payload to its own expected types; pairing them with
     * another callback throws ClassCastException.
     */
    override fun onFileDownloaded(file: File) {
        val metricCollector = receiver as RuleSource
        val result = payload as RuleTable?
        metricCollector.table = result
        metricCollector.file = file
        metricCollector.onLoaded?.run()
    }

    override fun onGetTripPoiByDayCallback(
        dayNumber: Int,
        timestamp: Int,
        eventId: Int,
        itineraryItems: List<Any?>?
    ) {
        val mgr = receiver as PoiInTripRequestMgr
        val callback = payload as GetTripPoiByDay.GetTripPoiByDayCallback?
        Util.scheduleJob("") {
            PoiInTripRequestMgr.onPoisLoaded(
                mgr,
                itineraryItems,
                timestamp,
                eventId,
                callback,
                dayNumber
            )
        }
    }

    @Throws(IOException::class)
    override fun writeTo(sink: OutputSink?) {
        val exporter = payload as Exporter
        // Receiver must be non-null, and a null stream from openStream throws
        // IllegalStateException.
        val source = (receiver as StreamSource?)!!
        val stream = checkNotNull(source.openStream())
        exporter.writer.write(stream, sink)
    }

    fun processFile() {
        val appId = payload as String?
        if (!CrashGuard.isDisabled(ActivityFlags::class.java)) {
            val settings = receiver as AppSettings?
            try {
                var gateOpen = false
                val settingsEnabled = settings != null && settings.enabled
                if (!CrashGuard.isDisabled(AppIdProvider::class.java)) {
                    try {
                        // If loading or the gate check throws, gateOpen stays false and the task
                        // is not started.
                        AppIdProvider.INSTANCE.load()
                        gateOpen = AppIdProvider.featureGate.isEnabled()
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, AppIdProvider::class.java)
                    }
                }
                if (settingsEnabled && gateOpen) {
                    val flags = ActivityFlags.INSTANCE
                    if (!CrashGuard.isDisabled(flags)) {
                        try {
                            // Start the task only once
                            if (!ActivityFlags.started) {
                                // The flag is set before execute, so a failure in execute is not
                                // retried on a later call.
                                ActivityFlags.started = true
                                SdkSupport.executor().execute(ActivityFlagsTask(appId, 1))
                            }
                        } catch (e: Throwable) {
                            CrashGuard.handle(e, flags)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.handle(e, ActivityFlags::class.java)
            }
        }
    }

    override fun onVisionGotData(list: List<Any?>?, builder: RequestBuilder?) {
        ShareGoogleCollections.handleVisionData(
            receiver as ShareGoogleCollections?,
            payload as ShareGoogleCollections.OnVisionPaginationListener?,
            list,
            builder
        )
    }
}
