/*
 * Carries one deferred action as a Runnable: the constructor stores an owner, two arguments and an
 * integer kind, and run() switches on the kind, casts the three fields to that case's types and
 * either does a small piece of work inline or hands them to a static or instance method. The same
 * fields mean different things per kind, so a caller must pair each kind with exactly the types
 * its branch casts to. Two branches chain work by posting a new DispatchTask through
 * AppUtil.postOnMainThread: 18 posts 19 with its arguments swapped, and 25 posts 26 with the
 * resolved country codes. Case 25 is the only branch that catches exceptions.
 */
package app.task

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import filter.FilteredList
import filter.ListFilter
import app.refresh.AliasNameRefresh
import com.talraria.app.AppParams
import com.talraria.app.core.Tag
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollections
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedEditAliasNameOfCollections
import com.talraria.app.core.collaboration.observer.mycollections.impl.ObjectIdMatchPredicate
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitDeletePois
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitEditStartTime
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitEditStayTime
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReindexDaySequence
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReindexPoiSequence
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitRemoveDays
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdatePoiStartTime
import com.talraria.app.enumerated.ReqCode
import com.talraria.app.feature.collection.CollectionsFolderSelectorActivity
import com.talraria.app.feature.collection.request.GetCollectionsFoldersRequest
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity
import com.talraria.app.feature.explore.enter.POIsHotelOpts
import com.talraria.app.feature.invite.enter.ApiCallbackRouter
import com.talraria.app.feature.journals.helper.MapItemRenderUtils
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper
import com.talraria.app.rental.hotels.HotelsFragmentV2
import com.talraria.app.rental.hotels.HotelsResultCallback
import com.talraria.app.request.CollectionRequest
import com.talraria.app.request.CompactTripRequest
import com.talraria.app.request.POIDetailRequest
import com.talraria.app.request.SharedTripRequest
import com.talraria.app.request.cloud.ReindexDaySequenceRequest
import com.talraria.app.shop.BookingFlowActivity
import com.talraria.app.shop.Goods
import com.talraria.app.shop.product.ProductActivity
import com.talraria.app.shop.product.ProductFlowLegacy
import com.talraria.app.util.Util as AppUtil
import com.talraria.core.ImageUploadRequest
import com.talraria.core.PoiBankFileUploadApi
import com.talraria.core.Result
import com.talraria.core.bank.PoiBankResult
import com.talraria.core.bank.result.Data
import com.talraria.core.bank.result.POIDetail
import com.talraria.core.bank.result.Urls
import com.talraria.core.poi.Photo
import com.talraria.core.recyclerview.diff.DiffTripDetailList
import com.google.android.gms.maps.model.BitmapDescriptor
import com.roisg.offlinegeocoder.GeocodeKey
import com.roisg.offlinegeocoder.ReverseGeocodingCountry
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

// Runs one of several deferred actions; taskType selects the action and how the other fields are read.
class DispatchTask : Runnable {

