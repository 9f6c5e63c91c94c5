/*
 * Packs five untyped values and an integer kind into one Runnable, so many unrelated deferred jobs
 * can share a single class. The constructors only store values into the five slots; the two
 * kind-specific constructors also fix taskKind at 4 or 5. run then switches on taskKind, casts
 * each slot back to the type its branch expects and does the job. The jobs range from fetching one
 * JSON field and waking a waiting thread, through tracing a work block and reporting its state, to
 * forwarding to route, price, publish, estimate, vision and collaboration helpers. Each branch
 * reads the slots in its own order, so a caller must put every value in the slot that its kind
 * reads.
 */
package app.trip.task

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Trace
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import collaboration.ActivityUpdateCallback
import com.talraria.app.R
import com.talraria.app.core.OffLineActivity
import com.talraria.app.core.collaboration.observer.CollaboratedCopilot
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitSwapDays
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedOneMoreDay
import com.talraria.app.enumerated.ReqCode
import com.talraria.app.feature.explore.detail.HotelPriceCallback
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity
import com.talraria.app.feature.explore.enter.FusionPoiRequestMgr
import com.talraria.app.feature.explore.enter.POIsFragment
import com.talraria.app.feature.explore.enter.POIsHotelOpts
import com.talraria.app.feature.journals.JournalPublishRequest
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.feature.trip.chat.ChatGptTrip
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag
import com.talraria.app.feature.trip.edit.TripPlansEditActivity
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper
import com.talraria.app.feature.trip.enter.TripRequestMgr
import com.talraria.app.feature.trip.vision.VisionAddBottomSheet
import com.talraria.app.feature.trip.vision.VisionDeferredRunnable
import com.talraria.app.feature.trip.vision.VisionNoResultsRunnable
import com.talraria.app.gcm.MultiCallback
import com.talraria.app.rental.hotels.HotelPriceMakeUpUtil
import com.talraria.app.request.POIInTripRequest
import com.talraria.app.request.TripRequest
import com.talraria.app.request.cloud.ReindexDaySequenceRequest
import com.talraria.app.shop.request.EstimatingUtil
import com.talraria.app.shop.request.FinancialRequest
import com.talraria.app.util.Util
import com.talraria.core.Result
import com.talraria.core.recyclerview.diff.DiffTripDetailList
import com.talraria.core.vision.VisionCallback
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import androidx.work.Operation
import androidx.work.impl.utils.futures.SettableFuture
import org.json.JSONObject

