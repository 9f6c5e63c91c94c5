/*
 * Routes callbacks from many unrelated listener interfaces through one object that holds a `kind`
 * code, a `target` and an `arg`. Each override casts `target` and `arg` to the types its call site
 * expects and hands them, with the callback's own parameters, to a static handler on one of those
 * types. The creator must pair `target` and `arg` with the one interface the instance will be
 * registered under, because any other override would fail its casts with a ClassCastException.
 * `kind` is read only by `onCountry`, which uses it to choose between three request senders.
 */
package app.callbacks

import android.content.Context
import android.location.Location
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import com.talraria.app.AppParams
import com.talraria.app.LogInActivity
import com.talraria.app.LogInEntryCallback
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
import com.talraria.app.feature.trip.edit.filter.ReloadOnDismissListener
import com.talraria.app.feature.trip.enter.adapter.action.AddPoi
import com.talraria.app.feature.trip.route.TripFlightSearchActivity
import com.talraria.app.feature.trip.route.TripRouteActivity
import com.talraria.app.feature.trip.route.falcon.FalconCallback
import com.talraria.app.feature.trip.route.falcon.FalconRequest
import com.talraria.app.marketing.MarketingInviteFriendsActivity
import com.talraria.app.personal.overview.OverviewTag
import com.talraria.app.request.Path
import com.talraria.app.request.cloud.AddPoiRequest
import com.talraria.app.request.cloud.ReplacePoiRequest
import com.talraria.app.shop.BookingBaseActivity
import com.talraria.app.shop.categories.itinerary.ItineraryGoods
import com.talraria.app.shop.categories.itinerary.ItineraryPartner
import com.talraria.app.shop.product.ProductActivity
import com.talraria.app.shop.product.ProductFlowLegacy
import com.talraria.app.shop.request.BuyerInfoUtil
import com.talraria.app.util.GpsSettingsUtil
import com.talraria.app.util.Util
import com.talraria.core.Result
import com.talraria.core.bank.request.SocialUtil
import com.talraria.core.bank.result.Urls
import com.google.android.gms.maps.GoogleMap
import com.google.gson.JsonObject
import dialog.ButtonCallback
import dialog.ButtonType
import dialog.CardRequest
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import androidx.activity.result.ActivityResultCallback as ResultCallback
import app.callback.ActionCallback

