package com.talraria.app.personal;

import android.app.Activity;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.FollowBtn;

import java.util.List;

/**
 * Being Parcelable, implementations can travel in Intents and Bundles. The setters return the
 * event so that calls can be chained.
 */
public interface SocialEvent extends Parcelable, AuthorEvent, FollowBtn.FollowEvent {

    SocialEvent setTitle(String title);

    int likeCounts();

    SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation);

    String title();

    SocialEvent setLikeCounts(int count);

    SocialEvent setLike(boolean like);

    int commentCount();

    int copyCounts();

    SocialEvent setPageView(int count);

    int publicStatus();

    SocialEvent setPublicStatus(int status);

    boolean isOwner();

    DiscoverSuggestionsResult.Extra extras();

    DiscoverLayoutCellRequest.Relation relation();

    DiscoverSuggestionsResult.Extra action();

    int pageView();

    void goToProduct(Activity activity);

    void goToPublicJournal(Activity activity, String url, int type);

    void goToPublicTrip(Activity activity, TripRequest tripRequest);

    int id();

    String idAsString();

    boolean isLike();

    String url();

    int type();

    List recentLikes();

    Object memberIconAdd(List recentLikes);

    /**
     * Visibility states are held as strings here, while publicStatus() and setPublicStatus() take
     * an int.
     */
    @interface Status {
        String STATUS_PRIVATE = "0";
        String STATUS_HIDDEN = "1";
        String STATUS_PUBLIC = "2";
    }
}
