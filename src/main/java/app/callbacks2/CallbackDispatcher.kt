package app.callbacks2

import android.app.Activity
import bridge.GraphCallback
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated
import com.talraria.app.feature.trip.edit.TripPlansEditActivity
import com.talraria.app.feature.trip.editor.TripTextEditorV2Activity
import com.talraria.app.feature.trip.route.TripRouteActivity
import com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity
import com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar
import com.google.firebase.firestore.FirestoreRegistrar
import container.ComponentContainer
import core.BooleanCallback
import core.FeatureUtils
import core.ReportType
import core.SdkUtils
import core.SettingsManager
import app.crash.CrashGuard
import events.AppEventsFlags
import factory.ComponentFactory
import filters.AutoLogFlags
import filters.DataFlags
import filters.FeatureFlags
import filters.ModuleState
import filters.SetFlags
import app.util3.ListenerFeature
import app.util3.SessionListener
import logging.Log2
import model.FeatureReporter
import org.json.JSONException
import app.util4.PermissionFlags
import provider.ValueProvider
import app.callbacks.ReportHandler
import app.util2.AppIdProvider
import app.util2.GraphRequest
import app.util2.HttpMethod
import app.util2.LoggingBehavior
import app.util2.SdkSupport
import session.ListenerFlags
import source.SourceFlags
import app.callback.TaskRunnable
import tracking.ActivityFlags

/**
 * One class serves several callback interfaces, and type picks the branch in each. The values used
 * differ per interface: 10 to 25 in onResult, 2 to 7 in onActivity, 0, 1 and 9 in create, and 26
 * in get.
 */
