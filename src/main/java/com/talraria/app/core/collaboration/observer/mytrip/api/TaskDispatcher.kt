/*
 * Packages one deferred call as a Runnable: the constructor stores a numeric type code with an
 * untyped target and payload, and run() later casts both and forwards them to the matching class's
 * method or helper. Instances share no state. The caller must build each code, target and payload
 * together so they match one branch.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api

import android.content.Context
import android.webkit.ValueCallback

import androidx.fragment.app.FragmentManager

import com.talraria.app.core.collaboration.observer.EmitApi
import com.talraria.app.feature.bookings.modify.BookingModifyActivity
import com.talraria.app.feature.campaign.CampaignDialog
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.trip.edit.adapter.tag.HeadAdTag
import com.talraria.app.request.InstallationRequest
import com.talraria.app.view.DirectionView
import com.talraria.app.view.fresco.TalrariaImageView

import org.json.JSONObject

/**
 * Runnable whose type code picks one action; target and payload are cast to whatever that action
 * needs. A mismatched pair throws ClassCastException inside run(). A type code with no branch does
 * nothing.
 */
class TaskDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {
    /**
     * The fields are read on every call, so running the same instance twice repeats the action.
     */
    override fun run() {
        when (type) {
            0 -> {
                EmitUpdateCustomTripCover.dispatchCustomTripCoverUpdated(target as EmitUpdateCustomTripCover, payload as String)
            }
            1 -> {
                EmitUpdateDefaultTripCover.dispatchDefaultTripCoverUpdated(target as EmitUpdateDefaultTripCover, payload as String)
            }
            2 -> {
                EmitUpdatePermissionOfGroup.dispatchGroupPermissionUpdated(target as EmitUpdatePermissionOfGroup, payload as JSONObject)
            }
            3 -> {
                BookingModifyActivity.onDateItemChanged(target as BookingModifyActivity, payload as Array<Any?>)
            }
            4 -> {
                val fragmentManager = payload as FragmentManager
                val dialog = target as CampaignDialog
                try {
                    // An IllegalStateException from show is only printed, so this runnable
                    // finishes without rethrowing it.
                    dialog.show(fragmentManager, "")
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            // Codes 5, 6 and 12 through 19 have no branch.
            7 -> {
                (target as RequestDirection).startRequest(payload as String)
            }
            8 -> {
                HeadAdTag.askAd(target as HeadAdTag, payload as String)
            }
            9 -> {
                // Generics are erased, so this cast checks only for ValueCallback, not its String
                // argument.
                InstallationRequest.fetchAdId(target as Context, payload as ValueCallback<String>)
            }
            10 -> {
                DirectionView.fetchSvgIcon(target as DirectionView, payload as DirectionView)
            }
            11 -> {
                (target as TalrariaImageView).setImageURI(payload as String)
            }
            20 -> {
                // The payload is wrapped in a one-element array and spread, so call receives
                // exactly one argument, the JSONObject.
                val args = arrayOf<Any?>(payload as JSONObject)
                (target as EmitApi).call(*args)
            }
        }
    }
}
