/*
 * Serves as both the request for a group's members and the holder of the server reply. A group is
 * addressed either by the deprecated token, member id, trip id and folder id, or by type and id.
 * The reply fills friends, members, owner, totalCount and the nested results. Each entry is a
 * Membership, which also travels between Android components as a Parcelable. A Membership can be
 * built from a JSON friend record or normalised for display through format.
 */
package com.talraria.app.request.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;

import java.util.List;

import org.json.JSONObject;

public class MemberGroupsRequest extends Result {

    public final static String API = RequestApi.DOMAIN + Path.GET_MEMBERS.NAME;

    @Deprecated
    String token;
    @Deprecated
    String parseMemberObjectId;

    /**
     * These two fields address the group without the deprecated member and trip fields.
     */
    int type;
    String id;

    @Deprecated
    String parseTripObjectId;
    @Deprecated
    String collectionsFolderObjectId;

    private int skip;
    int limit;

    private int totalCount;

    /**
     * friends, members, owner, totalCount and results come back in the reply. Apart from owner and
     * totalCount, which have setters, they are only read through their getters.
     */
    private List<Membership> friends;
    private List<Membership> members;
    private Membership owner;

    private MemberGroupsRequest results;

    public MemberGroupsRequest() {}

    /**
     * A null member is allowed, and it sends null for both token and member object id. The page
     * size is fixed at 30 here.
     */
    public MemberGroupsRequest(Member member, int skip, String parseTripObjectId) {
        setToken(member == null ? null : member.getToken())
                .setSkip(skip)
                .setLimit(30)
                .setParseMemberObjectId(member != null ? member.getObjectId() : null)
                .setParseTripObjectId(parseTripObjectId);
    }

    public List<Membership> friends() {
        return friends;
    }

    public List<Membership> members() {
        return members;
    }

    public Membership owner() {
        return owner;
    }

    public MemberGroupsRequest results() {
        return results;
    }

    @Deprecated
    public MemberGroupsRequest setCollectionsFolderObjectId(String collectionsFolderObjectId) {
        this.collectionsFolderObjectId = collectionsFolderObjectId;
        return this;
    }

    public MemberGroupsRequest setId(String id) {
        this.id = id;
        return this;
    }

    public MemberGroupsRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MemberGroupsRequest setOwner(Membership owner) {
        this.owner = owner;
        return this;
    }

    @Deprecated
    public MemberGroupsRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    @Deprecated
    public MemberGroupsRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public MemberGroupsRequest setResults(MemberGroupsRequest results) {
        this.results = results;
        return this;
    }

    public MemberGroupsRequest setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    @Deprecated
    public MemberGroupsRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public MemberGroupsRequest setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public MemberGroupsRequest setType(int type) {
        this.type = type;
        return this;
    }

    public int skip() {
        return skip;
    }

    public int totalCount() {
        return totalCount;
    }

    /**
     * One person in a group or friend list. It carries two id fields (_id and id), profile names
     * and image, owner, permission and accept flags, and author details (nickname, avatar,
     * userid).
     */
    public static class Membership implements Parcelable, Const {

        String fbUid;

        String _id;

        String email;

        String firstName;

        String lastName;

        String imageUrl;

        String createdAt;

        /**
         * Stored as an int flag, where 1 means owner; isOwner() treats every other value as not
         * owner.
         */
        int isOwner;

        @Permission
        int permission;

        /**
         * Compared with 1 in isAccept(); any other value counts as not accepted.
         */
        int accept;

        String nickname;
        String avatar;
        String userid;
        String id;

        public Membership(String id) {
            this._id = id;
        }

        public String _id() {
            return _id;
        }

        public int accept() {
            return accept;
        }

        /**
         * Builds a fresh Author from userid, avatar and nickname each time it is called, so
         * changes to the returned Author do not reach this Membership.
         */
        public Author author() {
            return new Author()
                    .setUserId(userid())
                    .setAvatar(avatar())
                    .setNickname(nickname());
        }

        public String avatar() {
            return avatar;
        }

        public String createdAt() {
            return createdAt;
        }