class TripTaskRunnable
    : Runnable
{
    // Each slot's type depends on taskKind. run casts it back per kind, so a value stored in the
    // wrong slot fails only when the task runs, not when it is built.
    @JvmField val target: Any?
    @JvmField val key: Any?
    @JvmField val payload: Any?
    @JvmField val owner: Any?
    @JvmField val extra: Any?
    @JvmField val taskKind: Int

    /** Stores the five values; ``taskKind`` selects the body that [run] executes. */
    constructor(_target: Any?, _p1: Any?, _p2: Any?, _p3: Any?, _p4: Any?, kind: Int) {
        taskKind = kind
        target = _target
        // Here the second argument goes to payload and the third to key; the String overload below
        // swaps these two slots.
        payload = _p1
        key = _p2
        extra = _p3
        owner = _p4
    }

    /** Like the default ctor, but the string given second goes to [key]. */
    constructor(_target: Any?, p1AsKey: String?, _p2: Any?, _p3: Any?, _p4: Any?, kind: Int) {
        taskKind = kind
        target = _target
        key = p1AsKey
        payload = _p2
        extra = _p3
        owner = _p4
    }

    // ===== Per-task constructors (execute body lives in ``run()``) =====

    constructor(
        userId: String?,
        activity: Activity?,
        fragment: POIsFragment?,
        builder: FusionPoiRequestMgr.RequestBuilder?,
        result: Result?,
    ) {
        // Kind 4 keeps the user id in key, where run reads it as the toast text.
        taskKind = 4
        key = userId
        target = activity
        payload = fragment
        extra = builder
        owner = result
    }

    // Kind 5: run passes all five values, each required non-null, to
    // JournalPublishRequest.publishJournal.
    constructor(
        publishRequest: JournalPublishRequest?,
        coverImages: Array<ImageExt?>?,
        publish: JournalPublishRequest.Publish?,
        text: String?,
        activity: OffLineActivity?,
    ) {
        taskKind = 5
        target = publishRequest
        payload = coverImages
        extra = publish
        key = text
        owner = activity
    }

    // Dispatches on taskKind. Kinds 0 to 10 have their own bodies, and any other value, negative
    // ones included, falls to the else branch that injects into a DiffTripDetailList.
    override fun run() {
        when (taskKind) {
            0 -> {
                // Reads the JSON document at the URL, keeps the value stored under the given
                // key and always wakes the thread waiting on the condition.
                @Suppress("UNCHECKED_CAST")
                val url = target as URL
                @Suppress("UNCHECKED_CAST")
                val outHolder = payload as Ref.ObjectRef<String?>
                val responseKey = key as String
                @Suppress("UNCHECKED_CAST")
                val lock = extra as ReentrantLock
                @Suppress("UNCHECKED_CAST")
                val condition = owner as Condition?
                val connection = (url.openConnection() as HttpURLConnection)
                try {
                    val body = connection.inputStream.bufferedReader()
                        .readText()
                    connection.inputStream.close()
                    val json = JSONObject(body)
                    // optString returns a default instead of throwing when the key is absent, so
                    // any parseable body sets outHolder; an IO or JSON failure leaves outHolder at
                    // whatever the caller put there.
                    outHolder.element = json.optString(responseKey)
                } catch (e: Exception) {
                    e.message
                } finally {
                    connection.disconnect()
                    // The lock must be held around signal, because a ReentrantLock condition
                    // throws IllegalMonitorStateException when signalled by a thread that does not
                    // own its lock.
                    lock.lock()
                    try {
                        condition!!.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }

            1 -> {
                // Runs the block inside an optional trace section and reports success or
                // failure to both the live data and the completion sink.
                val label = key as String?
                @Suppress("UNCHECKED_CAST") val liveData = extra as MutableLiveData<Operation.State>?
                @Suppress("UNCHECKED_CAST") val callback = payload as Function0<*>?
                @Suppress("UNCHECKED_CAST") val future = owner as SettableFuture<Operation.State.SUCCESS>?

                val tracing = androidx.tracing.Trace.isEnabled()
                // The tracing flag is read once before the try, and the same value decides both
                // beginSection and endSection.
                try {
                    // Section labels longer than 127 characters are cut, as Trace requires.
                    if (tracing) Trace.beginSection(
                        label!!.take(127)
                    )
                    // This catch also covers postValue and set. A throw from either sends the
                    // failure path after a partial success report.
                    try {
                        // The block's return value is dropped; only whether it throws decides
                        // which state is reported.
                        callback!!.invoke()
                        val success = Operation.SUCCESS
                        // postValue hands the value to the main thread later, while set completes
                        // the future at once, so a listener on the future can run before observers
                        // of the live data see SUCCESS.
                        liveData!!.postValue(success)
                        future!!.set(success)
                    } catch (t: Throwable) {
                        // FAILURE carries the same throwable that is given to the future, so both
                        // sinks report one cause.
                        liveData!!.postValue(Operation.State.FAILURE(t))
                        future!!.setException(t)
                    }
                } finally {
                    if (tracing) Trace.endSection()
                }
            }

            2 -> {
                // All five slots are passed, nullable and unchecked, straight to
                // EmitSwapDays.dispatchDaysSwapped.
                @Suppress("UNCHECKED_CAST") val emitter =
                    target as EmitSwapDays?
                @Suppress("UNCHECKED_CAST") val apiClient =
                    payload as ReindexDaySequenceRequest?
                @Suppress("UNCHECKED_CAST") val tripRequest = key as TripRequest?
                @Suppress("UNCHECKED_CAST") val respHolder = extra as SortedList<*>?
                @Suppress("UNCHECKED_CAST") val callback =
                    owner as JSONObject?

                EmitSwapDays.dispatchDaysSwapped(
                    emitter, apiClient,
                    tripRequest, respHolder, callback
                )
            }

            3 -> {
                @Suppress("UNCHECKED_CAST") val newSpotDetailActivity =
                    target as NewSpotDetailActivity?

                @Suppress("UNCHECKED_CAST") val interimOpts =
                    payload as POIsHotelOpts?
                val opt = interimOpts ?: POIsHotelOpts()

                val tripRequest = TripRequestMgr.getInstance()
                    .currentTripRequest
                // With a current trip, a copy of the options is given the trip's dates; the
                // screen's own options keep theirs.
                val wrappedOpts = if (tripRequest != null) {
                    // Both dates are passed to the options as the toString form of whatever
                    // startDate and endDate return.
                    val startDate = tripRequest.startDate()
                        .toString()
                    val endDate = tripRequest.endDate()
                        .toString()
                    // The copy is made by writing opt into a pooled Parcel and reading a new
                    // object back, so setting dates on it leaves opt untouched.
                    val parcel = Parcel.obtain()
                    opt.writeToParcel(parcel, 0)
                    // Rewinding to position 0 is required; without it createFromParcel would start
                    // reading at the end of the written data.
                    parcel.setDataPosition(0)
                    val datedOpts = POIsHotelOpts.CREATOR.createFromParcel(parcel)
                    parcel.recycle()
                    datedOpts.setStartDate(startDate)
                    datedOpts.setEndDate(endDate)
                    // Runs after both setters so it sees the new start and end dates together.
                    datedOpts.refreshDisplayDates()
                    datedOpts
                } else opt

                @Suppress("UNCHECKED_CAST") val stockList =
                    key as List<*>?
                @Suppress("UNCHECKED_CAST") val skuAPI =
                    extra as HashMap<Int, com.talraria.app.rental.car.CarRental.HotelAgent>?
                @Suppress("UNCHECKED_CAST") val context =
                    owner as Context?
                val callback =
                    HotelPriceCallback(newSpotDetailActivity, stockList)
                // The price query uses the dated copy when a trip exists, and results go to the
                // callback built from the screen and stockList.
                HotelPriceMakeUpUtil(wrappedOpts, skuAPI).queryPrices(context, callback)
            }

            4 -> {
                @Suppress("UNCHECKED_CAST") val userId = key as String?
                @Suppress("UNCHECKED_CAST") val activity =
                    target as Activity?
                @Suppress("UNCHECKED_CAST") val fragment =
                    payload as POIsFragment?
                @Suppress("UNCHECKED_CAST") val requestBuilder =
                    extra as FusionPoiRequestMgr.RequestBuilder?
                @Suppress("UNCHECKED_CAST") val result = owner as Result?

                // Show the pending text, if any, before loading the POIs.
                if (!TextUtils.isEmpty(userId)) {
                    Toast.makeText(activity, userId, Toast.LENGTH_SHORT).show()
                }

                // requestBuilder and fragment must be non-null here, while the builder's request
                // may be null after the cast to PoiBank.BaseRequest.
                val apiUrl = requestBuilder!!.api
                val request = requestBuilder.request as com.talraria.core.bank.PoiBank.BaseRequest?
                fragment!!.onGetPoi(
                    activity,
                    apiUrl,
                    result,
                    request
                )
            }

            // Each !! throws NullPointerException before publishJournal is called if its slot is
            // empty, so nothing is published with partial input.
            5 -> {
                @Suppress("UNCHECKED_CAST") val publishRequest =
                    target as JournalPublishRequest?
                @Suppress("UNCHECKED_CAST") val coverImages =
                    payload as Array<ImageExt?>?
                @Suppress("UNCHECKED_CAST") val publish =
                    extra as JournalPublishRequest.Publish?
                @Suppress("UNCHECKED_CAST") val text =
                    key as String?
                @Suppress("UNCHECKED_CAST") val activity =
                    owner as OffLineActivity?
                JournalPublishRequest.publishJournal(
                    publishRequest!!,
                    coverImages!!,
                    publish!!,
                    text!!,
                    activity!!
                )
            }

            // Unlike kind 7, the route key is in key and both POIInTripRequest values sit in extra
            // and owner, with extra passed before owner.
            6 -> {
                @Suppress("UNCHECKED_CAST") val direction =
                    target as RequestDirection?
                @Suppress("UNCHECKED_CAST") val wrapper =
                    payload as PoiInTripWrapper?
                @Suppress("UNCHECKED_CAST") val routeKey =
                    key as String?
                @Suppress("UNCHECKED_CAST") val poiRequest =
                    extra as POIInTripRequest?
                @Suppress("UNCHECKED_CAST") val nextPoiRequest =
                    owner as POIInTripRequest?
                RequestDirection.routeByMode(
                    direction,
                    wrapper,
                    routeKey,
                    poiRequest,
                    nextPoiRequest
                )
            }

            // Same helper class as kind 6 but a different slot layout: the Result is in payload
            // and the POIInTripRequest in key.
            7 -> {
                @Suppress("UNCHECKED_CAST") val direction =
                    target as RequestDirection?
                @Suppress("UNCHECKED_CAST") val result = payload as Result?
                @Suppress("UNCHECKED_CAST") val poiInTripRequest =
                    key as POIInTripRequest?
                @Suppress("UNCHECKED_CAST") val context =
                    extra as Context?
                @Suppress("UNCHECKED_CAST") val reqCode =
                    owner as ReqCode?
                RequestDirection.handleRouteResult(
                    direction,
                    result,
                    poiInTripRequest,
                    context,
                    reqCode
                )
            }

            8 -> {
                // payload must hold the EditText that is read. For example, an empty field whose
                // hint is Paris resolves Paris as if it had been typed.
                @Suppress("UNCHECKED_CAST") val callback =
                    payload as EditText?
                @Suppress("UNCHECKED_CAST") val injected =
                    key as String?
                @Suppress("UNCHECKED_CAST") val input =
                    extra as Context?
                @Suppress("UNCHECKED_CAST") val entries =
                    owner as VisionCallback?
                val dialog = target as VisionAddBottomSheet?
                try {
                    // Falls back to the hint when nothing was typed.
                    val text = callback!!.getText().toString()
                    val raw = if (TextUtils.isEmpty(text)) {
                        callback.getHint().toString()
                    } else {
                        text
                    }
                    // resolveRedirect runs on the calling thread; only its result and the original
                    // values are handed to the main thread inside a VisionDeferredRunnable.
                    val redirect = Util.resolveRedirect(raw)
                    Util.postOnMainThread(
                        VisionDeferredRunnable(
                            dialog, redirect, callback, injected,
                            input, entries
                        )
                    )
                } catch (e: Exception) {
                    // Any Exception from reading the field, resolving or posting sends a
                    // VisionNoResultsRunnable to the main thread instead; Errors are not caught.
                    Util.postOnMainThread(
                        VisionNoResultsRunnable(dialog, input)
                    )
                }
            }

            9 -> {
                @Suppress("UNCHECKED_CAST") val estimatingUtil =
                    target as EstimatingUtil?
                val es = payload
                @Suppress("UNCHECKED_CAST") val notificationScopeControl =
                    key as String?
                @Suppress("UNCHECKED_CAST") val jsonObject =
                    extra as FinancialRequest?
                @Suppress("UNCHECKED_CAST") val context =
                    owner as EstimatingUtil.EstimatingListener?
                estimatingUtil!!.requestEstimate(
                    notificationScopeControl,
                    es,
                    jsonObject,
                    1,
                    context
                )
            }

            // Order matters: the edit activity first gets the trip update, then the map adapter is
            // refreshed, then the activity gets the MultiCallback carrying the sorted list.
            10 -> {
                @Suppress("UNCHECKED_CAST") val collaborated: Collaborated? =
                    target as CollaboratedOneMoreDay?
                collaborated!!.callIfActivityMatches(
                    TripPlansEditActivity::class.java,
                    ActivityUpdateCallback(payload as TripRequest?, 1)
                )
                // The ?. skips the refresh when tripPlansOnMapUtils is null, and the second
                // activity callback still runs.
                collaborated.tripPlansOnMapUtils?.refreshMapAdapter()
                collaborated.callIfActivityMatches(
                    TripPlansEditActivity::class.java,
                    MultiCallback(key as SortedList<*>?, 21)
                )
                // The clip broadcast is sent only when a copilot is given, owner holds an
                // Activity, and that Activity contains the daysGroup view; otherwise the kind ends
                // after the callbacks.
                @Suppress("UNCHECKED_CAST") val copilot =
                    extra as CollaboratedCopilot?
                if (copilot != null) {
                    val context = owner as Context?
                    if (context is Activity) {
                        val view: View? = context.findViewById(R.id.daysGroup)
                        if (view != null) {
                            // First clip highlights the days group, the second follows it
                            // with the copilot's content.
                            val clip = ChatGptTrip.Clip(2)
                            TripDemoPlanEditCoachMarkTag.countBounds(view, clip, 0.0f, null)
                            clip.setDuration(200L)
                            val nextClip = ChatGptTrip.Clip(3)
                            // The second clip copies the first clip's duration, so both take 200 ms.
                            nextClip.setDuration(clip.getDuration())
                            nextClip.setMsg(copilot.getMsg())
                            // Both clips go out in one broadcast under the oneMoreDay tag, the
                            // highlight clip before the message clip.
                            Collaborated.sendClipBroadcast(context, "oneMoreDay", clip, nextClip)
                        }
                    }
                }
            }

            else -> {
                // Every slot here is cast to a nullable type, so a wrong type fails at its cast,
                // but only tripDetailList is required to be non-null.
                @Suppress("UNCHECKED_CAST") val tripDetailList =
                    target as DiffTripDetailList?
                @Suppress("UNCHECKED_CAST") val adapter =
                    payload as MyTripPlansEditItemAdapter?
                @Suppress("UNCHECKED_CAST") val ctx =
                    key as Context?
                @Suppress("UNCHECKED_CAST") val onComplete =
                    extra as Runnable?
                @Suppress("UNCHECKED_CAST") val recyclerView =
                    owner as RecyclerView?
                // The merge runs off the main thread with the adapter's own RecyclerView.
                tripDetailList!!.inject(
                    ctx,
                    "addPoi",
                    adapter,
                    onComplete
                )
            }
        }
    }
}
