/*
 * Turns a blur hash carried in an image address into a small decoded bitmap, and shows it as the
 * Fresco placeholder while the real image loads. A caller first passes the address through
 * stripBlurHash, which keeps the hash in the instance, and sets an image view. onSubmit then looks
 * the hash up in a shared LRU cache keyed by hash and size, decodes it on a miss, and puts the
 * bitmap into the view's hierarchy. Every listener event, onSubmit included, ends by forwarding to
 * the wrapped callback.
 */
package com.talraria.app.view.fresco

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.LruCache

import com.talraria.app.core.BlurHashDecoder

/**
 * Wraps an optional listener. Every override forwards to it unchanged. onSubmit also paints a
 * blur-hash placeholder first, when a hash and an image view are set.
 */
class BlurHashController<T> : BaseControllerListener<Any>{

    /**
     * Set only by stripBlurHash. An address without the marker leaves the previous hash in place,
     * so that hash keeps applying to later submits.
     */
    private var mBlurHashCode : String? = null
    private var mImageView : DraweeView<*>? = null
    /**
     * Size in pixels of the decoded bitmap, and part of the cache key. At 20 by 20 with ARGB_8888,
     * a bitmap takes 1600 bytes of the cache budget.
     */
    private var mBlurWidth = 20
    private var mBlurHeight = 20
    /**
     * FIT_XY until resetPlaceHolderScaleType switches it to CENTER_CROP; nothing switches it back.
     */
    private var mPlaceHolderScaleType : ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_XY
    private var mCallback : BaseControllerListener<Any>?
    
    constructor(callback : BaseControllerListener<Any>?) : super()
    {
        mCallback = callback
    }

