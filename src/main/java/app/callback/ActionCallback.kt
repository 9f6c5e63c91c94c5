package app.callback

import android.content.Intent
import android.util.Pair

import androidx.activity.result.ActivityResult

import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imagepipeline.producers.c_2
import com.facebook.imagepipeline.producers.d_2
import com.facebook.imagepipeline.producers.o_2
import com.facebook.imagepipeline.producers.p_2
import com.facebook.imagepipeline.producers.z_2
import com.talraria.app.feature.journals.DraftsFragment
import com.talraria.app.feature.journals.JournalOptBottomSheet
import com.talraria.app.feature.journals.JournalPublishDraftResult
import com.talraria.app.feature.journals.RequestResultCallback
import com.talraria.app.feature.journals.picker.DefaultCoverActivity
import com.talraria.app.feature.journals.picker.FBIconDataFetcher
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter
import com.talraria.app.feature.trip.chat.ChatGptTripFragment
import com.talraria.app.feature.trip.enter.TripConsole
import com.talraria.app.request.TripRequest
import com.talraria.app.shop.BookingBaseActivity
import com.talraria.app.shop.Goods
import com.talraria.app.shop.categories.itinerary.ItineraryPartner
import com.talraria.app.shop.request.BuyerInfoUtil

import activityresult.ResultCallback
import activityresult.ResultLauncher
import bitmap.BitmapSizeUtil
import common.ResizeMode
import dialog.ButtonCallback
import dialog.ButtonType
import dialog.CardRequest
import format.ImageFormats
import handling.ResultHandler
import image.DecodedImage
import image.EncodedFrame
import image.FixedImageQuality
import image.ImageQuality
import logging.LogHelper
import app.callbacks.TaggedWrapper
import refs.BitmapRef
import support.DefaultResultHandler
import sync.LockedSection
import transport.TaskSpec
import uri.UriChecks

import kotlin.jvm.internal.Ref

/**
 * One object serves several callback interfaces. `kind` picks the branch, and `target`, `position`
 * and `payload` are cast to whatever that branch expects, so a wrong `kind` fails at the first
 * cast with a ClassCastException.
 */
