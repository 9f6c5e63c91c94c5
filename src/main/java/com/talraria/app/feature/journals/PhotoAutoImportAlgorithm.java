/*
 * Assigns gallery photos to the points of interest of a trip, one trip day at a time, and forwards
 * the loader's callbacks to a registered listener. onImagesLoaded first sorts photos into buckets
 * by day number counted from the target's start date. It then walks the sorted wrapper list,
 * collects the chain of content wrappers after each day header, and gives each photo of that day
 * to the nearest of them by straight-line distance. Each POI is capped at a fixed number of photos
 * by even sampling. Results go out through onPoiImagesAssigned, progress is posted to the main
 * thread, and the listener's onImagesLoaded runs last.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.location.Location;
import android.util.LongSparseArray;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.journals.picker.OnImageLoaderListener;
import com.talraria.app.feature.journals.picker.PoiTarget;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Trip;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.model.LatLng;

import comparators.OpenDayComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoAutoImportAlgorithm implements OnImageLoaderListener
{
    /**
     * Maximum number of photos imported for one POI; longer lists are thinned by sampling.
     */
    protected static final int _ONE_DAY_LIMITED = 10;

    private PoiTarget mPoiTarget;
    private Trip mTripData;
    private OnPhotoAutoImportListener mOnPhotoAutoImportListener;
    /**
     * The trip's flattened rows, holding day headers each followed by a linked chain of content
     * wrappers; it is only read here.
     */
    private SortedList wrappers;

    /**
     * The POI target supplies the start date that anchors day numbering, so it must be non-null
     * once images load.
     */
    public PhotoAutoImportAlgorithm(Trip tripData, SortedList wrappers, PoiTarget poiTarget)
    {
        mTripData = tripData;
        this.wrappers = wrappers;
        mPoiTarget = poiTarget;
    }

    /**
     * Forwards loader failures only when a listener is registered.
     */
    @Override
    public final void onLoadFailed(NullPointerException e)
    {
        if(null != mOnPhotoAutoImportListener)
        {
            mOnPhotoAutoImportListener.onLoadFailed(e);
        }
    }

    @Override
    public final void onImagesLoaded(Context context, int totalNum, ArrayList galleryLists, ArrayList photos, ArrayList recentList, ArrayList privateLists, int maxSelPhotoNum, boolean isMultipleSelection)
    {
        // Without a listener there is nowhere to deliver results, so photo assignment is skipped.
        boolean isListener = null != mOnPhotoAutoImportListener;

        if(isListener && null != mTripData && null != wrappers)
        {
            final long date = mPoiTarget.getStartDate();
            // Photos keyed by 1-based day number; days with no photos get no entry.
            final LongSparseArray<List<ImageExt>> mapDay = new LongSparseArray<>();

            for(int i = 0; i < photos.size(); i++)
            {
                final ImageExt imageExt = (ImageExt) photos.get(i);
                // Whole days elapsed since the start, plus one. The long division truncates before
                // the float cast, so a photo taken 30 hours after the start gives 108000000 /
                // 86400000 = 1 and lands on day 2.
                long index = (int) Math.ceil((float) ((imageExt.getDateLong() - date) / 86400000L)) + 1;

                List<ImageExt> list = mapDay.get(index);

                if(null == list)
                {
                    list = new ArrayList<>();
                    mapDay.put(index, list);
                }

                list.add(imageExt);
            }

            // Running count of photos placed, accumulated across all days and POIs and reported as
            // progress.
            int progress = 0;

            {
                // Location.distanceBetween writes the distance in metres to slot 0 and the initial
                // bearing to slot 1; the array is reused for every pair.
                float distance[] = new float[2];

                if(null != wrappers && wrappers.size() > 0)
                {
                    for (int dayPosition = 0; dayPosition < wrappers.size(); dayPosition++)
                    {
                        final PoiInTripWrapper header = (PoiInTripWrapper) wrappers.get(dayPosition);

                        // Only headers followed by at least one content row start a day; every
                        // other row is passed over.
                        if (header.isEdgeOrMixHeader() && header.isNextContent())
                        {
                            // Edge headers carry the day themselves, mixed headers carry it
                            // through their POI header; it must match the 1-based keys of mapDay.
                            int day = header.isType("EdgeHeader") ? header.getDay() : header.getPoiHeader().getDay();

                            final ArrayList<PoiInTripWrapper> list = new ArrayList<>();

                            PoiInTripWrapper nextContent = header.getNextWrapper();

                            // Follows the linked chain from the header, adding each content row
                            // until one reports no next content, so the list holds that day's POIs
                            // in chain order.
                            do
                            {
                                list.add(nextContent);

                                if (nextContent.isNextContent())
                                {
                                    nextContent = nextContent.getNextWrapper();
                                } else
                                {
                                    break;
                                }

                            } while (true);

                            // A day with no photos in the bucket map gets no assignment.
                            final List<ImageExt> targetList = mapDay.get(day);

                            if (null != targetList && targetList.size() > 0 && !list.isEmpty())
                            {
                                final Map<PoiInTripWrapper, List<ImageExt>> nearestMap = new HashMap<>();

                                // Image -> nearest poi
                                {
                                    distance[1] = distance[0] = 0;

                                    for (int i = 0; i < targetList.size(); i++)
                                    {
                                        final ImageExt imageExt = targetList.get(i);
                                        PoiInTripWrapper nearestPoi = null;
                                        float nearestDistance = Float.MAX_VALUE;

                                        // Linear scan that keeps the POI with the smallest
                                        // distance; on a tie the earlier POI wins because the
                                        // comparison is strict.
                                        for (int j = 0; j < list.size(); j++)
                                        {
                                            final PoiInTripWrapper triPoi = list.get(j);
                                            final LatLng location = imageExt.getLatLng(context);
                                            final GeoPoint geoPoint = triPoi.getPoiInTripRequest().location();

                                            Location.distanceBetween(location.latitude, location.longitude, geoPoint.getLat(), geoPoint.getLng(), distance);

                                            if (distance[0] < nearestDistance)
                                            {
                                                nearestDistance = distance[0];
                                                nearestPoi = triPoi;
                                            }
                                        }

                                        if (null != nearestPoi)
                                        {
                                            List<ImageExt> images = nearestMap.get(nearestPoi);

                                            if (null == images)
                                            {
                                                images = new ArrayList<>();
                                                nearestMap.put(nearestPoi, images);
                                            }

                                            images.add(imageExt);
                                        }
                                    }
                                }
                                // Poi <- nearest images, at most _ONE_DAY_LIMITED per poi
                                {

                                    // HashMap iteration order is unspecified, so the POIs of a day
                                    // are reported in no fixed order.
                                    final Set<Map.Entry<PoiInTripWrapper, List<ImageExt>>> entrySet = nearestMap.entrySet();

                                    for (Map.Entry<PoiInTripWrapper, List<ImageExt>> entry : entrySet)
                                    {
                                        final PoiInTripWrapper key = entry.getKey();
                                        final List<ImageExt> nearList = entry.getValue();

                                        final ArrayList<ImageExt> importList = new ArrayList<>();
                                        final int size = nearList.size();

                                        // Up to the cap, every nearby photo is imported, and
                                        // progress advances by the whole batch in one post.
                                        if(size <= _ONE_DAY_LIMITED)
                                        {
                                            progress +=size;
                                            importList.addAll(nearList);

                                            Util.postOnMainThread(new AlgorithmRunnable(PhotoAutoImportAlgorithm.this, progress, 0));
                                        }
                                        else
                                        {
                                            float step, point;

                                            // The list is sorted with OpenDayComparator before
                                            // sampling, so the picks are spread across that order.
                                            Collections.sort(nearList, new OpenDayComparator(11));

                                            point = 0;
                                            // Picks ten evenly spaced photos: with 25 photos the
                                            // step is 2.5, and the indices are 1, 4, 6, 9, 11, 14,
                                            // 16, 19, 21, 24, ending on the last element.
                                            step = (float) nearList.size() / (float) _ONE_DAY_LIMITED;

                                            for (int i = 0; i < _ONE_DAY_LIMITED; i++)
                                            {
                                                point += step;
                                                importList.add(nearList.get(Math.max(0, (int) point - 1)));
                                                progress += 1;

                                                // Progress advances by one per sampled photo, each
                                                // posted separately; the last argument is 1 here and
                                                // 0 on the whole-batch path.
                                                Util.postOnMainThread(new AlgorithmRunnable(PhotoAutoImportAlgorithm.this, progress, 1));
                                            }
                                        }

                                        // Called on whichever thread runs onImagesLoaded, once for
                                        // every POI that got at least one photo, with at most the
                                        // cap.
                                        mOnPhotoAutoImportListener.onPoiImagesAssigned(key, importList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs even when the trip or wrappers are missing, so a registered listener always
        // receives the loaded images.
        if(isListener)
        {
            mOnPhotoAutoImportListener.onImagesLoaded(context, totalNum, galleryLists, photos, recentList, privateLists, maxSelPhotoNum, isMultipleSelection);
        }
    }

    public final void setOnPhotoAutoImportListener(OnPhotoAutoImportListener onPhotoAutoImportListener)
    {
        mOnPhotoAutoImportListener = onPhotoAutoImportListener;
    }

    /**
     * Receives per-POI assignments and progress counts on top of the plain loader callbacks.
     */
    public interface OnPhotoAutoImportListener extends OnImageLoaderListener
    {
        void onPoiImagesAssigned(PoiInTripWrapper day, ArrayList list);
        void onProgressUpdated(int progress);
    }

    /**
     * Forwards the count unchanged to onProgressUpdated; a listener must already be set.
     */
    public static void notifyProgress(PhotoAutoImportAlgorithm mPhotoAutoImport, int progress)
    {
        mPhotoAutoImport.mOnPhotoAutoImportListener.onProgressUpdated(progress);
    }

    /**
     * Behaves the same as notifyProgress.
     */
    public static void notifyProgressStep(PhotoAutoImportAlgorithm mPhotoAutoImport, int progress)
    {
        mPhotoAutoImport.mOnPhotoAutoImportListener.onProgressUpdated(progress);
    }
}
