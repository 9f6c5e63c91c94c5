package app.callbacks

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.fragment.app.F_2
import androidx.fragment.app.h_2
import cancellation.CancelListener
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.s_2
import com.talraria.app.AppParams
import com.talraria.app.LogInActivity
import com.talraria.app.LoginResultHandler
import com.talraria.app.R
import com.talraria.app.core.RequestApi
import com.talraria.app.core.TwitterSignInDialog
import com.talraria.app.core.XSignIn
import com.talraria.app.core.collaboration.CollaborationSocket
import com.talraria.app.core.collaboration.observer.event.EmitDisconnect
import com.talraria.app.enumerated.ReqCode
import com.talraria.app.feature.collection.CollectionsOnMapActivity
import com.talraria.app.feature.journals.helper.JournalPoiDataWrapper
import com.talraria.app.feature.journals.helper.JournalPoiDataWrapperMapRender
import com.talraria.app.feature.trip.chat.ChatGptTripFragment
import com.talraria.app.feature.trip.edit.TripPlansEditActivity
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CreatePoiInTripRequest
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.ReplacePoi
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest
import com.talraria.app.feature.trip.edit.filter.UpdateDialogAction
import com.talraria.app.feature.trip.enter.adapter.action.AddPoi
import com.talraria.app.feature.trip.route.TripFlightSearchActivity
import com.talraria.app.feature.trip.route.TripRouteActivity
import com.talraria.app.feature.trip.route.falcon.FalconCallback
import com.talraria.app.feature.trip.route.falcon.FalconRequest
import com.talraria.app.marketing.MarketingInviteFriendsActivity
import com.talraria.app.personal.overview.OverviewTag
import com.talraria.app.request.Path
import com.talraria.app.request.cloud.AddPoiRequest
import com.talraria.app.request.cloud.DeleteCollectionsRequest
import com.talraria.app.request.cloud.ReplacePoiRequest
import com.talraria.app.shop.BookingBaseActivity
import com.talraria.app.shop.categories.itinerary.ItineraryGoods
import com.talraria.app.shop.categories.itinerary.ItineraryPartner
import com.talraria.app.shop.product.ProductActivity
import com.talraria.app.shop.product.ProductFlowLegacy
import com.talraria.app.shop.request.BuyerInfoUtil
import com.talraria.app.util.GpsSettingsUtil
import com.talraria.app.util.Util
import com.talraria.core.HttpRequest
import com.talraria.core.ImageUploadRequest
import com.talraria.core.Result
import com.talraria.core.bank.request.SocialUtil
import com.talraria.core.bank.result.Urls
import com.talraria.core.cipher.db.SugarTransactionHelper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.gson.q
import completion.CompletionBridge
import components.ComponentLookup
import coroutines.CompletableTask
import coroutines.DeferredTask
import dialog.ButtonCallback
import dialogs.DialogAction
import dialogs.MessageDialog
import drops.DropReason
import events.EventSink
import events.SinkEvent
import executors.CancelFlagListener
import executors.DirectExecutor
import factories.ComponentDefinition
import factories.InstanceFactory
import foreground.ForegroundUpdate
import futures.FutureCompleter
import futures.FutureResolver
import login.LoginCallbacks
import maps.KeyMap
import platform.CompletedListener
import platform.ProfileFetcher
import priority.EventPriority
import refresh.RefreshListener
import app.util.ResultCallback
import runners.CompleterRunnable
import signals.Cancellable
import store.EventMetadata
import store.EventStore
import store.PersistedEvent
import store.StoreFunction
import sync.GuardedWork
import ui.ActivityTask
import upload.PartnerRequest
import upload.Uploader
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared callback whose behaviour is chosen by [kind] and the types of [target] and [arg].
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : InstanceFactory,
    FutureResolver,
    GuardedWork,
    StoreFunction,
    EventSink,
    CancelListener,
    CompletedListener,
    ResultCallback,
    TwitterSignInDialog.Callback,
    EmitDisconnect.EmitDisconnectListener,
    GpsSettingsUtil.GpsSettingsCallback,
    RequestApi.MakeUpCallback,
    Util.OnGetCountryListener,
    FilterMyTripRequest.Callback,
    FalconCallback,
    FalconRequest.PostFalconCallback,
    RefreshListener,
    Urls.UrlsSearchCallback,
    SugarTransactionHelper.Callback,
    BuyerInfoUtil.UpdatedBuyerPartnerCallback,
    JournalPoiDataWrapperMapRender.OnClusterItemClickListener,
    ButtonCallback,
    HttpRequest.OnHttpRequestProgressListener,
    Continuation<Any?, Any?> {
    /**
     * Stores the name as target, so the argument order differs from the primary constructor.
     */
    constructor(name: String, kind: Int, arg: Any?) : this(kind, name, arg)

    /**
     * Kind 9 reaches the fallback branch of startWork, which runs the function on the executor.
     */
    constructor(executor: Executor, function: () -> Any?) : this(9, executor, function)

    override fun onStatusCode(i: Int) {
        // Only 603 and 605 are handled; every other status code is ignored.
        if (i != 603) {
            if (i == 605) {
                val activity = PoiInTripWrapperMgr.get(AppParams.instance()).topActivity()
                // The hint text depends on whether the top screen is the trip editor, and the same
                // flag is passed to the dialog action.
                val isEditing = activity is TripPlansEditActivity
                FilterMyTripRequest.showHint(
                    activity,
                    if (isEditing) {
                        R.string.hint_please_update_itinerary_before_you_edit_it
                    } else {
                        R.string.hint_the_attraction_has_been_updated
                    },
                    UpdateDialogAction(activity, isEditing),
                )
            }
        } else {
            // A 603 reacts only when the request path was the POI sequence reindex; the task is
            // posted to the UI thread of the top activity.
            if ((arg as Path?) == Path.REINDEX_POI_SEQUENCE) {
                val activity = PoiInTripWrapperMgr.get(AppParams.instance()).topActivity()
                activity.runOnUiThread(ActivityTask(activity, 1))
            }
        }
    }

    override fun apply(o: Any?): Any {
        val db = o as SQLiteDatabase
        val store = target as EventStore
        val config = store.config
        val batchSize = config.loadBatchSize
        val eventContext = arg as EventContext
        val list = store.loadEvents(db, eventContext, batchSize)
        // Fill the batch with events of the other priorities.
        for (priority in EventPriority.values()) {
            if (priority != eventContext.priority) {
                val remaining = config.loadBatchSize - list.size
                if (remaining <= 0) {
                    break
                }
                list.addAll(store.loadEvents(db, eventContext.withPriority(priority), remaining))
            }
        }
        val metadataById = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds a comma-separated id list, e.g. ids 4, 9, 12 give "event_id IN (4,9,12)".
        val builder = StringBuilder("event_id IN (")
        for (index in 0 until list.size) {
            builder.append((list[index] as PersistedEvent).id)
            if (index < list.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            builder.toString(),
            null,
            null,
            null,
            null,
        )
        // The cursor is closed in finally so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var set = metadataById[eventId]
                if (set == null) {
                    set = HashSet()
                    metadataById[eventId] = set
                }
                set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // Events without metadata rows are left untouched. The others are rebuilt with their
        // metadata and replaced in place, so list order is kept.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as PersistedEvent
            if (!metadataById.containsKey(event.id)) {
                continue
            }
            val eventBuilder = event.event.toBuilder()
            val eventId = event.id
            for (metadata in metadataById[eventId]!!) {
                eventBuilder.addMetadata(metadata.name, metadata.value)
            }
            val rebuilt = eventBuilder.build()
            iterator.set(PersistedEvent(eventId, event.context, rebuilt))
        }
        return list
    }

    override fun onActivityResult(o: Any?) {
        val handler = arg as LoginResultHandler
        val result = o as ActivityResult
        LogInActivity.onActivityResult(target as LogInActivity, handler, result)
    }

    override fun onCountry(
        context: Context,
        ss: Array<out String?>,
    ) {
        if (kind == 16) {
            CreatePoiInTripRequest.onCountry(target as CreatePoiInTripRequest, arg as AddPoiRequest, ss)
        } else if (kind == 17) {
            ReplacePoi.onCountry(target as ReplacePoi, arg as ReplacePoiRequest, ss)
        } else {
            AddPoi.onCountry(target as AddPoi, arg as AddPoiRequest, ss)
        }
    }

    override fun onLoginResult(bundle: Bundle?) {
        val handler = target as GetTokenLoginMethodHandler
        val request = arg as LoginClient.Request
        // Detaches the listener before anything else, so this client cannot report a second
        // result.
        val client = handler.c
        if (client != null) {
            client.completedListener = null
        }
        handler.c = null
        val listener = handler.e().e
        if (listener != null) {
            val progressBar = (listener.fragment as s_2).e
            progressBar.visibility = View.GONE
        }
        // A null bundle falls through to n() without any checks.
        if (bundle != null) {
            val permissions: List<String?> =
                bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS") ?: emptyList()
            val requested: Set<String> = request.b ?: emptySet()
            val idToken = bundle.getString("com.facebook.platform.extra.ID_TOKEN")
            // When "openid" was requested, a missing or empty ID token fails the attempt even if
            // every permission was granted.
            if (requested.contains("openid") && idToken.isNullOrEmpty()) {
                handler.e().n()
                return
            }
            if (permissions.containsAll(requested)) {
                val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
                // With a user id already present, the bundle is complete and handled at once;
                // otherwise the profile is fetched first and the spinner is shown again while it
                // loads.
                if (!userId.isNullOrEmpty()) {
                    handler.p(request, bundle)
                    return
                }
                val processingListener = handler.e().e
                if (processingListener != null) {
                    val progressBar = (processingListener.fragment as s_2).e
                    progressBar.visibility = View.VISIBLE
                }
                // Throws if the bundle carries no access token, since the profile fetch needs one.
                val accessToken = checkNotNull(bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN"))
                ProfileFetcher.fetch(LoginCallbacks(bundle, handler, request, 12), accessToken)
                return
            }
            // Collects the requested permissions that were not granted. The request is narrowed to
            // exactly these before n() is called.
            val newPermissions = HashSet<String>()
            for (permission in requested) {
                if (!permissions.contains(permission)) {
                    newPermissions.add(permission)
                }
            }
            if (newPermissions.isNotEmpty()) {
                handler.a("new_permissions", TextUtils.join(",", newPermissions))
            }
            request.b = newPermissions
        }
        handler.e().n()
    }

    override fun startWork(completer: FutureCompleter): Any? {
        if (kind == 1) {
            val info: CompletableTask = target as DeferredTask
            info.invokeOnCompletion(CompletionBridge(0, completer, info))
            return arg
        } else if (kind == 8) {
            // The flag is set by the cancel listener. DirectExecutor runs that listener on the
            // completing thread, so the flag is set before the future's listeners return.
            val next = AtomicBoolean(false)
            completer
                .future
                ?.addListener(CancelFlagListener(next, 0), DirectExecutor.INSTANCE)
            (target as Executor).execute(CompleterRunnable(next, completer, arg as ForegroundUpdate, 1))
            // This string is the value startWork returns for kind 8; kind 1 returns arg and the
            // fallback returns Unit.
            return "setForegroundAsync"
        } else {
            val next = AtomicBoolean(false)
            completer
                .future
                ?.addListener(CancelFlagListener(next, 1), DirectExecutor.INSTANCE)
            @Suppress("UNCHECKED_CAST")
            (target as Executor).execute(CompleterRunnable(next, completer, arg as () -> Any?))
            return Unit
        }
    }

    override fun execute(): Any? {
        if (kind == 2) {
            val store = (target as Uploader).eventStore as EventStore
            val ids = arg as Iterable<*>
            // An empty id list skips the statement entirely, so no empty IN clause is executed.
            if (ids.iterator().hasNext()) {
                val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                store.database().compileStatement(sql).execute()
            }
        } else {
            val process = target as Uploader
            val map = arg as HashMap<*, *>
            val iterator = map.entries.iterator()

            // Each entry maps a key to a count. The count is logged as dropped events under that
            // key with the invalid-payload reason.
            while (iterator.hasNext()) {
                val next = iterator.next()
                (process.clientHealthStore as EventStore).logDroppedEvents(
                    (next.value as Int).toLong(),
                    DropReason.INVALID_PAYLOD,
                    next.key as String,
                )
            }
        }
        return null
    }

    override fun create(container: ComponentLookup): Any? {
        // Kind 0 produces a VersionInfo named by target. Every other kind builds a component
        // through a named trace section.
        if (kind == 0) {
            val context = container.get(Context::class.java) as Context
            val version = when ((arg as VersionProvider).kind) {
                7 -> {
                    val applicationInfo = context.applicationInfo
                    if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                }
                8 -> {
                    val applicationInfo = context.applicationInfo
                    // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                    // report an empty string.
                    if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                        applicationInfo.minSdkVersion.toString()
                    } else {
                        ""
                    }
                }
                9 -> {
                    val sdk = Build.VERSION.SDK_INT
                    // Checks run in order and the first match wins; a device reporting several
                    // form factors is labelled by the earliest one.
                    if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                        "tv"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                        "watch"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                        "auto"
                    } else if (sdk >= 26 &&
                        context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                    ) {
                        "embedded"
                    } else {
                        ""
                    }
                }
                else -> {
                    val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                    // No installer, for example a sideloaded install, yields an empty string.
                    if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                }
            }
            return VersionInfo(target as String, version)
        }
        val name = target as String
        val definition = arg as ComponentDefinition
        // endSection runs in finally, so the section opened here is closed even when the factory
        // throws.
        try {
            Trace.beginSection(name)
            return definition.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }

    override fun onUpdatedBuyerPartner(
        activity: BookingBaseActivity,
        list: List<*>,
        i: Int,
    ) {
        val request = arg as PartnerRequest
        ItineraryPartner.onUpdatedBuyerPartner(target as ItineraryPartner, request, activity, list, i)
    }

    override fun makeUp(
        context: Context,
        code: ReqCode,
        result: Result,
    ): Result {
        ChatGptTripFragment.onMakeUp((target as ChatGptTripFragment), (arg as F_2), context, result)
        return result
    }

    override fun onClusterItemClick(
        wrapper: JournalPoiDataWrapper,
        wrapper1: JournalPoiDataWrapper,
    ) {
        ProductFlowLegacy.onPoiClick(
            (target as ProductFlowLegacy),
            (arg as ProductActivity),
            wrapper,
        )
    }

    /**
     * Every event goes to target first, then to arg.
     */
    override fun dispatchEvent(event: SinkEvent) {
        (target as EventSink).dispatchEvent(event)
        (arg as EventSink).dispatchEvent(event)
    }

    override fun openProduct(
        dialog: MessageDialog,
        action: DialogAction,
    ) {
        (target as F_2).finishAffinity()
        (target as F_2).startActivity(SocialUtil.productOfSectionsIntent(target, (arg as ItineraryGoods).targetId(), (arg as ItineraryGoods).authId(), null))
    }

    override fun onTokenVerified(
        s: String,
        s1: String,
    ) {
        XSignIn.onTokenVerified(arg as XSignIn, target as String, s, s1)
    }

    override fun onResult(q: q) {
        TripFlightSearchActivity.onResult(arg as TripFlightSearchActivity, target as String, q)
    }

    override fun onRetry(
        disconnect: EmitDisconnect,
        i: Int,
    ) {
        CollaborationSocket.onRetry(
            (target as CollaborationSocket),
            (arg as CollaborationSocket.Builder.Parameter),
            disconnect,
        )
    }

    override fun manipulateInTransaction() {
        DeleteCollectionsRequest.manipulateInTransaction(target as DeleteCollectionsRequest, arg)
    }

    override fun onCancel() {
        (target as Cancellable).cancel()
        (arg as h_2).run()
    }

    override fun onPostFalcon(z: Boolean) {
        TripRouteActivity.onPostFalcon(target as TripRouteActivity, arg as FalconRequest.FalconPart, z)
    }

    override fun onRefresh() {
        val friends = arg as ArrayList<*>
        MarketingInviteFriendsActivity.onRefresh(target as MarketingInviteFriendsActivity, friends)
    }

    override fun onSearchUrl(
        cacheKey: Int,
        urls: Urls,
    ) {
        OverviewTag.onSearchUrl((target as OverviewTag), (arg as LinearLayout.LayoutParams), cacheKey, urls)
    }

    override fun onUploadFileProgress(
        j: Long,
        j2: Long,
        j3: Long,
    ) {
        ImageUploadRequest.reportUploadProgress(
            (target as ImageUploadRequest),
            (arg as ImageUploadRequest.ImageUploadCallback),
            j,
            j2,
            j3,
        )
    }

    override fun onResult(
        context: Context,
        location: Location,
        s: String,
    ) {
        CollectionsOnMapActivity.onResult((target as CollectionsOnMapActivity), (arg as GoogleMap), context, location, s)
    }

    override fun then(task: Task<Any?>): Any? {
        val messaging = arg as com.google.firebase.messaging.h_2
        val key = target as String
        // The key removal is synchronized on the messaging object. The original task is returned
        // unchanged, so later continuations see its result.
        synchronized(messaging) {
            (messaging.b as KeyMap).remove(key)
            return task
        }
    }
}
