package com.talraria.app.rental.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.core.bank.PoiBank;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Hotel tab of MainActivity (HotelsFragmentV2): with location refused, the landing lists the
 * hotels service's hot cities as chips and each city's hotels in a row; a city chip opens the
 * dates and guests sheet, then the hotel results for that city, searched on the POI bank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotelsFragmentV2Test {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
        PoiBank.instance().clearAuth();
        PoiBank.instance().auth(5); // as LogInActivity does at start
        for (int i = 0; i < 1500 && PoiBank.instance().accessToken().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Hotel tab, with the location permission refused twice (the second time for good), as a user would. */
    static MainActivity hotelTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.browser_hotel).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        assertEquals(208, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        main.onRequestPermissionsResult(208, asked, denied);
        main.onRequestPermissionsResult(208, asked, denied);
        return main;
    }

    @Test
    public void hotelTabListsHotCitiesAndTheirHotels() throws Exception {
        int lisbon = server.addCity("Lisbon", 7, "Portugal");
        int porto = server.addCity("Porto", 7, "Portugal");
        server.addHotel("Alfama Rooms", lisbon, "from EUR 80");
        server.addHotel("Tagus View Hotel", lisbon, "from EUR 120");
        server.addHotel("Ribeira Inn", porto, "from EUR 70");

        MainActivity main = hotelTab();
        await(main, () -> server.last("/api/v2/hotels/pois") != null);
        assertEquals(lisbon + "," + porto, server.last("/api/v2/hotels/pois").json.get("city_ids").getAsString());
        assertNotNull(server.last("/api/v2/hotels"));

        View list = main.findViewById(R.id.recyclerView);
        await(main, () -> texts(list).contains("Ribeira Inn"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Lisbon") && shown.contains("Porto"));
        assertTrue(shown.toString(), shown.contains("Tagus View Hotel") && shown.contains("from EUR 120"));
    }

    /** A hotels service with no hot city (code 4): the landing replaces its rows with the error row. */
    @Test
    public void noHotCityShowsTheErrorRow() throws Exception {
        MainActivity main = hotelTab();
        await(main, () -> server.last("/v2/cities/hots") != null);
        assertTrue(server.last("/v2/cities/hots").response.contains("\"code\":\"4\""));
        View list = main.findViewById(R.id.recyclerView);
        String error = main.getString(R.string.commerce_load_error);
        await(main, () -> texts(list).contains(error));
        assertEquals(null, server.last("/api/v2/hotels/pois"));
    }

    @Test
    public void cityChipOpensTheHotelsOfThatCity() throws Exception {
        int lisbon = server.addCity("Lisbon", 7, "Portugal");
        int porto = server.addCity("Porto", 7, "Portugal");
        server.addHotel("Alfama Rooms", lisbon, "from EUR 80");
        server.addHotel("Ribeira Inn", porto, "from EUR 70");
        server.addPoi("Belem Tower", String.valueOf(lisbon), 38.69, -9.21);

        MainActivity main = hotelTab();
        View list = main.findViewById(R.id.recyclerView);
        await(main, () -> texts(list).contains("Porto"));
        View chip = find(list, "Lisbon");
        chip.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // The dates and guests sheet opens over the tab; confirming it as it stands opens the results.
        androidx.fragment.app.DialogFragment sheet = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment) sheet = (androidx.fragment.app.DialogFragment) f;
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(HotelsResultsActivity.class.getName(), results.getComponent().getClassName());

        HotelsResultsActivity screen = Robolectric.buildActivity(HotelsResultsActivity.class, results).setup().get();
        View found = screen.findViewById(R.id.recyclerView);
        awaitOn(screen, () -> texts(found).contains("Alfama Rooms"));
        StandInServer.Received search = server.last("/v2/search");
        assertEquals(String.valueOf(lisbon), search.json.get("city_id").getAsString());
        assertEquals("hotel", search.json.get("type").getAsString());
        assertTrue(texts(found).toString(), !texts(found).contains("Belem Tower") && !texts(found).contains("Ribeira Inn"));
    }

    /** Two days picked on the sheet's calendar (the 10th to the 14th of the month after the sheet's) go out with the search and head its results. */
    @Test
    public void datesPickedInTheSheetReachTheSearchAndItsResults() throws Exception {
        int lisbon = server.addCity("Lisbon", 7, "Portugal");
        server.addHotel("Alfama Rooms", lisbon, "from EUR 80");
        MainActivity main = hotelTab();
        androidx.fragment.app.DialogFragment sheet = lisbonSheet(main);
        View calendar = sheet.getDialog().findViewById(R.id.calendar);
        calendar.findViewById(R.id.calendarNext).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The sheet opens on the month of the coming Saturday (the default stay); › shows the month after.
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.DAY_OF_MONTH, 7 - next.get(java.util.Calendar.DAY_OF_WEEK));
        next.set(java.util.Calendar.DAY_OF_MONTH, 1);
        next.add(java.util.Calendar.MONTH, 1);
        String title = new java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.getDefault()).format(next.getTime());
        assertTrue(texts(calendar).toString(), texts(calendar).contains(title));
        dayCell(calendar, "10").performClick();
        dayCell(calendar, "14").performClick();
        sheet.getDialog().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();

        HotelsResultsActivity screen = Robolectric.buildActivity(HotelsResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View found = screen.findViewById(R.id.recyclerView);
        awaitOn(screen, () -> texts(found).contains("Alfama Rooms"));
        String yyyyMM = new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).format(next.getTime());
        StandInServer.Received search = server.last("/v2/search");
        assertEquals(yyyyMM + "10", search.json.get("hotel_checkin").getAsString());
        assertEquals(yyyyMM + "14", search.json.get("hotel_checkout").getAsString());
        int m = next.get(java.util.Calendar.MONTH) + 1;
        assertEquals(m + "/10 ~ " + m + "/14", ((TextView) screen.findViewById(R.id.durationText)).getText().toString());
    }

    /** A Lisbon hotel sold by two agencies, one pricing on demand: its row lists both prices, and a finger on the on-demand price opens that agency's page. */
    @Test
    public void hotelRowListsItsAgenciesPricesAndOpensOne() throws Exception {
        int lisbon = server.addCity("Lisbon", 7, "Portugal");
        StandInServer.Poi hotel = server.addHotel("Alfama Rooms", lisbon, "from EUR 80");
        server.addHotelAgency(hotel, "Rooms Direct", "https://rooms.example/alfama", "EUR", 95, true);
        MainActivity main = hotelTab();
        androidx.fragment.app.DialogFragment sheet = lisbonSheet(main);
        sheet.getDialog().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();

        HotelsResultsActivity screen = Robolectric.buildActivity(HotelsResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View found = screen.findViewById(R.id.recyclerView);
        awaitOn(screen, () -> texts(found).contains("from EUR 80") && texts(found).contains("EUR 95"));
        assertEquals("[" + hotel.id + "]", server.last("/api/v2/hotels/search_prices").json.get("hotel_ids").toString());
        com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap(find(found, "EUR 95"));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://rooms.example/alfama", page.getStringExtra("extra.url"));
    }

    /** The dates and guests sheet that a tap on the Hotel tab's Lisbon chip opens. */
    private androidx.fragment.app.DialogFragment lisbonSheet(MainActivity main) throws Exception {
        View list = main.findViewById(R.id.recyclerView);
        await(main, () -> texts(list).contains("Lisbon"));
        find(list, "Lisbon").performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).reduce((a, b) -> b).get();
    }

    /** The shown month page's day cell that reads the given day. */
    static View dayCell(View calendar, String day) {
        androidx.recyclerview.widget.RecyclerView pager = calendar.findViewById(R.id.recyclerView);
        androidx.recyclerview.widget.LinearLayoutManager lm = (androidx.recyclerview.widget.LinearLayoutManager) pager.getLayoutManager();
        View page = lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition());
        return (View) find(page, day).getParent();
    }

    /** Typed in the destination picker that the tab's search opens (a shown screen has window focus). */
    @Test
    public void typingADestinationListsTheCitiesItStarts() throws Exception {
        server.addCity("Porto", 7, "Portugal");
        server.addCity("Lisbon", 7, "Portugal");

        MainActivity main = hotelTab();
        main.findViewById(R.id.searchHotels).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity.class.getName(), ask.getComponent().getClassName());
        android.app.Activity picker = Robolectric.buildActivity(com.talraria.app.feature.explore.enter.PoiCitySuggestionActivity.class, ask).setup().windowFocusChanged(true).get();
        // Typed through the soft keyboard's input connection, as the keyboard commits text.
        picker.findViewById(R.id.searchCity).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Por", 1);
        View list = picker.findViewById(R.id.tagGroup);
        awaitOn(picker, () -> server.last("/v2/autocomplete") != null && server.last("/v2/autocomplete").query.contains("search=Por")
                && texts(list).contains("Porto, Portugal"));
        assertTrue(texts(list).toString(), !texts(list).contains("Lisbon, Portugal"));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    void await(MainActivity main, BooleanSupplier condition) throws InterruptedException {
        awaitOn(main, condition);
    }

    void awaitOn(android.app.Activity main, BooleanSupplier condition) throws InterruptedException {
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
        }
        assertTrue("timed out; received " + server.received(), condition.getAsBoolean());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
