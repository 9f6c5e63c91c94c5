/*
 * Describes one image and builds the URL used to load it. Gson fills the JSON fields.
 * parsePhotoLink rebuilds a Photo from a link that carries a ratio segment, and compoundThumbnail
 * writes that form back out. photoLink first checks the data source: source "3", the default, goes
 * to poiBankPhotoLink, which picks a URL format by type and signs it with generatedHMAC. Other
 * sources return whatever setCompatPhotoLink stored, so that setter must run first for them. The
 * Parcel methods write and read thirteen values in matching order.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.core.Result;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Photo implements Parcelable
{
    @Expose @SerializedName("attribution")
    private Attribution attribution;

    /**
     * Being transient, it is also left out of writeToParcel and lost across parceling.
     * createImageExt builds a fresh one from this photo.
     */
    @Expose @SerializedName("imageExt")
    private transient ImageExt imageExt;

    /**
     * Matches text such as "ratio:1.5". Digits are required on both sides of a dot, so "ratio:2"
     * does not match.
     */
    static Pattern RATIO = Pattern.compile("ratio:\\d+\\.\\d+");
    static final String IMG_DOMAIN = "https://images.example/";
    static final int DEFAULT_WIDTH = 400;// pixel
    /**
     * The fixed seed makes bgColor yield the same color sequence each time the class loads. All
     * callers share this one generator.
     */
    static final Random RANDOM = new Random(60);

    public Attribution attribution() {
        return attribution;
    }

    public Photo createImageExt()
    {
        return setImageExt(new ImageExt(this));
    }

    @Expose @SerializedName("file")
    private String file;

    @Expose @SerializedName("hash")
    private String hash;

    @Expose @SerializedName("height")
    private int height;

    @Expose @SerializedName("host")
    private String host;

    @Expose @SerializedName("width")
    private int width;

    @Expose @SerializedName("id")
    private String id;

    @Expose @SerializedName("seq")
    private String seq;

    @Expose @SerializedName("status")
    private String status;

    /**
     * Photos made with the no-argument constructor start as RESIZE.
     */
    @Expose @SerializedName("type")
    @Type
    private int type = Type.RESIZE;

    /**
     * The default "3" sends photoLink to poiBankPhotoLink. For any other source,
     * mCompatiblePhotoLink is returned instead.
     */
    private String mDataSource = "3";
    private String mCompatiblePhotoLink;

    public Photo(){}

    public String dataSource()
    {
        return mDataSource;
    }

    public String file() {
        return file;
    }

    public String hash() {
        return hash;
    }

    public int height() {
        return height;
    }

    public String host()
    {
        // Replaces a null host with "" and stores it, so URL concatenation starts with empty text
        // rather than "null".
        return host = (TextUtils.isEmpty(host) ? "" : host);
    }

    public int id()
    {
        // Returns 0 unless the id is all digits. "123" gives 123, while "12a" and null give 0.
        return (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) ? 0 : Integer.parseInt(id));
    }

    public String idString() {
        return id;
    }

    public ImageExt imageExt() {
        return imageExt;
    }

    public boolean isFileEmpty() {
        return TextUtils.isEmpty(file());
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int DIRECTION = 1;
        @Deprecated int RESIZE = 2;
        @Deprecated int USER_ADDED = 3;
        int DEFAULT_COVER = 4;
        int POI_BANK_IMAGE = 5;
    }

    public String seq() {
        return seq;
    }

    public String status() {
        // An empty status reads as "1", the same value as UPLOADED.
        return TextUtils.isEmpty(status) ? "1" : status;
    }

    public @Type int type() {
        return type;
    }

    public int width() {
        return width;
    }

    public int[] sizeInScreen(int maxWidth)
    {
        // Clamping both sides to at least 1 avoids dividing by zero. A photo 800 wide and 600 high
        // gives a ratio of 1.333.
        float ratio = Math.max(width(), 1) / ((float) Math.max(height(), 1));
        int width = maxWidth;
        // This equals maxWidth / ratio. With the photo above and a maxWidth of 400, the height is
        // 300.
        int height = (int) (1f / (ratio / maxWidth));
        return new int[]{width,height};
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match the reads in the Parcel constructor, value for value.
        dest.writeString(id);
        dest.writeString(file);
        dest.writeString(host);
        dest.writeInt(width);
        dest.writeInt(type);
        dest.writeInt(height);
        dest.writeParcelable(attribution, flags);
        dest.writeString(status);
        dest.writeString(hash);
        dest.writeString(seq);
        dest.writeString(mDataSource);
        dest.writeString(mCompatiblePhotoLink);
        dest.writeString(name);
    }

    public Photo(Parcel in)
    {
        id = in.readString();
        file = in.readString();
        host = in.readString();
        width = in.readInt();
        type = in.readInt();
        height = in.readInt();
        attribution = in.readParcelable(Attribution.class.getClassLoader());
        status = in.readString();
        hash = in.readString();
        seq= in.readString();
        mDataSource = in.readString();
        mCompatiblePhotoLink = in.readString();
        name = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>()
    {
        @Override
        public Photo createFromParcel(Parcel source) {return new Photo(source);}

        @Override
        public Photo[] newArray(int size) {return new Photo[size];}
    };

    public static Photo parsePhotoLink(String photoLink)
    {
        return parsePhotoLink(DEFAULT_WIDTH, photoLink);
    }

    /**
     * For "ratio:1.5/abc.jpg" with width 400, the file becomes "abc.jpg" and the ratio 1.5. The
     * result is a 400×600 RESIZE photo on IMG_DOMAIN. Null is returned for empty input or when no
     * ratio segment is found.
     */
    public static Photo parsePhotoLink(int width, String photoLink)
    {
        Photo photo = null;
        if (!TextUtils.isEmpty(photoLink))
        {
            Matcher matcher = RATIO.matcher(photoLink);
            if (matcher.find())
            {
                // Skips the single character that follows the matched ratio, the separator before
                // the file name.
                String file = photoLink.substring(matcher.end() + 1);
                String[] split = matcher.group().split(":");
                // If the number cannot be parsed, the ratio stays 1 and the photo comes out
                // square.
                double ratio = 1;
                if (split.length == 2)
                {
                    try
                    {
                        ratio = Double.parseDouble(split[1]);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }

                photo = new Photo().setType(Photo.Type.RESIZE)
                                   .setHost(IMG_DOMAIN)
                                   .setFile(file)
                                   .setWidth(width)
                                   .setHeight((int) (width * ratio));
            }
        }
        return photo;
    }

    public String photoLink()
    {
        return photoLink(true);
    }

    public String photoLink(boolean docked)
    {
        final String dataSource = dataSource();
        // A switch on a String throws NullPointerException when the value is null, so the data
        // source must be non-null here.
        switch (dataSource)
        {
            case "3":
                return poiBankPhotoLink(docked);
            default:
                return mCompatiblePhotoLink;
        }
    }

    public String poiBankPhotoLink(boolean docked)
    {
        String photoLink;
        switch (type())
        {
            case Photo.Type.DIRECTION:
                photoLink = host() + file();
                break;
            case Photo.Type.RESIZE: case Photo.Type.USER_ADDED:
                int width = DEFAULT_WIDTH;

                // Docked links use density 1. Otherwise the system display density scales the
                // size.
                float density = docked ? 1 : Resources.getSystem().getDisplayMetrics().density;
                // Keeps the aspect ratio at the default width. A 1000×500 photo gives a height of
                // 200.
                int height = (int) (width / ((float) width()/height()));
                // Compound assignment truncates back to int. With density 2, the 400×200 size
                // becomes 800×400.
                width *= density;
                height *= density;

                // Never asks for more pixels than the original. 800×400 against a 1000×500 photo
                // stays 800×400.
                width = Math.min(width(), width);
                height = Math.min(height(), height);

                String imageSize = width + "x" + height;
                // The signed text is the size plus the file, for example "800x400/abc.jpg". If
                // signing throws, the unsigned text is used as the segment.
                String signatureStr = imageSize + "/" + file();
                try
                {
                    signatureStr = generatedHMAC(signatureStr);
                }
                catch (NoSuchAlgorithmException | InvalidKeyException e)
                {
                    e.printStackTrace();
                }

                // Produces host + signature + "/800w400h/abc.jpg" for the example above.
                photoLink = host() + signatureStr + "/" + width + "w" + height + "h" + "/" + file();
                break;
            case Photo.Type.DEFAULT_COVER:
                photoLink = "" + MyTripsCoverAdapter.resolveCoverUrl(null, file());
                break;
            case Photo.Type.POI_BANK_IMAGE:
                // Raises density to the 1.35 power. A density of 2 gives about 2.549 and a width
                // of 1019, while docked gives 400.
                float pow = docked ? 1 : (float) Math.pow(Resources.getSystem().getDisplayMetrics().density, 1.35f);
                // Caps the requested width at 1920 pixels on very dense screens.
                int targetWidth = Math.min(1920, (int) (DEFAULT_WIDTH * pow));

                // Builds an array of three objects: the webp format, the file key, and a resize
                // entry whose width is a string.
                JsonArray json = new JsonArray();

                JsonObject format = new JsonObject();
                format.add("format", new JsonPrimitive("webp"));
                json.add(format);

                JsonObject key = new JsonObject();
                key.add("key", Result.GSON.toJsonTree(file()));
                json.add(key);

                JsonObject resize = new JsonObject();
                resize.add("width", new JsonPrimitive(String.valueOf(targetWidth)));
                format = new JsonObject();
                format.add("resize", resize);
                json.add(format);

                // NO_WRAP keeps the encoded options on one line so they fit in a single URL
                // segment.
                String options = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);

                // Stays null if signing throws, and the hash query below is skipped in that case.
                photoLink = null;
                try
                {
                    photoLink = host() + generatedHMAC(options) + "/" + options;
                }
                catch (NoSuchAlgorithmException | InvalidKeyException e)
                {
                    e.printStackTrace();
                }
                // The hash is appended as a query parameter only when both the link and a hash are
                // present.
                if (photoLink != null && !TextUtils.isEmpty(hash()))
                {
                    photoLink += ("?hash=" + hash());
                }
                break;
            default:
                photoLink = null;
        }

        return photoLink;
    }

    public String compoundThumbnail()
    {
        // Writes the ratio as height/width. A 1000×500 photo gives "ratio:0.5", which
        // parsePhotoLink reads back as a height of width × 0.5.
        return host() + "{signature}/ratio:" + (float) height() / (float) width() + "/" + file();
    }

    /**
     * Signs the text with HMAC using a fixed key and returns it Base64-encoded on one line.
     */
    private String generatedHMAC(String plain) throws NoSuchAlgorithmException, InvalidKeyException
    {
        String secretStr = "YOUR_THUMBOR_KEY";

        final Mac sha1_HMAC = Mac.getInstance("Hmac-SHA1");
        final SecretKeySpec secretKey = new SecretKeySpec(secretStr.getBytes(), sha1_HMAC.getAlgorithm());
        sha1_HMAC.init(secretKey);

        String hash = Base64.encodeToString(sha1_HMAC.doFinal(plain.getBytes()), Base64.NO_WRAP);
        // Swapping '/' for '_' and '+' for '-' keeps the signature from adding path separators or
        // plus signs to the URL.
        return hash.replace('/', '_').replace('+', '-');
    }

    public Photo setCompatPhotoLink(Context context, String photoLink)
    {
        // Source "1" rewrites the link's size, and source "-1" keeps the link unchanged. Any other
        // source, including the default "3", stores null.
        switch ( dataSource() )
        {
            case "1":
                 photoLink = compatiblePhotoLinkForGoogle(context, photoLink);
                 break;
            case "-1":
                 break;
            default:
                 photoLink = null;
        }

        mCompatiblePhotoLink = photoLink;
        return this;
    }

    private String compatiblePhotoLinkForGoogle(Context mContext,String photoLink)
    {
        int w, h;
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        // On a screen 1080 pixels wide, this gives a size of 540×810.
        w = widthPixels / 2;
        h = (int)(widthPixels * 0.75f);

        // "nxn" is the size placeholder in the link
        if (!TextUtils.isEmpty(photoLink))
            photoLink = photoLink.replace("nxn", w + "x" + h);
        else
            photoLink = null;

        return photoLink;
    }

    public Photo setDataSource(String dataSource) {
        mDataSource = dataSource;
        return this;
    }

    public Photo setFile(String file) {
        this.file = file;
        return this;
    }

    public Photo setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public Photo setHeight(int height) {
        this.height = height;
        return this;
    }

    public Photo setHost(String host) {
        this.host = host;
        return this;
    }

    public Photo setImageExt(ImageExt imageExt) {
        this.imageExt = imageExt;
        return this;
    }

    public Photo setName(String name) {
        this.name = name;
        return this;
    }

    public Photo setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public Photo setType(@Type int type) {
        this.type = type;
        return this;
    }

    public Photo setWidth(int width) {
        this.width = width;
        return this;
    }

    private String name;

    public String name()
    {
        return name;
    }

    public static final String UPLOADED = "1";

    /**
     * Each channel falls between 180 and 239, so the color is always a light tone.
     */
    public static int bgColor()
    {
        return Color.rgb(RANDOM.nextInt(60) + 180, RANDOM.nextInt(60) + 180, RANDOM.nextInt(60) + 180);
    }
}
