/*
 * Describes a parcelable social item that exposes counts, like state, title, visibility status and
 * a relation, and also serves as an author event and a follow event. The setters are generic in T,
 * so a caller can chain them on its concrete type. Each default method forwards navigation, the
 * owner check or member-icon handling to social.ResourceStringBinder, passing this item along.
 */
package com.talraria.app.personal;

import android.app.Activity;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.FollowBtn;

import java.util.List;

public interface SocialEvent extends Parcelable, AuthorEvent, FollowBtn.FollowEvent {

    <T extends SocialEvent> T setTitle(String title);

    int likeCounts();

    SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation);

    String title();

    <T extends SocialEvent> T setLikeCounts(int count);

    <T extends SocialEvent> T setLike(boolean like);

    int commentCount();

    int copyCounts();

    <T extends SocialEvent> T setPageView(int count);

    int publicStatus();

    <T extends SocialEvent> T setPublicStatus(int status);

    /**
     * Ownership is decided by the binder from this item, not by any field declared here.
     */
    default boolean isOwner() { return social.ResourceStringBinder.isOwner(this); }

    DiscoverSuggestionsResult.Extra extras();

    DiscoverLayoutCellRequest.Relation relation();

    DiscoverSuggestionsResult.Extra action();

    int pageView();

    default void goToProduct(Activity activity) { social.ResourceStringBinder.goToProduct(this, activity); }

    default void goToPublicJournal(Activity activity, String url, int type) { social.ResourceStringBinder.goToPublicJournal(this, activity, url, type); }
    /**
     * Variant that passes an ActivityResultLauncher through to the binder along with an author id
     * instead of a url.
     */
    default void goToPublicJournal(androidx.activity.result.ActivityResultLauncher launcher, Activity activity, String authorId, int type) { social.ResourceStringBinder.goToPublicJournal(this, launcher, activity, authorId, type); }

    default void goToPublicTrip(Activity activity, TripRequest tripRequest) { social.ResourceStringBinder.goToPublicTrip(this, activity, tripRequest); }

    int id();

    /**
     * Decimal form of id(), so an id of 42 gives "42".
     */
    default String idAsString() { return String.valueOf(id()); }

    boolean isLike();

    String url();

    int type();

    List recentLikes();

    /**
     * Always returns this after delegating, so the call can be chained. Anything the binder
     * produces is not returned.
     */
    default Object memberIconAdd(List recentLikes) { social.ResourceStringBinder.memberIconAdd(this, recentLikes); return this; }

    /**
     * The status values are strings, while publicStatus() and setPublicStatus use int, so
     * comparing the two needs a conversion.
     */
    @interface Status {
        String STATUS_PRIVATE = "0";
        String STATUS_HIDDEN = "1";
        String STATUS_PUBLIC = "2";
    }
}
