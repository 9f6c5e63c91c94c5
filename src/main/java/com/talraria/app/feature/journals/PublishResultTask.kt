package com.talraria.app.feature.journals

/**
 * Posted to the main thread by JournalPublishRequest.Publish.publishJournal once the publish (and
 * its cover upload) ended: redraws the journal's tags and hands the outcome (PublishResult.OK or
 * FAIL) to the request's callback.
 */
class PublishResultTask(
    private val request: JournalPublishRequest,
    private val result: String,
    private val journalId: String,
    private val journalWrapper: JournalDictionary.JournalWrapper
) : Runnable {
    override fun run() {
        journalWrapper.notifyTagChanged()
        request.mCallback.onPublished(result, journalId)
    }
}