class CallbackDispatcher(@JvmField val type: Int) : Collaborated.CollaboratedActivityCallback, ValueProvider,
    BooleanCallback, ComponentFactory {

    /**
     * Every listed case does nothing when result is false. Each guarded feature is skipped once
     * CrashGuard has flagged it, and its throwables are handed to CrashGuard.
     */
    override fun onResult(result: Boolean) {
        when (type) {
            // The three report checks run only once SdkSupport reports ready. Otherwise a true
            // result does nothing.
            10 -> if (result && SdkSupport.isReady()) {
                FeatureUtils.checkFeature(ReportHandler(17), ReportType.CrashReport)
                FeatureUtils.checkFeature(ReportHandler(18), ReportType.ErrorReport)
                FeatureUtils.checkFeature(ReportHandler(19), ReportType.AnrReport)
            }
            11 -> if (result && !CrashGuard.isCrashing(ListenerFeature::class.java)) {
                try {
                    val listener = SessionListener()
                    SettingsManager.listeners.add(listener)
                    SettingsManager.load()
                } catch (e1: Throwable) {
                    CrashGuard.handleThrowable(e1, ListenerFeature::class.java)
                }
            }
            12 -> if (result) {
                AppIdProvider.primaryFeatureEnabled = true
            }
            13 -> if (result) {
                AppIdProvider.secondaryFeatureEnabled = true
            }
            14 -> if (result) {
                AppIdProvider.tertiaryFeatureEnabled = true
            }
            15 -> if (result && !CrashGuard.isCrashing(ListenerFlags::class.java)) {
                try {
                    // The inner catch takes every Exception from scheduling, so only Errors and
                    // other non-Exception throwables reach the outer handler.
                    try {
                        AppIdProvider.executor().execute(TaskRunnable(12))
                    } catch (e1: Exception) {
                        // failures to schedule the task are ignored
                    }
                } catch (e1: Throwable) {
                    CrashGuard.handleThrowable(e1, ListenerFlags::class.java)
                }
            }
            16 -> if (result) {
                if (!CrashGuard.isCrashing(DataFlags::class.java)) {
                    try {
                        DataFlags.initialize()
                        val ruleSet = DataFlags.ruleSet
                        // The feature is enabled only if initialize() left a non-empty ruleSet or
                        // ruleMap. Null and empty count the same. The return leaves onResult,
                        // which is harmless here because nothing follows the when.
                        if (ruleSet == null || ruleSet.isEmpty()) {
                            val ruleMap = DataFlags.ruleMap
                            if (ruleMap == null || ruleMap.isEmpty()) {
                                DataFlags.enabled = false
                                return
                            }
                        }
                        DataFlags.enabled = true
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, DataFlags::class.java)
                    }
                }
            }
            17 -> if (result) {
                val behavior = LoggingBehavior.APP_EVENTS
                try {
                    val callback = GraphCallback(0)
                    val request = GraphRequest(
                        null,
                        "/cloudbridge_settings" + AppIdProvider.appId(),
                        null,
                        HttpMethod.GET,
                        callback
                    )
                    // The request is logged before it is sent. Only a JSONException is caught
                    // here, and anything else propagates to the caller of onResult.
                    Log2.log(behavior, "n2.d", " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                    request.send()
                } catch (e1: JSONException) {
                    Log2.log(
                        behavior,
                        "n2.d",
                        " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                        e1.stackTraceToString()
                    )
                }
            }
            18 -> if (result) {
                if (!CrashGuard.isCrashing(AppEventsFlags::class.java)) {
                    try {
                        // Unlike cases 16 and 23 to 25, the flag is set before initialize(), so it
                        // stays true even if initialize() throws. Cases 20 to 22 follow the same
                        // order.
                        AppEventsFlags.enabled = true
                        AppEventsFlags.initialize()
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, AppEventsFlags::class.java)
                    }
                }
            }
            19 -> if (result) {
                if (!CrashGuard.isCrashing(FeatureReporter::class.java)) {
                    try {
                        SdkUtils.runInBackground(TaskRunnable(18))
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, FeatureReporter::class.java)
                    }
                }
            }
            20 -> if (result) {
                if (!CrashGuard.isCrashing(SourceFlags::class.java)) {
                    try {
                        SourceFlags.enabled = true
                        SourceFlags.initialize()
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, SourceFlags::class.java)
                    }
                }
            }
            21 -> if (result) {
                if (!CrashGuard.isCrashing(PermissionFlags::class.java)) {
                    try {
                        PermissionFlags.enabled.set(true)
                        PermissionFlags.initialize()
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, PermissionFlags::class.java)
                    }
                }
            }
            22 -> if (result) {
                if (!CrashGuard.isCrashing(AutoLogFlags::class.java)) {
                    try {
                        AutoLogFlags.enabled = true
                        AutoLogFlags.initialize()
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, AutoLogFlags::class.java)
                    }
                }
            }
            23 -> if (result && !CrashGuard.isCrashing(FeatureFlags::class.java)) {
                try {
                    if (!CrashGuard.isCrashing(FeatureFlags)) {
                        try {
                            val settings = SettingsManager.querySettings(AppIdProvider.appId(), false)
                            if (settings != null) {
                                FeatureFlags.config = settings.featureConfig
                            }
                        } catch (e1: Throwable) {
                            CrashGuard.handleThrowable(e1, FeatureFlags)
                        }
                    }
                    // This checks config rather than the query result, so a config set earlier
                    // still enables the feature when the query returns null or throws.
                    if (FeatureFlags.config != null) {
                        FeatureFlags.enabled = true
                    }
                } catch (e1: Throwable) {
                    CrashGuard.handleThrowable(e1, FeatureFlags::class.java)
                }
            }
            24 -> if (result) {
                if (!CrashGuard.isCrashing(SetFlags::class.java)) {
                    try {
                        if (!CrashGuard.isCrashing(SetFlags)) {
                            try {
                                val settings = SettingsManager.querySettings(AppIdProvider.appId(), false)
                                if (settings != null) {
                                    val set = SdkUtils.toStringSet(settings.featureList)
                                    // A null set leaves any earlier entries in place, and those
                                    // alone can still turn the flag on below.
                                    if (set != null) {
                                        SetFlags.entries = set
                                    }
                                }
                            } catch (e1: Throwable) {
                                CrashGuard.handleThrowable(e1, SetFlags)
                            }
                        }
                        val entries = SetFlags.entries
                        if (entries != null && !entries.isEmpty()) {
                            SetFlags.enabled = true
                        }
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, SetFlags::class.java)
                    }
                }
            }
            25 -> if (result) {
                if (!CrashGuard.isCrashing(ModuleState::class.java)) {
                    try {
                        ModuleState.initialize()
                        // The module is enabled only when initialize() produced at least one
                        // entry.
                        if (!ModuleState.entries.isEmpty()) {
                            ModuleState.enabled = true
                        }
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, ModuleState::class.java)
                    }
                }
            }
            else -> if (result) {
                if (!CrashGuard.isCrashing(ActivityFlags::class.java)) {
                    try {
                        ActivityFlags.enabled.set(true)
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, ActivityFlags::class.java)
                    }
                }
            } else {
                if (!CrashGuard.isCrashing(ActivityFlags::class.java)) {
                    try {
                        ActivityFlags.enabled.set(false)
                    } catch (e1: Throwable) {
                        CrashGuard.handleThrowable(e1, ActivityFlags::class.java)
                    }
                }
            }
        }
    }

    /**
     * Each cast throws ClassCastException if the activity is not the expected type. Every unlisted
     * type is treated as a TripPlansEditActivity.
     */
    override fun onActivity(activity: Activity) {
        when(type) {
            2 -> (activity as TripPlansEditActivity).expand()
            3 -> (activity as TripRouteActivity).updateCustomTransportTime()
            4 -> (activity as TripRouteActivity).refresh()
            5 -> (activity as TripRouteAvoidingOptionsActivity).refreshOptions()
            6 -> (activity as TripRouteOptionsActivity).refreshOptions()
            7 -> (activity as TripTextEditorV2Activity).refreshContent()
            else -> (activity as TripPlansEditActivity).notifyPermissionChange()
        }
    }

    /**
     * Any type other than 0, 1 and 9 builds the FirestoreRegistrar component.
     */
    override fun create(container: ComponentContainer): Any? {
        return when(type) {
            0 -> TransportRegistrar.b(container)
            1 -> TransportRegistrar.a(container)
            9 -> FirebaseDynamicLinkRegistrar.a(container)
            else -> FirestoreRegistrar.a(container)
        }
    }

    /**
     * Type 26 yields 2, and every other type yields 3.
     */
    override fun get(): Any = when(type) {
        26 -> 2
        else -> 3
    }
}
