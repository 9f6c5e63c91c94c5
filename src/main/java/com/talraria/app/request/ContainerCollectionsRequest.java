/*
 * Builds paged list URLs for a container's collections and defines the deprecated result: a list
 * of DiscoverLayoutCell entries plus an extras block. ContainerCollectionsExtra carries only
 * visibility and has_old_collection and fills the SocialEvent contract with fixed defaults. It is
 * also Parcelable, writing and reading its two fields in the same order.
 */
package com.talraria.app.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Author;

import java.util.Collections;
import java.util.List;

import app.util.TextJoiner;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class ContainerCollectionsRequest implements PathType {

    private static final String API = RequestApi.DOMAIN + Path.V2_GET_CONTAINER_COLLECTIONS.NAME;

    /**
     * Formats the template with id, offset and limit, then appends folder_id and filter as query
     * parameters only when each is non-empty; TextUtils.isEmpty treats null as empty. Example:
     * folderId "f1" and filter "poi" give the formatted base followed by
     * "&folder_id=f1&filter=poi". Values are appended as given, with no URL encoding here.
     */
    public static String API(String id, String folderId, String filter, int offset, int limit) {
        String api = String.format(API, id, offset, limit);
        if (!TextUtils.isEmpty(folderId)) {
            api = TextJoiner.concat(api, "&folder_id=", folderId);
        }
        if (!TextUtils.isEmpty(filter)) {
            api = TextJoiner.concat(api, "&filter=", filter);
        }
        return api;
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    /**
     * This convenience overload always passes the filter "folder,poi", so that parameter is always
     * appended, while folder_id is added only when folderId is non-empty.
     */
    public static String API(String id, String folderId, int offset, int limit) {
        return API(id, folderId, "folder,poi", offset, limit);
    }

    @Deprecated
    public static class ContainerCollectionsResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        @Expose
        @SerializedName("extras")
        ContainerCollectionsExtra extras;

        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {
            return data;
        }

        public ContainerCollectionsExtra extras() {
            return extras;
        }
    }

    @Deprecated
    public static class ContainerCollectionsExtra implements SocialEvent, Parcelable {

        @Expose
        @SerializedName("visibility")
        String visibility;

        @Expose
        @SerializedName("has_old_collection")
        boolean hasOldCollection;

        /**
         * Reads the fields in the same order writeToParcel writes them: the visibility string,
         * then a byte where any non-zero value means true.
         */
        public ContainerCollectionsExtra(Parcel in) {
            visibility = in.readString();
            hasOldCollection = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ContainerCollectionsExtra> CREATOR = new Creator<ContainerCollectionsExtra>() {
            @Override
            public ContainerCollectionsExtra createFromParcel(Parcel in) {
                return new ContainerCollectionsExtra(in);
            }

            @Override
            public ContainerCollectionsExtra[] newArray(int size) {
                return new ContainerCollectionsExtra[size];
            }
        };

        @Override
        public DiscoverSuggestionsResult.Extra action() {
            return null;
        }

        @Override
        public Author author() {
            return null;
        }

        /**
         * The count methods return fixed values: -1 here and for comments and copies, and 0 for
         * likes and page views.
         */
        public int buyCounts() {
            return -1;
        }

        @Override
        public int commentCount() {
            return -1;
        }

        @Override
        public int copyCounts() {
            return -1;
        }

        @Override
        public DiscoverSuggestionsResult.Extra extras() {
            return null;
        }

        /**
         * No numeric id is carried, so 0 is returned.
         */
        @Override
        public int id() {
            return 0;
        }

        @Override
        public boolean isFollowed() {
            return false;
        }

        @Override
        public boolean isLike() {
            return false;
        }

        @Override
        public int likeCounts() {
            return 0;
        }

        /**
         * Runs the interface's default behaviour for the list, then returns this instead of
         * whatever that default returned.
         */
        @Override
        public Object memberIconAdd(List list) {
            SocialEvent.super.memberIconAdd(list);
            return this;
        }

        @Override
        public int pageView() {
            return 0;
        }

        /**
         * Empty or null visibility maps to 1. Otherwise the text is parsed as an integer, so "2"
         * gives 2, and a non-numeric value throws NumberFormatException.
         */
        @Override
        public int publicStatus() {
            return TextUtils.isEmpty(visibility()) ? 1 : Integer.parseInt(visibility());
        }

        @Override
        public List<Author> recentLikes() {
            // Collections.EMPTY_LIST is a shared immutable raw list, and adding to it throws
            // UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }

        @Override
        @Deprecated
        public DiscoverLayoutCellRequest.Relation relation() {
            return null;
        }

        /**
         * The setters here store nothing: the generic ones return null, while setRelation,
         * setExtras and setFollow return this.
         */
        public <T> T setId(int id) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setLike(boolean isLike) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setLikeCounts(int counts) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setPageView(int pageView) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setPublicStatus(int status) {
            return null;
        }

        @Override
        public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
            return this;
        }

        @Override
        public <T extends SocialEvent> T setTitle(String title) {
            return null;
        }

        @Override
        public String title() {
            return "";
        }

        /**
         * Returns the fixed type code 4 for every instance.
         */
        @Override
        public int type() {
            return 4;
        }

        public boolean hasOldCollection() {
            return hasOldCollection;
        }

        public String visibility() {
            return visibility;
        }

        @Override
        public String url() {
            return "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor, and the boolean goes out as a single
         * byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(visibility);
            dest.writeByte((byte) (hasOldCollection ? 1 : 0));
        }

        public SocialEvent setExtras(DiscoverSuggestionsResult.Extra extras) {
            return this;
        }

        @Override
        public FollowBtn.FollowEvent setFollow(boolean isFollowed) {
            return this;
        }

        public String pdfUrl() {
            return null;
        }
    }
}