        public String email() {
            return email;
        }

        public String fbUid() {
            return fbUid;
        }

        public String firstName() {
            return firstName;
        }

        /**
         * Rewrites the display fields from the author-style fields, so it must run after nickname,
         * avatar and id have been filled. firstName takes nickname, lastName is cleared, imageUrl
         * takes avatar and _id takes id. Passing true sets isOwner to 1 and forces READ_WRITE.
         * Passing false sets isOwner to 0 but keeps whatever permission was already stored.
         */
        public Membership format(boolean isOwner) {
            firstName = nickname();
            lastName = "";
            imageUrl = avatar();
            _id = id;
            this.isOwner = isOwner ? 1 : 0;
            if (isOwner) setPermission(Permission.READ_WRITE);
            return this;
        }

        public String id() {
            return id;
        }

        public String imageUrl() {
            return imageUrl;
        }

        public boolean isAccept() {
            return accept() == 1;
        }

        public boolean isOwner() {
            return isOwner == 1;
        }

        public String lastName() {
            return lastName;
        }

        public String nickname() {
            return nickname;
        }

        @Permission public int permission() {
            return permission;
        }

        /**
         * True only for permission 0. Any value other than READ_ONLY, including unknown ones,
         * counts as writable.
         */
        public boolean readOnly() {
            return permission() == Permission.READ_ONLY;
        }

        public Membership setPermission(int permission) {
            this.permission = permission;
            return this;
        }

        /**
         * Builds the same Author as author(), field for field.
         */
        public Author toJournalAuthor() {
            return new Author()
                    .setUserId(userid())
                    .setAvatar(avatar())
                    .setNickname(nickname());
        }

        public String userid() {
            return userid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order of these 14 values must match the read order in Membership(Parcel)
         * exactly. Reordering or adding a field on one side only would shift every later value on
         * unparcelling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(fbUid);
            dest.writeString(email);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(imageUrl);
            dest.writeString(createdAt);
            dest.writeInt(isOwner);
            dest.writeInt(permission);
            dest.writeInt(accept);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(userid);
            dest.writeString(id);
        }

        /**
         * Reads the fields back in the same order writeToParcel wrote them.
         */
        public Membership(Parcel parcel) {
            _id = parcel.readString();
            fbUid = parcel.readString();
            email = parcel.readString();
            firstName = parcel.readString();
            lastName = parcel.readString();
            imageUrl = parcel.readString();
            createdAt = parcel.readString();
            isOwner = parcel.readInt();
            permission = parcel.readInt();
            accept = parcel.readInt();
            nickname = parcel.readString();
            avatar = parcel.readString();
            userid = parcel.readString();
            id = parcel.readString();
        }

        public static final Creator<Membership> CREATOR = new Creator<Membership>() {
            @Override
            public Membership createFromParcel(Parcel source) {
                return new Membership(source);
            }

            @Override
            public Membership[] newArray(int size) {
                return new Membership[size];
            }
        };

        /**
         * Permission values stored in the permission field: 0 is read-only and 1 is read-write.
         */
        public @interface Permission {
            int READ_ONLY  = 0;
            int READ_WRITE = 1;
        }

        /**
         * Maps a JSON friend record: its "id" becomes fbUid and its "name" becomes firstName.
         * optString yields an empty string for missing keys. imageUrl stays null when there is no
         * "picture" object.
         */
        public Membership(JSONObject jsonObject) {
            fbUid = jsonObject.optString("id");
            firstName = jsonObject.optString("name");
            lastName = "";
            JSONObject picture = jsonObject.optJSONObject("picture");
            if (picture != null) {
                JSONObject data = picture.optJSONObject("data");
                // The picture URL is taken only when picture.data exists and the top-level
                // is_silhouette flag is false. Otherwise a fixed URL is built from fbUid. For
                // example, a record with picture but no data gets the built URL.
                if (data != null && !jsonObject.optBoolean("is_silhouette")) imageUrl = data.optString("url");
                else imageUrl = "http://graph.facebook.com/" + fbUid() + "/picture?type=square";
            }
        }
    }
}
