package app.util3

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.util.Base64
import androidx.work.impl.WorkDatabase
import app.crash.CrashGuard
import app.exif.ImageMetadata
import app.json.newJsonObject
import app.net.PrimeRequestTask
import app.payment.CreditCardPayListener
import app.payment.PrimeTaskParams
import app.pool.ObjectPool
import app.pool.SynchronizedObjectPool
import app.room.RoomStatement
import app.size.ImageSize
import app.threading.EventsToPersist
import app.transform.TransformTarget
import app.upload.PoolFactory
import app.upload.UploadTaskRunnable
import app.work.ProcessorRegistry
import app.work.graph.WorkContinuationNode
import com.talraria.app.shop.BookingOrderPayByCreditCardActivity
import com.google.android.gms.maps.model.LatLng
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONException

abstract class ImageUtils : TransformTarget {

    abstract fun computeTransform(
        matrix: Matrix,
        bounds: Rect,
        width: Int,
        height: Int,
        x: Float,
        y: Float,
        scaleX: Float,
        scaleY: Float
    )

    companion object {

        // sRGB component to linear.
        @JvmStatic
        fun toLinear(x: Float): Float {
            // The linear segment below 0.04045 joins the power curve at that point. For example,
            // 0.5 maps to about 0.214.
            return if (x <= 0.04045f) x / 12.92f else Math.pow(((x + 0.055f) / 1.055f).toDouble(), 2.4000000953674316 /* gamma */).toFloat()
        }

        // Linear component to sRGB.
        @JvmStatic
        fun toSrgb(x: Float): Float {
            return if (x <= 0.0031308f) x * 12.92f else (1.0549999475479126 /* a */ * Math.pow(x.toDouble(), 0.4166666567325592 /* 1 / gamma */) - 0.054999999701976776 /* a */).toFloat()
        }

        @JvmStatic
        fun bearing(src: LatLng, dest: LatLng): Double {
            // Latitude and longitude differences are used as planar offsets, so 0 is due north and
            // 90 is due east. A destination due south gives atan2(0, -1) = 180.
            val brng = Math.toDegrees(Math.atan2(dest.longitude - src.longitude, dest.latitude - src.latitude))
            return if (brng < 0.0) brng + 360.0 else brng
        }

        @JvmStatic
        fun checkContentUriTriggerLimit(workDatabase: WorkDatabase, configuration: ProcessorRegistry, node: WorkContinuationNode) {
            var currentEnqueueCount = 0
            // Below API 24 no content URI trigger limit is checked at all, so enqueueing never
            // throws here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return
            }
            val work = mutableListOf(node)
            while (work.isNotEmpty()) {
                val nextNode = work.removeFirst()
                val nodeEnqueueCount = nextNode.works.count { it.spec.constraints.hasContentUriTriggers() }
                currentEnqueueCount += nodeEnqueueCount
            }
            if (currentEnqueueCount == 0) return

            var alreadyEnqueued = 0
            val query = RoomStatement.acquire(
                0,
                "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)"
            )

            with(workDatabase.u()) {
                db.b()
                val cursor = db.m(query, null)
                try {
                    if (cursor.moveToFirst()) {
                        alreadyEnqueued = cursor.getInt(0)
                    }
                } finally {
                    cursor.close()
                    query.release()
                }
            }
            val contentUriTriggerWorkersLimit = configuration.contentUriTriggerWorkersLimit
            // The existing and new counts together may equal the limit but not exceed it. With a
            // limit of 8 and 6 already enqueued, adding 2 passes and adding 3 throws.
            if (alreadyEnqueued + currentEnqueueCount > contentUriTriggerWorkersLimit) { // ktlint-disable max-line-length
                throw IllegalArgumentException(
                    "Too many workers with contentUriTriggers are enqueued:\n" +
                            "contentUriTrigger workers limit: $contentUriTriggerWorkersLimit;\n" +
                            "already enqueued count: $alreadyEnqueued;\n" +
                            "current enqueue operation count: $currentEnqueueCount.\n" +
                            "To address this issue you can: \n" +
                            "1. enqueue less workers or batch some of workers with content uri triggers together;\n" + // ktlint-disable max-line-length
                            "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" + // ktlint-disable max-line-length
                            "Please beware that workers with content uri triggers immediately occupy slots in " +
                            "JobScheduler so no updates to content uris are missed."
                )
            }
        }

        @JvmStatic
        fun matchesBytes(source: String, b: ByteArray): Boolean {
            // Only the low 8 bits of each char are compared. Two empty inputs match.
            return if (b.size != source.length) false else b.withIndex().all {
                source[it.index].code.toByte() == it.value
            }
        }

        @JvmStatic
        fun prepareBufferPool(poolFactory: PoolFactory): ObjectPool {

            (poolFactory.owner as UploadTaskRunnable).let { ownerRef ->

                val size = ownerRef.config.poolSize

                return SynchronizedObjectPool(size).also {

                    // The pool is filled up front. A pool size of 4 allocates 64 KiB of 16 KiB
                    // heap buffers at once, and a size of 0 leaves the pool empty.
                    repeat(size) { _ ->

                        it.release(ByteBuffer.allocate(16384))
                    }
                }
            }
        }

