/*
 * Publishes a journal, optionally with a cover image. publishInBackground stores the member and
 * journal ids, then hands this request, a copy of the images and the Publish settings to a
 * TripTaskRunnable on a new thread. publishJournal makes up to three calls: it posts the Publish
 * JSON, uploads exts[0] to the URL the server returns, and posts the cover dimensions. It reports
 * "ok" or "fail" through PublishResultTask on the main thread. Publish is a Parcelable settings
 * holder whose chained setters return itself.
 */
package com.talraria.app.feature.journals

import android.content.Context
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.talraria.app.core.OffLineActivity
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.request.Member
import com.talraria.app.util.Util
import com.talraria.core.RequestBodyExt2
import com.talraria.core.Result
import com.talraria.core.bank.PoiBank
import com.talraria.core.bank.request.JournalCreateRequest
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.io.IOException

import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import okhttp3.RequestBody
import app.trip.task.TripTaskRunnable

/**
 * publishJournal reads mMemberId from the request it is given, so publishInBackground must have
 * stored it first; otherwise the URL is built with null.
 */
class JournalPublishRequest(var mCallback: PublishCallback) {

    private var mContext: Context? = null
    private var mJournalId: String? = null
    private var mMemberId: String? = null
    private var mHandler: Handler? = null
    private var mPublish: Publish? = null
    private var mImages: Array<out ImageExt?>? = null

    interface PublishCallback {
        fun onPublished(result: String?, journalId: String?)
    }

    /**
     * These are the two result strings that publishJournal can pass to PublishResultTask.
     */
    object PublishResult {
        const val OK = "ok"
        const val FAIL = "fail"
    }

    /**
     * Returns false without doing anything when member is null. Otherwise it returns whatever
     * Util.postDelayedOnNewThread reports for a zero-delay post, with the images copied into a
     * fresh array.
     */
    fun publishInBackground(activity: OffLineActivity, member: Member?, journalId: String, publish: Publish, vararg images: ImageExt?): Boolean {
        if (member == null) {
            return false
        }
        mMemberId = member.objectId
        mJournalId = journalId
        mPublish = publish
        mImages = images

        return Util.postDelayedOnNewThread("", TripTaskRunnable(this, arrayOf<ImageExt?>(*images), publish, journalId, activity), 0L)
    }

    /**
     * Gson serializes these fields by their names, so photo_width and photo_height become the JSON
     * keys that publishJournal removes or reads back.
     */
    class Publish : Parcelable {

        @set:JvmSynthetic
        var status = 0 // -1: 草稿、1: 發布

        @set:JvmSynthetic
        var title: String? = null
        @set:JvmSynthetic
        var description: String? = null
        var day_counts = 0

        @set:JvmSynthetic
        var hastags: List<String>? = null
        var public_status = 2
        var photo_width = 0
        var photo_height = 0

        constructor()

        /**
         * The read order must exactly match writeToParcel: status, title, description, day_counts,
         * hastags, photo_width, photo_height, public_status.
         */
        constructor(parcel: Parcel) {
            status = parcel.readInt()
            title = parcel.readString()
            description = parcel.readString()
            day_counts = parcel.readInt()
            hastags = parcel.createStringArrayList()
            photo_width = parcel.readInt()
            photo_height = parcel.readInt()
            public_status = parcel.readInt()
        }

        /**
         * Any field added here must be read at the same position in the Parcel constructor, or
         * every later value shifts.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(status)
            dest.writeString(title)
            dest.writeString(description)
            dest.writeInt(day_counts)
            dest.writeStringList(hastags)
            dest.writeInt(photo_width)
            dest.writeInt(photo_height)
            dest.writeInt(public_status)
        }

        override fun describeContents(): Int {
            return 0
        }

        object Status {
            const val UNKNOWN = 0
            const val DRAFT = -1
            const val PUBLISH = 1
        }

        /** A draft is a journal saved with status -1 and not yet published. */
        fun isDraft(): Boolean = status == Status.DRAFT

        fun setStatus(status: Int): Publish {
            this.status = status
            return this
        }

        fun setTitle(title: String?): Publish {
            this.title = title
            return this
        }

        fun setDescription(description: String?): Publish {
            this.description = description
            return this
        }

        fun setDayCounts(day_counts: Int): Publish {
            this.day_counts = day_counts
            return this
        }

        fun setHastags(hastags: List<String>?): Publish {
            this.hastags = hastags
            return this
        }

        fun setPublicStatus(publicStatus: Int): Publish {
            this.public_status = publicStatus
            return this
        }

        fun setPhotoWidth(photoWidth: Int): Publish {
            photo_width = photoWidth
            return this
        }

        fun setPhotoHeight(photoHeight: Int): Publish {
            photo_height = photoHeight
            return this
        }

        /**
         * Required by Parcelable so Android can rebuild Publish instances from a Parcel through
         * the static CREATOR field.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Publish> {
                override fun createFromParcel(parcel: Parcel): Publish {
                    return Publish(parcel)
                }

                override fun newArray(size: Int): Array<Publish?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * These match the Publish field names, so they address the same keys in the JSON that Gson
         * produces.
         */
        internal const val PHOTO_WIDTH = "photo_width"
        internal const val PHOTO_HEIGHT = "photo_height"

