/*
 * Lets the user add or remove the trip container as an event in each device calendar through the
 * Android calendar provider, using the container id stored as the event's UID_2445 to find those
 * events again. updateView checks calendar read and write permission and shows either the calendar
 * list or the request-permission button. It builds the list through calendars, which merges the
 * results of fetchCalendarEvents and fetchCalendars. Taps on a calendar row come back to onClick,
 * which inserts or deletes the event and flips the row's selection. The static
 * updateCalendarEvents moves existing events to the container's current dates. updateView must run
 * first, because onClick inserts using the container that updateView stored.
 */
package com.talraria.app.feature.trip.container.adapter.tag.setup;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.SyncCalendarAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.sync.SyncCalendarTitleTag;
import com.talraria.app.request.TripContainerRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import androidx.core.app.ActivityCompat;

public class ContainerSetupSyncCalendarTag extends Tag implements View.OnClickListener
{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.requestPermission)
    TextView mRequestPermission;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set by updateView and read by onClick; if no binding has happened yet, an insert creates no
     * event.
     */
    private TripContainerRequest.TripContainer mContainer;
    private final View.OnClickListener mOnClickListener;

    public ContainerSetupSyncCalendarTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_container_setup_sync_calendar, context, parent);

        mOnClickListener = onClickListener;
    }

    /**
     * Requires both read and write, since the tag queries, inserts, updates and deletes events; a
     * null context counts as no permission.
     */
    public static boolean hasCalendarPermission(Context context)
    {
        return null != context
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 同步「同一個 UID (container.id)」的所有事件到新的日期
     */
    public static void updateCalendarEvents(Context context, TripContainerRequest.TripContainer container)
    {
        if (!hasCalendarPermission(context) || null == container)
        {
            return;
        }

        String containerId = container.id();

        // 找出所有帳號的所有舊事件 (用 uid2445)
        String[] projection = new String[]
                {
                        CalendarContract.Events._ID,
                        CalendarContract.Events.ACCOUNT_NAME
                };

        // Matches events in every calendar and account, not only the one picked in the list, so
        // all copies of the trip move together; rows flagged as deleted are excluded.
        String selection = CalendarContract.Events.UID_2445 + " = ? AND " +
                CalendarContract.Events.DELETED + " = ?";

        String[] selectionArgs = new String[]
                {
                        containerId,
                        "0"
                };

        ContentResolver resolver = context.getContentResolver();

        if (resolver == null)
        {
            return;
        }

        Cursor calendarCursor = resolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);

        // The cursor is fully read and closed before any row is updated.
        List<Object[]> events = new ArrayList<>();

        if (null != calendarCursor)
        {
            for (boolean hasRow = calendarCursor.moveToFirst(); hasRow; hasRow = calendarCursor.moveToNext())
            {
                long eventId = calendarCursor.getLong(0);
                String accountName = calendarCursor.getString(1);
                events.add(new Object[]{eventId, accountName});
            }
            calendarCursor.close();
        }

        if (events.isEmpty())
        {
            return; // 還没同步過
        }

        // 新的開始 / 結束時間
        long newDtStart = container.dayStartLong();
        // Both bounds come from the container, so every matched event gets the same start and end
        // whichever calendar holds it.
        long newDtEnd = container.dayEndLong();

        container.dateStart();
        container.dateEnd();

        for (int i = 0; i < events.size(); i++)
        {
            Object[] object = events.get(i);

            long eventId = (long) object[0];
            String accountName = (String) object[1];

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, newDtStart);
            values.put(CalendarContract.Events.DTEND, newDtEnd);

            // Each event is updated through its own URI built from _ID, so only DTSTART and DTEND
            // change, and the title, calendar and UID stay as inserted.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            resolver.update(uri, values, null, null);
        }
    }

    @OnClick(R.id.requestPermission)
    public void click(View view)
    {
        // Tags the button with this tag so the outer listener can tell which row asked for
        // permission.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public void onClick(View view)
    {
        // Only the sync toggle inside a SyncCalendarAdapter row is handled, and that view's tag
        // must be the SyncCalendarTitleTag that owns the row.
        if (view.getId() != R.id.syncToCalendar)
        {
            return;
        }

        Object tag = view.getTag();

        if (!(tag instanceof SyncCalendarTitleTag))
        {
            return;
        }

        SyncCalendarAdapter.SyncCalendarWrapper object = ((SyncCalendarTitleTag) tag).getSyncCalendarWrapper();

        if(null == object)
        {
            return;
        }

        // The current selection decides the action: a selected row has its event removed, an
        // unselected row gets one added.
        boolean isSelected = object.isSelected();

        boolean result = false;

        // Selected means an event exists, so it is deleted by id. eventId is reset to 0 even when
        // no row was removed, since no row with that id remains either way.
        if (isSelected)
        {
            Context context = getContext();
            String[] selectionArgs = new String[] {String.valueOf(object.getEventId())};

            int rowsDeleted = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", selectionArgs);

            result = rowsDeleted >= 0;

            object.setEventId(0);
        }
        else
        {
            Context context = getContext();
            TripContainerRequest.TripContainer container = mContainer;
            long calendarId = object.getCalendarId();

            long eventId = 0;

            if(null != container)
            {
                String id = container.id();
                long startLong = container.dayStartLong();
                long endLong = container.dayEndLong();

                ContentResolver contentResolver = context.getContentResolver();

                ContentValues values = new ContentValues();

                values.put(CalendarContract.Events.DTSTART, startLong);
                values.put(CalendarContract.Events.DTEND, endLong);
                // The container name fills both the title and the description.
                values.put(CalendarContract.Events.TITLE, container.name());
                values.put(CalendarContract.Events.DESCRIPTION, container.name());
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                // Uses the device's default zone id, so the start and end millis are shown in
                // local time.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                // Storing the container id as UID_2445 lets updateCalendarEvents and
                // fetchCalendarEvents find this event later.
                values.put(CalendarContract.Events.UID_2445, id);

                Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);

                String lastPathSegment = null == uri ? null : uri.getLastPathSegment();

                // The insert URI ends with the new row id, so a URI ending in "/42" gives 42; a
                // null URI leaves 0.
                eventId = null == lastPathSegment ? 0 : Long.parseLong(lastPathSegment);
            }

            object.setEventId(eventId);

            // An insert counts as success only with a positive id, so a failed insert leaves the
            // row unselected.
            result = eventId > 0;
        }

        // Selection flips only after the provider call succeeds, which keeps the row in step with
        // the calendar.
        if (result)
        {
            object.setSelected(!isSelected);
        }
    }

    @Override
    public final void updateView(int position, Object object)
    {
        boolean hasCalendarPermission = hasCalendarPermission(getContext());

        // INVISIBLE rather than GONE, so the hidden view keeps its layout space.
        int visibility = hasCalendarPermission ? View.VISIBLE : View.INVISIBLE;

        mRecyclerView.setVisibility(visibility);
        // The permission button is shown exactly when the list is hidden.
        mRequestPermission.setVisibility(View.VISIBLE == visibility ? View.INVISIBLE : View.VISIBLE);

        List<SyncCalendarAdapter.SyncCalendarWrapper> calendarWrappers = null;

        if (object instanceof TripContainerSetUpAdapter.SetUp)
        {
            TripContainerSetUpAdapter.SetUp setUp = (TripContainerSetUpAdapter.SetUp) object;
            mContainer = setUp.getTripContainer();

            // Without permission no provider query runs, and the list keeps whatever adapter it
            // had before.
            if (hasCalendarPermission)
            {
                Context context = getContext();
                calendarWrappers = calendars(context, getContext(), mContainer);
            }
        }

        if (null != calendarWrappers)
        {
            // A new adapter is set on each bind that has permission, so the selection state is
            // rebuilt from the provider every time.
            mRecyclerView.setAdapter(new SyncCalendarAdapter(getContext(), calendarWrappers, this));
        }
    }

    /**
     * Flattens the calendars into one list: for each account, a group entry (account name, type 1,
     * id -1) followed by that account's calendar entries (type 0, calendar id). Accounts follow
     * HashMap order and calendars follow provider order, so account Home with calendars A and B
     * gives [Home, A, B].
     */
    private static List<SyncCalendarAdapter.SyncCalendarWrapper> calendars(
            Context samsungContext,
            Context otherContext,
            TripContainerRequest.TripContainer container)
    {
        Map<String, Object[]> fetchCalendarEvents = fetchCalendarEvents(otherContext, container);
        Map<String, List<SyncCalendarAdapter.SyncCalendarWrapper>> fetchCalendars = fetchCalendars(samsungContext, fetchCalendarEvents, samsungContext.getString(R.string._my_calendar));

        List<SyncCalendarAdapter.SyncCalendarWrapper> result = new ArrayList<>();

        if (fetchCalendars.isEmpty()) {
            return result;
        }

        for (Map.Entry<String, List<SyncCalendarAdapter.SyncCalendarWrapper>> entry : fetchCalendars.entrySet())
        {
            // 加 Group
            result.add(new SyncCalendarAdapter.SyncCalendarWrapper(
                    entry.getKey(),
                    1,
                    -1L));
            // 加 Child
            List<SyncCalendarAdapter.SyncCalendarWrapper> children = entry.getValue();
            List<SyncCalendarAdapter.SyncCalendarWrapper> list = new ArrayList<>(children);
            result.addAll(list);
        }

        return result;
    }

    /**
     * 查詢 uid2445 = container.id() 且未刪除的事件，以「帳號名稱 + 日曆名稱」為 key
     */
    private static Map<String, Object[]> fetchCalendarEvents(Context context, TripContainerRequest.TripContainer container)
    {
        // Returns an empty map when the container is null or has no id, so no calendar row starts
        // selected.
        Map<String, Object[]> map = new HashMap<>();

        if (null == container || TextUtils.isEmpty(container.id()))
        {
            return map;
        }

        String[] desiredProjection = new String[]
                {
                        CalendarContract.Events._ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.ACCOUNT_NAME,
                        CalendarContract.Events.CALENDAR_DISPLAY_NAME,
                        CalendarContract.Events.OWNER_ACCOUNT,
                };

        String uid = container.id();

        String selection = CalendarContract.Events.UID_2445 + " = ? AND " +
                CalendarContract.Events.DELETED + " = ?";

        String[] selectionArgs = new String[]
                {
                        uid,
                        "0"
                };

        Cursor mCursor = context.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                desiredProjection,
                selection,
                selectionArgs,
                null);

        if (mCursor != null)
        {
            for (boolean hasRow = mCursor.moveToFirst(); hasRow; hasRow = mCursor.moveToNext())
            {
                // calId holds the event's _ID, which fetchCalendars stores as the row's event id
                // for a later delete.
                long calId = mCursor.getLong(0);
                String title = mCursor.getString(1);
                long dtStart = mCursor.getLong(2);
                long dtEnd = mCursor.getLong(3);
                String description = mCursor.getString(4);
                String accName = mCursor.getString(5);
                String calName = mCursor.getString(6);
                String ownerName = mCursor.getString(7);
                // The key joins account name and calendar display name with no separator, so
                // "Home" and "Trips" give "HomeTrips"; fetchCalendars builds the same key. If two
                // events share a key, the later row replaces the earlier one.
                String key = accName + calName;
                map.put(key, new Object[]{calId, accName, calName});

                Date startDate = new Date(dtStart);
                Date endDate = new Date(dtEnd);

                String s = startDate.toString();
                String s1 = endDate.toString();
            }
            mCursor.close();
        }

        return map;
    }

    private static Map<String, List<SyncCalendarAdapter.SyncCalendarWrapper>> fetchCalendars(
            Context samsungContext,
            Map<String, Object[]> calendarEventsKeys,
            String defaultMy)
    {
        String[] cursorProjection = new String[]
                {
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                };

        // Queries every calendar the provider returns, with no selection filter.
        Cursor cursor = samsungContext.getContentResolver()
                .query(CalendarContract.Calendars.CONTENT_URI, cursorProjection, null, null, null);

        Map<String, List<SyncCalendarAdapter.SyncCalendarWrapper>> result = new HashMap<>();

        if (null != cursor)
        {
            for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext())
            {
                long _id = cursor.getLong(0);
                String accountName = cursor.getString(1);
                String subTitle = cursor.getString(2);

                // A calendar is labelled with its display name only when its account name is
                // non-empty and differs from that name; otherwise defaultMy is used, so account
                // Home with display name Home shows the my-calendar string.
                boolean displayAccountName = !TextUtils.isEmpty(accountName) && !accountName.equals(subTitle);

                // Calendars are grouped by account name, and each account's list is created the
                // first time the account appears.
                List<SyncCalendarAdapter.SyncCalendarWrapper> child = result.get(accountName);

                if (null == child)
                {
                    child = new ArrayList<>();
                    result.put(accountName, child);
                }

                SyncCalendarAdapter.SyncCalendarWrapper object = new SyncCalendarAdapter.SyncCalendarWrapper(
                        displayAccountName ? subTitle : defaultMy,
                        0,
                        _id);

                // Uses the same account-plus-name key as fetchCalendarEvents, so a calendar that
                // already holds the trip's event starts selected with that event id.
                Object[] event = calendarEventsKeys.get(accountName + subTitle);

                if (null != event)
                {
                    // An id of 0, or a value that is not a Long, leaves the row unselected.
                    long eventId = event[0] instanceof Long ? ((Long) event[0]).longValue() : 0;

                    object.setSelected(0 != eventId);
                    object.setEventId(eventId);
                }

                child.add(object);
            }
            cursor.close();
        }

        return result;
    }
}
