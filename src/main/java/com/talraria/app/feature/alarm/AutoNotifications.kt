/*
 * Turns a local broadcast describing a trip event into a delayed WorkManager job that later sends
 * a reminder broadcast. onReceive accepts only ACTION_AUTO_NOTIFICATION intents that carry a
 * non-empty type and JSON data. From that JSON it reads the trip id and end time, then adds a
 * "notification" object with a title and body to push_data. The type decides the worker class, the
 * tag and how far before the end time the job runs. The request is enqueued after cancelling
 * earlier work under the same tag, and when its delay expires the chosen worker rebroadcasts the
 * stored JSON string under a fixed action name.
 */
package com.talraria.app.feature.alarm

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.talraria.app.R
import com.talraria.app.feature.trip.route.parser.FalconRequest
import com.talraria.app.util.Util
import com.google.gson.Gson

import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

/**
 * Receives the scheduling broadcast and also holds the worker classes that fire later; onReceive
 * is final, so subclasses cannot change how scheduling is decided.
 */
open class AutoNotifications : BroadcastReceiver() {

    companion object {
        /**
         * Action of the scheduling broadcast; onReceive ignores every other action.
         */
        const val ACTION_AUTO_NOTIFICATION = "com.talraria.app#ACTION_AUTO_NOTIFICATION"

        /**
         * Extra key for the reminder kind, which should be one of the Type constants; an absent or
         * empty value makes onReceive do nothing.
         */
        const val ACTION_TYPE = "com.talraria.app#AutoNotifications_TYPE"

        /**
         * Extra key for the JSON string holding push_data and endTime. The workers use the literal
         * key "ACTION_DATA" instead, which is the key onReceive writes into the work input.
         */
        const val ACTION_DATA = "com.talraria.app#AutoNotifications_DATA"

        /**
         * Only the most recently registered manager is remembered, so the early return in register
         * compares against that one instance.
         */
        private var registeredWith: LocalBroadcastManager? = null

        /**
         * Registers the reminder receivers for the local broadcasts that reach them: this one for
         * ACTION_AUTO_NOTIFICATION (sent when a trip's POIs load in the editor), and the alarms
         * for the actions the workers send when a reminder is due. Once per broadcast manager.
         */
        @JvmStatic
        fun register(context: Context) {
            val manager = LocalBroadcastManager.getInstance(context)
            // Identity comparison: LocalBroadcastManager.getInstance returns one shared instance
            // per process, so repeat calls return here and no duplicate receivers are added.
            if (registeredWith === manager) return
            registeredWith = manager
            manager.registerReceiver(AutoNotifications(), IntentFilter(ACTION_AUTO_NOTIFICATION))
            manager.registerReceiver(PackagingListAlarm(), IntentFilter(PackagingListAlarm.ACTION_NOTIFICATION_PACKAGING_LIST))
            manager.registerReceiver(TripAlarm(), IntentFilter(TripAlarm.ACTION_RECOMMEND_CREATE_JOURNAL))
            manager.registerReceiver(FlightNoAlarm(), IntentFilter(FlightNoAlarm.ACTION_NOTIFICATION_FLIGHT_NO))
        }
    }

    /**
     * Source-only marker that groups the accepted ACTION_TYPE strings; each value selects a
     * worker, a tag shape and a lead time in onReceive.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            /**
             * Flight reminder: its tag is tripId#flightNo#<flight number>, and it is timed five
             * hours before endTime.
             */
            const val AUTO_CREATE_NOTIFICATION_FLIGHT =
                "AUTO_CREATE_NOTIFICATION_FLIGHT"

            /**
             * Journal suggestion: its tag is the trip id alone, and it is timed at endTime itself.
             */
            const val AUTO_CREATE_JOURNAL =
                "AUTO_CREATE_JOURNAL"

