package binder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedAddPoi;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedDeletePois;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip editor's own adds and deletes, applied to the trip list the way a collaborator's are
 * (through the same listeners), and the SocialEvent behaviour under its bind names.
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    /** Removes the POIs with these object ids from the trip list and hands the diff to the listener. */
    @SuppressWarnings("unchecked")
    public static void deletePois(CollaboratedDeletePois listener, Context context, List objectIds) {
        listener.onPoisDeleted(context, null, ShopHelper.createTripDiff(context, ShopHelper.removeMatchingPois(listener, context, objectIds)), true);
    }

    public static void dispatch(CollaboratedDeletePois listener, Context context, List objectIds) {
        deletePois(listener, context, objectIds);
    }

    /** Adds the created POI to the trip and hands the diff to the listener. */
    public static void addPoi(CollaboratedAddPoi listener, Context context, POIInTripRequest request) {
        PoiInTripRequestMgr.getInstance().addPoi(-1, request);
        ArrayList<POIInTripRequest> added = new ArrayList<>();
        added.add(request);
        listener.onPoiAdded(context, ShopHelper.createTripDiff(context, listener.buildDiffList(context, added)), true);
    }

    public static void setLayoutSize(View view, int width, int height) {
        binding.ResourceStringBinder.setLayoutSize(view, width, height);
    }

    public static void bindPublicJournal(SocialEvent event, Activity activity, String authorId, int requestCode) {
        social.ResourceStringBinder.goToPublicJournal(event, activity, authorId, requestCode);
    }

    public static void bindFollowed(Activity activity) {
        social.ResourceStringBinder.followed(activity);
    }

    public static void bindExperiences(Activity activity, ArrayList ids) {
        social.ResourceStringBinder.goToExperiences(activity, ids);
    }

    public static void bindPublicTrip(SocialEvent event, Activity activity, com.talraria.app.request.TripRequest tripRequest) {
        social.ResourceStringBinder.goToPublicTrip(event, activity, tripRequest);
    }

    public static void bindMemberIconAdd(SocialEvent event, List recentLikes) {
        social.ResourceStringBinder.memberIconAdd(event, recentLikes);
    }

    public static boolean bindIsOwner(SocialEvent event) {
        return social.ResourceStringBinder.isOwner(event);
    }

    public static String bindLikeCount(Context context, SocialEvent event) {
        return social.ResourceStringBinder.readLikeCount(context, event);
    }

    public static void bindProduct(SocialEvent event, Activity activity) {
        social.ResourceStringBinder.goToProduct(event, activity);
    }
}
