/*
 * Base type for server results that Gson reads from JSON and that can be stored in a local SQLite
 * database. Subclasses inherit status and code parsing: status() turns strings like "ok" into 200,
 * and code() treats a missing code as Integer.MAX_VALUE, which isTimeout reads as a timeout. Saves
 * and deletes go through SqliteSequenceManager, and saves are allowed only for a signed-in member
 * of type 1 unless forced. Queries run directly on db() and map each cursor row to an object
 * through a GsonDeserializeCallback.
 */
package com.talraria.core;

import android.database.Cursor;
import android.text.TextUtils;

import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.cipher.db.SqliteSequenceManager;
import com.talraria.core.cipher.db.SugarContext;
import com.talraria.core.cipher.db.SugarRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.google.gson.annotations.Expose;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class Result
{
    /**
     * SQL_Q is appended after each column name by condition().
     */
    protected static final String
            VALUE = "value",
            RESULTS = "results",
            KEY = "key",
            STATUS = "status",
            SQL_Q = "=?" ;

    public static final int
            STATUS_SUCCESS = 200,
            STATUS_ALREADY_REGISTERED = 800,
            STATUS_INVITE_CODE_FAIL = 801,
            STATUS_VERIFY_CODE_INVALID = 301,
            STATUS_VERIFY_CODE_EXPIRED = 302,
            STATUS_VERIFY_CODE_INPUT_EXCEED_TIME = 303,
            STATUS_VERIFY_CODE_NO_FOUND = 304,
            STATUS_BAD_REQUEST = 400,
            STATUS_UNAUTHORISED = 401,
            STATUS_PRODUCT_ALREADY_ADDED = 701,
            STATUS_ERROR_WITHOUT_EMAIL = 600,
            STATUS_PERMISSION_DENY = 607,
            STATUS_603 = 603,
            STATUS_605 = 605,
            STATUS_INTERNAL_SERVER_ERROR = 500,
            STATUS_NO_CONTENT = 204,
            STATUS_UNKNOW = 0,
            STATUS_DO_NOTHING = -1 ;

    private static final String TAG = Result.class.getSimpleName();

    /**
     * Shared instance; gson() returns this same object rather than creating a new one.
     */
    public static final Gson GSON = new Gson();

    public static synchronized Gson gson()
    { return GSON; }

    public static final GsonBuilder GSON_BUILDER()
    {
        return new GsonBuilder();
    }

    /**
     * True only for a non-null, non-empty string that parses as a JSON object; a JSON array such
     * as "[1]" returns false.
     */
    public static final boolean isValidJson(String json)
    {
        try
        {
            if(json != null && !json.equals(""))
            {
                new JSONObject(json);
                return true;
            }
        }
        catch (JSONException ignore) { }

        return false;
    }

    /**
     * Decompresses with the platform default charset and reads line by line, so line breaks are
     * dropped: "a\nb" comes back as "ab".
     */
    public static final String ungzip(byte[] t) throws IOException
    {
        StringBuilder outStr = new StringBuilder();

        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(t));
        InputStreamReader isr = new InputStreamReader(gis);
        BufferedReader br = new BufferedReader(isr);
        String line;

        while ((line = br.readLine()) != null)
        { outStr.append(line); }

        isr.close();
        br.close();
        gis.close();

        return outStr.toString();
    }

    /**
     * Receives one row as a map from column name to string value; columns that are null in that
     * row are absent from the map.
     */
    public interface GsonDeserializeCallback<T>
    { T deserialize(final Map<String, String> row);
    }

    @Expose
    String status;

    @Expose
    @Deprecated
    String error;

    @Expose
    String code;

    @Expose
    private JsonObject json;

    public static class JsonBuilder
    {
        Map<String, Object> mValues = new HashMap();

        public JsonBuilder reset()
        {
            if (mValues != null)
            { mValues.clear(); }

            return this;
        }

        public JsonBuilder put(final String key, final Object value)
        {
            mValues.put(key, value);
            return this;
        }

        public String build()
        {
            // An empty builder gives null rather than "{}".
            return (mValues.size() == 0) ? null : gson().toJson(mValues) ;
        }
    }

    /**
     * code() substitutes Integer.MAX_VALUE for a missing code, so an empty code reads as a timeout
     * here.
     */
    public boolean isTimeout() { return TextUtils.isDigitsOnly(code()) && String.valueOf(Integer.MAX_VALUE).equals(code()); }

    public String code()
    { return TextUtils.isEmpty(code) ? String.valueOf(Integer.MAX_VALUE) : code; }

    public static String condition(String... columns)
    {
        // Joins columns into placeholder terms: ("a", "b") gives "a=?,b=?".
        String condition = TextUtils.join(SQL_Q + ",", columns) + SQL_Q ;

        return condition ;
    }

    public void SAVE()
    { SAVE(false); }

    private boolean isAllowedSave()
    {
        final Member member = AccountUtil.getInstance().getMember() ;
        // No signed-in member, or a member of any type other than 1, means no save.
        return member != null && member.type() == 1 ;
    }

    /**
     * The record is persisted only when the signed-in member has type 1, unless force is set.
     */
    public void SAVE(boolean force)
    {
        if (isAllowedSave() || force)
        { SqliteSequenceManager.instance().save(this); }
    }

    public void save(Collection c)
    { save(c, false); }

    public void save(Collection c, boolean force)
    {
        if (isAllowedSave() || force)
        { SqliteSequenceManager.instance().save(c); }
    }

    public <T> void delete(Class<T> c, String where, String... args)
    { SqliteSequenceManager.instance().delete(c, where, args); }

    public void delete(String where, String... args)
    { delete(getClass(), where, args); }

    public void delete()
    { SqliteSequenceManager.instance().delete(this); }

    public synchronized SQLiteDatabase db()
    { return SugarContext.sugarContext().getDatabase().database(); }

    public void deleteById(String condition, String... args)
    {
        if (args != null && args.length > 0)
        {
            // Builds one "?" per argument: condition "id" with args ("4", "7") deletes where "id
            // IN (?,?)". With no args, nothing is deleted.
            final String[] TEMP_ARGS = new String[args.length];

            for (int i = 0; i < args.length; i++)
            { TEMP_ARGS[i] = "?"; }

            delete(condition + " IN (" + TextUtils.join(",", TEMP_ARGS) + ")", args);
        }
    }

    public <T> T save()
    { SAVE(false); return (T) this ; }

    public <T> T saveJson(JsonObject jsonObject)
    {
        // Stores the object in memory only; resultAsJsonString and isInitSettingValid read it
        // later.
        json = jsonObject ;
        return (T) this ;
    }

    public <T> List<T> listAll()
    { return (List<T>) SugarRecord.listAll(getClass()); }

    public List list()
    { return SugarRecord.listAll(getClass()); }

    public List find(String where, String... args)
    { return SugarRecord.find(getClass(), where, args); }

    public <T extends Result> T setCode(String code)
    {
        this.code = code;
        return (T) this;
    }

    public <T extends Result> T setStatus(int status)
    {
        this.status = String.valueOf(status);
        return (T) this ;
    }

    /** The status as the server wrote it, e.g. "OK" or "200"; status() reads both. */
    public <T extends Result> T setStatus(String status)
    {
        this.status = status;
        return (T) this ;
    }

    @Deprecated
    public String error()
    { return error; }

    public JsonObject jsonObject()
    { return json; }

    public String resultAsJsonString()
    {return (json == null) ? null : json.toString(); }

    /**
     * True only when the code is exactly "204"; a missing code reads as Integer.MAX_VALUE and
     * gives false.
     */
    public boolean isNoResult()
    { return TextUtils.isDigitsOnly(code()) && String.valueOf(STATUS_NO_CONTENT).equals(code()); }

    public boolean isOK()
    { return status() == STATUS_SUCCESS; }

    public <T> T fromJson(String json, Class<T> clazz)
    { return (T) gson().fromJson(json, clazz); }

    public <T> T fromJson(String json, Type type)
    { return (T) gson().fromJson(json, type); }

    public String toJson(Object object)
    { return gson().toJson(object); }

    public String toJson()
    {return toJson(this); }

    /**
     * Returns the numeric code, or -1 when the code has non-digits; a missing code yields
     * Integer.MAX_VALUE.
     */
    public int _code()
    { return TextUtils.isDigitsOnly(code()) ? Integer.parseInt(code()) : -1 ; }

    public int status()
    {
        int status = STATUS_UNKNOW;
        final boolean isEmpty = TextUtils.isEmpty(this.status);

        // A status whose lowercase form is contained in "ok", such as "OK", is rewritten to "200"
        // in the field itself before parsing.
        if (!isEmpty && "ok".contains(this.status.toLowerCase()))
        { this.status =String.valueOf(STATUS_SUCCESS); }

        // An empty status gives STATUS_UNKNOW (0), and a non-numeric one leaves that same 0 after
        // the exception.
        try
        { status = isEmpty ? STATUS_UNKNOW : Integer.parseInt(this.status); }
        catch (NumberFormatException e)
        { e.toString(); }

        return status ;
    }

    public synchronized <T> List<T> query(GsonDeserializeCallback c, String selection, String... selectionArgs)
    { return query(getClass(), c, selection, selectionArgs); }

    public synchronized <T> List query(Class<T> type, GsonDeserializeCallback c, String selection, String... selectionArgs)
    {
        String t = com.talraria.core.cipher.db.NamingHelper.toTableName(type);
        // The table name comes from the class, and all columns are selected with no grouping or
        // ordering.
        Cursor cursor = db().query(t, null, selection, selectionArgs,
                null, null, null);
        return cursorToData(cursor, c);
    }

    public <T> List<T> cursorToData(Cursor c, GsonDeserializeCallback<T> deserialize)
    {
        List<T> list = new ArrayList<>();
        boolean toNext = c.moveToFirst();
        String [] columns = c.getColumnNames();
        // One map is reused for every row and cleared after each callback, so the callback must
        // copy any values it wants to keep.
        final Map<String, String> row = new HashMap<>();

        // moveToFirst returns false on an empty cursor, so the loop is skipped and an empty list
        // is returned.
        for (; toNext; )
        {
            for (int i = 0; i < columns.length; i++)
            {
                String column = columns[i];

                if (!c.isNull(c.getColumnIndexOrThrow(column)))
                { row.put(column, c.getString(c.getColumnIndexOrThrow(column))); }
            }
            list.add(deserialize.deserialize(row));
            toNext = c.moveToNext();
            row.clear();
        }
        // The cursor is closed here, so callers must not use it afterward.
        c.close();

        return list;
    }

    public boolean isInitSettingValid()
    {
        String data = resultAsJsonString();
        if (isValidJson(data))
        {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Valid only when the stored JSON has a "status" equal to "200". A missing key
                // throws, which is caught and gives false.
                return jsonObject.getString("status").equals(String.valueOf(STATUS_SUCCESS));
            } catch (JSONException e)
            { e.printStackTrace(); }
        }
        return false;
    }
}
