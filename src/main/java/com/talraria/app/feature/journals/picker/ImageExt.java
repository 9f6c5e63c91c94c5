/*
 * Holds one picked journal image with its ids, file path or content Uri, upload status, date,
 * location and sizes. It moves between components as a Parcelable, and through Gson by way of the
 * @Expose and @SerializedName fields. Location and EXIF rotation are read on demand: from the file
 * path when Shot.isBelowAndroidQ() is true, and otherwise from a stream opened on the Uri through
 * the ContentResolver. generateBlurHash decodes a copy about 20 pixels on its long side and stores
 * a BlurHash string. For grid layout, computeDisplaySize must run on each photo first; layoutRows
 * then groups the photos into rows, stretches each row to the target width and sets each photo's
 * span size.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import blurhash.Base83;

import com.talraria.app.feature.journals.JournalContentTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Shot;
import com.talraria.core.bank.result.Attribution;
import com.talraria.core.bank.result.Photo;
import com.google.android.gms.maps.model.LatLng;
import com.talraria.app.core.BlurHashDecoder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Two instances are equal only when their database ids, their ids and their non-empty paths all
 * match. hashCode hashes only the path, so equal instances hash alike.
 */
public class ImageExt implements Parcelable {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("path") private String path;
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("date") private String date;
    /**
     * Milliseconds since the epoch; setDateLong keeps this and the formatted date text in step.
     */
    @Expose @SerializedName("dateLong") private long dateLong;
    @Expose @SerializedName("mDistance") private float mDistance;
    /**
     * A latitude and longitude of both 0 means not yet resolved; getLatLng then tries EXIF and
     * caches what it finds here.
     */
    @Expose @SerializedName("mLat") private float mLat;
    @Expose @SerializedName("mLng") private float mLng;
    @Expose @SerializedName("seq") private String seq;
    @Expose @SerializedName("name") private String name;
    /**
     * Source pixel dimensions; computeDisplaySize does nothing unless both width and height are
     * positive.
     */
    @Expose @SerializedName("width") private int width;
    @Expose @SerializedName("height") private int height;
    @Expose @SerializedName("mUri") private Uri mUri;
    @Expose @SerializedName("attribution") private Attribution attribution;
    /**
     * Serialized under the key "mRecognizedKey" although the field is dataSource; it holds "3"
     * until setDataSource replaces it.
     */
    @Expose @SerializedName("mRecognizedKey") private String dataSource = "3";

    public ImageExt() {}

