/*
 * Queries the device's MediaStore images on a background thread and turns them into newest-first
 * lists of photos that have coordinates, with a date header inserted before each new day and,
 * optionally, the photos grouped into folders. Callers set the POI filter, search id, limit and
 * offset on the loader and then call startLoad. startLoad copies those values into an
 * ImageLoadRunnable and queues it on a single-thread executor that is created when first needed.
 * The runnable fills in missing coordinates and dates from EXIF, applies the optional date range
 * and 8 km distance filters, and reports through OnImageLoaderListener. Blur hashes are cached in
 * the loader's own SharedPreferences, keyed by file path, and photos without one are handed off
 * after the results are delivered.
 */
package com.talraria.app.feature.journals.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;
import com.google.android.gms.maps.model.LatLng;

import comparators.OpenDayComparator;
import androidx.exifinterface.media.ExifInterface;
import gapchenko.llttz.Converter;
import gapchenko.llttz.stores.TimeZoneListStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFileLoader {

    /**
     * Only the names are used, looked up by index in the run loop, so the order of entries must
     * stay as it is. Index 3 is the bucket name. Index 6 is
     * DATE_TAKEN from Q onward, otherwise DATE_MODIFIED.
     */
    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME : MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    MediaStore.Images.ImageColumns.DATE_TAKEN :
                    MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
    };

    /**
     * Source-retained int constants that describe the span of the loaded photos; run chooses one
     * from the dates of the headers it creates.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUnit {
        int DAY = 0;
        int MONTH = 1;
        int YEAR = 2;
    }

    /**
     * Created lazily by startLoad and set back to null by stopLoading, so the next load after a
     * stop gets a new executor.
     */
    private ExecutorService executorService;

    private Context context;

    private PoiTarget mPoiTarget;

    private int mLimit;
    private int mOffset;
    private long mSearchId = -1;

    /**
     * Blur-hash cache named after this class, mapping an image file path to its hash string; run
     * reads it and saveImageKeys writes it.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Decides both the date column and its unit: from Q the column is DATE_TAKEN in milliseconds,
     * before Q it is DATE_MODIFIED in seconds.
     */
    static final boolean IS_MORE_THAN_Q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Inner class, so it reads the outer projection and preference cache; its own copies of limit,
     * offset, filter and search id are fixed when startLoad creates it.
     */
    public class ImageLoadRunnable implements Runnable {
        private OnImageLoaderListener listener;
        private Context mContext;
        private boolean isFolderMode;
        private PoiTarget mPoiTarget;
        private int mLimit;
        private int mOffset;
        private long mSearchId;

        public ImageLoadRunnable(Context context, boolean isFolderMode, OnImageLoaderListener listener, PoiTarget poiTarget, long searchId) {
            mContext = context;
            this.isFolderMode = isFolderMode;
            this.listener = listener;
            mPoiTarget = poiTarget;
            mSearchId = searchId;
        }

        public final void setLimit(int limit) {
            mLimit = limit;
        }

        public final void setOffset(int offset) {
            mOffset = offset;
        }

        /**
         * Walks the cursor from the newest row to the oldest, builds header and image items,
         * chooses a time unit, and calls the listener exactly once when the query returns a
         * cursor.
         */
        @Override
        public final void run() {
            LatLng latLng = null;
            boolean isCheckLatLng = false;
            boolean isCheckDate = false;

            String[] strings = null;
            String selection = null;
            // A PoiTarget turns on the date-range selection and the optional distance check, and
            // it also turns off paging further down.
            boolean isFilter = mPoiTarget != null;

            final String keyDate = IS_MORE_THAN_Q ?
                    MediaStore.Images.ImageColumns.DATE_TAKEN :
                    MediaStore.Images.ImageColumns.DATE_MODIFIED;

            if (isFilter) {
                latLng = mPoiTarget.mLatLng;
                isCheckLatLng = mPoiTarget.mIsCheckLatLng;
                isCheckDate = mPoiTarget.mIsCheckDate;

                selection = keyDate + ">=? and " + keyDate + "<?";
            }

            if (isFilter && isCheckDate) {
                // Before Q the date column holds seconds, so the millisecond bounds are converted.
                long scale = IS_MORE_THAN_Q ? 1 : 1000;
                strings = new String[]{String.valueOf(mPoiTarget.mStartDate / scale), String.valueOf(mPoiTarget.mEndDate / scale)};
            }

            ContentResolver contentResolver = mContext.getContentResolver();
            // A null projection returns all columns, and the sort order is ascending by the date
            // column, which is why the loop below starts at the last row.
            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection,
                    strings,
                    keyDate);
            ArrayList<ImageExt> dba = new ArrayList<>();
            // A null cursor is reported as a failure, and nothing else is delivered for that run.
            if (cursor == null) {
                listener.onLoadFailed(new NullPointerException());
            } else {
                final ArrayList allDateAndImages = new ArrayList<>();
                final ArrayList allImages = new ArrayList<>();
                Map<String, Folder> folderMap = isFolderMode ? new LinkedHashMap<>() : null;
                Folder folder = null;
                // With a filter, limit and offset are forced to 0, so every matching row is
                // scanned and isOver stays false.
                final int limit = isFilter ? 0 : mLimit;
                final int offset = isFilter ? 0 : mOffset;
                int matchOffset = -1;
                int count = cursor.getCount();
                boolean isMovedLast;

                if(offset == 0) {
                    isMovedLast = cursor.moveToLast();
                }
                else {
                    // From the before-first position this lands on index count - offset - 1,
                    // skipping the newest offset rows; for example, count 100 and offset 20 starts
                    // at index 79.
                    isMovedLast = cursor.move(count - offset);
                }

                ArrayList<ImageExt> added = null;
                ImageDate newDate = null;

                long min = Long.MAX_VALUE;
                long max = Long.MIN_VALUE;
                long count1 = Long.MAX_VALUE;

                boolean isMatchOffset = true;

                if (isMovedLast) {
                    do {
                        long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                        // matchOffset counts every visited row, including ones skipped later, up
                        // to and including the row whose id equals mSearchId, so it ends as that
                        // row's 0-based position in this walk.
                        if (mSearchId > 0 && isMatchOffset) {
                            matchOffset++;
                            isMatchOffset = mSearchId != id;
                        }
                        String displayName = cursor.getString(cursor.getColumnIndex(projection[1]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String bucketDisplayName = cursor.getString(cursor.getColumnIndex(projection[3]));
                        float lat = cursor.getFloat(cursor.getColumnIndex(projection[4]));
                        float lng = cursor.getFloat(cursor.getColumnIndex(projection[5]));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex(projection[6]));
                        // Converts pre-Q seconds to milliseconds so later date math and formatting
                        // always work in milliseconds.
                        if (IS_MORE_THAN_Q == false) {
                            dateTaken *= 1000;
                        }
                        int width = cursor.getInt(cursor.getColumnIndex(projection[7]));
                        int height = cursor.getInt(cursor.getColumnIndex(projection[8]));

                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        if (IS_MORE_THAN_Q) {
                            // From Q the original bytes must be requested, because otherwise the
                            // location metadata the EXIF read needs can be left out of the stream.
                            uri = MediaStore.setRequireOriginal(uri);
                        }

                        ExifInterface exifData = null;

                        // Below Q, EXIF is read straight from the file path; from Q it is read
                        // from the content stream of the original URI, which is closed after
                        // reading.
                        try {
                            InputStream inputStream = null;
                            if (Shot.isBelowAndroidQ()) {
                                exifData = new ExifInterface(path);
                            } else {
                                if (Shot.isBelowAndroidQ() == false && (inputStream = mContext.getContentResolver().openInputStream(uri)) != null) {
                                    exifData = new ExifInterface(inputStream);
                                }

                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            }
                            if (exifData != null) {
                                LatLng exifLatLng = ImageExt.exifToLatLng(exifData);

                                // EXIF coordinates are used only when the store has no location
                                // (both values 0); a store value with only one coordinate at 0 is
                                // kept.
                                boolean isNoLatLng = lat == 0 && lng == 0;

                                if (isNoLatLng) {
                                    lat = (float) exifLatLng.latitude;
                                }
                                if (isNoLatLng) {
                                    lng = (float) exifLatLng.longitude;
                                }

                                Long dateLong = exifData.getDateTime();

                                // The EXIF date replaces the store date only when the photo ended
                                // up with non-zero coordinates.
                                if (dateLong != null && lat != 0 && lng != 0) {
                                    dateTaken = dateLong;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        float distance = 0;
                        boolean add = true;

                        // Location.distanceBetween writes meters into result[0], so photos more
                        // than 8000 m from the target are dropped.
                        if (latLng != null && isCheckLatLng) {
                            float[] result = new float[3];
                            Location.distanceBetween(lat, lng, latLng.latitude, latLng.longitude, result);
                            distance = result[0];
                            add = distance <= 8000;
                        }

                        // Photos with either coordinate equal to 0 are never shown, even when no
                        // filter is set.
                        if (add && lat != 0 && lng != 0) {
                            File imageFile = null;

                            if (TextUtils.isEmpty(path) == false) {
                                try {
                                    imageFile = new File(path);
                                    if (!(imageFile.exists() && imageFile.length() > 0)) {
                                        imageFile = null;
                                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && path.toLowerCase().endsWith(".heic")) {
                                        imageFile = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // In a do-while, continue still evaluates the loop condition, so the
                            // cursor moves on to the next older row.
                            if (imageFile == null || !imageFile.exists()) continue;

                            if (added == null) {
                                added = new ArrayList<>();
                            }

                            if(dateTaken != 0) {
                                SimpleDateFormat formatter = Util.getCompactDateFormat();

                                // The day is formatted in the time zone at the photo's own
                                // coordinates, so the header matches the local day at the place
                                // the photo was taken.
                                TimeZone timeZone = Converter.getInstance(TimeZoneListStore.class).getTimeZone(lat, lng);
                                formatter.setTimeZone(timeZone);
                                String date = formatter.format(dateTaken);

                                // count2 keeps the smallest date value seen so far, so a photo
                                // whose formatted date is later than an earlier header does not
                                // start a new header.
                                long count2 = Math.min(count1, Integer.parseInt(date));

                                // A new date header starts whenever a day earlier than any seen so far is reached.
                                if (count1 != count2) {
                                    newDate = new ImageDate(dateTaken);
                                    allDateAndImages.add(newDate);
                                    added.add(newDate);
                                    max = Math.max(max, dateTaken);
                                    min = Math.min(min, dateTaken);
                                }
                                count1 = count2;
                            }

                            // added holds only date headers, so limit caps the number of day
                            // groups per page; the header that goes over the cap is removed and
                            // clearing isMovedLast ends the loop.
                            if (limit > 0 && added.size() > limit) {
                                allDateAndImages.remove(newDate);
                                added.remove(newDate);
                                isMovedLast = false;
                                continue;
                            }

                            ImageExt item = new ImageExt(-1, displayName, path);
                            item.setDistance(distance);
                            item.setDateLong(dateTaken);
                            item.setLat(lat);
                            item.setLng(lng);
                            item.setDbId(id);
                            item.setUri(uri);

                            item.setWidth(width);
                            item.setHeight(height);

                            item.setImageDate(newDate);

                            {
                                // Photos with a cached hash get it right away, and the rest go to
                                // dba so that hashes are generated after the results are
                                // delivered.
                                SharedPreferences preferences = getPreferences(ImageFileLoader.this);

                                String blurHash = preferences.getString(path, null);

                                if(TextUtils.isEmpty(blurHash)) {
                                    dba.add(item);
                                } else {
                                    item.setBlurHash(blurHash);
                                }
                            }

                            allDateAndImages.add(item);

                            allImages.add(item);

                            if (isFolderMode) {

                                // The LinkedHashMap keeps folders in first-seen order, which is
                                // newest-first.
                                folder = folderMap.get(bucketDisplayName);
                                if (folder == null) {
                                    folder = new Folder(bucketDisplayName);
                                    folderMap.put(bucketDisplayName, folder);
                                }

                                folder.getImages().add(item);
                            }
                        }
                    } while (cursor.moveToPrevious() && isMovedLast);
                }
                cursor.close();

                @TimeUnit int timeUnit;

                // min and max are set only when a header is created, so with no dated photos the
                // unit falls back to DAY.
                if(max != Long.MIN_VALUE && min != Long.MAX_VALUE) {
                    Calendar instance = Calendar.getInstance(Util.UTC);
                    instance.setTimeInMillis(max);
                    int minYear = instance.get(Calendar.YEAR);
                    instance.setTimeInMillis(min);
                    int maxYear = instance.get(Calendar.YEAR);
                    // A year difference gives YEAR, a span of more than 30 days gives MONTH, and
                    // anything else gives DAY; for example, 1 January and 15 March of the same
                    // year give MONTH.
                    if (Math.abs(minYear - maxYear) >= 1) {
                        timeUnit = TimeUnit.YEAR;
                    } else if ((max - min) / 1000L / 60 / 60 /  24 > 30) {
                        timeUnit = TimeUnit.MONTH;
                    }
                    else {
                        timeUnit = TimeUnit.DAY;
                    }
                }
                else {
                    timeUnit = TimeUnit.DAY;
                }

                ArrayList<Folder> folders = null;
                if(folderMap != null) {
                    folders = new ArrayList<>(folderMap.values());
                }

                // Sorting happens only for filtered loads; unfiltered lists keep the newest-first
                // cursor order.
                if (!allDateAndImages.isEmpty() && mPoiTarget != null) {
                    Collections.sort(allDateAndImages, new OpenDayComparator(12));
                }

                boolean isOver = false;
                // isOver signals that another page may exist; for example, count 500, offset 0 and
                // 120 kept images give true, and with no limit it is always false.
                if (limit > 0 && (offset + allImages.size()) < count) {
                    isOver = true;
                }

                // This call runs on the executor thread, so the listener is responsible for
                // switching to the UI thread.
                listener.onImagesLoaded(mContext, timeUnit, added, allDateAndImages, allImages, folders, matchOffset, isOver);

                // Hash generation is queued only after the listener call, so delivering results
                // never waits on it.
                if(dba.isEmpty() == false) {
                    Util.postOnNewThread("", new ImageLoadDispatcher(ImageFileLoader.ImageLoadRunnable.this, dba, 0));
                }
            }
        }

        /**
         * Generates and stores blur hashes under the same path keys that run reads, and writes
         * each hash onto its item as well.
         */
        public static void saveImageKeys(ImageLoadRunnable imageLoadRunnable, ArrayList<ImageExt> imageExts) {
            SharedPreferences sharedPreferences = getPreferences(imageLoadRunnable.getOuterLoader());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            for(int i = 0;  i < imageExts.size(); i++) {
                // Work stops as soon as the context is not an Activity or is finishing; hashes
                // already put on the editor are still applied by the final apply.
                if(!(imageLoadRunnable.mContext instanceof Activity) || ((Activity) imageLoadRunnable.mContext).isFinishing()) {
                    break;
                }
                ImageExt imageExt = imageExts.get(i);
                imageExt.generateBlurHash(imageLoadRunnable.mContext);
                String blurHash = imageExt.getBlurHash();

                if(TextUtils.isEmpty(blurHash) == false) {
                    editor.putString(imageExt.getPath(), blurHash);
                    imageExt.setBlurHash(blurHash);
                }

                // Applies after items 25, 50 and so on, so that long lists are persisted in
                // batches rather than only at the end.
                if(i % 25 == 0 && i > 0) {
                    editor.apply();
                }
            }
            editor.apply();
        }

        private ImageFileLoader getOuterLoader() {
            return ImageFileLoader.this;
        }
    }

    /**
     * The preference file is private to the app and named after the class, so every loader
     * instance shares the same cache.
     */
    public ImageFileLoader(OffLineActivity offLineActivity) {
        context = offLineActivity;
        mSharedPreferences = offLineActivity.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    /**
     * shutdown lets a task that is already running finish; only the reference is dropped, so
     * results from that task can still arrive.
     */
    public final void stopLoading() {
        if (this.executorService != null) {
            this.executorService.shutdown();
            this.executorService = null;
        }
    }

    /**
     * The filter, search id, limit and offset are copied at this point, so setters called later
     * affect only the next load.
     */
    public final void startLoad(boolean isFolderMode, OnImageLoaderListener listener) {
        ImageLoadRunnable runnable = new ImageLoadRunnable(context, isFolderMode, listener, mPoiTarget, mSearchId);
        runnable.setLimit(mLimit);
        runnable.setOffset(mOffset);

        if (this.executorService == null) {
            this.executorService = Executors.newSingleThreadExecutor();
        }
        this.executorService.execute(runnable);
    }

    public final void setPoiTarget(PoiTarget poiTarget) {
        mPoiTarget = poiTarget;
    }

    public final void setLimit(int limit) {
        mLimit = limit;
    }

    public final void setOffset(int offset) {
        mOffset = offset;
    }

    public final void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    /**
     * Static accessor so the inner runnable's static saveImageKeys can reach the outer loader's
     * cache.
     */
    public static SharedPreferences getPreferences(ImageFileLoader fileLoader) {
        return fileLoader.mSharedPreferences;
    }

    public static String[] getProjection(ImageFileLoader fileLoader) {
        return fileLoader.projection;
    }
}
