/*
 * Stateless helpers sit beside an abstract Fresco scale type, which subclasses complete by writing
 * the transform matrix. Colour blending converts each channel to linear light with toLinear,
 * interpolates there, and converts back with toSrgb. The WebP readers read from an InputStream
 * where it currently sits, so the caller must position it first, and they leave it past the bytes
 * they read. The size checks pass straight to Fresco's ThumbnailSizeChecker.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Base64
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.ThumbnailSizeChecker
import com.google.android.gms.maps.model.LatLng
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * A Fresco scale type whose transform subclasses compute, with colour, WebP-header, map and
 * library helpers; the helpers that the libraries themselves provide delegate to them.
 */
abstract class ImageUtils : ScalingUtils.AbstractScaleType() {

    /**
     * Implementations write the child-to-bounds mapping into matrix; scaleX and scaleY are the
     * bounds width and height divided by the child width and height, and x and y are the focus
     * point.
     */
    abstract override fun getTransformImpl(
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
            // Input is expected in 0..1. Up to the 0.04045 breakpoint the curve is a straight
            // line; above it, it follows the 2.4 power.
            return if (x <= 0.04045f) x / 12.92f else Math.pow(((x + 0.055f) / 1.055f).toDouble(), 2.4000000953674316 /* gamma */).toFloat()
        }

        // Linear component to sRGB.
        @JvmStatic
        fun toSrgb(x: Float): Float {
            return if (x <= 0.0031308f) x * 12.92f else (1.0549999475479126 /* a */ * Math.pow(x.toDouble(), 0.4166666567325592 /* 1 / gamma */) - 0.054999999701976776 /* a */).toFloat()
        }

        @JvmStatic
        fun bearing(src: LatLng, dest: LatLng): Double {
            // Treats the longitude and latitude differences as flat x and y. Due north gives 0,
            // due east gives atan2(1, 0) = 90, and due west gives -90, which becomes 270, so the
            // result lies in [0, 360).
            val brng = Math.toDegrees(Math.atan2(dest.longitude - src.longitude, dest.latitude - src.latitude))
            return if (brng < 0.0) brng + 360.0 else brng
        }

        @JvmStatic
        fun matchesBytes(source: String, b: ByteArray): Boolean {
            // Lengths must match first, then each char is compared to its byte by the low eight
            // bits of its code, so "RIFF" matches the bytes 52 49 46 46.
            return if (b.size != source.length) false else b.withIndex().all {
                source[it.index].code.toByte() == it.value
            }
        }

        // Blends in linear light rather than on raw sRGB bytes. Halfway from opaque black to
        // opaque white gives toSrgb(0.5) ≈ 0.735, so each channel is 188 (0xBC) rather than 128.
        // Alpha is interpolated directly.
        @JvmStatic
        fun blendColor(ratio: Float, fromColor: Int, nextColor: Int): Int {
            // Equal colours, and ratios outside (0, 1), return an endpoint unchanged, which also
            // clamps the ratio.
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
            // When alpha is above 127, shifting it left by 24 sets the sign bit, giving the usual
            // negative ARGB Int.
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

                // digest() resets md, so each signature is hashed on its own. Each Base64 entry
                // keeps the newline that Base64.DEFAULT appends, followed by a colon.
                for (signature in info.signatures!!) {
                    md.update(signature.toByteArray())
                    builder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                        .append(":")
                }

                // Removes the final colon; the builder stays empty only when there are no
                // signatures.
                if (builder.isNotEmpty()) {
                    builder.setLength(builder.length - 1)
                }

                return builder.toString()
            } catch (ignore: PackageManager.NameNotFoundException) {

            } catch (ignore: NoSuchAlgorithmException) {

            }

            // Reached when the package is not found or SHA1 is unavailable, so the caller gets an
            // empty string instead of an exception.
            return ""
        }

        @JvmStatic
        fun bytesToString(bytes: ByteArray): String {
            val result = StringBuilder()

            for (byte in bytes) {
                // Turns each byte into one char: 0x41 gives 'A', but a negative byte is
                // sign-extended before masking, so 0x80 gives U+FF80.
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
            // The start code is expected seven bytes past the stream's current position.
            stream.skip(7)
            val b1 = stream.read() and 0xFF
            val b2 = stream.read() and 0xFF
            val b3 = stream.read() and 0xFF

            return when {
                b1 == 0x9D && b2 == 0x01 && b3 == 0x2A -> {
                    // Reads two bytes, low byte first, with no bits masked off, so bytes 80 02
                    // give a width of 640.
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
                    // Takes b0 and the low six bits of b1. For example, b0 = 0x7F and b1 = 0x02
                    // give (0x7F | 0x200) + 1 = 640.
                    val width = (b0 or ((b1 and 0x3F) shl 8)) + 1
                    // Builds 14 bits from b1's top two bits as the lowest bits, then all of b2,
                    // then b3's low four bits, and adds one.
                    val height = (((b3 and 0x0F) shl 10) or (b2 shl 2) or ((b1 and 0xC0) shr 6)) + 1
                    Pair(width, height)
                }
            }
        }

        @JvmStatic
        fun isLargeEnough(width: Int, height: Int, size: ResizeOptions?): Boolean {
            // Fresco's thumbnail check: 4/3 of each side must reach the requested size (2048 when
            // no size is given).
            return ThumbnailSizeChecker.isImageBigEnough(width, height, size)
        }

        @JvmStatic
        fun isImageLargeEnough(result: EncodedImage?, size: ResizeOptions?): Boolean {
            // Missing metadata never counts as large enough. Rotated images swap width and height.
            result ?: return false
            return ThumbnailSizeChecker.isImageBigEnough(result, size)
        }
    }
}
