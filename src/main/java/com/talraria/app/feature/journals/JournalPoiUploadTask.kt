/*
 * Uploads a journal's POI edits and the photos that go with them, posting progress and the final
 * outcome back through tasks queued with Util.postOnMainThread. First, pending changes are
 * committed on every POI wrapper and a JournalCreateRequest is built. The run stops early when the
 * journal is discarded or has no POIs. Otherwise the POIs are posted as JSON, and each photo is
 * then uploaded to the URL the server returned for it. The uploaded photo ids are confirmed in one
 * more request. At the end, JournalUploadRunnable is posted on success, or the retry counter is
 * bumped and JournalActionTask(2) is posted on failure.
 */
package com.talraria.app.feature.journals

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.SparseArray

import com.talraria.app.feature.journals.JournalDictionary.JournalPoiWrapper
import com.talraria.app.feature.journals.JournalDictionary.JournalWrapper
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.request.Member
import com.talraria.app.util.Util
import com.talraria.core.RequestBodyExt2
import com.talraria.core.Result
import com.talraria.core.bank.PoiBank
import com.talraria.core.bank.request.JournalCreateRequest
import com.talraria.core.bank.request.JournalCreateRequest.JournalPoiResult
import com.talraria.core.bank.request.JournalCreateRequest.JournalResult
import com.talraria.core.bank.request.JournalCreateRequest.PHOTO
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * journalIndex is the second path segment in both the POI URL and the photo-confirm URL, after
 * member.objectId.
 */
