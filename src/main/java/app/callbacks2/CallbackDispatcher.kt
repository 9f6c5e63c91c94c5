/*
 * Runs one fixed method on a trip screen, chosen by the integer given at construction. onActivity
 * casts the incoming activity to the class its branch expects; with -1 it defers to onCallback,
 * which does nothing and returns false unless a subclass overrides it.
 */
package app.callbacks2

import android.app.Activity
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated
import com.talraria.app.feature.trip.edit.TripPlansEditActivity
import com.talraria.app.feature.trip.editor.TripTextEditorV2Activity
import com.talraria.app.feature.trip.route.TripRouteActivity
import com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity
import com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity

/**
 * type picks the branch in onActivity: 2 to 7, or -1 for a subclass's onCallback.
 */
open class CallbackDispatcher<T : Activity>(@JvmField val type: Int) : Collaborated.CollaboratedActivityCallback<T> {

    /**
     * Built without a type, the callback hands the activity to [onCallback], which a subclass
     * overrides.
     */
    constructor() : this(-1)

    open fun onCallback(activity: T): Boolean = false

    override fun onActivity(activity: Activity) {
        // Any value other than -1 and 2 to 7, such as 0 or 8, takes the last branch. A cast throws
        // ClassCastException if the activity is of another class, and onCallback's Boolean result
        // is discarded.
        when(type) {
            -1 -> onCallback(activity as T)
            2 -> (activity as TripPlansEditActivity).expand()
            3 -> (activity as TripRouteActivity).updateCustomTransportTime()
            4 -> (activity as TripRouteActivity).refresh()
            5 -> (activity as TripRouteAvoidingOptionsActivity).dismissCallback()
            6 -> (activity as TripRouteOptionsActivity).dismissCallback()
            7 -> (activity as TripTextEditorV2Activity).requestTextNote()
            else -> (activity as TripPlansEditActivity).notifyPermissionChange()
        }
    }
}
