/*
 * Adapts one object to many callback interfaces, and the int passed to the constructor picks what
 * each callback does. Most of the work is in makeUp, which takes a request's Result and mostly
 * edits it in place before returning it. Depending on kind, it tags discovery items with layout
 * type 1, drops suggestions whose action has extraType -1, marks trips editable, retypes chat
 * messages sent by the signed-in member, indexes polylines by id, or swaps in a generated car
 * rental result. Elsewhere, then() maps kind 24 to 403 and every other kind to -1, and
 * onButtonClicked dismisses the card only for kind 17.
 */
package app.parse;


import android.content.Context;
import android.util.Base64;
import android.util.JsonReader;

import androidx.activity.result.ActivityResult;


import tech.cherri.tpdirect.api.TPDCardInfo;





import tech.cherri.tpdirect.api.TPDMerchantReferenceInfo;

import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;


import app.util.TextJoiner;



import com.talraria.app.BarcodeParse;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.collaboration.CollaborationSocket;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverPoisResult;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.request.CompactTripRequest;
import com.talraria.app.request.GetPhotosResult;
import com.talraria.app.request.Member;
import com.talraria.app.request.PhotoMakeUpUtil;
import com.talraria.app.request.PolylinesRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Shared implementation of many callbacks; {@link #kind} selects the behaviour.
 */
public final class MultiplexAdapter implements
        BarcodeParse.BarcodeParseSuccessListener, TPDGooglePayGetPrimeSuccessCallback, TPDGetPrimeFailureCallback, RequestApi.MakeUpCallback,
        GoogleMap.OnMyLocationButtonClickListener, CollaborationSocket.Builder.RevisionParameter, ButtonCallback,
        CalendarMonthAdapter.BallAttributes, Continuation {

    /**
     * Chooses the branch in every switch below; it is set once in the constructor and is final, so
     * an instance keeps the same behaviour for its whole life.
     */
    public final int kind;

    public MultiplexAdapter(int kind) {
        this.kind = kind;
    }

    private final void handleDialog(CardRequest cardRequest, ButtonType view) {
    }

    @Override
    public void onSuccess(String prime, TPDCardInfo cardInfo, TPDMerchantReferenceInfo merchantReferenceInfo) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public Object then(Task task) {
        // The task itself is never read. Kind 24 completes the continuation with the boxed Integer
        // 403, and any other kind with -1.
        switch (kind) {
            case 24:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public void onFailure(int status, String message) {
    }

    @Override
    public Result makeUp(Context context, ReqCode reqCode, Result result) {
        // Each case checks the result's type before casting, so a result of another type is
        // returned unchanged. Any kind without its own case, for example 13, 16 or 17, falls to
        // the default branch.
        switch (kind) {
            case 8:
                if (result instanceof DiscoverPoisResult) {
                    boolean isOK = result.isOK();
                    DiscoverPoisResult discoverPoisResult = (DiscoverPoisResult) result;
                    // Items are tagged only when the result is OK. A null data list is skipped
                    // rather than iterated.
                    if (isOK) {
                        List<Data> dataList = discoverPoisResult.data();
                        if (dataList != null) {
                            for (Data data : dataList) {
                                data.setLayoutType(1);
                            }
                        }
                    }
                }
                return result;
            case 9:
                if (result instanceof DiscoverPoisResult) {
                    DiscoverPoisResult videoPoisResult = (DiscoverPoisResult) result;
                    // Unlike kind 8, a 204 status also qualifies here, so items are tagged even
                    // when isOK() is false.
                    if (result.isOK() || result.status() == 204) {
                        List<Data> videoPois = videoPoisResult.data();
                        if (videoPois != null) {
                            for (Data data : videoPois) {
                                data.setLayoutType(1);
                            }
                        }
                    }
                }
                return result;
            case 10:
                if (result instanceof DiscoverSuggestionsResult) {
                    boolean suggestionsOk = result.isOK();
                    DiscoverSuggestionsResult discoverSuggestionsResult = (DiscoverSuggestionsResult) result;
                    if (suggestionsOk) {
                        ArrayList<DiscoverSuggestionsResult.Suggestions> suggestions = discoverSuggestionsResult.data();
                        if (suggestions != null && !suggestions.isEmpty()) {
                            // Matches are collected first and then removed in one call, because
                            // removing while indexing would shift later items and skip one. For
                            // [a(-1), b(-1)], removing a at i=0 moves b to index 0, and i=1 would
                            // then pass it by. Suggestions with a null action are kept.
                            ArrayList removed = new ArrayList();
                            for (int i = 0; i < suggestions.size(); i++) {
                                DiscoverSuggestionsResult.Suggestions suggestion = suggestions.get(i);
                                DiscoverSuggestionsResult.Extra extra = suggestion.action();
                                if (extra != null && extra.extraType() == -1) {
                                    removed.add(suggestion);
                                }
                            }
                            if (!removed.isEmpty()) {
                                suggestions.removeAll(removed);
                            }
                        }
                    }
                }
                return result;
            case 11:
                if (result instanceof CompactTripRequest.CompactTripResult) {
                    boolean tripsOk = result.isOK();
                    CompactTripRequest.CompactTripResult compactTripResult = (CompactTripRequest.CompactTripResult) result;
                    if (tripsOk) {
                        List<TripRequest> trips = compactTripResult.data();
                        if (trips != null) {
                            for (TripRequest tripRequest : trips) {
                                // Each trip is marked editable, and its object id is copied from
                                // its own id through the chained setters.
                                tripRequest.setEditable(true).setObjectId(tripRequest.id());
                            }
                        }
                    }
                }
                return result;
            case 12:
                if (result instanceof GetPhotosResult) {
                    // Kinds 12 and 18 run the same preparation on a GetPhotosResult.
                    PhotoMakeUpUtil.prepareImageExts((GetPhotosResult) result);
                }
                return result;
            case 14:
                // The member is read before the type check. With no signed-in member, the messages
                // are left as they are.
                Member member = AccountUtil.getInstance().getMember();
                if (member != null && (result instanceof ChatGptResult) && result.isOK()) {
                    List<ChatGptResult.ChatGptMessages> messages = ((ChatGptResult) result).data();
                    for (int i = 0; i < messages.size(); i++) {
                        ChatGptResult.ChatGptMessages chatGptMessages = messages.get(i);
                        // A message whose memberId equals the member's objectId gets type 0, and
                        // all others keep their current type. For example, with objectId "m1", a
                        // message from "m1" of type 2 becomes 0.
                        chatGptMessages.setType(member.getObjectId().equals(chatGptMessages.memberId()) ? 0 : chatGptMessages.type());
                    }
                }
                return result;
            case 15:
                List<PolylinesRequest> pois;
                if ((result instanceof PolylinesRequest.PolylinesResult) && (pois = ((PolylinesRequest.PolylinesResult) result).pois()) != null && !pois.isEmpty()) {
                    // If two pois share an id, the later one overwrites the earlier, so each id
                    // maps to the last poi in list order. A null or empty list leaves the mapping
                    // unset.
                    HashMap hashMap = new HashMap();
                    for (PolylinesRequest polylinesRequest : pois) {
                        hashMap.put(polylinesRequest.id(), polylinesRequest);
                    }
                    ((PolylinesRequest.PolylinesResult) result).setMapping(hashMap);
                }
                return result;
            case 18:
                if (result instanceof GetPhotosResult) {
                    PhotoMakeUpUtil.prepareImageExts((GetPhotosResult) result);
                }
                return result;
            default:
                // Only this branch can return a different object: the value from generated()
                // replaces a successful CarRentalPlace.
                if ((result instanceof CarRentalRequest.CarRentalPlace) && result.isOK()) {
                    return ((CarRentalRequest.CarRentalPlace) result).generated();
                }
                return result;
        }
    }

    @Override
    public void onButtonClicked(CardRequest cardRequest, ButtonType view) {
        // The button type is not checked, so for kind 17 any button dismisses the card. Other
        // kinds ignore the click.
        switch (kind) {
            case 17:
                cardRequest.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false does not consume the click, so the map still performs its default
        // my-location behaviour.
        return false;
    }

}
