/*
 * Stores trip containers in the TripContainer table of the SQLCipher database and answers a
 * container list query from it. saveTripContainer writes a network result's containers into that
 * table, updating or inserting each row inside one transaction. The sync flow calls it with the
 * itinerary flag on. query reads rows back through Result.query, which hands each row's column map
 * to this object's deserialize callback. The rows are then wrapped in a result with code 1.
 * DateConverter parses yyyyMMdd strings to UTC midnight milliseconds.
 */
package com.talraria.app.request;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.cipher.db.SugarContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

import filter.ListFilter;
import com.google.common.base.Predicates;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripContainersRequest implements OnQueryDBListener<TripContainersRequest.TripContainersResult>, Result.GsonDeserializeCallback<TripContainerRequest.TripContainer>
{
    /**
     * Default method only, so implementers get the conversion without writing any code.
     */
    public interface DateConverter
    {
        default long yyyyMMddToMs(String yyyyMMdd)
        {
            // Only the length is checked: null, empty or any length other than 8 gives 0. Eight
            // characters that are not all digits make parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(yyyyMMdd) || yyyyMMdd.length() != 8)
            {
                return 0;
            }

            // Splits at fixed offsets 4, 2 and 2. Month digits 03 become Calendar index 2, and
            // month 00 is clamped to index 0 instead of going negative.
            int y = Integer.parseInt(yyyyMMdd.substring(0, 4));
            int m = Integer.parseInt(yyyyMMdd.substring(4, 6));
            int d = Integer.parseInt(yyyyMMdd.substring(6));

            // Calendar.getInstance returns a lenient calendar, so an out-of-range day such as 32
            // rolls into the next month rather than failing. Clearing the time fields to zero
            // fixes the result at UTC midnight.
            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, Math.max(0, m - 1));
            calendar.set(Calendar.DAY_OF_MONTH, d);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
    }

    public static class TripContainersResult extends PoiBankResult implements SaveToDatabaseService
    {
        @Expose
        @SerializedName("data")
        List<TripContainerRequest.TripContainer> data;

        public List<TripContainerRequest.TripContainer> data()
        {
            return data;
        }

        public TripContainersResult(List<TripContainerRequest.TripContainer> result)
        {
            this.data = result;
        }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T param, ReqCode reqCode)
        {
            // Only a successful result is written, and with the itinerary flag off, so
            // action_buttons and layouts columns are not touched.
            if (isOK())
            {
                saveTripContainer(false, data().toArray(new TripContainerRequest.TripContainer[0]));
            }
        }
    }

    public static final String API = RequestApi.DOMAIN + Path.V2_CONTAINERS.NAME;

    /**
     * offset and limit are set only by the constructor; compact stays null unless setCompact is
     * called.
     */
    Boolean compact;
    int offset;
    int limit;

    /**
     * Null-safe; true only when the layout's type is exactly "itineraries".
     */
    public static boolean isItineraryLayout(TripContainerRequest.TripContainerLayout tripContainerLayout)
    {
        return tripContainerLayout != null
                && "itineraries".equals(tripContainerLayout.type());
    }

    /**
     * Upserts each container as one row. The base columns are always written, and nested objects
     * are stored as Gson JSON strings. Action buttons and layouts are added only when itinerary is
     * true. With no database nothing happens. An empty argument list commits an empty transaction.
     */
    public static void saveTripContainer(boolean itinerary, TripContainerRequest.TripContainer... tripContainerList)
    {
        SQLiteOpenHelper helper = SugarContext.sugarContext().getDatabase();
        SQLiteDatabase db = helper == null ? null : helper.getWritableDatabase();

        if (db != null)
        {
            // One transaction covers the whole batch. An exception inside the loop is caught
            // before setTransactionSuccessful, so endTransaction rolls back every row in the call,
            // not just the failing one.
            db.beginTransaction();
            try
            {
                for (TripContainerRequest.TripContainer tripContainer : tripContainerList)
                {
                    ContentValues cv = new ContentValues();

                    cv.put("objectId", tripContainer.id());
                    cv.put("date_start", tripContainer.dateStart());
                    cv.put("date_end", tripContainer.dateEnd());
                    cv.put("type", tripContainer.type());
                    cv.put("name", tripContainer.name());
                    cv.put("cover", Result.GSON.toJson(tripContainer.cover()));
                    cv.put("owner", Result.GSON.toJson(tripContainer.owner()));
                    cv.put("members", Result.GSON.toJson(tripContainer.members()));
                    cv.put("user_cities", Result.GSON.toJson(tripContainer.userCities()));
                    cv.put("updatedAt", tripContainer.updatedAt());

                    if (itinerary)
                    {
                        cv.put("action_buttons", Result.GSON.toJson(tripContainer.actionButtons()));

                        List<TripContainerRequest.TripContainerLayout> layouts = tripContainer.layouts();
                        if (layouts != null && !layouts.isEmpty())
                        {
                            // Null layout entries are dropped into a new list before serializing.
                            // A null or empty list is serialized as it is.
                            layouts = new ArrayList<>(ListFilter.filter(layouts, Predicates.notNull()));
                        }

                        cv.put("layouts", Result.GSON.toJson(layouts));
                    }

                    // Update the existing row first, insert when none matched
                    long _id = db.update("TripContainer", cv, Result.condition("objectId"), new String[]{tripContainer.id()});
                    // update returns the number of matched rows; 0 means the object id is new, so
                    // the row is inserted instead.
                    if (_id == 0)
                    {
                        _id = db.insert("TripContainer", null, cv);
                    }

                    String.valueOf(_id);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
        }
    }

    //============================== <Constructors Start> ==============================

    public TripContainersRequest(int offset, int limit)
    {
        this.offset = offset;
        this.limit = limit;
    }

    //============================== <Constructors End> ==============================

    //============================== <Override Methods Start> ==============================

    @Override
    public TripContainersResult query(Context context, ReqCode reqCode)
    {
        // Reads TripContainer rows, passing this as the callback that builds each container from
        // its column map.
        List<TripContainerRequest.TripContainer> rs = new Result().query(TripContainerRequest.TripContainer.class, this, null);
        return (TripContainersResult) new TripContainersResult(rs).setCode(String.valueOf(1));
    }

    @Override
    public TripContainerRequest.TripContainer deserialize(Map<String, String> stringStringHashMap)
    {
        // Delegates to the container's own map-based factory, so column names are interpreted
        // there.
        return TripContainerRequest.TripContainer.tripContainer(stringStringHashMap);
    }

    //============================== </Override Methods End> ==============================

    //============================== <Set Methods Start> ==============================

    public TripContainersRequest setCompact(Boolean compact)
    {
        this.compact = compact;
        return this;
    }

    //============================== </Set Methods End> ==============================
}
