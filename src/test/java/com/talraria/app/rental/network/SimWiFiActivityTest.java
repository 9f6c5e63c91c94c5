package com.talraria.app.rental.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * SIM and Wi-Fi: the landing screen (as the SIM and Wi-Fi link opens it) lists the shop's plans and
 * fills its form from the shop's filters; Search opens the results of the destination chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimWiFiActivityTest {

    private StandInServer server;
    private StandInServer.Account shop;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        shop = server.createAccount("sims@example.com", "Sim", "Shop");
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The landing screen as the SIM and Wi-Fi link opens it. */
    static SimWiFiActivity openLanding() {
        return com.talraria.app.rental.car.CarRentalActivityTest.openFromLink("wifi-sim-card", SimWiFiActivity.class);
    }

    @Test
    public void searchListsThePlansOfTheChosenDestination() {
        server.addSimPlan(shop, 81, "Japan", "SIM card", "sim", "Japan 4G SIM, 8 days");
        server.addSimPlan(shop, 81, "Japan", "Pocket Wi-Fi", "wifi", "Japan pocket Wi-Fi");
        String korea = server.addSimPlan(shop, 82, "Korea", "SIM card", "sim", "Korea 5G SIM");

        SimWiFiActivity landing = openLanding();
        RecyclerView plans = landing.findViewById(R.id.recyclerView);
        // The landing lists every plan; its form takes the destinations and kinds of the filters.
        SignedInAccess.await(() -> { frames(landing); return texts(plans).contains("Korea 5G SIM"); });
        assertTrue(texts(plans).contains("Japan pocket Wi-Fi"));
        Spinner destination = landing.findViewById(R.id.destinationSpinner);
        assertEquals(2, destination.getAdapter().getCount());

        destination.setSelection(1, false);
        landing.findViewById(R.id.simWiFiSearch).performClick();
        Intent search = shadowOf(landing).getNextStartedActivity();
        assertEquals(SimWiFiResultsActivity.class.getName(), search.getComponent().getClassName());

        SimWiFiResultsActivity results = Robolectric.buildActivity(SimWiFiResultsActivity.class, search).setup().get();
        RecyclerView found = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { frames(results); return texts(found).contains("Korea 5G SIM"); });
        assertTrue(!texts(found).contains("Japan 4G SIM, 8 days"));
        assertEquals("82", server.last("/api/v2/sims").json.get("country_id").getAsString());
        assertEquals("Korea", ((TextView) results.findViewById(R.id.simsCountryText)).getText().toString());

        // A tap on the plan opens its product page, which loads the plan from the shop.
        android.view.View row = found.getChildAt(0);
        for (int i = 0; !texts(row).contains("Korea 5G SIM"); i++) row = found.getChildAt(i);
        row.findViewById(R.id.simWiFiItem).performClick();
        Intent page = shadowOf(results).getNextStartedActivity();
        assertEquals(com.talraria.app.shop.product.ProductActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(com.talraria.app.shop.product.ProductActivity.class, page).setup();
        String path = "/api/v2/products/" + shop.userid + "/" + korea;
        SignedInAccess.await(() -> server.last(path) != null && server.last(path).response != null);
        assertTrue(server.last(path).response, server.last(path).response.contains("Korea 5G SIM"));
    }

    /** Options of the results: the destination opens the options sheet; choosing another destination there searches again. */
    @Test
    public void optionsSheetChangesTheDestinationOfTheResults() {
        server.addSimPlan(shop, 81, "Japan", "SIM card", "sim", "Japan 4G SIM, 8 days");
        server.addSimPlan(shop, 82, "Korea", "SIM card", "sim", "Korea 5G SIM");
        SimWiFiActivity landing = openLanding();
        Spinner destination = landing.findViewById(R.id.destinationSpinner);
        SignedInAccess.await(() -> { frames(landing); return destination.getAdapter() != null && destination.getAdapter().getCount() == 2; });
        landing.findViewById(R.id.simWiFiSearch).performClick();
        SimWiFiResultsActivity results = Robolectric.buildActivity(SimWiFiResultsActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        RecyclerView found = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { frames(results); return texts(found).contains("Japan 4G SIM, 8 days"); });

        results.findViewById(R.id.simsCountry).performClick();
        ShadowLooper.idleMainLooper();
        SimWiFiOptionalPicker sheet = null;
        for (androidx.fragment.app.Fragment f : results.getSupportFragmentManager().getFragments())
            if (f instanceof SimWiFiOptionalPicker) sheet = (SimWiFiOptionalPicker) f;
        ((Spinner) sheet.getView().findViewById(R.id.destinationSpinner)).setSelection(1, false);
        sheet.getView().findViewById(R.id.simWiFiSearch).performClick();

        SignedInAccess.await(() -> { frames(results); return texts(found).contains("Korea 5G SIM"); });
        assertTrue(!texts(found).contains("Japan 4G SIM, 8 days"));
        assertEquals("Korea", ((TextView) results.findViewById(R.id.simsCountryText)).getText().toString());
    }

    /** With two plans shown, Search on the options sheet loads the results once more and lists both plans anew. */
    @Test
    public void searchingAgainListsTheShownPlansAnew() {
        server.addSimPlan(shop, 81, "Japan", "SIM card", "sim", "Japan 4G SIM, 8 days");
        server.addSimPlan(shop, 81, "Japan", "SIM card", "sim", "Japan 5G SIM, 15 days");
        SimWiFiActivity landing = openLanding();
        SignedInAccess.await(() -> { frames(landing); return ((Spinner) landing.findViewById(R.id.destinationSpinner)).getAdapter() != null; });
        landing.findViewById(R.id.simWiFiSearch).performClick();
        SimWiFiResultsActivity results = Robolectric.buildActivity(SimWiFiResultsActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        RecyclerView found = results.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { frames(results); return texts(found).contains("Japan 4G SIM, 8 days") && texts(found).contains("Japan 5G SIM, 15 days"); });

        int searches = server.received("/api/v2/sims").size();
        results.findViewById(R.id.simsType).performClick();
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment f : results.getSupportFragmentManager().getFragments())
            if (f instanceof SimWiFiOptionalPicker) f.getView().findViewById(R.id.simWiFiSearch).performClick();
        SignedInAccess.await(() -> { frames(results); return server.received("/api/v2/sims").size() == searches + 1
                && texts(found).contains("Japan 4G SIM, 8 days") && texts(found).contains("Japan 5G SIM, 15 days"); });
    }

    /** Draws the screen a few frames (lists lay out their rows while drawn). */
    static void frames(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                    Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }
}
