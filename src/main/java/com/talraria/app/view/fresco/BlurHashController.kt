package com.talraria.app.view.fresco

import F2.h_2
import W2.g_2
import Z2.o_2
import Z2.p_2
import a3.a_2
import d3.d_2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.LruCache

import com.talraria.app.core.BlurHashDecoder

/**
 * Wraps an optional g_2 callback. Every override forwards to it unchanged. e also paints a
 * blur-hash placeholder first, when a hash and an image view are set.
 */
class BlurHashController<T> : g_2{

    private var mBlurHashCode : String? = null
    private var mImageView : d_2? = null
    private var mBlurWidth = 20
    private var mBlurHeight = 20
    private var mPlaceHolderScaleType : o_2 = p_2.c
    private var mCallback : g_2?
    
    constructor(callback : g_2?) : super()
    {
        mCallback = callback
    }

    /**
     * Splits "url + hash=CODE" at the first SIGNAL, keeps CODE for the placeholder and returns the
     * part before it. Without SIGNAL the input comes back untouched and any earlier hash is kept.
     */
    fun stripBlurHash(value : String?) : String? {
        if (TextUtils.isEmpty(value) || !value!!.contains(
                SIGNAL
            )) {
            return value
        }

        var index = value.indexOf(SIGNAL)
        if (index > -1) {
            mBlurHashCode =
                value.substring(index + SIGNAL.length)
            return value.substring(
                0, index
            )
        }

        return value
    }

    /**
     * Not validated. Bitmap.createBitmap throws for a width or height below 1 when the placeholder
     * is decoded.
     */
    fun setBlurHeight(blurHeight: Int) {
        this.mBlurHeight = blurHeight
    }

    fun setBlurWidth(blurWidth: Int) {
        this.mBlurWidth = blurWidth
    }

    fun setImageView(imageView : d_2?)
    {
        mImageView = imageView
    }

    fun resetPlaceHolderScaleType() {
        mPlaceHolderScaleType = p_2.i
    }

