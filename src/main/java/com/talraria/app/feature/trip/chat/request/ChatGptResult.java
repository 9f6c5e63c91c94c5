package com.talraria.app.feature.trip.chat.request;

import J7.a_2;
import J7.c_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.Photo;

import java.util.List;
import java.util.Objects;

/**
 * Chat reply holding messages and extras. Only those two fields carry keyed annotations. The
 * update list, usage and the two flags are separate fields filled through the setters below, not
 * derived from extras.
 */
public class ChatGptResult extends PoiBankResult {

    @c_2("data")
    private List<ChatGptMessages> data;
    @c_2("extras")
    private ChartGptExtras extras;

    /**
     * Kept apart from data. Setting update ones leaves data unchanged.
     */
    private List<ChatGptMessages> mUpdateOnes;
    /**
     * Separate from extras().usage(). setUsage does not write into extras, and extras does not
     * feed this field.
     */
    private ChatGptUsage usage;
    /**
     * Independent of the extras flags. Setting these does not change extras().isAnswerStop() or
     * extras().isClosed(), and the getters here never consult extras.
     */
    private boolean isAnsStop;
    private boolean isClosed;

    public List<ChatGptMessages> data() {
        return data;
    }

    public ChartGptExtras extras() {
        return extras;
    }

    public boolean isAnsStop() {
        return isAnsStop;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public ChatGptResult setAnsStop(boolean ansStop) {
        isAnsStop = ansStop;
        return this;
    }

    public ChatGptResult setClosed(boolean closed) {
        isClosed = closed;
        return this;
    }

    public ChatGptResult setData(List<ChatGptMessages> data) {
        this.data = data;
        return this;
    }

    public ChatGptResult setUpdateOnes(List<ChatGptMessages> updateOnes) {
        mUpdateOnes = updateOnes;
        return this;
    }

    public ChatGptResult setUsage(ChatGptUsage usage) {
        this.usage = usage;
        return this;
    }

    public List<ChatGptMessages> updateOnes() {
        return mUpdateOnes;
    }

    public ChatGptUsage usage() {
        return usage;
    }

    /**
     * Quota and current are written and read in the same order. Any change to one side must be
     * mirrored on the other, or both values are misread.
     */
    public static class ChatGptUsage implements Parcelable {
        @a_2
        @c_2("quota")
        private int quota;
        @a_2
        @c_2("current")
        private int current;

        public ChatGptUsage(Parcel in) {
            quota = in.readInt();
            current = in.readInt();
        }

        public int current() {
            return current;
        }

        public int quota() {
            return quota;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(quota);
            dest.writeInt(current);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptUsage> CREATOR = new Creator<ChatGptUsage>() {
            @Override
            public ChatGptUsage createFromParcel(Parcel in) {
                return new ChatGptUsage(in);
            }

            @Override
            public ChatGptUsage[] newArray(int size) {
                return new ChatGptUsage[size];
            }
        };
    }

    /**
     * Its Parcel layout is six values in fixed order: chat id, two flag bytes, usage, interval,
     * retry_after.
     */
    public static class ChartGptExtras implements Parcelable {
        @c_2("chat_id")
        private String chat_id;
        @c_2("answer_stop")
        private boolean answer_stop;
        @c_2("closed")
        private boolean closed;
        @c_2("usage")
        private ChatGptUsage usage;
        @c_2("interval")
        private long interval;
        @c_2("retry_after")
        private int retry_after;

        public String chatId() {
            return chat_id;
        }

        public long interval() {
            return interval;
        }

        public boolean isAnswerStop() {
            return answer_stop;
        }

        public boolean isClosed() {
            return closed;
        }

        public int retryAfter() {
            return retry_after;
        }

        public ChatGptUsage usage() {
            return usage;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the wire order that the Parcel constructor below reads back. Moving
            // or inserting a field on one side only misreads every field after it.
            dest.writeString(chat_id);
            dest.writeByte((byte) (answer_stop ? 1 : 0));
            dest.writeByte((byte) (closed ? 1 : 0));
            // writeParcelable accepts a null usage, and readParcelable then returns null for it.
            dest.writeParcelable(usage, flags);
            dest.writeLong(interval);
            dest.writeInt(retry_after);
        }

        public ChartGptExtras(Parcel in) {
            chat_id = in.readString();
            // Any nonzero byte reads as true. The writer only emits 0 or 1.
            answer_stop = in.readByte() != 0;
            closed = in.readByte() != 0;
            usage = in.readParcelable(ChatGptUsage.class.getClassLoader());
            interval = in.readLong();
            retry_after = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChartGptExtras> CREATOR = new Creator<ChartGptExtras>() {
            @Override
            public ChartGptExtras createFromParcel(Parcel in) {
                return new ChartGptExtras(in);
            }

            @Override
            public ChartGptExtras[] newArray(int size) {
                return new ChartGptExtras[size];
            }
        };
    }

    /**
     * One chat entry. parts carries a keyed annotation; message, block type and type do not and
     * are set locally through the setters.
     */
    public static class ChatGptMessages implements Parcelable {
        @c_2("id")
        private String id;
        @c_2("member_id")
        private String member_id;
        @c_2("parts")
        private List<ChatGptMsg> parts;
        @c_2("created_at")
        private long created_at;
        @c_2("replace")
        private boolean replace;

        private ChatGptMsg message;
        @ChatGptTripAdapter.BlockType
        private int mBlockType = 0;
        @ChatGptRequestType
        private int type;

        public ChatGptMessages(int type) {
            this.type = type;
        }

        /**
         * Stamps created_at with the device clock in milliseconds. id and member_id stay null.
         */
        public ChatGptMessages(int type, String text) {
            this(type);
            message = new ChatGptMsg(text);
            created_at = System.currentTimeMillis();
        }

        public String id() {
            return id;
        }

        public long createdAt() {
            return created_at;
        }

        public boolean isReplace() {
            return replace;
        }

        public String memberId() {
            return member_id;
        }

        public List<ChatGptMsg> parts() {
            return parts;
        }

        public ChatGptMsg message() {
            return message;
        }

        @ChatGptTripAdapter.BlockType
        public int blockType() {
            return mBlockType;
        }

        public ChatGptMessages setBlockType(@ChatGptTripAdapter.BlockType int blockType) {
            mBlockType = blockType;
            return this;
        }

        public ChatGptMessages setMessage(ChatGptMsg msg) {
            message = msg;
            return this;
        }

        public ChatGptMessages setParts(List<ChatGptMsg> parts) {
            this.parts = parts;
            return this;
        }

        public @ChatGptMessageType int type() {
            return type;
        }

        public ChatGptMessages setType(@ChatGptMessageType int type) {
            this.type = type;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses only id and member_id. Two entries built with the text constructor
            // both have null ids, so they compare equal whatever their text, type or time.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChatGptMessages that = (ChatGptMessages) o;
            return Objects.equals(id, that.id) && Objects.equals(member_id, that.member_id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, member_id, type, created_at);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor exactly. A new field goes at the same
            // position on both sides.
            dest.writeString(id);
            dest.writeString(member_id);
            // A null parts list is written as a count of -1 and comes back as null, not as an
            // empty list.
            dest.writeTypedList(parts);
            dest.writeLong(created_at);
            dest.writeByte((byte) (replace ? 1 : 0));
            dest.writeParcelable(message, flags);
            dest.writeInt(mBlockType);
            dest.writeInt(type);
        }

        /**
         * Reads in the same sequence writeToParcel writes: id, member id, parts, time, replace
         * flag, message, block type, type.
         */
        public ChatGptMessages(Parcel in) {
            id = in.readString();
            member_id = in.readString();
            parts = in.createTypedArrayList(ChatGptMsg.CREATOR);
            created_at = in.readLong();
            replace = in.readByte() != 0;
            message = in.readParcelable(ChatGptMsg.class.getClassLoader());
            mBlockType = in.readInt();
            type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptMessages> CREATOR = new Creator<ChatGptMessages>() {
            @Override
            public ChatGptMessages createFromParcel(Parcel in) {
                return new ChatGptMessages(in);
            }

            @Override
            public ChatGptMessages[] newArray(int size) {
                return new ChatGptMessages[size];
            }
        };
    }

    /**
     * Message body. trip, social and poi are each nested and may be null on any instance.
     */
    public static class ChatGptMsg implements Parcelable {
        @c_2("title")
        private String title;
        @c_2("text")
        private String text;
        @c_2("trip")
        private ChatGptTrip trip;
        @c_2("social")
        private ChatGptSocial social;
        @c_2("poi")
        private ChatGptPOI poi;

        public String text() {
            return text;
        }

        public String title() {
            return title;
        }

        public ChatGptTrip trip() {
            return trip;
        }

        public ChatGptSocial social() {
            return social;
        }

        public ChatGptPOI poi() {
            return poi;
        }

        /**
         * Only text is set. title, trip, social and poi stay null.
         */
        public ChatGptMsg(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nested payloads use writeParcelable, which writes a null marker when a payload is
            // absent. The matching readParcelable then returns null.
            dest.writeString(title);
            dest.writeString(text);
            dest.writeParcelable(trip, flags);
            dest.writeParcelable(social, flags);
            dest.writeParcelable(poi, flags);
        }

        public ChatGptMsg(Parcel in) {
            title = in.readString();
            text = in.readString();
            trip = in.readParcelable(ChatGptTrip.class.getClassLoader());
            social = in.readParcelable(ChatGptSocial.class.getClassLoader());
            poi = in.readParcelable(ChatGptPOI.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptMsg> CREATOR = new Creator<ChatGptMsg>() {
            @Override
            public ChatGptMsg createFromParcel(Parcel in) {
                return new ChatGptMsg(in);
            }

            @Override
            public ChatGptMsg[] newArray(int size) {
                return new ChatGptMsg[size];
            }
        };
    }

    public static class ChatGptPOI implements Parcelable {
        @a_2
        @c_2("description")
        private String description;
        @a_2
        @c_2("cover")
        private String cover;
        @a_2
        @c_2("title")
        private String title;

        public String title() {
            return title;
        }

        public String description() {
            return description;
        }

        public String cover() {
            return cover;
        }

        /**
         * The order is description, cover, title, which differs from the declaration order.
         * writeToParcel must keep this same sequence.
         */
        public ChatGptPOI(Parcel in) {
            description = in.readString();
            cover = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeString(cover);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptPOI> CREATOR = new Creator<ChatGptPOI>() {
            @Override
            public ChatGptPOI createFromParcel(Parcel in) {
                return new ChatGptPOI(in);
            }

            @Override
            public ChatGptPOI[] newArray(int size) {
                return new ChatGptPOI[size];
            }
        };
    }

    public static class ChatGptSocial implements Parcelable {
        @c_2("items")
        private List<ChatGptSocialItem> items;

        public List<ChatGptSocialItem> items() {
            return items;
        }

        public ChatGptSocial(Parcel in) {
            // A null item list round-trips as null rather than empty.
            items = in.createTypedArrayList(ChatGptSocialItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(items);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptSocial> CREATOR = new Creator<ChatGptSocial>() {
            @Override
            public ChatGptSocial createFromParcel(Parcel in) {
                return new ChatGptSocial(in);
            }

            @Override
            public ChatGptSocial[] newArray(int size) {
                return new ChatGptSocial[size];
            }
        };
    }

    public static class ChatGptSocialItem implements Parcelable {
        @a_2
        @c_2("id")
        private String id;
        @a_2
        @c_2("name")
        private String name;
        @a_2
        @c_2("subtitle")
        private String subtitle;
        @a_2
        @c_2("cover")
        private String cover;
        @a_2
        @c_2("location")
        Location location;
        @a_2
        @c_2("price")
        ProductRentPrice price;
        @a_2
        @c_2("url")
        String url;
        @a_2
        @c_2("description")
        String description;
        @a_2
        @c_2("action")
        DiscoverSuggestionsResult.Extra action;

        public String id() {
            return id;
        }

        public String name() {
            return name;
        }

        public String subtitle() {
            return subtitle;
        }

        public String cover() {
            return cover;
        }

        public Location location() {
            return location;
        }

        public ProductRentPrice price() {
            return price;
        }

        public String url() {
            return url;
        }

        public String description() {
            return description;
        }

        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        /**
         * Nine values in fixed order. location, price and action are nested parcelables and may be
         * null; the rest are strings.
         */
        public ChatGptSocialItem(Parcel in) {
            id = in.readString();
            name = in.readString();
            subtitle = in.readString();
            cover = in.readString();
            location = in.readParcelable(Location.class.getClassLoader());
            price = in.readParcelable(ProductRentPrice.class.getClassLoader());
            url = in.readString();
            description = in.readString();
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(subtitle);
            dest.writeString(cover);
            dest.writeParcelable(location, flags);
            dest.writeParcelable(price, flags);
            dest.writeString(url);
            dest.writeString(description);
            dest.writeParcelable(action, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptSocialItem> CREATOR = new Creator<ChatGptSocialItem>() {
            @Override
            public ChatGptSocialItem createFromParcel(Parcel in) {
                return new ChatGptSocialItem(in);
            }

            @Override
            public ChatGptSocialItem[] newArray(int size) {
                return new ChatGptSocialItem[size];
            }
        };
    }

    public static class ChatGptSocialItemPrice implements Parcelable {
        @a_2
        @c_2("amount")
        private int amount;
        @a_2
        @c_2("currency")
        private String currency;

        public int amount() {
            return amount;
        }

        public String currency() {
            return currency;
        }

        /**
         * Amount then currency, matching writeToParcel.
         */
        public ChatGptSocialItemPrice(Parcel in) {
            amount = in.readInt();
            currency = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(amount);
            dest.writeString(currency);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptSocialItemPrice> CREATOR = new Creator<ChatGptSocialItemPrice>() {
            @Override
            public ChatGptSocialItemPrice createFromParcel(Parcel in) {
                return new ChatGptSocialItemPrice(in);
            }

            @Override
            public ChatGptSocialItemPrice[] newArray(int size) {
                return new ChatGptSocialItemPrice[size];
            }
        };
    }

    public static class ChatGptTrip implements Parcelable {
        /**
         * The deprecated id, nickname and summary still occupy the first three Parcel slots.
         * Dropping them from only one side shifts every later field.
         */
        @c_2("id")
        @Deprecated
        private String id;
        @c_2("nickname")
        @Deprecated
        private String nickname;
        @c_2("summary")
        @Deprecated
        private String summary;
        @c_2("title")
        private String title;
        @c_2("start_date")
        private String start_date;
        @c_2("cover")
        private Photo cover;
        @c_2("trip_id")
        private String trip_id;
        @c_2("day_count")
        private int day_count;
        @c_2("days")
        private List<ChatGptTripPoi> days;
        @c_2("action")
        private DiscoverSuggestionsResult.Extra action;

        /**
         * Local selection state with no keyed annotation. It is still parcelled last, so it
         * survives a Parcel round trip.
         */
        private int mSelectedDay;

        @Deprecated
        public String id() {
            return id;
        }

        @Deprecated
        public String nickname() {
            return nickname;
        }

        @Deprecated
        public String summary() {
            return summary;
        }

        public String title() {
            return title;
        }

        public String startDate() {
            return start_date;
        }

        public Photo cover() {
            return cover;
        }

        public String tripId() {
            return trip_id;
        }

        public int dayCount() {
            return day_count;
        }

        public List<ChatGptTripPoi> days() {
            return days;
        }

        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        public int selectedDay() {
            return mSelectedDay;
        }

        public ChatGptTrip setSelectedDay(int selectedDay) {
            mSelectedDay = selectedDay;
            return this;
        }

        /**
         * Overwrites whatever title the reply carried.
         */
        public ChatGptTrip setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChatGptTrip(Parcel in) {
            id = in.readString();
            nickname = in.readString();
            summary = in.readString();
            title = in.readString();
            start_date = in.readString();
            cover = in.readParcelable(Photo.class.getClassLoader());
            trip_id = in.readString();
            day_count = in.readInt();
            // days is a typed list whose entries hold their own typed POI lists. A null list at
            // either level comes back as null.
            days = in.createTypedArrayList(ChatGptTripPoi.CREATOR);
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            // Read last because writeToParcel writes it last.
            mSelectedDay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(nickname);
            dest.writeString(summary);
            dest.writeString(title);
            dest.writeString(start_date);
            dest.writeParcelable(cover, flags);
            dest.writeString(trip_id);
            dest.writeInt(day_count);
            dest.writeTypedList(days);
            dest.writeParcelable(action, flags);
            dest.writeInt(mSelectedDay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptTrip> CREATOR = new Creator<ChatGptTrip>() {
            @Override
            public ChatGptTrip createFromParcel(Parcel in) {
                return new ChatGptTrip(in);
            }

            @Override
            public ChatGptTrip[] newArray(int size) {
                return new ChatGptTrip[size];
            }
        };
    }

    public static class ChatGptTripPoi implements Parcelable {
        @c_2("day")
        private int day;
        @c_2("pois")
        private List<ChatGptSocialItem> pois;

        public int getDay() {
            return day;
        }

        public List<ChatGptSocialItem> pois() {
            return pois;
        }

        /**
         * Day then POIs, matching writeToParcel.
         */
        public ChatGptTripPoi(Parcel in) {
            day = in.readInt();
            pois = in.createTypedArrayList(ChatGptSocialItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(day);
            dest.writeTypedList(pois);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatGptTripPoi> CREATOR = new Creator<ChatGptTripPoi>() {
            @Override
            public ChatGptTripPoi createFromParcel(Parcel in) {
                return new ChatGptTripPoi(in);
            }

            @Override
            public ChatGptTripPoi[] newArray(int size) {
                return new ChatGptTripPoi[size];
            }
        };
    }
}