        // Interpolates the two colors in linear color space.
        @JvmStatic
        fun blendColor(ratio: Float, fromColor: Int, nextColor: Int): Int {
            // Equal colors and a ratio outside (0, 1) return an input unchanged, so no value is
            // rounded through the sRGB conversion.
            if (fromColor == nextColor) {
                return fromColor
            }
            if (ratio <= 0.0f) {
                return fromColor
            }
            if (ratio >= 1.0f) {
                return nextColor
            }
            val a1 = ((fromColor shr 24) and 0xff) / 255.0f
            val r1 = toLinear(((fromColor shr 16) and 0xff) / 255.0f)
            val g1 = toLinear(((fromColor shr 8) and 0xff) / 255.0f)
            val b1 = toLinear((fromColor and 0xff) / 255.0f)
            val r2 = toLinear(((nextColor shr 16) and 0xff) / 255.0f)
            val g2 = toLinear(((nextColor shr 8) and 0xff) / 255.0f)
            val b2 = toLinear((nextColor and 0xff) / 255.0f)
            val a = (((nextColor shr 24) and 0xff) / 255.0f - a1) * ratio + a1
            val r = (r2 - r1) * ratio + r1
            val g = (g2 - g1) * ratio + g1
            val b = (b2 - b1) * ratio + b1
            // Alpha is interpolated without the gamma curve. Blending black into white at 0.5
            // gives 0xFFBCBCBC, not 0xFF808080, because the midpoint is taken in linear light.
            return Math.round(a * 255.0f) shl 24 or
                    (Math.round(toSrgb(r) * 255.0f) shl 16) or
                    (Math.round(toSrgb(g) * 255.0f) shl 8) or
                    Math.round(toSrgb(b) * 255.0f)
        }

        @JvmStatic
        fun getSignatureHash(ctx: Context): String {
            try {
                val info =
                    ctx.packageManager.getPackageInfo(
                        ctx.packageName,
                        PackageManager.GET_SIGNATURES
                    )
                val builder = StringBuilder()
                val md: MessageDigest = MessageDigest.getInstance("SHA1")

                for (signature in info.signatures!!) {
                    md.update(signature.toByteArray())
                    // digest() resets the digest, so each signature is hashed on its own.
                    // Base64.DEFAULT ends each entry with a newline before the ":".
                    builder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                        .append(":")
                }

                // This drops the trailing ":" and leaves an empty result as "".
                if (builder.isNotEmpty()) {
                    builder.setLength(builder.length - 1)
                }

                return builder.toString()
            } catch (ignore: PackageManager.NameNotFoundException) {

            } catch (ignore: NoSuchAlgorithmException) {

            }

            // A missing package or a missing SHA1 algorithm yields an empty string instead of an
            // exception.
            return ""
        }

        @JvmStatic
        fun bytesToString(bytes: ByteArray): String {
            val result = StringBuilder()

            for (byte in bytes) {
                // Bytes keep their sign extension. 0x41 gives 'A', while any byte of 0x80 or more
                // maps into U+FF80..U+FFFF.
                result.append((byte.toInt() and 0xFFFF).toChar())
            }

            return result.toString()
        }

        // Skips four bytes.
        @JvmStatic
        fun skipHeader(stream: InputStream) {
            stream.read()
            stream.read()
            stream.read()
            stream.read()
        }

        // Checks the 9D 01 2A start code, then reads little-endian width and height.
        @JvmStatic
        fun readVp8Dimensions(stream: InputStream): Pair<Int, Int>? {
            stream.skip(7)
            // At end of stream read() returns -1, and masking turns that into 0xFF, so a short
            // stream fails the start-code check rather than throwing.
            val b1 = stream.read() and 0xFF
            val b2 = stream.read() and 0xFF
            val b3 = stream.read() and 0xFF

            return when {
                b1 == 0x9D && b2 == 0x01 && b3 == 0x2A -> {
                    // Both dimensions are little-endian 16-bit values. Bytes 0x80 0x02 give a
                    // width of 640.
                    val width = (stream.read() and 0xFF) or ((stream.read() and 0xFF) shl 8)
                    val b4 = stream.read() and 0xFF
                    val height = ((stream.read() and 0xFF) shl 8) or b4
                    Pair(width, height)
                }

                else -> null
            }
        }

        // Checks the 0x2F signature byte, then reads the 14-bit width and height stored minus one.
        @JvmStatic
        fun readVp8lDimensions(stream: InputStream): Pair<Int, Int>? {
            skipHeader(stream)

            return when {
                stream.read() and 0xFF != 0x2F -> null

                else -> {
                    val b0 = stream.read() and 0xFF
                    val b1 = stream.read()
                    val b2 = stream.read() and 0xFF
                    val b3 = stream.read()
                    // Width is bits 0-13 and height is bits 14-27. With b0 = 0x7F and b1 = 0x02
                    // the width is 0x27F + 1 = 640.
                    val width = (b0 or ((b1 and 0x3F) shl 8)) + 1
                    val height = (((b3 and 0x0F) shl 10) or (b2 shl 2) or ((b1 and 0xC0) shr 6)) + 1
                    Pair(width, height)
                }
            }
        }

