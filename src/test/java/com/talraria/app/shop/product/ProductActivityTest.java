package com.talraria.app.shop.product;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppHost;
import com.talraria.app.R;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.feature.trip.enter.TripFragmentTest;
import com.talraria.app.shop.BookingFlowActivity;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.core.bank.request.SocialUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The product page (ProductActivity), opened with the intent SocialUtil.productOfSectionsIntent
 * builds for a discover product click: the shop's product fills the page and its booking button
 * opens the booking flow with the product's goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductActivityTest {
    private StandInServer server;
    private String tour;

    @Before
    public void setUp() throws Exception {
        // ButterKnife lets one click through until its re-enabling post runs; a test that ended
        // right after a click leaves it shut, so it is opened here (as TripRouteActivityTest does).
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = SignedInAccess.startWithPoiBank(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void productPageShowsTheProductAndOpensItsBooking() throws Exception {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);

        Intent intent = SocialUtil.productOfSectionsIntent(RuntimeEnvironment.getApplication(), id, agent.userid, null);
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        await(page, () -> texts(page.getWindow().getDecorView()).contains("Two hours on the bay at dusk"));
        assertEquals("/api/v2/products/" + agent.userid + "/" + id, server.last("/api/v2/products/" + agent.userid + "/" + id).path);
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Sunset harbour cruise"));
        assertTrue(shown.toString(), shown.contains("EUR 45"));

        page.findViewById(R.id.bookingEntry).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BookingFlowActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The site's link to a three-day tour: the days bar reads Day 1, Day 2, Day 3, and a finger on Day 3 brings day 3's header to the list's top. */
    @Test
    public void aFingerOnATourPagesThirdDayBringsThatDaysHeaderToTheListsTop() throws Exception {
        ProductActivity page = tourFromLink();
        View days = page.findViewById(R.id.daysGroup);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(page, () -> texts(days).stream().filter(t -> !t.isEmpty()).toList().equals(List.of("Day 1", "Day 2", "Day 3")));
        fingerTap(TripFragmentTest.findText(days, "Day 3"));

        await(page, () -> list.getChildCount() > 0 && TripFragmentTest.findText(list.getChildAt(0), "Day 3") != null);
    }

    /** A tour's page from its link: a finger on hideMapView opens the list over the map, and a finger at Map's centre brings the half-open list back and hides Map. */
    @Test
    public void aFingerOnMapOverATourPagesOpenListBringsTheHalfOpenListBack() throws Exception {
        ProductActivity page = tourFromLink();
        View map = page.findViewById(R.id.showMapView);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(page.findViewById(R.id.recyclerViewPanel));
        await(page, () -> texts(page.getWindow().getDecorView()).contains("Place 1"));
        fingerTap(page.findViewById(R.id.hideMapView));
        await(page, () -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED && map.isShown() && map.getScaleX() > 0.99f);
        fingerTap(map);

        await(page, () -> sheet.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED && !map.isShown());
    }

    /** A tour's page from its link: a finger at Book now's centre opens the booking of that tour. */
    @Test
    public void aFingerOnATourPagesBookNowOpensItsBooking() throws Exception {
        ProductActivity page = tourFromLink();
        await(page, () -> texts(page.getWindow().getDecorView()).contains("Place 1"));
        fingerTap(page.findViewById(R.id.bookingEntry));

        Intent booking = started(page, BookingFlowActivity.class);
        assertEquals(tour, ((ItineraryGoods) booking.getParcelableExtra("_DATA")).productionId());
    }

    /** A three-day tour of many places, opened as the link https://www.travel-planner.example/{agent}/products/{id} does. */
    ProductActivity tourFromLink() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = tour = server.addProduct(agent, "Three days in Porto", "Old town, river and valley", "EUR", 240, 8);
        for (int i = 1; i <= 18; i++) server.addProductPoi(id, i <= 6 ? 1 : i <= 12 ? 2 : 3, "Place " + i, 41.14 + i / 1000.0, -8.61);
        Activity link = Robolectric.buildActivity(DeepLinkHandleActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travel-planner.example/" + agent.userid + "/products/" + id)).setClassName("com.talraria.app", DeepLinkHandleActivity.class.getName())).setup().get();
        return Robolectric.buildActivity(ProductActivity.class, started(link, ProductActivity.class)).setup().get();
    }

    /** The next start of screen, passing over the others (the link handler, once the service settings come, starts the launcher's screen too). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        SignedInAccess.await(() -> (next[0] = AppHost.next(from)) != null && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    void await(Activity a, BooleanSupplier condition) {
        View root = a.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + " shown " + texts(root));
    }
}
