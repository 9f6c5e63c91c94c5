/*
 * Builds and sends a multipart POST of edited place data and photos to the suggestion endpoint,
 * reporting progress and the outcome through ImageUploadCallback. A Builder collects the context,
 * id, JSON data, photos and dirty flag, and upload resets the byte counters and runs doUpload on a
 * new thread. doUpload keeps only photos whose first two size entries both reach
 * PHOTO_LIMITED_SIZE, adds them as parts and lists them under photos in the data. It then either
 * reports failure without making a request, or sends the request and posts the result to the main
 * thread. mCurrentUploadSize and mTotalSize are shared between doUpload and the progress listener.
 */
package com.talraria.core

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.talraria.app.AppParams
import com.talraria.app.analytics.Analytics
import com.talraria.app.analytics.AnalyticsConst
import com.talraria.app.core.Const
import com.talraria.app.core.RequestApi
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.util.Util
import com.talraria.core.bank.PoiBank
import com.talraria.core.util.Helper
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ImageUploadRequest : Const, AnalyticsConst {

    @JvmField
    internal var mId: String? = null
    @JvmField
    internal var mContext: Context? = null
    @JvmField
    internal var mData: JsonObject? = null
    @JvmField
    internal var mPhotos: List<ImageExt>? = null

    /**
     * When true, the request is sent even if no photo passes the size check.
     */
    @JvmField
    internal var mIsDirty = false

    /**
     * Bytes reported as written so far, divided by mTotalSize to give the percentage.
     */
    @JvmField
    internal var mCurrentUploadSize: Long = 0
    @JvmField
    internal var mTotalSize: Long = 0

    private constructor() {}

    constructor(context: Context?, id: String?, isDirty: Boolean, data: JsonObject?, photos: List<ImageExt>?) : this() {
        this.mIsDirty = isDirty
        this.mContext = context
        this.mId = id
        this.mData = data
        this.mPhotos = photos
    }

    /**
     * Returns whatever postDelayedOnNewThread reports; the upload outcome arrives later through
     * the callback.
     */
    fun upload(callback: ImageUploadCallback): Boolean {
        mTotalSize = 0
        mCurrentUploadSize = 0
        return Util.postDelayedOnNewThread("", Runnable { doUpload(callback) }, 0)
    }

    private fun reportResult(callback: ImageUploadCallback, status: String, request: ImageUploadRequest?) {
        callback.onUploadRequest(status, id(), request)
    }

    /**
     * Accumulates the written bytes into a running total. E.g. 250 bytes written out of a total of
     * 1000 posts 25.
     */
    private fun reportProgress(callback: ImageUploadCallback, contentLength: Long, offset: Long, bytesWritten: Long) {
        mCurrentUploadSize += bytesWritten
        val p = (mCurrentUploadSize.toFloat() / mTotalSize * 100F).toInt()
        callback.postProgress(id(), p)
    }

    private fun reportFailure(callback: ImageUploadCallback) {
        callback.onUploadRequest("fail", id(), this)
    }

    /**
     * mData must be non-null whenever a photo is accepted or the request is dirty, since both
     * paths dereference it.
     */
    private fun doUpload(callback: ImageUploadCallback) {
        var photosCount = 0

        var needUpload = false

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        if (null != mPhotos && !mPhotos!!.isEmpty()) {
            val photos = JsonArray()

            val photosSize = mPhotos!!.size

            for (i in 0 until photosSize) {
                val photo = mPhotos!![i]
                val body = PoiBankFileUploadApi.RequestBodyExt(
                    mContext,
                    "application/octet-stream".toMediaTypeOrNull(),
                    photo,
                    { contentLength, offset, bytesWritten ->
                        reportProgress(callback, contentLength, offset, bytesWritten)
                    }
                )
                val size = body.bitmapSize()

                // Photos with no size array, or fewer than two entries, are skipped without being
                // added or closed. Photos under the limit on either side are closed and dropped.
                if (size != null && size.size > 1) {
                    if (size[0] >= PHOTO_LIMITED_SIZE && size[1] >= PHOTO_LIMITED_SIZE) {
                        photo.setWidth(size[0])
                        photo.setHeight(size[1])
                        val name = photo.name()
                        // The encoded, lower-cased name gets .jpg appended, then everything from
                        // the first JPEG match on is replaced: Photo.PNG becomes photo.png.jpg and
                        // then photo.jpg. An empty name falls back to the current time in
                        // milliseconds.
                        var fileName = (if (TextUtils.isEmpty(name)) System.currentTimeMillis()
                            .toString() else Uri.encode(name, "UTF-8")).lowercase(Locale.getDefault()) + ".jpg"
                        val jpegMatcher = JPEG.matcher(fileName)
                        if (jpegMatcher.find()) {
                            fileName = fileName.substring(0, jpegMatcher.start()) + ".jpg"
                        }
                        multipartBuilder.addFormDataPart("photos", fileName, body)

                        val photoJson = JsonObject()
                        photoJson.addProperty("name", fileName)
                        photoJson.addProperty("width", photo.getWidth())
                        photoJson.addProperty("height", photo.getHeight())
                        photos.add(photoJson)

                        // A third size entry, when present, is summed into photosCount, which
                        // later forms part of mTotalSize.
                        photosCount += if (size.size > 2) size[2] else 0
                    } else {
                        try {
                            body.closeBaos()
                        } catch (ignore: IOException) {
                            ignore.printStackTrace()
                        }
                    }
                }
            }

            if (photos.size() > 0) {
                mData!!.add("photos", photos)
                needUpload = true
            }
        }

        val task: Runnable = Runnable { reportFailure(callback) }

        // With no photo accepted and no dirty flag, no request is made: failure is posted to the
        // main thread and an analytics event is logged.
        if (!needUpload && !mIsDirty) {
            Util.postOnMainThread(task)

            Analytics.getInstance().sendEvent("CategoryPoiImprove", "PostModifiedData", "poi's suggestion photo size are less 500 pixel")
        } else {
            val json = mData!!.toString()
            // The total is photosCount plus the byte length of the JSON text in UTF-8.
            mTotalSize = (photosCount + json.toByteArray().size).toLong()
            multipartBuilder.addFormDataPart("data", null, json.toRequestBody(null))

            var result = "fail"

            val body = multipartBuilder.build()
            val builder = Request.Builder()

            builder.addHeader("Content-Type", "multipart/form-data")
            builder.addHeader("x-talraria-os", "1")
            builder.addHeader("x-talraria-version", Helper.getAppVersionName(mContext)!!)
            builder.addHeader("authorization", RequestApi.authorizationHeader())
            builder.addHeader("x-talraria-deviceid", Helper.getUniquePsuedoID())
            builder.addHeader("x-talraria-langapp", AppParams.getLocaleCode())
            builder.addHeader("accept-language", Util.getAcceptLanguage())
            builder.addHeader("x-talraria-timezone", Util.getTimeZoneId())
            // Removing the header first leaves exactly one user-agent value on the request.
            builder.removeHeader(USER_AGENT)
            builder.addHeader(USER_AGENT, AppParams.getInstance().buildUserAgent())
            // The URL is SUGGEST, a slash, then the id.
            builder.url(TextUtils.join("/", arrayOf<String?>(SUGGEST, mId)))
            builder.method("POST", body)

            AppParams.getInstance().getLegacyLocation()?.let {
                // Sent as longitude then latitude, joined by a comma.
                builder.addHeader("x-talraria-location", TextUtils.join(",", arrayOf(it.longitude, it.latitude)))
            }

            AppParams.getInstance().getRawServerHeaders()?.let {
                builder.addHeader("x-talraria-server", it)
            }

            try {
                // A new client is built for each upload, with write, read and whole-call timeouts
                // of 30 seconds each.
                val okHttpClient = OkHttpClient
                    .Builder()
                    .followRedirects(true)
                    .addInterceptor(Queue.STAND_IN)
                    .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .callTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .build()
                val response = okHttpClient.newCall(builder.build()).execute()

                // Only a successful response can yield updated, and only when the body parses to
                // null or to a Result whose code is 1. Every other response reports fail.
                if (response.isSuccessful) {
                    var aux: String? = null

                    response.body?.apply {
                        aux = string()
                    }

                    val r = Result.GSON.fromJson(aux, Result::class.java)

                    if (null == r || "1".equals(r.code())) {
                        result = "updated"
                    }
                } else {
                    Analytics.getInstance().sendEvent("CategoryPoiImprove", "PostModifiedData", "fail")
                    response.close()
                }

                // Posted on the main thread together with this request instance.
                Util.postOnMainThread(Runnable { reportResult(callback, result, this) })
            } catch (e: IOException) {
                e.printStackTrace()
                Util.postOnMainThread(task)
            }
        }
    }

    fun id(): String? {
        return mId
    }

    /**
     * When create is called, any field left unset stays null, and isDirty stays false.
     */
    class Builder {
        @JvmField
        internal var context: Context? = null
        @JvmField
        internal var id: String? = null
        @JvmField
        internal var data: JsonObject? = null
        @JvmField
        internal var photos: List<ImageExt>? = null
        @JvmField
        internal var isDirty: Boolean = false

        fun create(): ImageUploadRequest {
            return ImageUploadRequest(context, id, isDirty, data, photos)
        }

        fun setContext(context: Context?): Builder {
            this.context = context
            return this
        }

        fun setData(data: JsonObject?): Builder {
            this.data = data
            return this
        }

        fun setDirty(isDirty: Boolean): Builder {
            this.isDirty = isDirty
            return this
        }

        fun setId(id: String?): Builder {
            this.id = id
            return this
        }

        fun setPhotos(photos: List<ImageExt>?): Builder {
            this.photos = photos
            return this
        }
    }

    companion object {
        @JvmField
        internal var SUGGEST: String = PoiBank.DOMAIN + "poi/suggestion"

        /**
         * Matches .png in file names; doUpload cuts the name at the first match.
         */
        @JvmField
        internal var JPEG: Pattern = Pattern.compile("\\.png")
        /**
         * Minimum value, for both of the first two size entries, that a photo needs in order to be
         * uploaded.
         */
        const val PHOTO_LIMITED_SIZE = 500
        const val TIMEOUT: Long = 1000 * 30
        const val USER_AGENT = "user-agent"
    }

    /**
     * status is fail or updated, as set by doUpload. postProgress receives a whole-number
     * percentage.
     */
    interface ImageUploadCallback {
        fun onUploadRequest(status: String?, id: String?, request: ImageUploadRequest?)

        fun postProgress(id: String?, p: Int)
    }
}
