package com.talraria.app.feature.trip.edit;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.await;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The days of a trip in the itinerary editor: a day added from the day strip, a day removed in edit mode after the confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class TripPlansEditDaysTest {

    private StandInServer server;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInServer.Account owner = server.createAccount("ana@example.org", "Ana", "Reis");
        SignedInAccess.holdToken(server, owner);
        trip = server.createTrip(owner, "Porto days", String.valueOf(java.time.LocalDate.of(2027, 6, 3).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 3);
        server.addPoi(trip, 1, "Livraria Lello", 41.1469, -8.6149);
        server.addPoi(trip, 2, "Ribeira", 41.1406, -8.6131);
        server.addPoi(trip, 3, "Serralves", 41.1596, -8.6597);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    /** The day strip's tag of day, or null. */
    private static DayTag dayTag(TripPlansEditActivity editor, int day) {
        RecyclerView days = editor.findViewById(R.id.pattern_day_group_recyclerView);
        for (int i = 0; days != null && i < days.getChildCount(); i++) {
            Object tag = days.getChildAt(i).getTag();
            if (tag instanceof DayTag && ((DayTag) tag).getDayItem() != null && ((DayTag) tag).getDayItem().getDay() == day) return (DayTag) tag;
        }
        return null;
    }

    @Test
    public void aDayRemovedInEditModeLeavesTheServerAndTheItinerary() throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Serralves") != null && dayTag(editor, 2) != null));

        editor.findViewById(R.id.planEditor).performClick();
        assertTrue(await(() -> dayTag(editor, 2) != null && dayTag(editor, 2).itemView.findViewById(R.id.delFromDayGroupEditMode).getVisibility() == View.VISIBLE));
        dayTag(editor, 2).itemView.findViewById(R.id.delFromDayGroupEditMode).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getWindow().getDecorView().findViewWithTag(dialog.ButtonType.POSITIVE).performClick();

        assertTrue(await(() -> server.last("/api/removeDays") != null && rowShowing(list, "Ribeira") == null));
        assertEquals(2, server.trip(trip.id).dayCount);
        assertEquals("[\"2\"]", server.last("/api/removeDays").json.get("dayArray").toString());
        assertTrue(await(() -> rowShowing(list, "Serralves") != null && rowShowing(list, "Livraria Lello") != null));
        assertEquals("2", server.trip(trip.id).pois.stream().filter(p -> "Serralves".equals(p.get("name").getAsString())).findFirst().get().get("daySequence").getAsString());
    }

    @Test
    public void theOnlyDayOfATripIsNotRemoved() throws Exception {
        StandInServer.Trip oneDay = server.createTrip(server.account(trip.ownerId), "Day in Braga", trip.startDate, 1);
        server.addPoi(oneDay, 1, "Bom Jesus", 41.5545, -8.3770);
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(oneDay);
        assertTrue(await(() -> rowShowing(editor.findViewById(R.id.recyclerView), "Bom Jesus") != null && dayTag(editor, 1) != null));

        editor.findViewById(R.id.planEditor).performClick();
        assertTrue(await(() -> dayTag(editor, 1) != null && dayTag(editor, 1).itemView.findViewById(R.id.delFromDayGroupEditMode).getVisibility() == View.VISIBLE));
        dayTag(editor, 1).itemView.findViewById(R.id.delFromDayGroupEditMode).performClick();

        String atLeastOneDay = editor.getString(R.string._the_duration_of_a_trip_must_be_at_least_one_day);
        assertTrue(await(() -> TripPlansEditActivityTest.texts(editor.getWindow().getDecorView(), new ArrayList<>()).contains(atLeastOneDay)));
        assertEquals(null, server.last("/api/removeDays"));
        assertEquals(1, server.trip(oneDay.id).dayCount);
    }

    @Test
    public void aDayAddedFromTheDayStripReachesTheServerAndTheStrip() throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        assertTrue(await(() -> dayTag(editor, 3) != null));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.plusADay).getVisibility());

        editor.findViewById(R.id.plusADay).performClick();

        RecyclerView strip = editor.findViewById(R.id.pattern_day_group_recyclerView);
        assertTrue(await(() -> server.last("/api/oneMoreDay") != null));
        assertTrue(await(() -> { strip.scrollToPosition(strip.getAdapter().getItemCount() - 1); return dayTag(editor, 4) != null; }));
        assertEquals(4, server.trip(trip.id).dayCount);
        assertEquals(trip.id, server.last("/api/oneMoreDay").json.get("parseTripObjectId").getAsString());
    }

    /** Drags the row showing from over the row showing over, with a long press, moves and a release, as a finger does. */
    private static void drag(RecyclerView list, String from, String over) {
        View row = rowShowing(list, from), target = rowShowing(list, over);
        float x = row.getLeft() + row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        float toY = target.getTop() + target.getHeight() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 12; i++) {
            long now = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, now, android.view.MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 12f, 0));
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        long up = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void aPoiDraggedAboveAnotherIsReorderedOnTheServer() throws Exception {
        StandInServer.Trip oneDay = server.createTrip(server.account(trip.ownerId), "Day in Braga", trip.startDate, 1);
        server.addPoi(oneDay, 1, "Bom Jesus", 41.5545, -8.3770);
        server.addPoi(oneDay, 1, "Braga Cathedral", 41.5498, -8.4270);
        String garden = server.addPoi(oneDay, 1, "Santa Barbara Garden", 41.5517, -8.4256).get("_id").getAsString();
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(oneDay);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Santa Barbara Garden") != null && rowShowing(list, "Braga Cathedral") != null));

        drag(list, "Santa Barbara Garden", "Braga Cathedral");

        assertTrue(await(() -> server.last("/api/reindexPoiSequence") != null));
        assertEquals(garden, server.last("/api/reindexPoiSequence").json.get("parsePoiObjectId").getAsString());
        java.util.List<String> order = new ArrayList<>();
        server.tripJson(server.trip(oneDay.id), null).getAsJsonArray("pois").forEach(p -> order.add(p.getAsJsonObject().get("name").getAsString()));
        assertEquals(java.util.Arrays.asList("Bom Jesus", "Santa Barbara Garden", "Braga Cathedral"), order);
    }

    @Test
    public void aDayDraggedToTheFrontOfTheStripIsReorderedOnTheServerAndInTheItinerary() throws Exception {
        TripPlansEditActivity editor = TripPlansEditActivityTest.openFromMyTrips(trip);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        com.talraria.app.personal.SignedInAccess.await(() -> rowShowing(list, "Serralves") != null && dayTag(editor, 1) != null && dayTag(editor, 3) != null);

        // A long press on day 3 of the day strip, moves to the left over day 1, a release.
        RecyclerView strip = editor.findViewById(R.id.pattern_day_group_recyclerView);
        View third = dayTag(editor, 3).itemView, first = dayTag(editor, 1).itemView;
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        float toX = first.getLeft() + first.getWidth() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 12; i++) {
            strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x + (toX - x) * i / 12f, y, 0));
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);

        com.talraria.app.personal.SignedInAccess.await(() -> server.last("/api/reindexDaySequence") != null);
        assertEquals("3", server.last("/api/reindexDaySequence").json.get("fromDaySequence").getAsString());
        assertEquals("1", server.last("/api/reindexDaySequence").json.get("toDaySequence").getAsString());
        assertEquals("1", server.trip(trip.id).pois.stream().filter(p -> "Serralves".equals(p.get("name").getAsString())).findFirst().get().get("daySequence").getAsString());
        // The itinerary follows the server's day map: Serralves now leads day 1, before Livraria Lello.
        com.talraria.app.personal.SignedInAccess.await(() -> rowShowing(list, "Serralves") != null && rowShowing(list, "Livraria Lello") != null
                && list.getChildAdapterPosition(rowShowing(list, "Serralves")) < list.getChildAdapterPosition(rowShowing(list, "Livraria Lello")));
    }
}