    /**
     * Returns (0,0) when exifInterface is null, when any of the four GPS tags is missing, or when
     * getLatLong throws or returns null. Callers read (0,0) as "no location".
     */
    public static LatLng exifToLatLng(ExifInterface exifInterface) {
        double[] latLng;
        latLng = null;

        if (exifInterface != null) {
            String lat = exifInterface.getAttribute("GPSLatitude");
            String latRef = exifInterface.getAttribute("GPSLatitudeRef");
            String lng = exifInterface.getAttribute("GPSLongitude");
            String lngRef = exifInterface.getAttribute("GPSLongitudeRef");

            // getLatLong is only tried when all four tags are present, and its
            // IllegalArgumentException on malformed values is swallowed so the result falls back
            // to (0,0).
            if ((lat != null) && (latRef != null) && (lng != null) && (lngRef != null)) {
                try {
                    latLng = exifInterface.getLatLong();
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return latLng==null ? new LatLng(0.0, 0.0) : new LatLng(latLng[0], latLng[1]);
    }

    /**
     * Transient, so Gson skips it by default, and writeToParcel does not write it either, so it is
     * lost on both round trips.
     */
    private transient ImageDate mImageDate;
    private POIInTripRequest mPoiInTripRequest;

    private String blurHash;
    private int mSpanSize;
    /**
     * Stays -1 until setDbId; equals compares it, so an unsaved copy never equals a saved one with
     * the same id and path.
     */
    private long mDbId = -1;
    /**
     * Display size set by computeDisplaySize and then rescaled in place by layoutRows.
     */
    private float mDHeight, mDWidth;

    public static final Parcelable.Creator<ImageExt> CREATOR
            = new Parcelable.Creator<ImageExt>() {
        public ImageExt createFromParcel(Parcel in) {
            return new ImageExt(in);
        }

        public ImageExt[] newArray(int size) {
            return new ImageExt[size];
        }
    };

    /**
     * Accepts a String file path, or a Uri when Shot.isBelowAndroidQ() is false; any other object
     * or null yields 0. An IOException is printed and also yields 0.
     */
    public static int getExifRotation(final Context context, Object exif) {
        int exifRotation = 0;
        if (exif != null) {
            try {
                ExifInterface exifInterface;
                if (exif instanceof String) {
                    exifInterface = new ExifInterface(String.valueOf(exif));
                } else if (exif instanceof Uri && !Shot.isBelowAndroidQ()) {
                    // The stream is closed in finally once ExifInterface has read it, even if the
                    // constructor throws.
                    InputStream is = context.getContentResolver().openInputStream((Uri) exif);
                    try {
                        exifInterface = (is != null) ? new ExifInterface(is) : null;
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                } else {
                    exifInterface = null;
                }

                if (exifInterface == null) {
                    return exifRotation;
                }

                // Defaults to 1, so a missing or non-numeric Orientation tag gives a rotation of
                // 0.
                int readed = 1;
                String attribute = exifInterface.getAttribute("Orientation");

                if (attribute != null) {
                    try {
                        readed = Integer.parseInt(attribute);
                    } catch (NumberFormatException ignore) {
                    }
                }

                // EXIF orientations 6 and 7 give 90, 3 and 4 give 180, and 5 and 8 give 270, so
                // the mirrored variants share the rotation of their plain partner and the
                // mirroring is not reported. For example, a tag of "6" returns 90.
                switch (readed) {
                    case 6:
                    case 7:
                        exifRotation = 90;
                        break;
                    case 3:
                    case 4:
                        exifRotation = 180;
                        break;
                    case 5:
                    case 8:
                        exifRotation = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return exifRotation;
    }

    /**
     * Looks up EXIF only while both cached coordinates are 0, so an image without GPS is re-read
     * on every call. The result is rebuilt from the float fields, so coordinates carry float
     * precision.
     */
    public final LatLng getLatLng(Context context) {
        if (mLat == 0 && mLng == 0) {
            LatLng latLng = null;

            // Below Q the EXIF comes from the file path; an empty path or an IOException leaves
            // the (0,0) fallback.
            if (Shot.isBelowAndroidQ()) {
                if (!TextUtils.isEmpty(path)) {
                    try {
                        latLng = exifToLatLng(new ExifInterface(path));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (latLng == null) {
                    latLng = new LatLng(0.0, 0.0);
                }
            } else {
                // From Q on, EXIF is read from the Uri stream; a null Uri or an IOException leaves
                // the (0,0) fallback.
                if (mUri != null) {
                    try {
                        InputStream is;
                        ExifInterface exif = null;

                        if (!Shot.isBelowAndroidQ()) {
                            is = context.getContentResolver().openInputStream(this.mUri);

                            try {
                                exif = (is == null) ? null : new ExifInterface(is);
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                            }
                        }

                        // exifToLatLng turns a null exif into (0,0) itself, so a null stream needs
                        // no separate handling here.
                        latLng = exifToLatLng(exif);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (latLng == null) {
                    latLng = new LatLng(0.0, 0.0);
                }
            }

            // Caches the result; when it is (0,0) the next call looks up EXIF again.
            mLat = (float) latLng.latitude;
            mLng = (float) latLng.longitude;
        }

        return new LatLng(mLat, mLng);
    }

    public final String getPath() {
        return path;
    }

    public final POIInTripRequest getPoiInTripRequest() {
        return mPoiInTripRequest;
    }

    /**
     * The display height is half of origs and the display width keeps the source aspect ratio.
     * With origs 400 and a 4000×3000 source, mDHeight is 200 and mDWidth is 200 × 4000/3000 ≈
     * 266.7. Zero or negative sizes leave the previous display size, which starts at 0.
     */
    public final void computeDisplaySize(int origs) {
        int displaySize = (int) (origs * 0.5F);

        if (width > 0 && height > 0) {
            mDWidth = displaySize * ((float) width / height);
            mDHeight = displaySize;
        }
    }

    public final String getSeq() {
        return seq;
    }

    public final void setAttribution(Attribution attribution) {
        this.attribution = attribution;
    }

    public final void setBlurHash(String blurHash) {
        this.blurHash = blurHash;
    }

    private String mComments;

    public final void setComments(String comments) {
        mComments = comments;
    }

    public final void setDataSource(String source) {
        dataSource = source;
    }

    public final void setDateLong(long dateLong) {
        // Formats in the device's default locale and time zone, so the text depends on the device
        // while dateLong does not.
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(dateLong);
        this.dateLong = dateLong;
    }

    public final Attribution getAttribution() {
        return attribution;
    }

    public final void setDbId(long dbId) {
        this.mDbId = dbId;
    }

    public final String getBlurHash() {
        return blurHash;
    }

    public final void setDistance(float distance) {
        mDistance = distance;
    }

    private boolean mIsExpand;

    public final void setExpand(boolean expand) {
        mIsExpand = expand;
    }

    /**
     * Never returns null; null and empty both give "".
     */
    public final String getComments() {
        return TextUtils.isEmpty(mComments) ? "" : mComments;
    }

    @Expose
    @SerializedName("file")
    private String file;

    public final void setFile(String file) {
        this.file = file;
    }

    /** The picked content's Uri as text; it is the key upload-failure lists record. Not parcelled. */
    private transient String mUriString;
    /** Byte size from the provider, -1 when unknown. Not parcelled. */
    private transient long mFileSize = -1;

    public final void setUriString(String uriString) {
        mUriString = uriString;
    }

    /**
     * Stores into the same field as setUriString, so both setters feed key().
     */
    public final void setUrl(String url) {
        setUriString(url);
    }

    /**
     * The key prefers the stored Uri text, then the Uri, then the file path; it is null only when
     * all three are null.
     */
    public final String key() {
        return mUriString != null ? mUriString : (mUri != null ? mUri.toString() : path);
    }

    public final void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    /**
     * Boxes the primitive; -1 means the provider gave no size.
     */
    public final Long fileSize() {
        return mFileSize;
    }

    /**
     * Bounds are read first through loadBounds; a source with no readable size returns at once and
     * leaves blurHash as it was. A 4000×3000 image gives scale 20/4000 = 0.005, a 20×15 target and
     * an inSampleSize of 200.
     */
    public final void generateBlurHash(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        loadBounds(context, options);

        final int width = options.outWidth;
        final int height = options.outHeight;

        if (width <= 0 || height <= 0) {
            return;
        }

        int max = Math.max(width, height);
        final int MAX_SIZE = 20;
        float scale = MAX_SIZE / (float) max;
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);

        options.inJustDecodeBounds = false;
        // BitmapFactory rounds the sample size down to a power of two, so the decoded bitmap can
        // be larger than the target; for 4000×3000 a factor of 128 gives about 31×23.
        options.inSampleSize = (int) (1 / scale);

        Bitmap bitmap = null;

        if (Shot.isBelowAndroidQ()) {
            bitmap = (BitmapFactory.decodeFile(path, options));
        } else {
            try {
                if (mUri != null) {
                    InputStream is = context.getContentResolver().openInputStream(mUri);

                    if (is != null) {
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            int[] pixels = new int[scaledWidth * scaledHeight];

            try {
                // Reads only the top-left scaledWidth × scaledHeight block. If the decoded bitmap
                // is smaller than that block, the exception is printed and the array keeps zeros.
                bitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            bitmap.recycle();

            // Landscape images get 3 horizontal by 2 vertical components; portrait and square
            // images get 2 by 3, six components either way.
            boolean isHorizontal = scaledWidth > scaledHeight;

            int componentX = isHorizontal ? 3 : 2;
            int componentY = isHorizontal ? 2 : 3;

            if (componentX < 1 || componentX > 9 || componentY < 1 || componentY > 9) {
                throw new IllegalArgumentException("Blur hash must have between 1 and 9 components");
            }

            int pixelCount = scaledWidth * scaledHeight;
            // Component (x, y) is stored at index x + y × componentX, so index 0 is the DC term
            // (the average colour).
            double[][] factors = new double[componentX * componentY][];

            for (int y = 0; y < componentY; y++) {
                for (int x = 0; x < componentX; x++) {
                    // The DC term has weight 1 and every AC term has weight 2, so after dividing
                    // by the pixel count the DC entry is the plain mean linear colour.
                    double normalisation = x == 0 && y == 0 ? 1 : 2;
                    double r = 0.0, g = 0.0, b = 0.0;

                    // Weight every pixel's linear colour by the cosine basis of this component
                    for (int i = 0; i < scaledWidth; i++) {
                        for (int j = 0; j < scaledHeight; j++) {
                            int pixel = pixels[j * scaledWidth + i];
                            double basis = normalisation
                                    * Math.cos(Math.PI * x * i / scaledWidth)
                                    * Math.cos(Math.PI * y * j / scaledHeight);
                            r += BlurHashDecoder.srgbToLinear(pixel >> 16 & 0xff) * basis;
                            g += BlurHashDecoder.srgbToLinear(pixel >> 8 & 0xff) * basis;
                            b += BlurHashDecoder.srgbToLinear(pixel & 0xff) * basis;
                        }
                    }

                    double pixelScale = 1.0 / pixelCount;
                    factors[x + y * componentX] = new double[]{r * pixelScale, g * pixelScale, b * pixelScale};
                }
            }

            // The first character packs the component counts as (componentX − 1) + (componentY −
            // 1) × 9: 2 + 9 = 11 for landscape and 1 + 18 = 19 for portrait.
            String hash = Base83.encode(1, componentX - 1 + ((componentY - 1) * 9));

            int componentIndex;

            double actualMaximumValue;

            if (factors.length > 1) {
                double maximumValue = Double.NEGATIVE_INFINITY;

                // Finds the largest absolute AC value over all three channels; later AC values are
                // divided by its quantised form.
                for (componentIndex = 1; componentIndex < componentX * componentY; componentIndex++) {
                    double acDouble;

                    for (int index = 0; index < factors[componentIndex].length; index++) {
                        acDouble = Math.abs(factors[componentIndex][index]);

                        if (acDouble > maximumValue) {
                            maximumValue = acDouble;
                        }
                    }
                }

                // Quantises the maximum into 0..82 for one base-83 character. For a maximum of
                // 0.1, floor(16.6 − 0.5) = 16 is written, and AC values are then divided by (16 +
                // 1)/166 ≈ 0.1024.
                double quantisedMaximumValue = Math.floor(Math.max(0, Math.min(82, Math.floor(maximumValue * 166 - 0.5))));
                actualMaximumValue = (quantisedMaximumValue + 1) / 166;
                hash += Base83.encode(1, Math.round(quantisedMaximumValue));
            } else {
                actualMaximumValue = 1.0;
                hash += Base83.encode(1, 0);
            }

            double[] doubles = factors[0];

            // The mean colour is turned back to 8-bit sRGB per channel and packed as 0xRRGGBB into
            // four base-83 characters.
            hash += Base83.encode(4, (BlurHashDecoder.linearToSrgb((float) doubles[0]) << 16) + (BlurHashDecoder.linearToSrgb((float) doubles[1]) << 8) + BlurHashDecoder.linearToSrgb((float) doubles[2]));

            // Each AC value is divided by the quantised maximum, given a sign-keeping square root,
            // scaled to 0..18 and clamped. The three channels are combined in base 19 into two
            // characters. A red value of 0.25 becomes sqrt 0.5, then floor(0.5 × 9 + 9.5) = 14; a
            // value of 0 maps to 9.
            for (componentIndex = 1; componentIndex < componentX * componentY; componentIndex++) {
                double red = factors[componentIndex][0] / actualMaximumValue;
                double green = factors[componentIndex][1] / actualMaximumValue;
                double blue = factors[componentIndex][2] / actualMaximumValue;
                hash += Base83.encode(2, Math.round(
                        Math.max(0, Math.min(18, Math.floor(Math.copySign(Math.pow(Math.abs(red), 0.5), red) * 9 + 9.5))) * 19 * 19
                                + Math.max(0, Math.min(18, Math.floor(Math.copySign(Math.pow(Math.abs(green), 0.5), green) * 9 + 9.5))) * 19
                                + Math.max(0, Math.min(18, Math.floor(Math.copySign(Math.pow(Math.abs(blue), 0.5), blue) * 9 + 9.5)))));
            }

            // With six components the hash is 1 + 1 + 4 + 5 × 2 = 16 characters long.
            this.blurHash = hash;
        }
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * The steps run in order: the database ids must match, then the ids, then this object's path
     * must be non-empty and equal the other's. A null or empty path on this side makes the result
     * false even against itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        if (o instanceof ImageExt) {
            boolean dbIdMatch = mDbId == ((ImageExt) o).mDbId;
            String thisId = id;
            String oId = ((ImageExt) o).id;
            // An empty id is treated as "0", which is digits only, so empty ids go through the
            // numeric comparison where id() also maps empty to 0.
            if (TextUtils.isEmpty(thisId)) {
                thisId = "0";
            }

            // A numeric id is compared as the int from id(), so "007" equals "7". Any other id is
            // compared as text against the other's raw id.
            if (TextUtils.isDigitsOnly(thisId) ? ((((ImageExt) o).id() == id()) && dbIdMatch) : (thisId.equals(oId) && dbIdMatch)) {
                thisId = path;
                oId = ((ImageExt) o).path;
                if (!TextUtils.isEmpty(thisId)) {
                    equals = thisId.equals(oId);
                }
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(path) ? 0 : path.hashCode();
    }

    public final float getDisplayHeight() {
        return mDHeight;
    }

    /**
     * An empty or null id is stored as "0", so id and equals see it as numeric zero.
     */
    public final void setId(String id) {
        this.id = TextUtils.isEmpty(id) ? "0" : id;
    }

    public final void setImageDate(ImageDate imageDate) {
        this.mImageDate = imageDate;
    }

    public final void setLat(float lat) {
        mLat = lat;
    }

    public final float getDisplayWidth() {
        return mDWidth;
    }

    public final void setLng(float lng) {
        mLng = lng;
    }

    /**
     * Non-numeric or empty ids give 0. A digit string beyond the int range makes Integer.parseInt
     * throw NumberFormatException.
     */
    public final int id() {
        return (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) ? Integer.parseInt(id) : 0;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDataSource() {
        return dataSource;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final long getDateLong() {
        return dateLong;
    }

    public final void setPoiInTripRequest(POIInTripRequest p) {
        this.mPoiInTripRequest = p;
    }

    public final long getDbId() {
        return mDbId;
    }

    public final void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * Decodes into the caller's options; with inJustDecodeBounds set, only outWidth and outHeight
     * are filled. A null Uri or a missing stream leaves the options untouched, and an IOException
     * is printed.
     */
    public final void loadBounds(Context context, BitmapFactory.Options options) {
        if (Shot.isBelowAndroidQ()) {
            BitmapFactory.decodeFile(path, options);
        } else {
            try {
                if (mUri != null) {
                    InputStream is = context.getContentResolver().openInputStream(mUri);

                    if (is != null) {
                        BitmapFactory.decodeStream(is, null, options);
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String name() {
        return name;
    }

    public final void setUri(Uri uri) {
        this.mUri = uri;
    }

    /**
     * Truncates the stored float distance toward zero.
     */
    public final int getDistance() {
        return (int) mDistance;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final String getFile() {
        return file;
    }

    public final int getSpanSize() {
        return mSpanSize;
    }

    /**
     * Returns the path below Q and the Uri from Q on; both are Comparable, but keys from the two
     * branches are not comparable with each other.
     */
    public final Comparable getSortKey() {
        return (Shot.isBelowAndroidQ() ? path : mUri);
    }

    public final Uri getUri() {
        return mUri;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final String getId() {
        return id;
    }

    public final ImageDate getImageDate() {
        return mImageDate;
    }

    /**
     * The write order must match the Parcel constructor field for field. mUriString, mFileSize and
     * mImageDate are not written, so they come back as null, -1 and null.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.path);
        parcel.writeString(this.status);
        parcel.writeString(this.date);
        parcel.writeLong(this.dateLong);
        parcel.writeFloat(this.mDistance);
        parcel.writeFloat(this.mLat);
        parcel.writeFloat(this.mLng);
        parcel.writeString(this.seq);
        parcel.writeString(this.name);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeParcelable(this.mUri, flags);
        parcel.writeParcelable(this.attribution, flags);
        parcel.writeString(this.dataSource);
        parcel.writeString(this.file);
        parcel.writeString(this.upload_url);
        parcel.writeFloat(this.mDWidth);
        parcel.writeFloat(this.mDHeight);
        parcel.writeInt(this.mSpanSize);
        parcel.writeString(this.blurHash);
        parcel.writeParcelable(this.mPoiInTripRequest, flags);
        parcel.writeString(this.mComments);
        parcel.writeByte((byte) (this.mIsExpand ? 1 : 0));
        parcel.writeLong(this.mDbId);
    }

    public final boolean isExpand() {
        return mIsExpand;
    }

    public static final String UPLOADED = "1";

    /**
     * A null or empty status counts as uploaded; only a non-empty status other than "1" reports
     * not uploaded.
     */
    public final boolean isNotUploaded() {
        return !UPLOADED.equals(TextUtils.isEmpty(status) ? UPLOADED : status);
    }

    @Expose
    @SerializedName("upload_url")
    private String upload_url;

    public final String getUploadUrl() {
        return upload_url;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; adding or moving a field in one place needs
     * the same change in the other.
     */
    public ImageExt(Parcel in) {
        this.id = in.readString();
        this.path = in.readString();
        this.status = in.readString();
        this.date = in.readString();
        this.dateLong = in.readLong();
        this.mDistance = in.readFloat();
        this.mLat = in.readFloat();
        this.mLng = in.readFloat();
        this.seq = in.readString();
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mUri = in.readParcelable(Uri.class.getClassLoader());
        this.attribution = in.readParcelable(Attribution.class.getClassLoader());
        this.dataSource = in.readString();
        this.file = in.readString();
        this.upload_url = in.readString();
        this.mDWidth = in.readFloat();
        this.mDHeight = in.readFloat();
        this.mSpanSize = in.readInt();
        this.blurHash = in.readString();
        this.mPoiInTripRequest = in.readParcelable(POIInTripRequest.class.getClassLoader());
        this.mComments = in.readString();
        this.mIsExpand = in.readByte() != 0;
        this.mDbId = in.readLong();
    }

    public ImageExt(int id, String name, String path) {
        // Goes through setId so that an id of 0 is stored as the text "0".
        setId(String.valueOf(id));
        this.name = name;
        this.path = path;
    }

    /**
     * The Uri is parsed from the same link that becomes the path. When the numeric id is 0, the
     * text id from idString replaces it.
     */
    public ImageExt(Photo photo) {
        this(photo.id(), photo.name(), photo.photoLink(false));
        mUri = Uri.parse(path);
        if (photo.id() == 0) {
            setId(photo.idString());
        }
    }

    /**
     * Needs the display sizes from computeDisplaySize and overwrites each photo's mDWidth,
     * mDHeight and mSpanSize. With width 1000 and four photos 400 wide, the third photo would
     * reach 1200, so the first row takes two photos scaled by 1.25 to 500 each, and the last two
     * form the second row.
     */
    public static void layoutRows(ArrayList<ImageExt> photos, int width) {
        int pos = 0, count = photos.size();
        boolean hasMore = count > 0;

        while (hasMore) {
            ArrayList<ImageExt> row = new ArrayList<>();
            float rowWidth = 0.0f;
            // true while the row still takes the following photos
            boolean full;

            // When there are exactly three photos, a landscape first photo gets its own row,
            // followed by the other two. Otherwise, if the second or third is landscape, the first
            // two share a row and the third follows alone. Three portraits fall through to the
            // general loop and share one row.
            if ((pos == 0) && (count == 3)) {
                ImageExt image1 = photos.get(0);
                ImageExt image2 = photos.get(1);
                ImageExt image3 = photos.get(2);

                boolean leftIsHorizontal = image1.mDWidth > image1.mDHeight;
                boolean leftCenterIsHorizontal = image2.mDWidth > image2.mDHeight;
                boolean rightIsHorizontal = image3.mDWidth > image3.mDHeight;

                if (leftIsHorizontal) {
                    row.add(image1);
                    rowWidth += image1.mDWidth;
                    pos = pos + 1;
                    full = false;
                } else if (leftCenterIsHorizontal || rightIsHorizontal) {
                    row.add(image1);
                    rowWidth += image1.mDWidth;
                    row.add(image2);
                    rowWidth += image2.mDWidth;
                    pos = pos + 2;
                    full = false;
                } else {
                    full = true;
                }
            } else if ((pos == 0) && (count == 2)) {
                ImageExt image1 = photos.get(0);
                ImageExt image2 = photos.get(1);
                boolean leftIsPanorama = image1.mDWidth > image1.mDHeight * 2.0f;
                boolean rightIsPanorama = image2.mDWidth > image2.mDHeight * 2.0f;

                if (leftIsPanorama && rightIsPanorama) {
                    row.add(image1);
                    rowWidth += image1.mDWidth;
                    pos = pos + 1;
                    full = false;
                } else {
                    full = true;
                }
            } else {
                full = true;
            }

            // Index of the last photo taken into the row; the special cases start it at pos, so a
            // row they closed resumes there.
            int lastPos = pos;

            while (true) {
                if ((pos >= count) || !full) {
                    // Stay on the last photo taken into the row
                    pos = lastPos;
                    break;
                }

                // The last photo never starts a new row
                boolean oneLeft = (pos + 1) != count;

                ImageExt photo = photos.get(pos);
                float dWidth = photo.mDWidth;
                float newRowWidth = rowWidth + dWidth;
                boolean isFull = newRowWidth > width;

                // Overflowing the width closes the row only once it already holds two or more
                // photos, so a row takes at least two photos unless the photos run out.
                boolean toNextRow = (isFull) && (row.size() > 1) && (oneLeft);
                // Two photos filling less than half the width close the row; with width 1000 and
                // widths 100, 100, 500, 400, the first two form a row and are scaled by 5 to 500
                // each.
                boolean toNextRow2 = (row.size() == 2) && (rowWidth < width / 2.0f) && (oneLeft);

                if ((toNextRow) || (toNextRow2)) {
                    break;
                }
                rowWidth = newRowWidth;
                row.add(photo);
                lastPos = pos;
                pos = pos + 1;
            }

            int rowSize = row.size();

            if (!row.isEmpty()) {
                // Every photo in the row is scaled by the same factor, so aspect ratios are
                // roughly kept and the row spans about width.
                float widthShift = (width / rowWidth);
                int totalRowWidth = 0;

                for (int i = 0; i < rowSize; ++i) {
                    ImageExt photo = row.get(i);
                    photo.mDWidth = (int) (photo.mDWidth * widthShift);
                    photo.mDHeight = (int) (photo.mDHeight) * widthShift;
                    totalRowWidth += photo.mDWidth;
                }

                int maxSpan = JournalContentTag.SPAN_SIZE;

                for (int i = 0; i < rowSize; ++i) {
                    ImageExt photo = row.get(i);
                    // A photo's share of the row is its display width over the summed integer
                    // widths. The int cast truncates before Math.ceil, so each span rounds down,
                    // and spans can total less than SPAN_SIZE.
                    float w = (photo.mDWidth) / (totalRowWidth);

                    photo.mSpanSize = (int) Math.ceil((int) (maxSpan * w));
                }
                row.clear();
            }

            // Stops once the loop has run out of photos, leaving pos on the last index; a row
            // closed early or by a special case keeps the loop going.
            hasMore = !((pos + 1 >= count) && full);
        }
    }
}
