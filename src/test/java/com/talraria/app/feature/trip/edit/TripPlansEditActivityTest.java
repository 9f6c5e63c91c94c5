package com.talraria.app.feature.trip.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.TripMoreOptionsBottomSheet;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowLooper;

/** The itinerary editor, opened on a trip as My Trips opens it, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TripPlansEditActivityTest {

    private StandInServer server;
    private StandInServer.Account owner;
    private StandInServer.Trip trip;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        owner = server.createAccount("mia@example.org", "Mia", "Berg");
        SignedInAccess.holdToken(server, owner);

        trip = server.createTrip(owner, "Lisbon weekend", String.valueOf(java.time.LocalDate.of(2027, 5, 1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()), 2);
        server.addPoi(trip, 1, "Belem Tower", 38.6916, -9.2160);
        server.addPoi(trip, 1, "Jeronimos Monastery", 38.6979, -9.2068);
        server.addPoi(trip, 2, "Sao Jorge Castle", 38.7139, -9.1335);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().setMember(null);
        server.stop();
    }

    /** As MyTripFragment's tripCoverPanel click: the list entry becomes the current trip, then the editor starts. */
    public static TripPlansEditActivity openFromMyTrips(StandInServer.Trip trip) {
        TripRequest entry = new TripRequest().setObjectId(trip.id).setTripName(trip.name).setDayCount(trip.dayCount).setStartDate(trip.startDate);
        TripRequestMgr mgr = TripRequestMgr.getInstance();
        mgr.setCurrentTripRequest(entry);
        mgr.setReadOnly(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlansEditActivity.class)
                .putParcelableArrayListExtra("_TRIP_ICONS", (ArrayList<? extends Parcelable>) entry.companions())
                .putExtra("SharedTripMgr.EntryPoint", "myTrip")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(TripPlansEditActivity.class, intent).setup().get();
    }

    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }

    public static List<String> texts(View v) {
        return texts(v, new ArrayList<>());
    }

    public static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    @Test
    public void opensTripFromMyTripsWithItsDaysAndPois() throws Exception {
        Activity activity = openFromMyTrips(trip);
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root, new ArrayList<>()).toString(), await(() -> texts(root, new ArrayList<>()).contains("Sao Jorge Castle")));
        StandInServer.Received load = server.last("/api/getPoisOfTrip");
        assertNotNull(load);
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Belem Tower") && shown.contains("Jeronimos Monastery"));
    }

    /** The row of the list that shows text, or null. */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) return list.getChildAt(i);
        return null;
    }

    @Test
    public void deletingAPoiFromItsOptionsReachesTheServerAndLeavesTheList() throws Exception {
        TripPlansEditActivity activity = (TripPlansEditActivity) openFromMyTrips(trip);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Jeronimos Monastery") != null));
        String poiId = server.trip(trip.id).pois.get(1).get("_id").getAsString();

        rowShowing(list, "Jeronimos Monastery").findViewById(R.id.overflow).performClick();
        ShadowLooper.idleMainLooper();
        TripMoreOptionsBottomSheet sheet = (TripMoreOptionsBottomSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TripMoreOptionsBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.trip_content_opt_delete).performClick();

        assertTrue(await(() -> server.last("/api/deletePois") != null && rowShowing(list, "Jeronimos Monastery") == null));
        assertEquals(trip.id, server.last("/api/deletePois").json.get("parseTripObjectId").getAsString());
        assertEquals(null, server.trip(trip.id).poi(poiId));
        assertEquals(2, server.trip(trip.id).pois.size());
        assertNotNull(rowShowing(list, "Belem Tower"));
    }

    @Test
    public void aFingerOnDoneLeavesEditModeAfterAPlaceIsDeletedInIt() throws Exception {
        TripPlansEditActivity activity = openFromMyTrips(trip);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Jeronimos Monastery") != null));
        String poiId = server.trip(trip.id).pois.get(1).get("_id").getAsString();

        fingerTap(activity.findViewById(R.id.planEditor));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        fingerTap(rowShowing(list, "Jeronimos Monastery").findViewById(R.id.pointIndex));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        fingerTap(activity.findViewById(R.id.action_delete));
        assertTrue(await(() -> server.last("/api/deletePois") != null && rowShowing(list, "Jeronimos Monastery") == null));

        fingerTap(activity.findViewById(R.id.editDone));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.planEditor).getVisibility());
        assertEquals(null, server.trip(trip.id).poi(poiId));
    }

    @Test
    public void aFingerTapOnAPlacesNameOpensThatPlacesDetail() throws Exception {
        TripPlansEditActivity activity = openFromMyTrips(trip);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Belem Tower") != null));
        // The list's sheet pulled up, as a finger drags it, so the row lies on the screen.
        BottomSheetBehavior.from(activity.findViewById(R.id.tripMainPanel)).setState(BottomSheetBehavior.STATE_EXPANDED);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        fingerTap(rowShowing(list, "Belem Tower").findViewById(R.id.planPoiName));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NewSpotDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Belem Tower", ((Data) detail.getParcelableExtra("location")).name());
    }

    /** A finger's down and up at the view's centre on the screen, dispatched on the window. */
    public static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        assertTrue("off the window: " + view, view.isShown() && x > 0 && y > 0 && x < window.getWidth() && y < window.getHeight());
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fingerSwipesOnTheListBringTheLastDaysLastPlaceOnScreen() throws Exception {
        StandInServer.Trip longer = server.createTrip(owner, "Porto and Douro", trip.startDate, 3);
        String[] places = {"Livraria Lello", "Clerigos Tower", "Ribeira", "Serralves", "Foz", "Pinhao", "Quinta do Crasto"};
        for (int i = 0; i < places.length; i++) server.addPoi(longer, i < 3 ? 1 : i < 5 ? 2 : 3, places[i], 41.1 + i / 100.0, -8.6);
        TripPlansEditActivity activity = openFromMyTrips(longer);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= places.length + 3));
        View window = list.getRootView();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById(R.id.tripMainPanel)).getState());
        for (int swipe = 0; swipe < 16 && !onScreen(rowShowing(list, "Quinta do Crasto"), window); swipe++) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f, from = Math.min(at[1] + list.getHeight() * 0.8f, window.getHeight() - 20f), to = from - 600f;
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++)
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, to, 0));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            if (swipe == 0) assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById(R.id.tripMainPanel)).getState());
        }
        assertTrue(onScreen(rowShowing(list, "Quinta do Crasto"), window));
    }

    private static boolean onScreen(View row, View window) {
        if (row == null) return false;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        return row.isShown() && at[1] >= 0 && at[1] + row.getHeight() <= window.getHeight();
    }

    @Test
    public void aFingerOnTheRouteLineUnderAPlaceOpensThatLegsRoute() throws Exception {
        // The leg leaving Belem Tower goes by transit (transport type 3) in 15 minutes, as /api/postRoute stores it.
        String belemId = server.trip(trip.id).pois.get(0).get("_id").getAsString();
        com.google.gson.JsonObject route = new com.google.gson.JsonObject();
        route.addProperty("duration", "900");
        route.add("stepsForWeb", new com.google.gson.JsonArray());
        server.putRoute(trip, belemId, "3", "900", route);
        TripPlansEditActivity activity = openFromMyTrips(trip);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rowShowing(list, "Belem Tower") != null));
        BottomSheetBehavior.from(activity.findViewById(R.id.tripMainPanel)).setState(BottomSheetBehavior.STATE_EXPANDED);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        fingerTap(rowShowing(list, "Belem Tower").findViewById(R.id.planEstimatedTransportDuration));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(TripRouteActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("myTrip", started.intent.getStringExtra("SharedTripMgr.EntryPoint"));
        // The route screen started from that intent takes the leg from Belem Tower to Jeronimos Monastery.
        TripRouteActivity screen = Robolectric.buildActivity(TripRouteActivity.class, started.intent).setup().get();
        assertEquals(belemId, TripRouteActivity.getCurrentWrapper(screen).poi().getObjectId());
        assertEquals("Jeronimos Monastery", TripRouteActivity.getCurrentNextWrapper(screen).poi().getName());
    }

    @Test
    public void renamingTheTripInTheEditorsFormSavesItOnTheServerAndClosesTheForm() throws Exception {
        // The app keeps a trip's start in seconds.
        trip.startDate = String.valueOf(java.time.LocalDate.of(2027, 5, 1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
        TripPlansEditActivity editor = openFromMyTrips(trip);
        View root = editor.getWindow().getDecorView();
        assertTrue(await(() -> texts(root).contains("Sao Jorge Castle")));

        editor.findViewById(R.id.tripNameDescription).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CreateAnNewTripActivity.class.getName(), form.intent.getComponent().getClassName());
        CreateAnNewTripActivity modify = Robolectric.buildActivity(CreateAnNewTripActivity.class, form.intent).setup().get();
        ((TextView) modify.findViewById(R.id.tripName)).setText("Lisbon long weekend");
        modify.findViewById(R.id.confirm).performClick();

        assertTrue(await(modify::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        StandInServer.Trip saved = server.trip(trip.id);
        assertEquals("Lisbon long weekend", saved.name);
        assertEquals(trip.startDate, saved.startDate);
        assertEquals(2, saved.dayCount);
    }

    @Test
    public void aTripTheServerNoLongerHoldsClosesTheEditorAsRemoved() throws Exception {
        StandInServer.Trip gone = server.createTrip(owner, "Old plan", trip.startDate, 1);
        StandInServer.Trip kept = trip;
        trip = gone;
        server.deleteTrip(gone.id);
        Activity activity = openFromMyTrips(trip);
        trip = kept;
        assertTrue(await(activity::isFinishing));
        assertEquals(TripPlansEditActivity.RESULT_REMOVED_CURRENT_TRIP, shadowOf(activity).getResultCode());
        assertNotNull(server.last("/api/getPoisOfTrip"));
    }
}