            /**
             * Packing-list reminder: its tag is tripId#packagingList, and it is timed four days
             * before endTime.
             */
            const val AUTO_CREATE_NOTIFICATION_PACKING_LIST =
                "AUTO_CREATE_NOTIFICATION_PACKING_LIST"
        }
    }

    /**
     * Runs when the packing-list delay expires and forwards the stored JSON as a local broadcast.
     */
    open class PackagingListCompressWorker(
        context: Context,
        workerParams: WorkerParameters
    ) : Worker(context, workerParams) {
        final override fun doWork(): Result {
            // Inside apply the receiver is the input Data, so getString reads the JSON that
            // onReceive stored, and the return leaves doWork itself.
            inputData.apply {
                this@PackagingListCompressWorker.applicationContext.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(
                        Intent("ACTION_NOTIFICATION_PACKAGING_LIST")
                            .putExtra("ACTION_DATA", getString("ACTION_DATA"))
                    )
                }
                // Returns success with the input Data as output whatever happens to the broadcast,
                // so this work is never retried.
                return Result.success(this)
            }
        }
    }

    /**
     * Same pattern as the packing-list worker, but it broadcasts the flight reminder action.
     */
    open class FlightNoCompressWorker(
        context: Context,
        workerParams: WorkerParameters
    ) : Worker(context, workerParams) {
        final override fun doWork(): Result {
            inputData.apply {
                this@FlightNoCompressWorker.applicationContext.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(
                        Intent("ACTION_NOTIFICATION_FLIGHT_NO")
                            .putExtra("ACTION_DATA", getString("ACTION_DATA"))
                    )
                }
                return Result.success(this)
            }
        }
    }

    /**
     * Same pattern again, broadcasting the create-journal action; onReceive schedules it for
     * AUTO_CREATE_JOURNAL.
     */
    open class CreateJournalCompressWorker(
        context: Context,
        workerParams: WorkerParameters
    ) : Worker(context, workerParams) {
        final override fun doWork(): Result {
            inputData.apply {
                this@CreateJournalCompressWorker.applicationContext.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(
                        Intent("ACTION_RECOMMEND_CREATE_JOURNAL")
                            .putExtra("ACTION_DATA", getString("ACTION_DATA"))
                    )
                }
                return Result.success(this)
            }
        }
    }

    /**
     * Validates the broadcast, derives a tag, delay and worker from its JSON, then enqueues one
     * delayed request; every failed check returns without scheduling.
     */
    final override fun onReceive(context: Context, intent: Intent) {
        val intentAction = intent.action
        val aType = intent.getStringExtra(ACTION_TYPE)

        when {
            // Anything other than ACTION_AUTO_NOTIFICATION, or a broadcast with no type, is
            // dropped silently.
            TextUtils.isEmpty(intentAction) || ACTION_AUTO_NOTIFICATION != intentAction -> Unit
            TextUtils.isEmpty(aType)
            -> Unit
            else -> {
                // An absent or empty ACTION_DATA extra skips everything below.
                intent.getStringExtra(ACTION_DATA)
                    .takeUnless { TextUtils.isEmpty(it) }
                    ?.let { jsonString ->
                        // Tag of the scheduled work; stays null when nothing is to be scheduled
                        var group: String? = null
                        // Trip id from push_data.data.tripId. It is null when either object is
                        // missing and empty when only the key is absent; both cases stop
                        // scheduling later.
                        var action: String? = null
                        // Delay in milliseconds from now until the reminder; a type branch may
                        // move it earlier by a lead time.
                        var time: Long = 0
                        val data = HashMap<String, Any>()
                        // Initial value only; each branch that sets group also sets target.
                        var target: Class<out Worker> = CreateJournalCompressWorker::class.java
                        try {
                            JSONObject(jsonString).run {
                                val optJSONObject = optJSONObject("push_data")
                                action =
                                    optJSONObject?.optJSONObject("data")
                                        ?.optString("tripId")

                                // A missing endTime gives -1, which makes every derived delay
                                // negative, so nothing is scheduled.
                                val calculateTime = optLong("endTime", -1L)
                                time = calculateTime - System.currentTimeMillis()

                                // Without push_data no branch runs and run returns null, so the
                                // also block below is skipped.
                                if (optJSONObject != null) {
                                    // An unrecognised type matches no branch and leaves group
                                    // null, which blocks scheduling.
                                    when (aType) {
                                        Type.AUTO_CREATE_NOTIFICATION_FLIGHT -> {
                                            val flightNo =
                                                optJSONObject.optJSONObject("data")
                                                    ?.optString("flightNo")

                                            val flightPart = optJSONObject.optJSONObject("data")
                                                ?.optString("flightPart")

                                            optJSONObject
                                                .put(
                                                    "notification",
                                                    JSONObject()
                                                        .put(
                                                            "title",
                                                            context.getString(R.string.ongoing_trip_notification)
                                                        )
                                                        .apply {
                                                            // The tag joins the trip id, a literal and the
                                                            // flight number; for example, tripId t1 and flightNo
                                                            // AB12 give t1#flightNo#AB12.
                                                            group = TextUtils.join(
                                                                "#",
                                                                arrayOf(
                                                                    action,
                                                                    "flightNo",
                                                                    flightNo
                                                                )
                                                            )

                                                            // The parsed object shadows the raw flightPart
                                                            // string. Gson returns null for an empty string, so
                                                            // a missing key keeps the generic title.
                                                            @Suppress("NAME_SHADOWING")
                                                            val flightPart =
                                                                Gson().fromJson(
                                                                    flightPart,
                                                                    FalconRequest.FalconPart::class.java
                                                                )
                                                            // When the flight part parses, replaces the generic
                                                            // title put just above with the flight number and
                                                            // departure and arrival IATA codes.
                                                            if (flightPart != null) put(
                                                                "title",
                                                                String.format(
                                                                    context.getString(R.string.label_flight_no),
                                                                    flightPart.number(),
                                                                    flightPart.departure().iata(),
                                                                    flightPart.arrival().iata()
                                                                )
                                                            )

                                                            // The body shows the date of endTime, formatted with
                                                            // Util.getSlashDateFormat.
                                                            put(
                                                                "body",
                                                                String.format(
                                                                    context.getString(R.string.notify_msg_flight_not_checkin),
                                                                    Util.getSlashDateFormat().format(Date(calculateTime))
                                                                )
                                                            )
                                                        }
                                                )

                                            // Worked example: with endTime six hours ahead, the
                                            // delay is 6h minus 5h (18,000,000 ms), so the job
                                            // runs in about one hour. An endTime less than five
                                            // hours away gives a negative delay and no job.
                                            target = FlightNoCompressWorker::class.java
                                            // Five hours before the end time
                                            time = (calculateTime - 5 * 3600 * 1000L) - System.currentTimeMillis()
                                        }

                                        Type.AUTO_CREATE_JOURNAL -> {
                                            optJSONObject
                                                .put(
                                                    "notification",
                                                    JSONObject()
                                                        .put(
                                                            "title",
                                                            context.getString(R.string.ongoing_trip_notification)
                                                        )
                                                        .put(
                                                            "body",
                                                            context.getString(R.string.notify_msg_create_journal)
                                                        )
                                                )

                                            // The bare trip id is the tag, and time stays endTime
                                            // minus now, so the suggestion fires when the trip
                                            // ends.
                                            group = action
                                            target = CreateJournalCompressWorker::class.java
                                        }

                                        Type.AUTO_CREATE_NOTIFICATION_PACKING_LIST -> {

                                            // This branch also copies three packaging extras from
                                            // the intent. JSONObject.put with a null value stores
                                            // nothing, so absent extras leave those keys out.
                                            optJSONObject.put(
                                                "notification",
                                                JSONObject()
                                                    .put(
                                                        "title",
                                                        context.getString(R.string.ongoing_trip_notification)
                                                    )
                                                    .put(
                                                        "body",
                                                        String.format(
                                                            context.getString(R.string.notification_msg_packing_list),
                                                            Util.getSlashDateFormat().format(Date(calculateTime))
                                                        )
                                                    )
                                                    .put(
                                                        "packagingOverSea",
                                                        intent.getStringExtra("packagingOverSea")
                                                    )
                                                    .put(
                                                        "packagingListDuration",
                                                        intent.getStringExtra("packagingListDuration")
                                                    )
                                                    .put(
                                                        "packagingListData",
                                                        intent.getStringExtra("packagingListData")
                                                    )
                                            )

                                            // Four days in milliseconds: 4 × 24 × 3600 × 1000 =
                                            // 345,600,000.
                                            val offset = 4 * 24 * 3600 * 1000L

                                            target = PackagingListCompressWorker::class.java

                                            group = TextUtils.join(
                                                "#",
                                                arrayOf(
                                                    action,
                                                    "packagingList"
                                                )
                                            )

                                            // For example, an endTime five days ahead leaves one
                                            // day (86,400,000 ms) of delay; an endTime within four
                                            // days gives a negative delay and nothing is
                                            // scheduled.
                                            time = (calculateTime - offset) - System.currentTimeMillis()
                                        }
                                    }

                                }
                                // Returns push_data, which now carries the added notification
                                // object, as the value handed to the also block.
                                optJSONObject
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // A malformed JSON string yields null here, so no work is scheduled.
                            null
                        }
                            ?.also { jsonObject ->
                                if (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? == null
                                    || TextUtils.isEmpty(action)
                                    || TextUtils.isEmpty(group)
                                ) {
                                    // Scheduling needs an AlarmManager service plus a non-empty
                                    // trip id and tag; otherwise nothing is enqueued.
                                    return@also
                                }
                                // Stores the whole push_data JSON under the key the workers read.
                                // WorkManager limits the serialized size of Data, and build throws
                                // when that limit is exceeded.
                                data["ACTION_DATA"] = jsonObject.toString()
                                val bldIn =
                                    Data.Builder().putAll(data).build()

                                // No network, charging, idle, battery, storage or content-URI
                                // condition.
                                val constraints =
                                    Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                                        .build()
                                // Equivalent to time <= 0, because dividing by a day in
                                // milliseconds keeps the sign; a due or past time schedules
                                // nothing.
                                if ((time.toFloat() / (60 * 60 * 24 * 1000L)) <= 0) {
                                    return@also
                                }
                                // Positive delays shorter than eight seconds are raised to 8000
                                // ms, so 3000 ms becomes 8000 ms; longer delays pass unchanged.
                                val waitTime =
                                    max(time, TimeUnit.SECONDS.toMillis(8))
                                val builder: OneTimeWorkRequest.Builder =
                                    OneTimeWorkRequest.Builder(target)
                                // The tag lets a later broadcast for the same trip and kind find
                                // and cancel this request; group was checked non-empty above.
                                builder.addTag(group!!)
                                val request: OneTimeWorkRequest =
                                    builder.setInitialDelay(waitTime, TimeUnit.MILLISECONDS)
                                        .let {
                                            // Both setters mutate the same builder, so their
                                            // return values can be ignored and build still
                                            // includes the input data and constraints.
                                            it.setInputData(bldIn).setConstraints(constraints)
                                            it.build()
                                        }
                                // Replaces any work already queued under the same tag
                                WorkManager.getInstance(context).apply {
                                    cancelAllWorkByTag(group!!)
                                    enqueue(Collections.singletonList(request))
                                }
                            }
                    }
            }
        }
    }
}