        @JvmStatic
        fun publishJournal(
            request: JournalPublishRequest,
            exts: Array<out ImageExt?>,
            publish: Publish,
            journalId: String,
            activity: OffLineActivity
        ) {
            // True when any element is non-null, but only exts[0] is ever uploaded.
            val hasPhoto = exts.any { it != null }
            var result = PublishResult.OK

            // Publish is serialized and then parsed back into a JsonObject so keys can be added or
            // removed before sending.
            val publishJson = JsonParser.parseString(Result.GSON.toJson(publish)).asJsonObject

            // Width and height are removed only when there is no photo. The cover step reads them
            // back from publishJson, so they must stay when hasPhoto is true.
            if (hasPhoto) {
                publishJson.add("photo_cover", JsonPrimitive(true))
            } else {
                publishJson.remove(PHOTO_WIDTH)
                publishJson.remove(PHOTO_HEIGHT)
            }

            val body = JsonObject().apply {
                add("data", publishJson)
            }.toString()

            val client = UploadJournalDataService.createHttpClient()
            val host = String.format(
                PoiBank.Domain.JOURNALS + "api/journals/%1\$s/%2\$s",
                request.mMemberId,
                journalId
            )
            val requestBody = body.toRequestBody("application/json".toMediaType())
            val httpRequest = UploadJournalDataService.newAuthorizedRequestBuilder(host).also {
                it.post(requestBody)
            }.let {
                it.build()
            }

            val journalWrapper = JournalDictionary.getInstance().obtainJournalWrapper(journalId)
            journalWrapper.setManualRetry(false)
            try {
                // Adds 1 when there is a photo; the finally block subtracts the same amount, so
                // the count returns to its starting value on every outcome. With no photo, both
                // calls add 0.
                journalWrapper.addPhotosUploadSize(if (hasPhoto) 1 else 0)
                Util.postOnMainThread(JournalWrapperTask(journalWrapper, 1))
                val response = client.newCall(httpRequest).execute()
                val json = response.body?.string()

                if (response.isSuccessful) {
                    val jsonResult = Result.GSON.fromJson(json, JournalCreateRequest.JournalResult::class.java)
                    // This result is only provisional when there is a photo, because the upload
                    // and cover steps below overwrite it.
                    result = if (jsonResult.isOK) PublishResult.OK else PublishResult.FAIL

                    if (hasPhoto) {
                        val uploadUrl =
                            jsonResult.data()?.uploadUrl()

                        // A successful response with no upload URL still counts as a failure when
                        // a photo was expected.
                        if (TextUtils.isEmpty(uploadUrl)) {
                            result = PublishResult.FAIL
                        } else {
                            val body2 = RequestBodyExt2(activity, "application/octet-stream".toMediaType(), exts[0], null)
                            val request = UploadJournalDataService.newMultipartRequestBuilder().let {
                                it.post(body2)
                                it.url(uploadUrl!!)
                                return@let it.build()
                            }

                            // The upload response body is not read; only its status decides
                            // whether the cover step runs.
                            val response = UploadJournalDataService.createHttpClient().newCall(request).execute()
                            response.close()
                            if (!response.isSuccessful) {
                                result = PublishResult.FAIL
                            } else {
                                // Third request: the cover dimensions from publishJson are posted to
                                // "<host>/cover" as {"data": {photo_width, photo_height}}.
                                val body = JsonObject().apply {
                                    // These reads rely on width and height having been kept in
                                    // publishJson, which happens only when hasPhoto is true.
                                    addProperty(PHOTO_WIDTH, publishJson.get(PHOTO_WIDTH).asNumber)
                                    addProperty(PHOTO_HEIGHT, publishJson.get(PHOTO_HEIGHT).asNumber)
                                }.let {
                                    JsonObject().apply {
                                        add("data", it)
                                    }
                                }.toString()
                                val coverBody = body.toRequestBody("application/json".toMediaType())
                                val coverRequest = UploadJournalDataService.newAuthorizedRequestBuilder("$host/cover").also {
                                    it.method("POST", coverBody)
                                }.let {
                                    it.build()
                                }
                                val coverResponse = UploadJournalDataService.createHttpClient().newCall(coverRequest).execute()
                                if (!coverResponse.isSuccessful) {
                                    coverResponse.close()
                                    result = PublishResult.FAIL
                                } else {
                                    // The final result comes from the cover response's isOK, not
                                    // from the earlier publish response.
                                    result = (if (Result.GSON.fromJson(
                                            coverResponse.body?.string(),
                                            JournalCreateRequest.JournalResult::class.java
                                        ).isOK) PublishResult.OK
                                    else PublishResult.FAIL)
                                }
                            }
                        }
                    }
                } else {
                    result = PublishResult.FAIL
                }

            } catch (e: Exception) {
                e.printStackTrace()
                result = PublishResult.FAIL
            } finally {
                journalWrapper.addPhotosUploadSize(if (hasPhoto) -1 else 0)
            }

            // The outcome is always posted exactly once, after the finally block has run,
            // whichever path was taken.
            Util.postOnMainThread(PublishResultTask(request, result, journalId, journalWrapper))
        }
    }
}