    /**
     * A value with no branch does nothing.
     */
    @JvmField
    val taskType: Int
    /**
     * Usually the object that receives the call, but not always: in case 25 it is the array of
     * locations, and in case 26 the country listener.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    // Generic constructor: the task kind comes last
    constructor(owner: Any?, first: Any?, second: Any?, taskType: Int) {
        this.owner = owner
        this.taskType = taskType
        this.first = first
        this.second = second
    }

    /**
     * Every branch uses unchecked `as` casts, so a wrong type throws ClassCastException, and a
     * null in a non-null cast also throws. Apart from case 25's IOException and JSONException
     * handlers, these propagate to whatever thread runs the task.
     */
    override fun run() {
        when (taskType) {
            7 -> {
                val selfRef: CollaboratedDeleteOfCollections =
                    owner as CollaboratedDeleteOfCollections
                // first is the list of collections to remove and second the list to remove them
                // from; both go unchanged to the static helper with the owner as its first
                // argument.
                val matched = first as ArrayList<*>
                CollaboratedDeleteOfCollections.removeCollectionsFromList(
                    selfRef,
                    matched,
                    second as MutableList<in Any?>
                )
            }

            8 -> {
                val selfRef: CollaboratedEditAliasNameOfCollections =
                    owner as CollaboratedEditAliasNameOfCollections

                // first holds the edit payload and second the live list of collection requests
                // that is searched and changed in place.
                val json = first as JSONObject
                // optString gives an empty string for a missing key, so a JSON object without an
                // id is a no-op.
                val objectId = json.optString("parsePoiObjectId")

                if (!TextUtils.isEmpty(objectId)) {
                    val predicate = ObjectIdMatchPredicate(objectId, 0)
                    val result = second as MutableList<Any?>

                    // The predicate is cast to Guava's Predicate so it can be passed to
                    // ListFilter.filter; the cast itself is not checked here.
                    @Suppress("UNCHECKED_CAST")
                    val filtered: FilteredList<Any?> = ListFilter.filter(result, predicate as com.google.common.base.Predicate<Any?>)

                    if (!filtered.isEmpty()) {
                        // Only the first match is renamed, even if several share the id.
                        val collectionRequest = ArrayList(filtered).get(0) as CollectionRequest
                        val aliasName = json.optString("aliasName")

                        // The alias is written straight into the element of the live list, so it
                        // changes before the refresh runs; a missing aliasName key gives
                        // optString's default value.
                        collectionRequest.setAliasName(aliasName)

                        // The position in the full list, not in the filtered list, drives the
                        // refresh posted to the main thread.
                        val index = result.indexOf(collectionRequest)

                        // indexOf returns the first element equal to the renamed request, so if an
                        // equal element sits earlier in the list, that earlier position is the one
                        // refreshed.
                        AppUtil.postOnMainThread(
                            AliasNameRefresh(index, 1, selfRef)
                        )
                    }
                }
            }

            // Cases 9 to 15 only unpack fields and delegate; the argument order differs per case.
            9 -> {
                EmitDeletePois.dispatchPoisDeleted(
                    owner as EmitDeletePois,
                    first as JSONObject,
                    second as DiffTripDetailList
                )
            }

            10 -> {
                // first is the wrapped POI and second the JSON payload, the reverse of the
                // JSON-first order used by cases 9 and 13.
                EmitEditStartTime.dispatchStartTimeEdited(
                    owner as EmitEditStartTime,
                    first as PoiInTripWrapper,
                    second as JSONObject
                )
            }

            11 -> {
                EmitEditStayTime.dispatchStayTimeEdited(
                    owner as EmitEditStayTime,
                    first as PoiInTripWrapper,
                    second as JSONObject
                )
            }

            12 -> {
                // second is passed on as an untyped array, so the callee defines what its elements
                // mean.
                EmitReindexDaySequence.dispatchDaySequenceReindexed(
                    owner as EmitReindexDaySequence,
                    first as ReindexDaySequenceRequest,
                    second as Array<Any?>
                )
            }

            13 -> {
                EmitReindexPoiSequence.dispatchPoiSequenceReindexed(
                    owner as EmitReindexPoiSequence,
                    first as JSONObject,
                    second as DiffTripDetailList
                )
            }

            14 -> {
                // Unlike case 12, the reindex request comes second here, after the JSON payload.
                EmitRemoveDays.dispatchDaysRemoved(
                    owner as EmitRemoveDays,
                    first as JSONObject,
                    second as ReindexDaySequenceRequest
                )
            }

            15 -> {
                EmitUpdatePoiStartTime.notifyPoiStartTimeUpdated(
                    owner as EmitUpdatePoiStartTime,
                    first as PoiInTripWrapper,
                    second as JSONObject
                )
            }

            16 -> {
                // Hands the owner, the target list and the folders result to the activity's static
                // helper in that order.
                CollectionsFolderSelectorActivity.applyFolderList(
                    owner as CollectionsFolderSelectorActivity,
                    first as MutableList<Any?>,
                    second as GetCollectionsFoldersRequest.GetCollectionsFoldersResult
                )
            }

            17 -> {
                // Builds POI details from the request; second must be a Context.
                val selfRef = owner as NewSpotDetailActivity

                val request = first as POIDetailRequest
                val location = request.getLocation()

                // The optional location becomes a null field instead of throwing; the other fields
                // are copied from the request as they are.
                val data = Data().setId(request.objectId())
                    .setName(request.name())
                    .setDataSource(request.getDataSource())
                    .setAddress(request.address())
                    .setLocation(if (location == null) null else location.toGeoPoint())
                    .setPhone(request.phoneNumber())

                val website = request.website()
                // Only a non-empty website adds a Urls entry, so a POI without one keeps no URL
                // list at all.
                if (!TextUtils.isEmpty(website)) {
                    val urls = ArrayList<Urls>()
                    urls.add(Urls().setType(15).setUrl(website))
                    data.setUrls(urls)
                }

                val photos: List<Photo> = request.photos

                if (!Tag.list(photos).isEmpty()) {
                    // Source "3" keeps no photos, "1" maps every photo, and any other source
                    // stores only the first photo's reference on the request.
                    when (request.dataSource) {
                        "3" -> {}
                        "1" -> {
                            val mapped = ArrayList<com.talraria.core.bank.result.Photo>()
                            for (i in photos.indices) {
                                // The Context is cast again for every photo, so a non-Context
                                // second fails on the first photo. For three photos from source
                                // "1", mapped ends with three entries in the original order.
                                val photo =
                                    com.talraria.core.bank.result.Photo().setDataSource(data.dataSource())
                                        .setCompatPhotoLink(
                                            second as Context,
                                            photos.get(i).getPhotoUrl()
                                        )
                                mapped.add(photo)
                            }
                            data.setPhotos(mapped)
                        }

                        else -> {
                            val firstPhoto = photos.get(0)
                            // This branch leaves data without photos; only the request's
                            // photoReference changes, and detail is built without it.
                            request.photoReference = firstPhoto.getPhotoReference()
                        }
                    }
                }

                val detail =
                    POIDetail().setData(data)

                // Delivered as a normal detail result with the other arguments null.
                selfRef.onGetPoi(second as Context, null, detail, null)
            }

            18 -> {
                val chooserActivity = owner as ChooseAItineraryActivity

                // Built as an ArrayList because case 19 casts the list back to ArrayList of
                // TripRequest; another list type would fail that cast.
                val shared: MutableList<Any?> = ArrayList<Any?>()
                val sourceList = first as MutableList<Any?>

                for (i in sourceList.indices) {
                    val request = sourceList.get(i) as SharedTripRequest
                    // Each SharedTripRequest is replaced by its inner trip request, keeping order
                    // and count, so two shared trips give two entries.
                    shared.add(request.tripRequest())
                }

                // Case 19 reads the Context from first and the list from second, so the arguments
                // are passed in that order.
                AppUtil.postOnMainThread(
                    DispatchTask(
                        chooserActivity, second as Context, shared, 19
                    )
                )
            }

            19 -> {
                val chooserActivity = owner as ChooseAItineraryActivity

                val reqCode = ReqCode.QUERY_MY_TRIP

                // The mapped trips are presented as a status-200 QUERY_MY_TRIP result.
                val result: Result? =
                    CompactTripRequest.CompactTripResult(
                        CompactTripRequest.CompactTripResult().setData(second as ArrayList<com.talraria.app.request.TripRequest>)
                    ).setStatus(200)

                // The activity receives the mapped trips through its normal API-result callback,
                // so the same handler serves fetched and mapped trips.
                chooserActivity.onRequestApiResult(first as Context, reqCode, result)
            }

            // The owner must implement OnLoadedIcon; the descriptor and float array pass through
            // unchanged.
            20 -> {
                (owner as MapItemRenderUtils.OnLoadedIcon).onIconLoaded(
                    first as BitmapDescriptor,
                    second as FloatArray
                )
            }

            21 -> {
                val router = owner as ApiCallbackRouter
                // Always reports a null result for the given request code.
                router.onRequestApiResult(
                    first as Context,
                    second as ReqCode,
                    null as Result?
                )
            }

            22 -> {
                val fragmentRef = owner as HotelsFragmentV2
                val opts = first as POIsHotelOpts
                // The callback captures both the fragment and the options, so the picker's result
                // can reach both; second must be a FragmentActivity, whose support fragment
                // manager shows the picker.
                opts.createDatePicker(HotelsResultCallback(3, fragmentRef, opts))
                    .show(
                        (second as FragmentActivity).getSupportFragmentManager(),
                        ""
                    )
            }

            23 -> {
                // first is an untyped array and second a note that may be null, as its nullable
                // cast allows.
                BookingFlowActivity.onOptionalsChanged(
                    owner as BookingFlowActivity,
                    first as Array<Any?>,
                    second as Goods.Note?
                )
            }

            24 -> {
                // The product activity comes last, after the result it will display.
                ProductFlowLegacy.bindProductResult(
                    owner as ProductFlowLegacy,
                    first as PoiBankResult,
                    second as ProductActivity
                )
            }

            25 -> {
                // Each entry must be non-null and hold at least a latitude and a longitude; a null
                // entry throws outside the caught exceptions.
                val locations = owner as Array<FloatArray?>
                // The listener is not called here; it only travels into case 26, which runs on the
                // posted task.
                val listener = first as AppUtil.OnGetCountryListener
                val context = second as Context

                // Declared outside the try so the array is filled entry by entry inside it, and
                // its length always matches the input.
                val countries: Array<String?>
                try {
                    // The output array has the same length and order as locations.
                    countries = arrayOfNulls<String>(locations.size)
                    val geocoder = AppParams.getInstance().getGeocoder()
                    val reverseGeocodingCountry: ReverseGeocodingCountry =
                        AppParams.getInstance().getReverseGeocodingCountry()

                    for (i in locations.indices) {
                        // Index 0 is read as latitude and index 1 as longitude, so a location of
                        // [51.5, -0.1] asks for latitude 51.5 and longitude -0.1; an array shorter
                        // than two throws ArrayIndexOutOfBoundsException, which is not caught.
                        val lat = locations[i]!![0]
                        val lng = locations[i]!![1]

                        // The offline lookup is asked for a two-letter ISO code first, so the
                        // platform geocoder is called only for points it cannot resolve.
                        countries[i] = reverseGeocodingCountry.getCountry(
                            GeocodeKey.KEY_ISOA2, lat, lng
                        )
                        // Codes are lowercased independently of the device locale and empty becomes
                        // null, for example "US" to "us".
                        countries[i] =
                            if (TextUtils.isEmpty(countries[i])) null else countries[i]!!.lowercase(
                                Locale.ROOT
                            )

                        // Fall back to the platform geocoder when the offline lookup has no country
                        if (TextUtils.isEmpty(countries[i])) {
                            // The fallback asks for at most one address; no address leaves null.
                            val addresses = geocoder.getFromLocation(
                                locations[i]!![0].toDouble(), locations[i]!![1].toDouble(), 1
                            )

                            if (addresses == null || addresses.isEmpty()) {
                                countries[i] = null
                            } else {
                                // Only the first returned address is used; the fallback's country
                                // code can be null, which the next step keeps as null.
                                countries[i] = addresses.get(0).getCountryCode()
                            }

                            // Codes from the platform geocoder are normalised the same way, so the
                            // listener receives one format whichever source answered.
                            countries[i] =
                                if (TextUtils.isEmpty(
                                        countries[i]
                                    )
                                ) null else countries[i]!!.lowercase(
                                    Locale.ROOT
                                )
                        }
                    }

                    // One callback for the whole batch. After an IOException every code is null;
                    // after a JSONException the listener is never called.
                    AppUtil.postOnMainThread(DispatchTask(listener, context, countries, 26))
                } catch (error: IOException) {
                    error.printStackTrace()
                    // A fresh all-null array of the same length replaces any codes already found,
                    // so one failed lookup drops the whole batch.
                    AppUtil.postOnMainThread(
                        DispatchTask(listener, context, arrayOfNulls<String>(locations.size), 26)
                    )
                } catch (error: JSONException) {
                    error.printStackTrace()
                }
            }

            // Delivers the batch resolved by case 25.
            26 -> (owner as AppUtil.OnGetCountryListener).onCountry(
                first as Context,
                second as Array<String?>
            )

            // Removes the callback from the upload API, with the String in first and the callback
            // in second passed in that order.
            27 -> PoiBankFileUploadApi.removeObserver(
                owner as PoiBankFileUploadApi,
                first as String,
                second as ImageUploadRequest.ImageUploadCallback
            )

        }
    }

}
