/*
 * Adapts one object to several listener interfaces, carrying an untyped target, payload and
 * position that each handler casts to the types it expects. The kind field picks the branch where
 * a handler switches on it, while the buyer handler ignores kind and always treats target as a
 * booking activity. A kind paired with wrongly typed objects throws ClassCastException only when
 * the callback fires, not when it is built.
 */
package app.callback


import androidx.activity.result.ActivityResult

import com.talraria.app.feature.journals.DraftsFragment
import com.talraria.app.feature.journals.JournalOptBottomSheet
import com.talraria.app.feature.journals.JournalPublishDraftResult
import com.talraria.app.feature.journals.RequestResultCallback
import com.talraria.app.feature.journals.picker.FBIconDataFetcher
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter
import com.talraria.app.feature.trip.chat.ChatGptTripFragment
import com.talraria.app.feature.trip.enter.TripConsole
import com.talraria.app.shop.BookingBaseActivity
import com.talraria.app.shop.Goods
import com.talraria.app.shop.categories.itinerary.ItineraryPartner
import com.talraria.app.shop.request.BuyerInfoUtil

import androidx.activity.result.ActivityResultCallback
import dialog.ButtonCallback
import dialog.ButtonType
import dialog.CardRequest


class ActionCallback(
    @JvmField val target: Any?,
    @JvmField val position: Int,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) :
    ActivityResultCallback<Any?>,
    ButtonCallback,
    BuyerInfoUtil.UpdatedBuyerPartnerCallback,
    FBIconDataFetcher.GetByteCallback {

    /**
     * Takes the same fields with payload and position swapped in the argument list; the differing
     * parameter types keep the two signatures distinct.
     */
    constructor(target: Any?, payload: Any?, position: Int, kind: Int) : this(target, position, payload, kind)

    override fun onActivityResult(observable: Any?) {
        // Every kind takes the same branch, so the activity result always goes to the chat
        // fragment's login handling with the adapter and position.
        when (kind) {
            else -> {
                val result = observable as ActivityResult
                val observer = target as ChatGptTripFragment
                val adapter = payload as ChatGptTripAdapter

                ChatGptTripFragment.onLoggedIn(observer, adapter, position)
            }
        }
    }


    override fun onResult(activity: BookingBaseActivity?, buyers: MutableList<Any?>?, i: Int) {
        val booking = target as BookingBaseActivity
        val buyer = payload as Goods.Buyers<*>

        // The required count feeds refreshBuyer and also sets the flag for partner buyers: a count
        // of 22 enables it, while 21 or 23 disables it.
        val size = buyer.requiredCount()

        if (buyer is ItineraryPartner) {
            buyer.setEnabledUpdated(
                size == 22
            )
        }

        booking.refreshBuyer(
            position,
            size
        )
    }

    override fun onButtonClicked(
        dialog: CardRequest?,
        action: ButtonType
    ) {
        // Only kind 3 reacts; callbacks of any other kind ignore clicks.
        when (kind) {
            3 -> {
                val observer = target as DraftsFragment

                // Only the first ButtonType constant starts deletion; any other button does
                // nothing here.
                if (action.ordinal == 0) {
                    TripConsole.getInstance()
                        .notifySwipeRefreshLayout(
                            JournalOptBottomSheet.deleteJournal(
                                observer.context,
                                observer.member(),
                                position,
                                RequestResultCallback(
                                    2,
                                    observer,
                                    payload as JournalPublishDraftResult.JournalCell
                                )
                            )
                        )
                }
            }
        }
    }


}