        @JvmStatic
        fun isLargeEnough(width: Int, height: Int, size: ImageSize?): Boolean {
            return when {
                size == null -> {
                    val minWidth = 2048
                    val minHeight = 2048
                    (width * 1.3333334f).toInt() >= minWidth && (height * 1.3333334f).toInt() >= minHeight
                }

                else ->
                    (width * 1.3333334f).toInt() >= size.width &&
                            (height * 1.3333334f).toInt() >= size.height
            }
        }

        @JvmStatic
        fun isImageLargeEnough(result: ImageMetadata?, size: ImageSize?): Boolean {
            // Missing metadata never counts as large enough.
            result ?: return false

            // Metadata is parsed lazily, so each field read is preceded by a parse check.
            result.ensureParsed()
            val largeEnough =
                when (result.orientation) {
                    // Rotated images swap width and height before the size check.
                    90, 270 -> {
                        result.ensureParsed()
                        val height = result.height
                        result.ensureParsed()
                        isLargeEnough(height, result.width, size)
                    }
                    else -> {
                        result.ensureParsed()
                        val width = result.width
                        result.ensureParsed()
                        isLargeEnough(width, result.height, size)
                    }
                }

            return largeEnough
        }

        @JvmStatic
        @Synchronized
        fun persistEvents(eventsToPersist: EventsToPersist) {
            if (CrashGuard.isShielded(ImageUtils::class.java)) return
            try {
                val edit = EventStore.beginEdit()

                // Every key goes into one edit. A null entry throws inside checkNotNull and is
                // reported by the catch below, so nothing from this batch is committed.
                for (key in eventsToPersist.keys()) {
                    val data = eventsToPersist[key]
                    checkNotNull(data)
                    edit.put(key, data.toJson())
                }

                EventStore.commitEdit(edit)
            } catch (e: Throwable) {
                CrashGuard.reportCrash(e, ImageUtils::class.java)
            }
        }

        @JvmStatic
        @Synchronized
        fun persistEvent(key: CoverResultCallback, event: EventData) {
            if (CrashGuard.isShielded(ImageUtils::class.java)) return
            try {
                val edit = EventStore.beginEdit()
                edit.put(key, event.toJson())
                EventStore.commitEdit(edit)
            } catch (e: Throwable) {
                CrashGuard.reportCrash(e, ImageUtils::class.java)
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun sendCardPayment(
            activity: BookingOrderPayByCreditCardActivity,
            url: String,
            appId: Int,
            appKey: String,
            appName: String,
            identifier: String,
            cardNumber: StringBuffer,
            expYear: StringBuffer,
            expMonth: StringBuffer,
            cvv: StringBuffer?,
            deviceId: String?,
            listener: CreditCardPayListener
        ) {
            val month = expMonth.toString()
            // The expiry is "20" + year + two-digit month. Year "27" and month "3" give "202703",
            // so the year must already be two digits.
            val dueDate = StringBuffer()
                .append("20")
                .append(expYear)
                .append(if (month.length == 1) "0$month" else month)

            val body = newJsonObject().apply {
                put("appid", appId)
                put("appkey", appKey)
                put("appname", appName)
                put("identifier", identifier)
                put("devicetype", 2)
                put("sdkversion", 29L)
                put("osversion", "Android ${Build.VERSION.RELEASE}")
                put("devicemodel", Build.MODEL)
                put("geoloc", "UNKNOWN")
                put("cardnumber", cardNumber)
                put("cardduedate", dueDate)

                // The CVV field is omitted entirely when it is null or empty, rather than sent
                // blank.
                if (cvv != null && cvv.isNotEmpty()) {
                    put("cardccv", cvv)
                }

                put("tappay_sdk_version", "3.9.3")
                put("device_id", deviceId)
            }

            val headers = HashMap<String, String>()
                .apply {

                    put("origin", appKey)

                    put("x-api-key", appKey)
                }
            // Only status 0 is treated as success.
            val successCodes = ArrayList<Int>().apply {
                add(0)
            }

            val task = PrimeRequestTask(
                args = PrimeTaskParams().apply {

                    taskName = "GetPrimeTask"

                    // Held weakly so the pending request does not keep the activity alive.
                    activityRef = WeakReference(activity)

                    method = 1

                    this@apply.url = url

                    this@apply.body = body

                    this@apply.successCodes = successCodes

                    this@apply.headers = headers

                    // Connection setup is capped at 4 s and reading the response at 30 s.
                    connectTimeout = 4000

                    readTimeout = 30000

                    this@apply.listener = listener

                    cancelable = false
                }
            )
            // JSONException from building the body propagates to the caller before any request is
            // made.
            task.execute(task.args.body)
        }
    }
}