    /**
     * Splits at the first hash= marker: for img.jpg?hash=LKO2 it stores LKO2 and returns img.jpg?.
     * Null, empty or marker-free input comes back unchanged and leaves the stored hash as it was.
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

    fun setBlurHeight(blurHeight: Int) {
        this.mBlurHeight = blurHeight
    }

    fun setBlurWidth(blurWidth: Int) {
        this.mBlurWidth = blurWidth
    }

    fun setImageView(imageView : DraweeView<*>?)
    {
        mImageView = imageView
    }

    fun resetPlaceHolderScaleType() {
        mPlaceHolderScaleType = ScalingUtils.ScaleType.CENTER_CROP
    }

    /**
     * Draws nothing unless both a hash and a view are set. An invalid hash yields no bitmap, so no
     * placeholder is set and nothing is cached, and the decode is tried again on the next submit.
     */
    final override fun onSubmit(p0: String?, callerContext: Any?) {
        if (!TextUtils.isEmpty(mBlurHashCode) && null != mImageView) {
            // The key joins hash, width and height, e.g. LKO2_20_20, so one hash decoded at two
            // sizes gets two cache entries.
            val blurHashId = TextUtils.join("_", arrayOf<Any?>(
                mBlurHashCode, mBlurWidth, mBlurHeight))

            var bitmap: Bitmap? = sBitmapLruCache[blurHashId]

            // A recycled bitmap found in the cache is treated as a miss and replaced.
            if (null==bitmap || bitmap.isRecycled) {
                val blurHash = mBlurHashCode
                val width = mBlurWidth
                val height = mBlurHeight
                bitmap = null

                // Header: size flag, quantised maximum AC value, then one DC colour followed by the AC components
                if (blurHash != null && blurHash.length >= 6) {
                    val sizeFlag = BlurHashDecoder.decode83(0, 1, blurHash)
                    val numX = sizeFlag % 9 + 1
                    val numY = sizeFlag / 9 + 1
                    // Sizing example: a flag of 21 gives numX = 21 % 9 + 1 = 4 and numY = 21 / 9 +
                    // 1 = 3, so the hash must be 4 * 2 * 3 + 4 = 28 characters long, or decoding
                    // is skipped and no bitmap is made.
                    if (blurHash.length == numX * 2 * numY + 4) {
                        // E.g. a read value of 82 gives (82 + 1) / 166 = 0.5, the scale that every
                        // non-first colour is multiplied by.
                        val maxAc = (BlurHashDecoder.decode83(1, 2, blurHash) + 1) / 166.0F
                        val colorCount = numX * numY
                        val colors = arrayOfNulls<FloatArray>(colorCount)
                        for (index in 0 until colorCount) {
                            val color: FloatArray
                            if (index == 0) {
                                // The first colour's packed integer is split by shifts into three
                                // bytes, and each byte is passed through srgbToLinear.
                                val value = BlurHashDecoder.decode83(2, 6, blurHash)
                                color = floatArrayOf(
                                    BlurHashDecoder.srgbToLinear(value shr 16),
                                    BlurHashDecoder.srgbToLinear(value shr 8 and 0xff),
                                    BlurHashDecoder.srgbToLinear(value and 0xff)
                                )
                            } else {
                                // Colour index k reads the span from k * 2 + 4 to k * 2 + 6, so
                                // index 1 reads from 6 to 8, right after the span 2 to 6 used for
                                // the first colour.
                                val from = index * 2
                                val value = BlurHashDecoder.decode83(from + 4, from + 6, blurHash)
                                val scale = 1.0F * maxAc
                                // The value is split into three base-19 digits (361 = 19 * 19).
                                // Each digit q maps to (q - 9) / 9 in -1..1, is squared with its
                                // sign kept, and is scaled by maxAc, so q = 18 gives maxAc, q = 0
                                // gives -maxAc and q = 9 gives 0.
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
                        // Each pixel sums every colour weighted by cos(pi * x * i / width) *
                        // cos(pi * y * j / height). Colour 0 has i = j = 0 and so a weight of 1
                        // everywhere, so it sets the base tone and the other colours add variation
                        // across the bitmap.
                        for (y in 0 until height) {
                            for (x in 0 until width) {
                                var red = 0.0F
                                var green = 0.0F
                                var blue = 0.0F
                                for (j in 0 until numY) {
                                    for (i in 0 until numX) {
                                        val cosX = Math.cos(x * Math.PI * i / width)
                                        val basis = (Math.cos(y * Math.PI * j / height) * cosX).toFloat()
                                        val color = colors[j * numX + i]!!
                                        red += color[0] * basis
                                        green += color[1] * basis
                                        blue += color[2] * basis
                                    }
                                }
                                // Each channel sum is converted back through linearToSrgb before
                                // the pixel is written.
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

            // The view's hierarchy must be a GenericDraweeHierarchy or the cast throws. Each call
            // wraps the cached bitmap in a new BitmapDrawable with the current placeholder scale
            // type.
            if (null != bitmap && !bitmap.isRecycled) {
                // The placeholder's scale type is reassigned, and the drawable invalidated, only
                // when it differs. This avoids a redraw on every call.
                (mImageView!!.hierarchy as GenericDraweeHierarchy)
                    .setPlaceholderImage(BitmapDrawable(mImageView!!.resources, bitmap), mPlaceHolderScaleType)
            }
        }

        // Forwarded after the placeholder is set, and also when no placeholder was drawn.
        mCallback?.onSubmit(p0, callerContext)
    }

    final override fun onIntermediateImageSet(id: String?, imageInfo: Any?) {
        mCallback?.onIntermediateImageSet(id, imageInfo)
    }

    final override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
        mCallback?.onFinalImageSet(id, imageInfo, animatable)
    }

    final override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
        mCallback?.onIntermediateImageFailed(id, throwable)
    }

    final override fun onRelease(id: String?) {
        mCallback?.onRelease(id)
    }

    final override fun onFailure(id: String?, throwable: Throwable?) {
        mCallback?.onFailure(id, throwable)
    }

    companion object {

        internal const val SIGNAL = "hash="
        const val DEFAULT_INDEX = 0
        @JvmField
        internal val sBitmapLruCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(1024 * 1024 * 48) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }
    }
}
