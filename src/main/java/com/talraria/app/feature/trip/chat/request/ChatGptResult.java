/*
 * Models a chat reply and the messages inside it. The data and extras fields map to the reply's
 * JSON keys, while the other top-level fields have no key mapping and are set through setters that
 * return this for chaining. A message (ChatGptMessages) holds a list of parts and can also hold a
 * local message, and each part (ChatGptMsg) carries whichever content kinds the reply included,
 * from plain text to trips, social items, file prompts and flights. Parcelable payloads cross a
 * Parcel field by field, but payload types with no Parcel layout are written as JSON strings by
 * writeJson and readJson, which share one Gson. Every Parcel constructor must read its fields in
 * exactly the order its writeToParcel writes them.
 */
package com.talraria.app.feature.trip.chat.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.Photo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.core.bank.result.Data;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public class ChatGptResult extends PoiBankResult {

    /**
     * The reply's message list; nothing here initializes it, so it stays null when the key is
     * absent.
     */
    @SerializedName("data")
    private List<ChatGptMessages> data;
    @SerializedName("extras")
    private ChartGptExtras extras;

    /**
     * These four fields have no SerializedName, so Gson would match them only under their Java
     * field names; callers set them through the setters below.
     */
    private List<ChatGptMessages> mUpdateOnes;
    /**
     * Held apart from extras().usage(); setUsage is the only writer in this class.
     */
    private ChatGptUsage usage;
    /**
     * Separate from extras().isAnswerStop() and extras().isClosed(); nothing here copies one into
     * the other, so these flags hold only what was passed to setAnsStop and setClosed.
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

    /**
     * Both list setters keep the caller's list by reference, so later changes to that list show
     * through data() and updateOnes().
     */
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
     * Quota and current count from the reply's usage object; the Parcel layout is two ints, with
     * quota first.
     */
    public static class ChatGptUsage implements Parcelable {
        @Expose
        @SerializedName("quota")
        private int quota;
        @Expose
        @SerializedName("current")
        private int current;

        /**
         * Reads the two ints in the order writeToParcel wrote them; swapping the reads on either
         * side would swap quota and current.
         */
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
            // Zero, because nothing parcelled here holds a file descriptor.
            return 0;
        }

        /**
         * Android looks up a Parcelable's creator by this exact public static field name;
         * readParcelable and createTypedArrayList rebuild instances through it.
         */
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
     * Reply metadata: the chat id, the answer-stop and closed flags, a usage snapshot, an interval
     * and a retry_after value.
     */
    public static class ChartGptExtras implements Parcelable {
        @SerializedName("chat_id")
        private String chat_id;
        @SerializedName("answer_stop")
        private boolean answer_stop;
        @SerializedName("closed")
        private boolean closed;
        @SerializedName("usage")
        private ChatGptUsage usage;
        @SerializedName("interval")
        private long interval;
        @SerializedName("retry_after")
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
            dest.writeString(chat_id);
            // Each boolean takes one byte, 1 for true and 0 for false; the constructor turns any
            // nonzero byte back into true.
            dest.writeByte((byte) (answer_stop ? 1 : 0));
            dest.writeByte((byte) (closed ? 1 : 0));
            // writeParcelable records the class name before the content, so a null usage is
            // written as null and read back as null.
            dest.writeParcelable(usage, flags);
            dest.writeLong(interval);
            dest.writeInt(retry_after);
        }

        public ChartGptExtras(Parcel in) {
            chat_id = in.readString();
            answer_stop = in.readByte() != 0;
            closed = in.readByte() != 0;
            // The class loader lets readParcelable resolve the class name that writeParcelable
            // recorded.
            usage = in.readParcelable(ChatGptUsage.class.getClassLoader());
            interval = in.readLong();
            // Read last because it is written last; a new field must go into both methods at the
            // same position.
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
     * One chat message. Messages from a reply arrive with id, member_id and parts. Locally built
     * ones come from the type constructors and carry a single message instead. created_at,
     * replace, disabled, analyze_index and shortcut_actions are read from their reply keys.
     */
    public static class ChatGptMessages implements Parcelable {
        @SerializedName("id")
        private String id;
        @SerializedName("member_id")
        private String member_id;
        @SerializedName("parts")
        private List<ChatGptMsg> parts;
        @SerializedName("created_at")
        private long created_at;
        @SerializedName("replace")
        private boolean replace;

        /**
         * message, mBlockType and type have no SerializedName; mBlockType stays 0 until
         * setBlockType changes it.
         */
        private ChatGptMsg message;
        @ChatGptTripAdapter.BlockType
        private int mBlockType = 0;
        @ChatGptRequestType
        private int type;
        @SerializedName("disabled")
        private boolean disabled;
        @SerializedName("analyze_index")
        private int analyze_index;
        @SerializedName("shortcut_actions")
        private List<ChatGptShortcutAction> shortcut_actions;

        public boolean isDisabled() {
            return disabled;
        }

        public int analyzeIndex() {
            return analyze_index;
        }

        public List<ChatGptShortcutAction> shortcutActions() {
            return shortcut_actions;
        }

        /**
         * Sets only type; every other field keeps its default of null, 0 or false until it is set.
         */
        public ChatGptMessages(int type) {
            this.type = type;
        }

        /**
         * For example, new ChatGptMessages(ChatGptMessageType.USER, "hi") has type 0,
         * message().text() "hi", parts() null, and created_at set to the current time in epoch
         * milliseconds.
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

        /**
         * Identity is id plus member_id only. A copy with the same two values but different parts
         * is equal to the earlier one, and two local messages, whose id and member_id are both
         * null, are equal whatever their text.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison keeps a subclass instance from being equal to a
            // ChatGptMessages.
            if (o == null || getClass() != o.getClass()) return false;
            ChatGptMessages that = (ChatGptMessages) o;
            return Objects.equals(id, that.id) && Objects.equals(member_id, that.member_id);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal messages give equal hash
            // codes.
            return Objects.hash(id, member_id);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(member_id);
            // writeTypedList writes a length of -1 for a null list, which createTypedArrayList
            // turns back into null; an empty list comes back empty.
            dest.writeTypedList(parts);
            dest.writeLong(created_at);
            dest.writeByte((byte) (replace ? 1 : 0));
            // message may be null, and writeParcelable and readParcelable carry null through.
            dest.writeParcelable(message, flags);
            dest.writeInt(mBlockType);
            dest.writeInt(type);
            dest.writeByte((byte) (disabled ? 1 : 0));
            dest.writeInt(analyze_index);
            // ChatGptShortcutAction is not Parcelable, so the list travels as one JSON string; the
            // constructor's matching readJson must stay in the last slot.
            writeJson(dest, shortcut_actions);
        }

        public ChatGptMessages(Parcel in) {
            id = in.readString();
            member_id = in.readString();
            parts = in.createTypedArrayList(ChatGptMsg.CREATOR);
            created_at = in.readLong();
            replace = in.readByte() != 0;
            message = in.readParcelable(ChatGptMsg.class.getClassLoader());
            mBlockType = in.readInt();
            type = in.readInt();
            disabled = in.readByte() != 0;
            analyze_index = in.readInt();
            // The anonymous TypeToken keeps the element type List<ChatGptShortcutAction>; with a
            // raw List.class, Gson would have no element type and would build maps instead.
            shortcut_actions = readJson(in, new TypeToken<List<ChatGptShortcutAction>>() {}.getType());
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
     * The payload of one message part. Each field maps to its own reply key, and any of them may
     * be null.
     */
    public static class ChatGptMsg implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("text")
        private String text;
        @SerializedName("trip")
        private ChatGptTrip trip;
        @SerializedName("social")
        private ChatGptSocial social;
        @SerializedName("poi")
        private ChatGptPOI poi;
        @SerializedName("buttons")
        private List<ChatGptTextButtons> buttons;
        @SerializedName("file_type")
        private ChatGptFileType file_type;
        @SerializedName("file_upload")
        private ChatGptFileUpload file_upload;
        @SerializedName("file_preupload")
        private ChatGptFile file_preupload;
        @SerializedName("choose_social")
        private ChatGptChooseSocial choose_social;
        @SerializedName("date_picker")
        private ChatGptDatePicker date_picker;
        @SerializedName("flight_detail_form")
        private ChatGptFlightDetailForm flight_detail_form;
        @SerializedName("processed_hotel")
        private ChatGptProcessedHotel processed_hotel;
        @SerializedName("flights")
        private ChatGptFlights flights;

        public List<ChatGptTextButtons> buttons() {
            return buttons;
        }

        public ChatGptFileType fileType() {
            return file_type;
        }

        public ChatGptFileUpload fileUpload() {
            return file_upload;
        }

        public ChatGptFile filePreupload() {
            return file_preupload;
        }

        public ChatGptChooseSocial chooseSocial() {
            return choose_social;
        }

        public ChatGptDatePicker datePicker() {
            return date_picker;
        }

        public ChatGptFlightDetailForm flightDetailForm() {
            return flight_detail_form;
        }

        public ChatGptProcessedHotel processedHotel() {
            return processed_hotel;
        }

        public ChatGptFlights flights() {
            return flights;
        }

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
         * Used by ChatGptMessages(int, String); every payload except text stays null.
         */
        public ChatGptMsg(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(text);
            // trip, social and poi are Parcelable and are written directly; the rest have no
            // Parcel layout and go through writeJson.
            dest.writeParcelable(trip, flags);
            dest.writeParcelable(social, flags);
            dest.writeParcelable(poi, flags);
            // Each writeJson call fills one string slot, and the constructor reads the slots in
            // the same order. Adding or removing a call here without the matching readJson shifts
            // every later payload onto the wrong type.
            writeJson(dest, buttons);
            writeJson(dest, file_type);
            writeJson(dest, file_upload);
            writeJson(dest, file_preupload);
            writeJson(dest, choose_social);
            writeJson(dest, date_picker);
            writeJson(dest, flight_detail_form);
            writeJson(dest, processed_hotel);
            writeJson(dest, flights);
        }

        public ChatGptMsg(Parcel in) {
            title = in.readString();
            text = in.readString();
            trip = in.readParcelable(ChatGptTrip.class.getClassLoader());
            social = in.readParcelable(ChatGptSocial.class.getClassLoader());
            poi = in.readParcelable(ChatGptPOI.class.getClassLoader());
            // A TypeToken is used so the list elements come back as ChatGptTextButtons; the single
            // objects below pass their class directly.
            buttons = readJson(in, new TypeToken<List<ChatGptTextButtons>>() {}.getType());
            file_type = readJson(in, ChatGptFileType.class);
            file_upload = readJson(in, ChatGptFileUpload.class);
            file_preupload = readJson(in, ChatGptFile.class);
            choose_social = readJson(in, ChatGptChooseSocial.class);
            date_picker = readJson(in, ChatGptDatePicker.class);
            flight_detail_form = readJson(in, ChatGptFlightDetailForm.class);
            processed_hotel = readJson(in, ChatGptProcessedHotel.class);
            flights = readJson(in, ChatGptFlights.class);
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

    /**
     * Title, description and cover of one POI, parcelled as three strings in description, cover,
     * title order.
     */
    public static class ChatGptPOI implements Parcelable {
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("cover")
        private String cover;
        @Expose
        @SerializedName("title")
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

    /**
     * A list of social items; its Parcel form is just the typed list, with null carried as null.
     */
    public static class ChatGptSocial implements Parcelable {
        @SerializedName("items")
        private List<ChatGptSocialItem> items;

        public List<ChatGptSocialItem> items() {
            return items;
        }

        public ChatGptSocial(Parcel in) {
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

    /**
     * One place or product entry, used both in social payloads and in the pois of each trip day.
     * location, price and action are package-private Parcelable types written with
     * writeParcelable.
     */
    public static class ChatGptSocialItem implements Parcelable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("subtitle")
        private String subtitle;
        @Expose
        @SerializedName("cover")
        private String cover;
        @Expose
        @SerializedName("location")
        Location location;
        @Expose
        @SerializedName("price")
        ProductRentPrice price;
        @Expose
        @SerializedName("url")
        String url;
        @Expose
        @SerializedName("description")
        String description;
        @Expose
        @SerializedName("action")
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

        public ChatGptSocialItem(Parcel in) {
            id = in.readString();
            name = in.readString();
            subtitle = in.readString();
            cover = in.readString();
            location = in.readParcelable(Location.class.getClassLoader());
            price = in.readParcelable(ProductRentPrice.class.getClassLoader());
            url = in.readString();
            description = in.readString();
            // Each nested read passes its own type's class loader so readParcelable can resolve
            // the class name that was written.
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

    /**
     * An integer amount with its currency, parcelled as an int and then a string.
     */
    public static class ChatGptSocialItemPrice implements Parcelable {
        @Expose
        @SerializedName("amount")
        private int amount;
        @Expose
        @SerializedName("currency")
        private String currency;

        public int amount() {
            return amount;
        }

        public String currency() {
            return currency;
        }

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

    /**
     * A trip from a reply. id, nickname and summary are deprecated but still go through the
     * Parcel. mSelectedDay has no SerializedName; it starts at 0 and changes only through
     * setSelectedDay.
     */
    public static class ChatGptTrip implements Parcelable {
        @SerializedName("id")
        @Deprecated
        private String id;
        @SerializedName("nickname")
        @Deprecated
        private String nickname;
        @SerializedName("summary")
        @Deprecated
        private String summary;
        @SerializedName("title")
        private String title;
        @SerializedName("start_date")
        private String start_date;
        @SerializedName("cover")
        private Photo cover;
        @SerializedName("trip_id")
        private String trip_id;
        @SerializedName("day_count")
        private int day_count;
        @SerializedName("days")
        private List<ChatGptTripPoi> days;
        @SerializedName("action")
        private DiscoverSuggestionsResult.Extra action;

        /**
         * Written last and read last, so the selected day survives a Parcel round trip along with
         * the rest of the trip.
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
         * Replaces the parsed title, and the Parcel then carries the new value.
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
            days = in.createTypedArrayList(ChatGptTripPoi.CREATOR);
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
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

    /**
     * One day of a trip with the POIs for that day; the Parcel writes the day number before the
     * list.
     */
    public static class ChatGptTripPoi implements Parcelable {
        @SerializedName("day")
        private int day;
        @SerializedName("pois")
        private List<ChatGptSocialItem> pois;

        public int getDay() {
            return day;
        }

        public List<ChatGptSocialItem> pois() {
            return pois;
        }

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

    private static final Gson PARCEL_GSON = new Gson();

    /**
     * The payloads parsed from the chat reply that have no Parcel layout of their own travel
     * through a Parcel as their JSON text; null is written as a null string.
     */
    static void writeJson(Parcel dest, Object value) {
        // For example, a null buttons list writes a null string and reads back as null without
        // calling Gson, while an empty list writes "[]" and reads back as an empty list.
        dest.writeString(value == null ? null : PARCEL_GSON.toJson(value));
    }

    /**
     * Unchecked: the caller's type must match what writeJson put into this slot, or Gson fails or
     * builds the wrong shape.
     */
    static <T> T readJson(Parcel in, Type type) {
        String json = in.readString();
        return json == null ? null : PARCEL_GSON.<T>fromJson(json, type);
    }

    /**
     * A reply button; two buttons are the same choice when their text and value match.
     */
    public static class ChatGptTextButtons {
        @SerializedName("text")
        private String text;
        @SerializedName("value")
        private String value;

        public String text() {
            return text;
        }

        public String value() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Using instanceof, unlike ChatGptMessages.equals, lets a subclass instance compare
            // equal.
            if (!(o instanceof ChatGptTextButtons)) return false;
            ChatGptTextButtons that = (ChatGptTextButtons) o;
            return Objects.equals(text, that.text) && Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(text, value);
        }
    }

    /**
     * A file-type prompt: a description, the button choices and the selected one. setSelected
     * stores the chosen button, which then goes through the JSON Parcel path with the rest. After
     * that round trip, selected and the entries of buttons are new objects, so it is
     * ChatGptTextButtons.equals on text and value that lets a lookup such as
     * buttons.indexOf(selected) still find the match.
     */
    public static class ChatGptFileType {
        @SerializedName("description")
        private String description;
        @SerializedName("buttons")
        private List<ChatGptTextButtons> buttons;
        @SerializedName("selected")
        private ChatGptTextButtons selected;

        public String description() {
            return description;
        }

        public List<ChatGptTextButtons> buttons() {
            return buttons;
        }

        public ChatGptTextButtons selected() {
            return selected;
        }

        public ChatGptFileType setSelected(ChatGptTextButtons selected) {
            this.selected = selected;
            return this;
        }
    }

    /**
     * A file sent into the chat. created_at holds epoch milliseconds as text; progress runs 0-100.
     */
    public static class ChatGptFile {
        @SerializedName("title")
        private String title;
        @SerializedName("created_at")
        private String created_at;
        @SerializedName("progress")
        private int progress;
        @SerializedName("type_text")
        private String type_text;

        public String title() {
            return title;
        }

        public String createdAt() {
            return created_at;
        }

        public int progress() {
            return progress;
        }

        public String typeText() {
            return type_text;
        }
    }

    /**
     * A file-upload prompt holding a description and a file entry.
     */
    public static class ChatGptFileUpload {
        @SerializedName("description")
        private String description;
        @SerializedName("file")
        private ChatGptFile file;

        public String description() {
            return description;
        }

        public ChatGptFile file() {
            return file;
        }
    }

    /**
     * A trip container offered for choosing. type 1 marks the local "add" entry at the end of the
     * list; containers from the reply have type 0. Dates are yyyyMMdd.
     */
    public static class ChatGptContainer {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("date_start")
        private String date_start;
        @SerializedName("date_end")
        private String date_end;

        /**
         * Transient, so Gson neither reads nor writes it: a type 1 container that passes through
         * writeJson and readJson inside ChatGptChooseSocial comes back with type 0.
         */
        private transient int type;

        /**
         * The only constructor. Gson still builds reply containers without calling it, which
         * leaves type at 0.
         */
        public ChatGptContainer(int type) {
            this.type = type;
        }

        public String id() {
            return id;
        }

        public String name() {
            return name;
        }

        public String cover() {
            return cover;
        }

        public String dateStart() {
            return date_start;
        }

        public String dateEnd() {
            return date_end;
        }

        public int type() {
            return type;
        }
    }

    /**
     * Containers offered for choosing, a nested extras of the same type, and a more string; Gson
     * follows the nested extras as deep as the JSON goes.
     */
    public static class ChatGptChooseSocial {
        @SerializedName("items")
        private List<ChatGptContainer> items;
        @SerializedName("extras")
        private ChatGptChooseSocial extras;
        @SerializedName("more")
        private String more;

        public List<ChatGptContainer> items() {
            return items;
        }

        public ChatGptChooseSocial extras() {
            return extras;
        }

        public String more() {
            return more;
        }
    }

    /**
     * A date-picker prompt that holds only its description text.
     */
    public static class ChatGptDatePicker {
        @SerializedName("description")
        private String description;

        public String description() {
            return description;
        }
    }

    /**
     * A flight-detail form prompt; like the date picker, it carries only a description.
     */
    public static class ChatGptFlightDetailForm {
        @SerializedName("description")
        private String description;

        public String description() {
            return description;
        }
    }

    /**
     * A hotel found in an analyzed file. Check-in and check-out dates are yyyyMMdd.
     */
    public static class ChatGptProcessedHotelElement {
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("check_in_date")
        private String check_in_date;
        @SerializedName("check_out_date")
        private String check_out_date;

        public String name() {
            return name;
        }

        public String cover() {
            return cover;
        }

        public String checkInDate() {
            return check_in_date;
        }

        public String checkOutDate() {
            return check_out_date;
        }
    }

    /**
     * A description plus the list of processed hotel elements, carried inside ChatGptMsg's JSON
     * Parcel slot.
     */
    public static class ChatGptProcessedHotel {
        @SerializedName("description")
        private String description;
        @SerializedName("data")
        private List<ChatGptProcessedHotelElement> data;

        public String description() {
            return description;
        }

        public List<ChatGptProcessedHotelElement> data() {
            return data;
        }
    }

    /**
     * A hotel to put into the trip: its id and its POI.
     */
    public static class ChatGptHotelElement {
        @SerializedName("id")
        private String id;
        @SerializedName("poi")
        private Data poi;

        public String id() {
            return id;
        }

        public Data poi() {
            return poi;
        }
    }

    /**
     * Flight results: a description, a found flag and the flight parts. found has its own key and
     * is not derived from whether data is empty.
     */
    public static class ChatGptFlights {
        @SerializedName("description")
        private String description;
        @SerializedName("found")
        private boolean found;
        @SerializedName("data")
        private List<FalconRequest.FalconPart> data;

        public String description() {
            return description;
        }

        public boolean isFound() {
            return found;
        }

        public List<FalconRequest.FalconPart> data() {
            return data;
        }
    }

    /**
     * A shortcut: button is the label shown, message the text sent when it is tapped.
     */
    public static class ChatGptShortcutAction {
        @SerializedName("button")
        private String button;
        @SerializedName("message")
        private String message;
        /**
         * Carried with button and message inside the JSON string that ChatGptMessages writes for
         * its shortcut list.
         */
        @SerializedName("hot")
        private boolean hot;

        public String button() {
            return button;
        }

        public String message() {
            return message;
        }

        public boolean isHot() {
            return hot;
        }
    }
}