/**
 * Shared callback whose behaviour is chosen by [kind] and the types of [target] and [arg].
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : ResultCallback<Any?>,
    TwitterSignInDialog.Callback,
    EmitDisconnect.EmitDisconnectListener,
    GpsSettingsUtil.GpsSettingsCallback,
    RequestApi.MakeUpCallback<Result>,
    Util.OnGetCountryListener,
    FilterMyTripRequest.Callback,
    FalconCallback,
    FalconRequest.PostFalconCallback,
    OnRefreshListener,
    Urls.UrlsSearchCallback,
    BuyerInfoUtil.UpdatedBuyerPartnerCallback,
    JournalPoiDataWrapperMapRender.OnClusterItemClickListener,
    ButtonCallback {
    /**
     * Stores `name` as `target`, so `onTokenVerified` and the `JsonObject` overload of `onResult`,
     * which cast `target` to String, receive it there.
     */
    constructor(name: String, kind: Int, arg: Any?) : this(kind, name, arg)

    /**
     * Handles status code 605 by showing a message dialog and handles 603 by reloading at once
     * with no dialog; every other code is ignored.
     */
    override fun onStatusCode(statusCode: Int) {
        if (statusCode != 603) {
            if (statusCode == 605) {
                // The dialog text depends on whether the current activity is a
                // TripPlansEditActivity, and the same flag is passed to the listener that runs
                // when the dialog is dismissed.
                val activity = PoiInTripWrapperMgr.getOrCreate(AppParams.instance()).getCurrentActivity()
                val isEditing = activity is TripPlansEditActivity
                FilterMyTripRequest.showMessageDialog(
                    activity,
                    if (isEditing) {
                        R.string.hint_please_update_itinerary_before_you_edit_it
                    } else {
                        R.string.hint_the_attraction_has_been_updated
                    },
                    ReloadOnDismissListener(activity, isEditing),
                )
            }
        } else {
            // The reload runs only when `arg` is `Path.REINDEX_POI_SEQUENCE`; a null `arg`
            // compares unequal, so nothing happens.
            if ((arg as Path?) == Path.REINDEX_POI_SEQUENCE) {
                val activity = PoiInTripWrapperMgr.getOrCreate(AppParams.instance()).getCurrentActivity()
                // Calls `onDismiss(null)` directly, which reuses the dismiss listener's reload
                // without showing any dialog, and posts that call to the activity's UI thread.
                activity.runOnUiThread { ReloadOnDismissListener(activity, activity is TripPlansEditActivity).onDismiss(null) }
            }
        }
    }

    /**
     * Passes the Facebook bind result to LogInActivity together with the LogInEntryCallback held
     * in `arg`.
     */
    override fun onActivityResult(output: Any?) {
        val handler = arg as LogInEntryCallback
        val result = output as ActivityResult
        LogInActivity.handleFacebookBindResult(target as LogInActivity, handler, result)
    }

    override fun onCountry(
        context: Context,
        args: Array<out String?>,
    ) {
        // `kind` 16 sends a create request and `kind` 17 sends a replace request, which needs a
        // ReplacePoiRequest in `arg`. Any other value, 0 for example, falls through to the AddPoi
        // sender. In all three cases the country strings `args` are passed on unchanged.
        if (kind == 16) {
            CreatePoiInTripRequest.sendAddRequest(target as CreatePoiInTripRequest, arg as AddPoiRequest, args)
        } else if (kind == 17) {
            ReplacePoi.sendReplaceRequest(target as ReplacePoi, arg as ReplacePoiRequest, args)
        } else {
            AddPoi.sendAddPoiRequest(target as AddPoi, arg as AddPoiRequest, args)
        }
    }

    override fun onResult(
        activity: BookingBaseActivity,
        list: List<*>,
        i: Int,
    ) {
        // `arg` holds the ActionCallback that ItineraryPartner applies along with the updated list
        // and index.
        val request = arg as ActionCallback
        ItineraryPartner.applyUpdateResult(target as ItineraryPartner, request, activity, list, i)
    }

    override fun makeUp(
        context: Context,
        code: ReqCode,
        result: Result,
    ): Result {
        // Hands the trip creation result to the fragment, with `arg` as its activity, and then
        // returns the same Result object unchanged.
        ChatGptTripFragment.handleCreateTripResult((target as ChatGptTripFragment), (arg as FragmentActivity), context, result)
        return result
    }

    override fun onClusterItemClick(
        wrapper: JournalPoiDataWrapper,
        wrapper1: JournalPoiDataWrapper,
    ) {
        // Only the first wrapper is forwarded, so the detail that opens is the one for that item.
        ProductFlowLegacy.openWrapperDetail(
            (target as ProductFlowLegacy),
            (arg as ProductActivity),
            wrapper,
        )
    }

    /**
     * Takes the same action whichever dialog button is pressed, because neither `dialog` nor
     * `action` is read.
     */
    override fun onButtonClicked(
        dialog: CardRequest,
        action: ButtonType,
    ) {
        (target as FragmentActivity).finishAffinity()
        (target as FragmentActivity).startActivity(SocialUtil.productOfSectionsIntent(target, (arg as ItineraryGoods).targetId(), (arg as ItineraryGoods).authId(), null))
    }

    override fun onTokenVerified(
        token: String,
        verifier: String,
    ) {
        // `target` is the name string supplied through the secondary constructor, and it is passed
        // along with the verified token pair.
        XSignIn.notifyResult(arg as XSignIn, target as String, token, verifier)
    }

    override fun onResult(result: JsonObject?) {
        // `target` is the query string that TripFlightSearchActivity uses when it handles the JSON
        // reply, which may be null.
        TripFlightSearchActivity.handleQueryResult(arg as TripFlightSearchActivity, target as String, result)
    }

    override fun onRetry(
        disconnect: EmitDisconnect,
        i: Int,
    ) {
        // The retry count `i` is not used; the socket is replaced using the builder parameter kept
        // in `arg`.
        CollaborationSocket.replaceSocket(
            (target as CollaborationSocket),
            (arg as CollaborationSocket.Builder.Parameter),
            disconnect,
        )
    }

    override fun onPostFalcon(isOk: Boolean) {
        // Reports whether adding the flight part succeeded to the route screen.
        TripRouteActivity.onFlightAddResult(target as TripRouteActivity, arg as FalconRequest.FalconPart, isOk)
    }

    override fun onRefresh() {
        @Suppress("UNCHECKED_CAST")
        val friends = arg as ArrayList<com.talraria.app.feature.marketing.Marketing>
        // The unchecked cast relies on `arg` having been created as a list of Marketing entries.
        MarketingInviteFriendsActivity.beginRefresh(target as MarketingInviteFriendsActivity, friends)
    }

    override fun onSearchUrl(
        cacheKey: Int,
        urls: Urls,
    ) {
        // The layout params in `arg` are handed to OverviewTag together with the cache key and the
        // URLs found.
        OverviewTag.addUrlItem((target as OverviewTag), (arg as LinearLayout.LayoutParams), cacheKey, urls)
    }

    override fun onResult(
        context: Context,
        location: Location,
        s: String,
    ) {
        // `arg` supplies the GoogleMap that CollectionsOnMapActivity uses with the location and
        // string it receives.
        CollectionsOnMapActivity.onResult((target as CollectionsOnMapActivity), (arg as GoogleMap), context, location, s)
    }
}
