/*
 * Uploads one text note on a worker thread and hands the outcome to tasks posted on the main
 * thread. It first applies pending block edits and sends the note as JSON in a PUT. It then moves
 * the edited block from its temporary id to the server's id. Next it uploads each photo to the URL
 * the server returned and commits the uploaded ones in one POST. Its constructor takes the queue
 * head built by the upload service (trip id, day id, temporary block id and the whole id array,
 * which is echoed in the failure broadcast). The callback it passes on in turn moves that
 * service's queue forward.
 */
package com.talraria.app.feature.trip.editor

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.SparseArray
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.feature.trip.editor.UploadTextNoteDataService.Status
import com.talraria.app.request.Member
import com.talraria.app.util.Util
import com.talraria.core.RequestBodyExt2
import com.talraria.core.Result
import com.talraria.core.bank.request.TextNoteCreateRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * All fields are fixed at construction, so each attempt, including a retry, runs through a new
 * instance.
 */
class TextNoteUploader(
    val service: UploadTextNoteDataService,
    val textNote: TextNoteDictionary.TextNoteWrapper,
    val callback: UploadTextNoteDataService.Callback,
    val tripId: String?,
    val dayId: String?,
    val member: Member?,
    val tempBlockId: String?,
    val textNoteId: Array<String>?
) : Runnable{

    override fun run() {
        var isSuccess = false
        var result: TextNoteCreateRequest.TextNoteResult? = null
        // This is a one-element array so that applyPendingChanges can report a reorder through its
        // argument; the same array is passed to every block.
        val isReorder = booleanArrayOf(false)
        var lockBlock: TextNoteDictionary.TextNoteBlockWrapper? = null
        // Apply pending block changes and remember the first block that was reordered
        for ((_, b) in textNote.poiWrappers) {
            if (b != null) {
                b.applyPendingChanges(isReorder)
            }
            // lockBlock is the first block after whose update the flag reads true. It later
            // receives setLockReorder(false) and supplies the photo objects that get server ids.
            if (lockBlock == null && isReorder[0]) {
                lockBlock = b
            }
        }

        val textNote1 = TextNoteCreateRequest(service, textNote)
        val callback = this.callback
        // A note discarded through the remove action is dropped before any network call, and an
        // empty request is reported as EMPTY; both make the service drop the queue head.
        if (Status.DISCARD == textNote.mStatus) {
            callback.onUploadResult(Status.DISCARD, null, false)
        } else if (textNote1.isEmpty()) {
            callback.onUploadResult(Status.EMPTY, textNote, false)
        } else {
            // The note is marked uploading, and the main thread gets action 0 before any request
            // is sent.
            textNote.setUploading(true)
            Util.postOnMainThread(
                TextNoteActionRunnable(
                    textNote,
                    0
                )
            )
            Util.postOnMainThread(
                TextNoteTask(
                    0,
                    this.textNote,
                    lockBlock
                )
            )

            val allPhotos = textNote1.allPhotos()
            val hasPhoto =
                allPhotos != null && !allPhotos.isEmpty()
            // Every photo name in the request is recorded as uploading; removeUploadingName is
            // called for each photo whose commit succeeds.
            if (hasPhoto) {
                this.textNote.uploadingNames.clear()
                for (i in allPhotos!!.indices) {
                    this.textNote.addUploadingName(allPhotos[i].name())
                }
            }
            val json = textNote1.toJson()
            val body: RequestBody = json.toRequestBody("application/json".toMediaType())
            val url =
                TextNoteCreateRequest.API(tripId, dayId)
            val request: Request? = if (member == null) null else
                UploadTextNoteDataService.createRequestBuilder(url).put(body).build()

            val httpClient = UploadTextNoteDataService.createHttpClient().newCall(request!!)
            try {
                val uploadResponse = httpClient.execute()
                val textResult = uploadResponse.body?.string()
                // isSuccess needs an HTTP 2xx status, a non-empty body and a parsed result whose
                // isOK() is true; any other reply leaves it false and leads to the retry branch
                // below.
                if (uploadResponse.isSuccessful) {
                    result = if (TextUtils.isEmpty(textResult)) null else Result.GSON.fromJson(
                        textResult,
                        TextNoteCreateRequest.TextNoteResult::class.java
                    )
                    isSuccess = result != null && result.isOK()
                }
                val data = if (isSuccess) result!!.data() else null
                val blockId = if (data == null) tempBlockId else data.blockId()
                if (data != null) {
                    // Move the block from its temporary id to the id given by the server
                    val blocks =
                        textNote.poiWrappers
                    // This re-keys the map entry: with tempBlockId "t1" and server id "b9", the
                    // block gets id "b9" and moves from key "t1" to key "b9".
                    val block = blocks[tempBlockId]
                    if (block != null) {
                        block.block.setId(blockId)
                        blocks.remove(tempBlockId)
                        blocks.put(blockId, block)
                    }
                }
                val photoResult = data?.photos()
                if (hasPhoto && photoResult != null) {
                    val addResults = photoResult.add()
                    val uploadingPhotos = lockBlock?.getUploadingPhotoKeys()
                    // Photos are uploaded only when the server returned upload slots and a
                    // reordered block holds photo objects to update.
                    if (addResults != null && !addResults.isEmpty() && uploadingPhotos != null && !uploadingPhotos.isEmpty()) {
                        val SUCCESS_ARRAY: SparseArray<ImageExt> = SparseArray<ImageExt>(addResults.size)
                        // Slot i is paired with allPhotos[i], so the server's add list must keep
                        // the request's photo order and be no longer than it.
                        for (i in addResults.indices) {
                            val photo = allPhotos!![i]
                            val imageExt = addResults[i]
                            val postUrl = imageExt.getUploadUrl()
                            val maxSize = 1920
                            val quality: Int? = null
                            // Each photo goes as a PUT of raw bytes to its own upload URL, encoded
                            // as PNG with 1920 passed to RequestBodyExt2 as the max size.
                            val format = Bitmap.CompressFormat.PNG
                            val postRequest: Request = Request.Builder()
                                .addHeader("Content-Type", "multipart/form-data")
                                .put(
                                    RequestBodyExt2(
                                        service,
                                        "application/octet-stream".toMediaType(),
                                        photo.path(),
                                        maxSize,
                                        null,
                                        format
                                    )
                                )
                                .url(postUrl)
                                .build()

                            val response =
                                UploadTextNoteDataService.createHttpClient().newCall(postRequest)
                            // use closes the response, and only the success flag is kept;
                            // successes are stored under their slot index.
                            if (response.execute().use { it.isSuccessful }) {
                                SUCCESS_ARRAY.put(i, imageExt)
                            }
                            // The upload counter drops by one for every attempt, failed or not,
                            // and the main thread gets action 1 after each photo.
                            this.textNote.addUploadSize(-1)
                            Util.postOnMainThread(
                                TextNoteActionRunnable(
                                    textNote,
                                    1
                                )
                            )
                        }

                        // Commit the photos that were uploaded successfully
                        val lastIndex = SUCCESS_ARRAY.size()
                        // Nothing is committed when every photo upload failed.
                        if (lastIndex > 0) {
                            val array = JsonArray()
                            // SparseArray iterates keys in ascending order. With three slots where
                            // slot 1 failed, keys 0 and 2 remain, the size is 2, and the ids of
                            // slots 0 and 2 are sent in that order.
                            for (i in 0 until lastIndex) {
                                val image =
                                    SUCCESS_ARRAY.valueAt(i).id()
                                array.add(JsonPrimitive(image))
                            }
                            val params = JsonObject()
                            params.add("ids", array)
                            // Because the photo branch needs server data, block_id here is always
                            // the server's block id.
                            params.add("block_id", JsonPrimitive(blockId))
                            val paramsJson = params.toString()
                            val paramRequestBody: RequestBody =
                                paramsJson.toRequestBody("application/json".toMediaType())
                            val itemUrl =
                                TextNoteCreateRequest.API_COMMIT(tripId, dayId)
                            val itemRequest: Request? = if (member == null) null else
                                UploadTextNoteDataService.createRequestBuilder(itemUrl)
                                    .post(paramRequestBody)
                                    .build()

                            val itemCall =
                                UploadTextNoteDataService.createHttpClient().newCall(itemRequest!!)
                            if (itemCall.execute().use { it.isSuccessful }) {
                                // Only slots recorded in SUCCESS_ARRAY copy their server id onto
                                // the block's photo at the same index; the size check skips slots
                                // beyond the block's photo list.
                                for (i in addResults.indices) {
                                    if (SUCCESS_ARRAY.indexOfKey(i) < 0) continue
                                    val body = addResults[i]
                                    if (body != null && i < uploadingPhotos.size) {
                                        uploadingPhotos[i].setId(body.getId())
                                    }
                                    val key = textNote.getTextNoteId()
                                    data!!.poiId()
                                    textNote.removeUploadingName(key, body)
                                }
                            }
                        }
                    }
                }
                if (lockBlock != null) {
                    lockBlock.setLockReorder(false)
                }
            } catch (e: IOException) {
                // A network error broadcasts the note's id array as a failure. isSuccess keeps its
                // value, so an error in a photo upload after a successful PUT still takes the
                // success path below.
                e.printStackTrace()
                LocalBroadcastManager.getInstance(service).sendBroadcast(
                    Intent(UploadTextNoteDataService.ACTION_TEXT_NOTE_UPLOAD_FAIL).putExtra(
                        UploadTextNoteDataService.ACTION_TEXT_NOTE_UPLOAD_FAIL,
                        textNoteId
                    )
                )
            }
            if (isSuccess) {
                val hasPending = textNote1.hasPendingPhotos()
                // Uploading photos are cleared on each block unless the note was discarded while
                // the request ran.
                if (Status.DISCARD != textNote.mStatus) {
                    val poiResults =
                        HashMap<TextNoteDictionary.TextNoteBlockWrapper?, TextNoteCreateRequest.TextNotePoiResult>()
                    for ((_, b) in textNote.poiWrappers) {
                        val poiResult = poiResults[b]
                        if (b != null) {
                            b.clearUploadingPhotos()
                        }
                    }
                }
                Util.postOnMainThread(
                    TextNoteSuccessTask(
                        textNote,
                        callback,
                        result,
                        hasPending
                    )
                )
            } else {
                // Each failed attempt counts toward the retry limit; once canRetry() is false,
                // every block is marked failed before the failure task is posted.
                textNote.incrementRetry()
                if (!textNote.canRetry()) {
                    for ((_, b) in textNote.poiWrappers) {
                        if (b != null) {
                            b.markUploadFailed()
                        }
                    }
                }
                Util.postOnMainThread(
                    TextNoteTask(
                        1,
                        textNote,
                        callback
                    )
                )
            }
        }
    }
}
