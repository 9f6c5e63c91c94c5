/*
 * Holds the fields of a chat command, named like their JSON keys, and carries them between Android
 * components as a Parcelable. Setters return this so calls can be chained. A nested command is
 * stored in data as a Gson JsonObject, and data() and setData convert between that tree and a
 * ChatGptCommandRequest. setHotels edits that nested copy and writes it back, so it only has an
 * effect once data is set. A picked image becomes a ChatGptCommandFile with its bounds, and hotel
 * choices become ChatGptCommandPoi entries.
 */
package com.talraria.app.feature.trip.chat.request;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.Path;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.jarvis.JarvisGot;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatGptCommandRequest implements PathType, Parcelable
{
    public static final String FILE_PREUPLOAD = "file_preupload";

    private static final String API = RequestApi.DOMAIN + Path.V2_CHATS_SEND_COMMAND.NAME;

    /**
     * Being transient, Gson leaves this display text out of the JSON, and writeToParcel does not
     * write it either.
     */
    private transient String mText;

    private String name;
    private String container_id;
    private String trip_id;
    private String file_id;
    private String start_date;
    private String end_date;
    private String message_id;
    private String file_type;
    private String url_type;
    private String url_action;

    private FalconRequest.FalconPart flight;

    /**
     * Typed nested command read through command(); it travels through the Parcel with
     * writeParcelable, unlike data, which travels as text.
     */
    private ChatGptCommandRequest command;

    /**
     * Nested command kept as a JSON tree rather than as an object, so every data() call yields a
     * fresh copy and every change must go back through setData.
     */
    private JsonObject data;

    private List<ChatGptCommandPoi> pois;

    private ChatGptCommandFile file;

    private JarvisGot.ChatGptPayload url_payload;

    /**
     * Formats the endpoint template with id and station through String.format; each specifier in
     * the template must accept the argument it receives, or the call throws.
     */
    public static String API(String id, int station)
    {
        return String.format(API, id, station);
    }

    public ChatGptCommandRequest command()
    {
        return command;
    }

    /**
     * Decodes the stored tree into a new ChatGptCommandRequest on each call, so edits to the
     * result change nothing here until they are passed to setData; returns null when data is null.
     */
    public ChatGptCommandRequest data()
    {
        return !TextUtils.isEmpty(data == null ? null : data.toString()) ? Result.GSON.fromJson(data, ChatGptCommandRequest.class) : null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public ChatGptCommandFile file()
    {
        return file;
    }

    public String name()
    {
        return name;
    }

    @Override
    public Path path() {
        return Path.NONE;
    }

    public ChatGptCommandRequest setContainerId(String containerId)
    {
        container_id = containerId;
        return this;
    }

    public ChatGptCommandRequest setData(ChatGptCommandRequest data)
    {
        // The tree holds only what Gson writes, so a nested request's transient mText is lost on
        // the round trip through data().
        this.data = data == null ? null : Result.GSON.toJsonTree(data, new TypeToken<ChatGptCommandRequest>() {}.getType()).getAsJsonObject();
        return this;
    }

    public ChatGptCommandRequest setEndDate(String endDate)
    {
        end_date = endDate;
        return this;
    }

    public ChatGptCommandRequest setFileId(String fileId)
    {
        file_id = fileId;
        return this;
    }

    public ChatGptCommandRequest setFlight(FalconRequest.FalconPart flight)
    {
        this.flight = flight;
        return this;
    }

    /**
     * Appends hotels to the pois of the nested command. Nothing changes when data is unset or
     * hotels is null or empty, and hotels whose poi() is null are skipped. Example: data holds two
     * pois and three hotels arrive, one of them without a poi; the nested command ends up with
     * four.
     */
    public ChatGptCommandRequest setHotels(List<ChatGptResult.ChatGptHotelElement> hotels)
    {
        if (data != null)
        {
            if (hotels != null && !hotels.isEmpty())
            {
                List<ChatGptCommandPoi> peoPoi = new ArrayList<>();

                for (int i = 0; i < hotels.size(); i++)
                {
                    ChatGptResult.ChatGptHotelElement e = hotels.get(i);
                    Data poi =  e.poi();

                    if (poi != null)
                    {
                        // e.id() becomes the entry id, while the poi's own id goes to poibank_id.
                        ChatGptCommandPoi poiItem = new ChatGptCommandPoi(e.id(), poi);
                        peoPoi.add(poiItem);
                    }
                }

                // data() returns a copy, so the merged list only reaches data through the setData
                // call below; if it yields null, that call clears data.
                ChatGptCommandRequest cmd = data();

                if (cmd != null)
                {
                    if (cmd.pois == null)
                    {
                        cmd.pois = peoPoi;
                    }
                    else
                    {
                        cmd.pois.addAll(peoPoi);
                    }
                }

                setData(cmd);
            }
        }

        return this;
    }

    public ChatGptCommandRequest setStartDate(String startDate)
    {
        start_date = startDate;
        return this;
    }

    public ChatGptCommandRequest setText(String text)
    {
        mText = text;
        return this;
    }

    public ChatGptCommandRequest setTripId(String tripId)
    {
        // "../" means no trip
        trip_id = !"../".equals(tripId) ? tripId : null;
        return this;
    }

    public ChatGptCommandRequest setUrlPayload(JarvisGot.ChatGptPayload payload)
    {
        url_payload = payload;
        return this;
    }

    public String text()
    {
        return mText;
    }

    public String urlAction() {
        return url_action;
    }

    public JarvisGot.ChatGptPayload urlPayload() {
        return url_payload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor reads in exactly this order, so changing one side without the
        // other shifts every later field. Only command, the ten strings and the data text are
        // written; flight, pois, file, url_payload and mText come back null.
        dest.writeParcelable(command, flags);
        dest.writeString(name);
        dest.writeString(container_id);
        dest.writeString(trip_id);
        dest.writeString(file_id);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(message_id);
        dest.writeString(file_type);
        dest.writeString(url_type);
        dest.writeString(url_action);
        // data is written as its JSON text and parsed back into a tree when read.
        dest.writeString(data == null ? null : data.toString());
    }

    public ChatGptCommandRequest() {}

    public ChatGptCommandRequest(String name, ChatGptCommandRequest commandRequest)
    {
        this();
        this.name = name;
        setData(commandRequest);
    }

    /**
     * Throws IOException when the content resolver cannot open uri.
     */
    public ChatGptCommandRequest(Context context, Uri uri) throws IOException
    {
        this();
        file = new ChatGptCommandFile(context, uri);
    }

    public ChatGptCommandRequest(String type)
    {
        this();
        url_type = type;
    }

    public ChatGptCommandRequest(Parcel in)
    {
        command = in.readParcelable(ChatGptCommandRequest.class.getClassLoader());
        name = in.readString();
        container_id = in.readString();
        trip_id = in.readString();
        file_id = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        message_id = in.readString();
        file_type = in.readString();
        url_type = in.readString();
        url_action = in.readString();

        String json = in.readString();
        // Null or empty text stands for a null data; any other text is parsed back into a
        // JsonObject.
        data = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static final Parcelable.Creator<ChatGptCommandRequest> CREATOR =
            new Parcelable.Creator<ChatGptCommandRequest>()
            {
                @Override
                public ChatGptCommandRequest createFromParcel(Parcel parcel)
                {
                    return new ChatGptCommandRequest(parcel);
                }

                @Override
                public ChatGptCommandRequest[] newArray(int size)
                {
                    return new ChatGptCommandRequest[size];
                }
            };

    /**
     * Describes an image chosen by uri: the uri string, its file name and extension, and its pixel
     * bounds.
     */
    static class ChatGptCommandFile
    {
        String path;
        String extension;
        String file_name;
        Integer width;
        Integer height;
        Long size;

        public ChatGptCommandFile(Context context, Uri uri) throws IOException
        {
            // Only the image bounds are decoded
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels and returns null.
            options.inJustDecodeBounds = true;

            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // If the resolver returns no stream, decoding is skipped and width and height take
            // whatever options already holds.
            if (inputStream != null)
            {
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            }

            path = uri.toString();
            file_name = Util.getFileName(context, uri);
            extension = Util.fileExtension(file_name);
            width = options.outWidth;
            height = options.outHeight;
            // size is a pixel count, so 400 by 300 gives 120000. The cast to long makes the
            // multiplication run in long, which keeps the product from overflowing int.
            size = ((long)width) * height;
        }
    }

    /**
     * Has two shapes: the Data constructor copies a poi's details, and the other carries only a
     * poi id and a transportation time.
     */
    static class ChatGptCommandPoi
    {
        String id;
        String poi_id;
        String poibank_id;
        String name;
        String cover;
        Location location;
        String data_source;
        String time_zone;
        String address;
        String transportation_time;

        public ChatGptCommandPoi(String id, Data poi)
        {
            this.id = id;
            this.poibank_id = poi.id();
            this.time_zone = poi.timeZone();
            this.name = poi.name();
            this.address = poi.address();
            this.data_source = poi.dataSource();
            this.location = poi.location();
            Photo photo = poi.photo();
            this.cover = photo == null ? null : photo.photoLink(false);
        }

        public ChatGptCommandPoi(String poiId, String transportationTime)
        {
            this.poi_id = poiId;
            this.transportation_time = transportationTime;
        }
    }
}