class ActionCallback(
    @JvmField val target: Any?,
    @JvmField val position: Int,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) :
    LockedSection<Any?>,
    ResultCallback<Any?>,
    z_2,
    ButtonCallback,
    BuyerInfoUtil.UpdatedBuyerPartnerCallback,
    FBIconDataFetcher.GetByteCallback {

    /**
     * This constructor takes `payload` before `position`; both constructors fill the same fields.
     */
    constructor(target: Any?, payload: Any?, position: Int, kind: Int) : this(target, position, payload, kind)

    override fun onActivityResult(observable: Any?) {
        when (kind) {
            1 -> {
                val handler = target as ResultHandler?
                val requestCode = position
                val launcherRef = payload as Ref.ObjectRef<Any?>

                val pair = observable as Pair<*, *>
                // A null handler falls back to a DefaultResultHandler. A handler that is supplied
                // must also be a DefaultResultHandler, or the cast below throws.
                val observer = handler ?: DefaultResultHandler()
                // `first` carries the result code as a Number, and `second` carries the optional
                // Intent.
                val code = (pair.first as Number).toInt()
                val data = pair.second as Intent?

                (observer as DefaultResultHandler).handleResult(requestCode, code, data)

                // The launcher serves a single result. After handling, it is unregistered and the
                // shared reference is cleared, both under the launcher's lock.
                val launcher = launcherRef.element as ResultLauncher<*>?
                if (launcher != null) {
                    synchronized(launcher) {
                        launcher.unregister()
                        launcherRef.element = null
                    }
                }
            }
            else -> {
                val result = observable as ActivityResult
                val observer = target as ChatGptTripFragment
                val adapter = payload as ChatGptTripAdapter

                ChatGptTripFragment.onLoggedIn(observer, adapter, position)
            }
        }
    }


    /**
     * Reschedules the spec at `position + 1`, so position 2 schedules at 3. Always returns null.
     */
    override fun execute(): Any? {
        val next = position + 1
        (target as UploadRunner).scheduler.schedule(
            payload as TaskSpec,
            next,
            false
        )
        return null
    }

    override fun onResult(activity: BookingBaseActivity?, buyers: MutableList<Any?>?, i: Int) {
        val booking = target as BookingBaseActivity
        val buyer = payload as Goods.Buyers

        val size = buyer.requiredCount()

        // Only an ItineraryPartner has this flag changed; it becomes true exactly when
        // `requiredCount()` returns 22.
        if (buyer is ItineraryPartner) {
            buyer.setEnabledUpdated(
                size == 22
            )
        }

        booking.refreshBuyer(
            position,
            size
        )
    }

    override fun onItemSelected(
        dialog: CardRequest?,
        action: ButtonType
    ) {
        when (kind) {
            3 -> {
                val observer = target as DraftsFragment

                // Only the button with ordinal 0 deletes the draft; any other button does nothing
                // here.
                if (action.ordinal == 0) {
                    TripConsole.getInstance()
                        .notifySwipeRefreshLayout(
                            JournalOptBottomSheet.deleteJournal(
                                observer.context,
                                observer.member(),
                                position,
                                RequestResultCallback(
                                    2,
                                    observer,
                                    payload as JournalPublishDraftResult.JournalCell
                                )
                            )
                        )
                }
            }
            else -> {
                DefaultCoverActivity.onCoverDialogAction(
                    target as DefaultCoverActivity,
                    payload as TripRequest,
                    position,
                    action
                )
            }
        }
    }

    override fun v(
        frame: EncodedFrame?,
        status: Int
    ) {
        var currentStatus = status
        val decoder = target as o_2
        val request = payload as p_2

        // A null frame produces no listener event and no output.
        if (frame != null) {
            val context = decoder.c
            val producerContext = context as d_2
            val imageRequest = producerContext.a
            frame.ensureParsed()
            producerContext.l(frame.format.name, "image_format")
            val sourceUri = imageRequest.sourceUri
            frame.sourceUriString = sourceUri?.toString()
            val mode = request.e
            // Status bit 16 (0x10) records that the frame was already resized. It is set further
            // down once a decode used a sample size other than 1. In AUTO mode the sample size is
            // not computed again while the bit is set.
            val resizingDone = c_2.l(currentStatus, 16)
            // The sample size is computed only in ALWAYS mode, or in AUTO mode before resizing,
            // and only when `request.f` is set or the source is not a network URI.
            if ((mode === ResizeMode.ALWAYS
                        || (mode === ResizeMode.AUTO && !resizingDone))
                && (request.f
                        || !UriChecks.isNetworkUri(imageRequest.sourceUri))
            ) {
                val rotation = imageRequest.rotationSettings
                frame.sampleSize = android.support.v4.media.session.a_2.b(
                    rotation,
                    imageRequest.resizeSettings,
                    frame,
                    position
                )
            }
            producerContext.x.w
            val previewStatus = decoder.i

            frame.ensureParsed()
            // Decoding goes ahead only for progressive frames or when `c_2.b(status)` is false,
            // and only while `decoder.g` is false and the frame is valid.
            if ((frame.format === ImageFormats.PROGRESSIVE || !c_2.b(currentStatus))
                && (!decoder.g && EncodedFrame.isValid(frame))
            ) {
                frame.ensureParsed()
                val sizeChecked = frame.format == ImageFormats.SIZE_CHECKED
                val listener = decoder.e
                if (sizeChecked) {
                    frame.ensureParsed()
                    // Width is widened to Long so that width * height * bytes-per-pixel cannot
                    // overflow Int. For example, 10000 x 10000 at 4 bytes per pixel is
                    // 400,000,000, which is over the 104,857,600 limit.
                    val width = frame.width.toLong()
                    frame.ensureParsed()
                    val height = frame.height
                    val settings = decoder.f
                    // Decoded bitmaps above 100 MiB are rejected.
                    if (width * height * BitmapSizeUtil.bytesPerPixel(settings.bitmapConfig) > 104857600L) {
                        frame.ensureParsed()
                        val reportedWidth = frame.width
                        frame.ensureParsed()
                        val error = IllegalStateException(
                            ("Image is too big to attempt decoding: w = " + reportedWidth + ", h = " + frame.height + ", pixel config = " + settings.bitmapConfig + ", max bitmap size = 104857600")
                        )
                        listener.k(
                            context,
                            "DecodeProducer",
                            error,
                            null
                        )
                        // An oversized frame goes to both the listener and `decoder.p`, and the
                        // method returns before any decode is attempted.
                        decoder.p(error)
                        return
                    }
                }
                frame.ensureParsed()
                val imageFormat = frame.format
                var resizeText = "unknown"
                val formatName = imageFormat.name
                frame.ensureParsed()
                val frameWidth = frame.width
                frame.ensureParsed()
                val sizeText = frameWidth.toString() + "x" + frame.height
                val sampleText = frame.sampleSize.toString()
                val isLast = c_2.a(currentStatus)

                // A frame counts as final only when the status is last and bit 8 is clear. Bit 4
                // marks a placeholder.
                val isFinal = isLast && !c_2.l(currentStatus, 8)
                val isPlaceholder = c_2.l(currentStatus, 4)
                val resizeSettings = producerContext.a.resizeSettings
                if (resizeSettings != null) {
                    resizeText =
                        resizeSettings.width.toString() + "x" + resizeSettings.height
                }

                try {
                    val jobScheduler = decoder.h
                    // Queue time is the difference of two scheduler fields, read under the
                    // scheduler's lock so both values come from one moment.
                    val queueTime = synchronized(jobScheduler) {
                        jobScheduler.i - jobScheduler.h
                    }

                    val uriText =
                        (context as d_2).a.sourceUri.toString()
                    // A partial frame decodes only the `decoder.n(frame)` bytes at `decoder.o()`
                    // quality. A final or placeholder frame uses its whole byte size at full
                    // quality.
                    val length =
                        if (!isFinal && !isPlaceholder) decoder.n(frame) else frame.byteSize()
                    val quality: ImageQuality? =
                        if (!isFinal && !isPlaceholder) decoder.o() else FixedImageQuality.FULL_QUALITY
                    listener.d(context, "DecodeProducer")

                    var decoded: DecodedImage? = null
                    var failure: Exception? = null
                    try {
                        decoded = decoder.q(
                            frame,
                            length,
                            quality!!
                        )
                        if (frame.sampleSize != 1) {
                            currentStatus = currentStatus or 0x10
                        }
                    } catch (e: DecodeException) {
                        // For a DecodeException, the log records the URI, the leading bytes and
                        // the length. If building that log throws, the inner exception is reported
                        // as the failure instead.
                        failure = try {
                            val failedFrame = e.a
                            LogHelper.warn(
                                decoder.d,
                                "%s, {uri: %s, firstEncodedBytes: %s, length: %d}",
                                e.message,
                                uriText,
                                failedFrame.firstBytesHex(),
                                failedFrame.byteSize()
                            )
                            e
                        } catch (inner: Exception) {
                            inner
                        }
                    } catch (e: Exception) {
                        failure = e
                    }

                    // On failure the listener and `decoder.p` get the error and no image is
                    // delivered. On success, `decoder.s` runs before the result is handed on.
                    if (failure != null) {
                        listener.k(
                            context,
                            "DecodeProducer",
                            failure,
                            decoder.m(
                                decoded,
                                queueTime,
                                quality!!,
                                isLast,
                                formatName,
                                sizeText,
                                resizeText,
                                sampleText
                            )
                        )
                        decoder.p(failure)
                    } else {
                        listener.i(
                            context,
                            "DecodeProducer",
                            decoder.m(
                                decoded,
                                queueTime,
                                quality,
                                isLast,
                                formatName,
                                sizeText,
                                resizeText,
                                sampleText
                            )
                        )
                        decoder.s(
                            frame,
                            decoded,
                            previewStatus
                        )
                        val wrapper = decoder.j.i.b as TaggedWrapper
                        // A null decoded image is delivered as a null reference.
                        val ref = if (decoded == null) {
                            null
                        } else {
                            val releaser = BitmapRef.DEFAULT_RELEASER
                            wrapper.prepare()
                            BitmapRef(
                                decoded,
                                releaser,
                                wrapper,
                                null,
                                true
                            )
                        }
                        // The reference is closed after `decoder.b.g` whether or not that call
                        // throws, so this method's reference never outlives the call.
                        try {
                            decoder.r(c_2.a(currentStatus))
                            decoder.b.g(currentStatus, ref)
                        } finally {
                            BitmapRef.closeQuietly(ref)
                        }
                    }
                } finally {
                    // Once decoding has been attempted, the frame is closed on every path,
                    // including exceptions.
                    EncodedFrame.closeSafely(frame)
                }
            }
        }
    }


}