class JournalPoiUploadTask(
    val uploadService: UploadJournalDataService,
    val journalWrapper: JournalWrapper,
    val callback: UploadJournalDataService.Callback,
    val member: Member,
    val journalIndex: Int
) : Runnable {
    override fun run() {
        val status = UploadJournalDataService.ACTION_EDIT_JOURNAL
        val service: UploadJournalDataService = uploadService
        // A one-element array acts as an out flag that commitPendingChanges can set; nothing here
        // resets it between wrappers, so once true it stays true for the rest of the loop.
        val isPhotoPendingChange = booleanArrayOf(false)
        var journalPoiWrapperChanged: JournalPoiWrapper? = null
        val it = journalWrapper.poiWrappers.iterator()
        while (it.hasNext()) {
            val next: JournalPoiWrapper? = it.next().value as JournalPoiWrapper?
            next?.commitPendingChanges(isPhotoPendingChange)
            // Captures only the first wrapper at which the flag is seen true; later wrappers never
            // replace it.
            if (journalPoiWrapperChanged == null && isPhotoPendingChange[0]) {
                journalPoiWrapperChanged = next
            }
        }
        // The request is built only after the commit loop, so it is made from the wrapper as it
        // stands after every POI's commit.
        val journalRequest = JournalCreateRequest(service, journalWrapper)
        // A discarded journal reports "discard" with no wrapper and sends nothing.
        if ("discard" == journalWrapper.mStatus) {
            callback.onResult("discard", null, false)
            return
        }
        // With no POIs, "empty" is reported together with the wrapper, and no network call is
        // made.
        if (journalRequest.pois().isEmpty()) {
            callback.onResult("empty", journalWrapper, false)
            return
        }
        journalWrapper.setUploading(true)
        Util.postOnMainThread(JournalWrapperTask(journalWrapper, 0))
        Util.postOnMainThread(
            JournalActionTask(
                1,
                journalWrapper,
                journalPoiWrapperChanged
            )
        )
        val allPhotos = journalRequest.allPhotos()
        val hasUploadingImages = allPhotos != null && !allPhotos.isEmpty()
        if (hasUploadingImages) {
            // uploadingNames is cleared and refilled with one name per photo in allPhotos order,
            // so stale names from an earlier run do not remain.
            journalWrapper.uploadingNames.clear()
            for (i in 0 until allPhotos.size) {
                journalWrapper.addUploadingName(allPhotos[i].name())
            }
        }
        // These defaults mean that an IOException, a non-2xx status or an empty body all end in
        // the failure branch below.
        var success = false
        var poisData: List<JournalPoiResult>? = null
        var journalResult: JournalResult? = null
        var ioException: IOException? = null
        // For objectId "m1" and journalIndex 3, the path is JOURNALS + "api/journals/m1/3/pois".
        val requestBuilder = UploadJournalDataService.newAuthorizedRequestBuilder(
            String.format(PoiBank.Domain.JOURNALS + "api/journals/%1\$s/%2\$s/pois", member.objectId, journalIndex)
        )
        requestBuilder.post(
            journalRequest.toJson().toRequestBody(
                "application/json".toMediaType()
            )
        )
        try {
            val response: Response = UploadJournalDataService.createHttpClient()
                .newCall(requestBuilder.build()).execute()
            val bodyString = response.body?.string()
            if (response.isSuccessful) {
                // A null or empty body leaves journalResult null, which makes success false.
                journalResult = if (TextUtils.isEmpty(bodyString)) null else Result.GSON.fromJson(
                    bodyString,
                    JournalResult::class.java
                )
                success = if (journalResult == null) false else journalResult.isOK
                if (success) {
                    // poisData is set only on success, so the photo phase below runs only after
                    // the POI post succeeded.
                    poisData = journalResult!!.data().pois()
                }
                if (hasUploadingImages && poisData != null && !poisData.isEmpty()) {
                    // allPhotos holds every POI's photos in request order: each POI's run starts
                    // after the photos of the POIs before it.
                    var photoOffset = 0
                    for (i in 0 until poisData.size) {
                        val journalPoiResult: JournalPoiResult = poisData[i]
                        val photos = journalPoiResult.photos().add()
                        // The server's mid() is the key used to find the local wrapper for this
                        // result.
                        val poiWrapper = journalWrapper.poiWrappers[journalPoiResult.mid()] as JournalPoiWrapper?
                        val uploadingPhotoKeys: List<ImageExt>? =
                            if (journalPoiWrapperChanged == null || poiWrapper == null) null else poiWrapper.getUploadingPhotoKeys() as List<ImageExt>?
                        // Photos are sent only when the server returned photos and this POI's wrapper
                        // had pending photo keys. If no wrapper changed, uploadingPhotoKeys is
                        // null and the loop is skipped.
                        if (photos != null && !photos.isEmpty() && uploadingPhotoKeys != null && !uploadingPhotoKeys.isEmpty()) {
                            // Keyed by position j, this records only the photos whose upload
                            // returned 2xx, so later steps can tell successes from failures.
                            val uploadedPhotos = SparseArray<ImageExt>()
                            for (j in photos.indices) {
                                // Pairs by position: photos[j], allPhotos[photoOffset + j] and later
                                // uploadingPhotoKeys[j] are assumed to describe the same photo.
                                val photo: PHOTO = allPhotos[photoOffset + j]
                                val imageExt: ImageExt = photos[j]
                                val uploadUrl: String = imageExt.getUploadUrl()
                                val photoRequestBuilder =
                                    UploadJournalDataService.newMultipartRequestBuilder()
                                photoRequestBuilder.post(
                                    RequestBodyExt2(
                                        service,
                                        "application/octet-stream".toMediaType(),
                                        photo.path(),
                                        1920,
                                        null,
                                        Bitmap.CompressFormat.PNG
                                    )
                                )
                                photoRequestBuilder.url(uploadUrl)
                                val uploadResponse: Response = UploadJournalDataService.createHttpClient()
                                    .newCall(photoRequestBuilder.build())
                                    .execute()
                                // A failed upload is not retried; it is simply left out of
                                // uploadedPhotos.
                                if (uploadResponse.isSuccessful) {
                                    uploadedPhotos.put(j, imageExt)
                                }
                                uploadResponse.close()
                                // The upload count drops by one after every attempt, success or
                                // not, and a progress task is posted each time.
                                journalWrapper.addPhotosUploadSize(-1)
                                Util.postOnMainThread(
                                    JournalWrapperTask(
                                        journalWrapper,
                                        1
                                    )
                                )
                            }

                            val uploadedCount = uploadedPhotos.size()
                            var isConfirmed = false
                            // The confirm call is made only when at least one photo uploaded. Its
                            // body is {"data": {"ids": [...]}}, with ids in ascending j order.
                            if (uploadedCount > 0) {
                                val ids = JsonArray()
                                for (k in 0 until uploadedCount) {
                                    val photoId = uploadedPhotos.valueAt(k).id()
                                    ids.add(JsonPrimitive(photoId))
                                }
                                val json = JsonObject().apply {
                                    add("ids", ids)
                                }
                                val confirmBody = JsonObject().apply {
                                        add("data", json)
                                    }.toString().toRequestBody(
                                    "application/json".toMediaType()
                                )
                                val url = PoiBank.Domain.JOURNALS + "api/journals/%1\$s/%2\$s/photos"
                                val confirmRequest =
                                    UploadJournalDataService.newAuthorizedRequestBuilder(
                                        String.format(url, member.objectId, journalIndex)
                                    )
                                confirmRequest.method("POST", confirmBody)

                                val confirmResponse = UploadJournalDataService.createHttpClient()
                                    .newCall(confirmRequest.build()).execute()
                                isConfirmed = confirmResponse.isSuccessful
                                confirmResponse.close()
                            }
                            // After confirmation, each uploaded server id is copied into the local
                            // ImageExt at the same index, guarded by j < uploadingPhotoKeys.size.
                            // removeUploadingName runs for every j, and gets null for photos that
                            // failed.
                            if (isConfirmed) {
                                for (j in photos.indices) {
                                    val uploadedPhoto =
                                        if (uploadedPhotos[j] == null) null else photos[j]
                                    if (uploadedPhoto != null && j < uploadingPhotoKeys.size) {
                                        val imageExt = uploadingPhotoKeys[j]
                                        val id = uploadedPhoto.id()
                                        imageExt.setId(id.toString())
                                    }
                                    val journalId = journalWrapper.journalId
                                    journalPoiResult.mid()
                                    journalWrapper.removeUploadingName(journalId, uploadedPhoto)
                                }
                            }
                        }
                        // The offset advances by the server's photo count for this POI even when
                        // the upload block was skipped. For example, if POI one has 2 photos and
                        // POI two has 3, POI two starts at allPhotos[2].
                        photoOffset += photos?.size ?: 0
                    }
                }
            }
            // The reorder lock is released only when no IOException was thrown inside the try.
            if (journalPoiWrapperChanged != null) {
                journalPoiWrapperChanged.setLockReorder(false)
            }
        } catch (e: IOException) {
            ioException = e
        }
        ioException?.printStackTrace()
        if (success) {
            val hasPendingPhotos = journalRequest.hasPendingPhotos()
            if ("discard" != journalWrapper.mStatus) {
                // Maps each local wrapper to its server result, joined through mid(); results with
                // no matching wrapper are dropped.
                val resultWrappers: MutableMap<JournalPoiWrapper, JournalPoiResult> = HashMap()
                for (i in poisData!!.indices) {
                    val journalPoiResult: JournalPoiResult = poisData[i]
                    val wrapper =
                        journalWrapper.poiWrappers[journalPoiResult.mid()] as JournalPoiWrapper?
                    if (wrapper != null) {
                        resultWrappers[wrapper] = journalPoiResult
                    }
                }
                for ((_, value) in (journalWrapper.poiWrappers as Map<*, *>).entries) {
                    val wrapper: JournalPoiWrapper? = value as JournalPoiWrapper?
                    val result = resultWrappers[wrapper]
                    // Uploading photos are cleared on every non-null wrapper, not only those that
                    // appear in poisData.
                    wrapper?.clearUploadingPhotos()
                }
            }
            // The parsed results and the pending-photo flag are handed to JournalUploadRunnable on
            // the main thread.
            Util.postOnMainThread(
                JournalUploadRunnable(
                    journalWrapper,
                    poisData,
                    callback,
                    journalResult,
                    hasPendingPhotos
                )
            )
        } else {
            // Each failure increments the retry count. Once canRetry() is false, every wrapper
            // records its failed keys before the failure task is posted.
            journalWrapper.incrementRetry()
            if (!journalWrapper.canRetry()) {
                for ((_, value) in (journalWrapper.poiWrappers as Map<*, *>).entries) {
                    val wrapper: JournalPoiWrapper? = value as JournalPoiWrapper?
                    wrapper?.recordFailedKeys()
                }
            }
            Util.postOnMainThread(
                JournalActionTask(
                    2,
                    journalWrapper,
                    callback
                )
            )
        }
    }
}
