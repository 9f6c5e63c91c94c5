/*
 * Builds a plain-text share summary of the current trip. It holds the member's nickname, the trip
 * name, the date range and the share URL, then for each trip day a header followed by each stop's
 * time slot, its stay and the travel to the next stop. The constructor binds the format strings,
 * takes the trip and member from their singletons and sends one poi query. onRequestApiResult
 * sorts the pois, groups them by day, walks each day's clock forward from its start time and
 * assembles the text. The text is stored in mContent and passed to the callback, which gets null
 * when the query fails or cannot be sent.
 */
package com.talraria.app.feature.trip.enter.service;

import app.util.TextJoiner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiSequenceComparable;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.util.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class GetSimpleTrip implements RequestApi.Callback<Result>
        , RequestApi.MakeUpCallback<Result>
        , Comparator {

    static final String TAG = "GetSimpleTrip";

    @BindString(R.string.format_simple_text_trip_time)
    String FORMAT_TIME_DURATION;
    @BindString(R.string.format_simple_text_trip_day)
    String FORMAT_DAY;
    @BindString(R.string.format_simple_text_trip_stay_where)
    String FORMAT_STAY_DESCRIPTION;
    @BindString(R.string.format_simple_text_trip_transit)
    String FORMAT_TRANSIT;
    @BindString(R.string.format_simple_text_trip_driving)
    String FORMAT_DRIVING;
    @BindString(R.string.format_simple_text_trip_walking)
    String FORMAT_WALKING;
    @BindString(R.string.format_simple_text_trip_share_title)
    String FORMAT_USER_SHARE;
    @BindString(R.string.format_simple_text_trip_share_url_title)
    String FORMAT_SHARED_URL_TITLE;
    @BindString(R.string.format_simple_text_trip_custom_time)
    String FORMAT_CUSTOMIZE_TIME;
    @BindString(R.string.format_simple_text_trip_share_footer)
    String FORMAT_FOOTER;

    Context mContext;
    GetSimpleTripCallback mCallback;
    TripRequest mTrip;
    Member mMember;

    /**
     * 28800 = 60*60*8 = 8:00
     */
    private static final long DEFAULT_START_TIME = 28800;

    public interface GetSimpleTripCallback {
        void onSimpleTextReady();
    }

    /** Receives the finished share text; empty content means the text could not be built. */
    public interface Callback {
        void onGetSimpleTrip(Context context, TripRequest tripRequest, String content);
    }

    Callback mTextCallback;
    String mContent;

    /**
     * Binds the format strings from the activity given as callback and asks for every poi of the
     * current trip; the text goes to callback.onGetSimpleTrip.
     */
    public GetSimpleTrip(Callback callback) {
        mTextCallback = callback;
        // Only a callback that is a Context can send the request; any other callback is answered
        // at once with null content.
        mContext = callback instanceof Context ? (Context) callback : null;
        mTrip = TripRequestMgr.getInstance().getCurrentTripRequest();
        mMember = AccountUtil.getInstance().getMember();
        // Binding fills the FORMAT_ fields from the activity's resources; when the callback is not
        // an Activity, those fields stay null.
        if (callback instanceof Activity) {
            ButterKnife.bind(this, (Activity) callback);
        }
        if (mContext != null && mTrip != null) {
            RequestApi request = new RequestApi<>(mContext, POIInTripRequest.API_GET, GetPoiInTripResult.class, this);
            request.setBody(new GetPoiInTripRequest(mMember, mTrip, GetPoiInTripRequest.DEFAULT_LIMIT));
            request.setMakeUpCallback(this);
            request.execute(ReqCode.QUERY_SIMPLE_POI_IN_TRIP);
        } else if (callback != null) {
            callback.onGetSimpleTrip(mContext, mTrip, null);
        }
    }

    /**
     * Passes the parsed result through unchanged.
     */
    @Override
    public final Result makeUp(Context context, ReqCode reqCode, Result result) {
        return result;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (reqCode) {
            case QUERY_SIMPLE_POI_IN_TRIP:
                // On a failed or wrong-typed answer nothing is built and mContent stays null, but
                // both callbacks are still called below.
                if (result instanceof GetPoiInTripResult && result.isOK()) {
                    GetPoiInTripResult poiInTripResult = ((GetPoiInTripResult) result).results();
                    if (poiInTripResult != null) {
                        List<POIInTripRequest> pois = poiInTripResult.pois();

                        final PoiSequenceComparable comparable = new PoiSequenceComparable();
                        // sortPois runs first, then Collections.sort with compare below reorders
                        // the pois by sequence index; the sort is stable, so pois with equal
                        // indexes keep the order sortPois gave them.
                        pois = comparable.sortPois(pois);

                        new Content(mContext, null);
                        final ArrayList durations = new ArrayList<>();
                        final StringBuilder paragraph;
                        int day;

                        Collections.sort(pois, this);

                        paragraph = new StringBuilder();
                        day = poiInTripResult.day();

                        String splitter = System.getProperty("line.separator");

                        // With no pois, one empty header per trip day is written, numbered from 1;
                        // for example, day 3 gives three headers.
                        if (pois.isEmpty()) {
                            // Filled empty day.
                            for (int i = 0 ; i < day ; i++) {
                                paragraph.append(String.format(FORMAT_DAY, i + 1));
                                paragraph.append(splitter);
                            }
                        } else {

                            final AppParams params = AppParams.getInstance();
                            final SimpleDateFormat timeFormat = Util.getTimeFormat(params.is24HourFormat(mContext));

                            boolean hasMapping = false;

                            // 每個sequence 為存pois於trip的key position ，
                            // sequence必須從1開始與poi的daySeq對應，
                            // daySeq 代表的是 旅途日的序號
                            final SparseArray<List<POIInTripRequest>> sequence = new SparseArray<>();

                            // Setup SparseArray which had key position and list pois object
                            for (int i = 1 ; i <= day ; i++) {
                                hasMapping = false;

                                for (int j = 0, jSize = pois.size() ; j < jSize ; j++) {
                                    POIInTripRequest poi = pois.get(j);
                                    int poiInTripDay = poi.daySequence();
                                    if (i == poiInTripDay) {
                                        hasMapping = true;
                                        break;
                                    }
                                }

                                // Days without any poi get a null entry so that they still count
                                // in sequence.size() and still get a header below. For example,
                                // day 3 with pois on days 1, 1 and 3 leaves key 2 null; the next
                                // loop then maps 1 to two pois and 3 to one, for a size of 3.
                                if (!hasMapping) {
                                    sequence.put(i, null);
                                }
                            }

                            for (int j = 0, jSize = pois.size() ; j < jSize ; j++) {
                                POIInTripRequest poi = pois.get(j);
                                int poiInTripDay = poi.daySequence();

                                List<POIInTripRequest> list = sequence.get(poiInTripDay);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    sequence.put(poiInTripDay, list);
                                }

                                list.add(poi);
                            }

                            // Keys are read as 1 up to the map size, and each key's header takes
                            // its day number from the loop index.
                            for (int i = 1 ; i <= sequence.size() ; i++) {
                                List<POIInTripRequest> list = sequence.get(i);

                                paragraph.append(String.format(FORMAT_DAY, i));
                                paragraph.append(splitter);

                                if (list != null && !list.isEmpty())
                                {
                                    final int size = list.size();

                                    // startTime() is looked up by day number. A missing entry
                                    // falls back to 28800, so such a day starts at 8:00, kept in
                                    // the clock as 28,800,000.
                                    final Long startTime = (Long) poiInTripResult.startTime().get(i);
                                    long seconds = (startTime == null ? DEFAULT_START_TIME : startTime) * 1000L;

                                    for (int j = 0 ; j < size ;) {

                                        final POIInTripRequest prevPoi = list.get(j);
                                        // j is advanced here, so poi is the next stop (null for
                                        // the day's last), and j is already the 1-based stop
                                        // number when timeRange is formatted; the first stop
                                        // prints 1.
                                        final POIInTripRequest poi = ++j < size ? list.get(j) : null;
                                        final GeoPoint location = prevPoi.location();
                                        final boolean theSame = poi != null && (location.isTheSame(poi.location()));
                                        long estimatedTime = prevPoi.getTransportationTime();
                                        String format = FORMAT_DRIVING;

                                        switch (prevPoi.driveMode()) {
                                            case WALKING:
                                                format = FORMAT_WALKING;
                                                break;
                                            case TRANSIT:
                                                format = FORMAT_TRANSIT;
                                                break;
                                            default:
                                                break;
                                        }

                                        // Travel between stops at the same location counts as
                                        // zero, but a customize flag other than 0 then replaces
                                        // the time with the customized one even in that case.
                                        estimatedTime = theSame ? 0L : estimatedTime;

                                        long customizeTime = prevPoi.getCustomizeTransportationTime();
                                        final boolean noCustomize = prevPoi.getCustomizeTransportationTimeFlag() == 0;
                                        estimatedTime = noCustomize ? estimatedTime : customizeTime;

                                        // Millisecond
                                        estimatedTime *= 1000L;

                                        long stayTime = prevPoi.getStayTime();
                                        // The slot runs from the current clock to the clock plus
                                        // stayTime.
                                        final String timeRange = String.format(FORMAT_TIME_DURATION, j, Util.formatTimeOfDay(timeFormat, seconds), Util.formatTimeOfDay(timeFormat, seconds + stayTime));

                                        final String aliasName = prevPoi.getAliasName();
                                        String alias = "";
                                        if (!TextUtils.isEmpty(aliasName)) {
                                            alias = TextJoiner.joinThree("(", aliasName, ")");
                                        }

                                        String poiName = prevPoi.getName();
                                        if (TextUtils.isEmpty(poiName)) {
                                            poiName = "";
                                        }
                                        poiName = TextJoiner.join(poiName, alias);

                                        final String stayDes = String.format(FORMAT_STAY_DESCRIPTION, poiName, PoiSeqItem.formatDuration(prevPoi.getStayTime(), durations));

                                        paragraph.append(timeRange);
                                        paragraph.append(splitter);
                                        paragraph.append(stayDes);
                                        paragraph.append(splitter);

                                        // A travel line is written only toward a next stop at a
                                        // different location with a positive time; the customized
                                        // format is used whenever the flag is set.
                                        if (poi != null && !theSame && estimatedTime > 0) {
                                            String transitDes = noCustomize ? format : FORMAT_CUSTOMIZE_TIME;
                                            paragraph.append(String.format(transitDes, Util.formatEstimatedDuration(mContext, estimatedTime)));
                                            paragraph.append(splitter);
                                        }

                                        // The clock still advances by the travel time when no line
                                        // was written; for example, a customized 600 between
                                        // same-location stops moves it by 600,000 plus the stay.
                                        seconds += (estimatedTime + stayTime);
                                    }
                                }

                                paragraph.append(splitter);
                            }
                        }

                        final StringBuilder dateText = new StringBuilder();
                        final String dateRange = poiInTripResult.startDate();
                        if (!TextUtils.isEmpty(dateRange)) {
                            try {
                                // startDate is read as epoch seconds, and both dates are formatted
                                // in UTC; a value that is not a number is logged, and the date
                                // line is left out.
                                final Long time = Long.parseLong(dateRange) * 1000L;
                                final StringBuilder builder = dateText;
                                final TimeZone utcZone = Util.UTC;

                                final DateFormat format = DateFormat.getDateInstance();
                                format.setTimeZone(utcZone);
                                builder.append(format.format(time)).append(" - ");

                                final DateFormat endFormat = DateFormat.getDateInstance();
                                endFormat.setTimeZone(utcZone);

                                // The end date is day - 1 whole days later; for day 3 that adds
                                // 172,800,000 ms.
                                long endTime = time + ((day - 1) * 24 * 60 * 60 * 1000L);

                                builder.append(endFormat.format(endTime)).append("\n\n");
                            } catch (NumberFormatException e) {
                                LogUtils.e(TAG, "onRequestApiResult: e=" + e.toString());
                            }
                        }

                        final StringBuilder builder = new StringBuilder();

                        // Header order: the nickname when a member is set, the trip name, the date
                        // range, the share URL title and URL, a blank line, then the day
                        // paragraphs.
                        if (mMember != null) {
                            final String nickName = mMember.nickName();
                            builder.append(nickName).append(splitter);
                        }

                        final String tripName = poiInTripResult.tripName();
                        builder.append(tripName).append("\n\n");
                        builder.append(dateText);

                        String url = FORMAT_SHARED_URL_TITLE + splitter + poiInTripResult.url();
                        url = TextJoiner.join(url, System.getProperty("line.separator"));
                        builder.append(url).append(splitter);
                        mContent = builder.append(splitter).append(paragraph).toString();
                    }
                }

                if (mCallback != null) mCallback.onSimpleTextReady();
                if (mTextCallback != null) mTextCallback.onGetSimpleTrip(context, mTrip, mContent);
                break;

            default:
                break;
        }
    }

    /**
     * Orders pois by sequence index, compared as doubles, ascending; both arguments must be
     * POIInTripRequest, or the casts throw.
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        final POIInTripRequest p1 = (POIInTripRequest) lhs;
        final POIInTripRequest p2 = (POIInTripRequest) rhs;
        return Double.compare(p1.getPoiSequenceIndex(), p2.getPoiSequenceIndex());
    }
}
