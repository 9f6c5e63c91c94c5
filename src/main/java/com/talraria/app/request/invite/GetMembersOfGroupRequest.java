/*
 * Requests one page of the members of a trip's group and holds the parsed reply. The constructor
 * takes the token and object id from the request-package Member, stores skip as a string and fixes
 * the page size at 30. The reply lands in results: the member list, the owner, the skip value sent
 * back and the total count. The nested Results.Member is the reply's member record, and it can be
 * passed between Android components as a Parcelable.
 */
package com.talraria.app.request.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.app.request.Path;

import java.util.List;

@Deprecated
public class GetMembersOfGroupRequest extends Result
{
    public static final String API = new StringBuilder("https://www.trips.example")
            .append(Path.GET_MEMBERS_OF_GROUP.NAME)
            .toString();

    public String token;
    public String skip;
    public String limit;
    public String parseMemberObjectId;
    public String parseTripObjectId;

    /**
     * skip and limit are kept as strings, so for example skip 60 is stored as "60" and the limit
     * always as "30"; member must be non-null since its token and id are read immediately.
     */
    public GetMembersOfGroupRequest(com.talraria.app.request.Member member, int skip, String parseTripObjectId) {
        this.token = member.getToken();
        this.skip = String.valueOf(skip);
        this.limit = String.valueOf(30);
        this.parseMemberObjectId = member.getObjectId();
        this.parseTripObjectId = parseTripObjectId;
    }

    /**
     * Null until a response is parsed into this object; getResults returns it as is.
     */
    public Results results;

    public Results getResults() {
        return results;
    }

    public static class Results
    {
        public List<Member> members;
        public Member owner;
        public String skip;
        /**
         * Unlike skip, which stays a String, the total is parsed as an int, so a missing value
         * reads as 0.
         */
        public int totalCount;

        public List<Member> getMembers() {
            return members;
        }

        public Member getOwner() {
            return owner;
        }

        public String getSkip() {
            return skip;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * This Member is a separate type from com.talraria.app.request.Member, which the outer
         * constructor takes.
         */
        public static class Member implements Parcelable
        {
            /**
             * Rebuilds a member through the Parcel constructor; newArray only allocates an empty
             * array of the requested size.
             */
            public static final Creator<Member> CREATOR = new Creator() {

                @Override
                public Member createFromParcel(Parcel p) {
                    return new Member(p);
                }
                @Override
                public Member[] newArray(int size) {
                    return new Member[size];
                }
            };

            public String _id;
            public String fbUid;
            public String email;
            public String firstName;
            public String lastName;
            public String imageUrl;
            public String createdAt;
            /**
             * isOwner, permission and accept stay raw strings as received; nothing here turns them
             * into booleans or numbers.
             */
            public String isOwner;
            public String permission;
            public String accept;

            /**
             * Reads the ten strings in the exact order writeToParcel writes them; a new field must
             * be added at the same position in both methods, or every later field shifts by one.
             */
            public Member(Parcel source) {
                this._id = source.readString();
                this.fbUid = source.readString();
                this.email = source.readString();
                this.firstName = source.readString();
                this.lastName = source.readString();
                this.imageUrl = source.readString();
                this.createdAt = source.readString();
                this.isOwner = source.readString();
                this.permission = source.readString();
                this.accept = source.readString();
            }

            public String getObjectId() {
                return _id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this._id);
                dest.writeString(this.fbUid);
                dest.writeString(this.email);
                dest.writeString(this.firstName);
                dest.writeString(this.lastName);
                dest.writeString(this.imageUrl);
                dest.writeString(this.createdAt);
                dest.writeString(this.isOwner);
                dest.writeString(this.permission);
                dest.writeString(this.accept);
            }
        }
    }
}