    final override fun e(p0: String?) {
        if (!TextUtils.isEmpty(mBlurHashCode) && null != mImageView) {
            // The key includes the size, so one hash decoded at 20x20 and at 32x32 gives two cache
            // entries.
            val blurHashId = TextUtils.join("_", arrayOf<Any?>(
                mBlurHashCode, mBlurWidth, mBlurHeight))

            var bitmap: Bitmap? = sBitmapLruCache[blurHashId]

            // A cached bitmap may have been recycled elsewhere. It is then decoded again and
            // replaces the entry.
            if (null==bitmap || bitmap.isRecycled) {
                val blurHash = mBlurHashCode
                val width = mBlurWidth
                val height = mBlurHeight
                // Stays null when the hash is malformed, so nothing is cached or painted for it.
                bitmap = null

                // Header: size flag, quantised maximum AC value, then one DC colour followed by the AC components
                if (blurHash != null && blurHash.length >= 6) {
                    val sizeFlag = BlurHashDecoder.decode83(0, 1, blurHash)
                    // Example: sizeFlag 21 gives numX 4 and numY 3, so the length must be 4 +
                    // 2*4*3 = 28.
                    val numX = sizeFlag % 9 + 1
                    val numY = sizeFlag / 9 + 1
                    if (blurHash.length == numX * 2 * numY + 4) {
                        // A quantised value q maps to (q + 1) / 166, so q 82 gives 0.5.
                        val maxAc = (BlurHashDecoder.decode83(1, 2, blurHash) + 1) / 166.0F
                        val colorCount = numX * numY
                        val colors = arrayOfNulls<FloatArray>(colorCount)
                        for (index in 0 until colorCount) {
                            val color: FloatArray
                            if (index == 0) {
                                // Four characters hold the DC colour. It is split into 8-bit sRGB
                                // channels and converted to linear.
                                val value = BlurHashDecoder.decode83(2, 6, blurHash)
                                color = floatArrayOf(
                                    BlurHashDecoder.srgbToLinear(value shr 16),
                                    BlurHashDecoder.srgbToLinear(value shr 8 and 0xff),
                                    BlurHashDecoder.srgbToLinear(value and 0xff)
                                )
                            } else {
                                // AC component n occupies characters 2n+4 up to 2n+6, so index 1
                                // reads 6 to 8.
                                val from = index * 2
                                val value = BlurHashDecoder.decode83(from + 4, from + 6, blurHash)
                                val scale = 1.0F * maxAc
                                // value is three base-19 digits, and 361 = 19*19. Each digit d
                                // maps to (d - 9) / 9 in -1..1, is squared with its sign kept,
                                // then scaled by maxAc. So d 0 gives -maxAc and d 9 gives 0.
                                val quantR = value / 361
                                val quantG = value / 19 % 19
                                val quantB = value % 19
                                val r = (quantR - 9) / 9.0F
                                val g = (quantG - 9) / 9.0F
                                val b = (quantB - 9) / 9.0F
                                color = floatArrayOf(
                                    Math.copySign(Math.pow(r.toDouble(), 2.0).toFloat(), r) * scale,
                                    Math.copySign(Math.pow(g.toDouble(), 2.0).toFloat(), g) * scale,
                                    Math.copySign(Math.pow(b.toDouble(), 2.0).toFloat(), b) * scale
                                )
                            }
                            colors[index] = color
                        }

                        val decoded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        bitmap = decoded
                        for (y in 0 until height) {
                            for (x in 0 until width) {
                                var red = 0.0F
                                var green = 0.0F
                                var blue = 0.0F
                                for (j in 0 until numY) {
                                    for (i in 0 until numX) {
                                        // Component (i, j) at pixel (x, y) weighs
                                        // cos(pi*i*x/width) * cos(pi*j*y/height). With i = j = 0
                                        // this is 1, so the DC colour is always added in full.
                                        val cosX = Math.cos(x * Math.PI * i / width)
                                        val basis = (Math.cos(y * Math.PI * j / height) * cosX).toFloat()
                                        val color = colors[j * numX + i]!!
                                        red += color[0] * basis
                                        green += color[1] * basis
                                        blue += color[2] * basis
                                    }
                                }
                                decoded.setPixel(x, y, Color.rgb(
                                    BlurHashDecoder.linearToSrgb(red),
                                    BlurHashDecoder.linearToSrgb(green),
                                    BlurHashDecoder.linearToSrgb(blue)))
                            }
                        }
                    }
                }

                if (null != bitmap) {
                    sBitmapLruCache.put(blurHashId, bitmap)
                }
            }

            if (null != bitmap && !bitmap.isRecycled) {
                (mImageView!!.hierarchy as a_2).run {
                    i(1, BitmapDrawable(mImageView!!.resources, bitmap))
                    f(1).run {
                        // The scale type is reassigned, and the drawable invalidated, only when
                        // h_2.f reports a difference. This avoids a redraw on every call.
                        if (!h_2.f(e, mPlaceHolderScaleType)) {
                            e = mPlaceHolderScaleType
                            p()
                            invalidateSelf()
                        }
                    }
                }
            }
        }

        // Forwarded whether or not a placeholder was painted.
        mCallback?.e(p0)
    }

    final override fun a(id: String?, imageInfo: F3.g_2?) {
        mCallback?.a(id, imageInfo)
    }

    final override fun b(id: String?, imageInfo: Any?, animatable: Animatable?) {
        mCallback?.b(id, imageInfo, animatable)
    }

    final override fun c(id: String?, throwable: Throwable?) {
        mCallback?.c(id, throwable)
    }

    final override fun d(id: String?) {
        mCallback?.d(id)
    }

    final override fun f(id: String?, throwable: Throwable?) {
        mCallback?.f(id, throwable)
    }

    companion object {

        internal const val SIGNAL = "hash="
        const val DEFAULT_INDEX = 0
        @JvmField
        internal val sBitmapLruCache = LruCache<String, Bitmap>(1024 * 1024 * 48)
    }
}
