package com.talraria.app.shop;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.core.bank.request.SocialUtil;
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
 * The booking flow (BookingFlowActivity), opened from a product page's booking button: the shop's
 * bookable dates of the product are fetched and listed for picking; a member's booking is checked
 * by the shop and goes on to the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingFlowActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(true);
    }

    @After
    public void tearDown() {
        com.talraria.app.personal.SignedInAccess.signOut();
        server.stop();
    }

    /** The booking flow as the product page's booking button opens it. */
    BookingFlowActivity bookingOf(StandInServer.Account agent, String id) throws Exception {
        return flowOf(agent, id).get();
    }

    /** The booking flow's controller, opened as bookingOf opens it. */
    org.robolectric.android.controller.ActivityController<BookingFlowActivity> flowOf(StandInServer.Account agent, String id) throws Exception {
        Intent intent = SocialUtil.productOfSectionsIntent(RuntimeEnvironment.getApplication(), id, agent.userid, null);
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        await(page, () -> page.findViewById(R.id.bookingEntry) != null && texts(page.getWindow().getDecorView()).contains("EUR 45"));
        page.findViewById(R.id.bookingEntry).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BookingFlowActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BookingFlowActivity.class, next).setup();
    }

    @Test
    public void bookingFlowListsTheProductsDates() throws Exception {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);

        BookingFlowActivity booking = bookingOf(agent, id);
        String path = "/api/v2/products/" + agent.userid + "/" + id + "/localtour";
        await(booking, () -> server.last(path) != null);
        View list = booking.findViewById(R.id.recyclerView);
        await(booking, () -> texts(list).contains("Sunset harbour cruise"));
        String tomorrow = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains(tomorrow) && shown.contains("Adult"));
    }

    /** Picking places asks the shop to estimate their price, and the booking bar shows it. */
    @Test
    public void pickingTwoPlacesShowsTheShopsEstimate() throws Exception {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);

        BookingFlowActivity booking = bookingOf(agent, id);
        View list = booking.findViewById(R.id.recyclerView);
        await(booking, () -> list.findViewById(R.id.amounts) != null);
        ((android.widget.Spinner) list.findViewById(R.id.amounts)).setSelection(2);

        String path = "/api/v2/products/" + agent.userid + "/" + id + "/estimate";
        await(booking, () -> texts(booking.getWindow().getDecorView()).contains("EUR 90"));
        assertEquals(2, server.last(path).json.getAsJsonObject("data").getAsJsonObject("item").getAsJsonArray("prices").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    /**
     * A member picks two places, agrees to the terms and books: the shop checks the order and the
     * payment screen opens with the order's summary; nothing is paid.
     */
    @Test
    public void bookingTwoPlacesOpensThePaymentScreen() throws Exception {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        com.talraria.app.personal.SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));

        BookingFlowActivity booking = bookingOf(agent, id);
        View list = booking.findViewById(R.id.recyclerView);
        await(booking, () -> list.findViewById(R.id.amounts) != null && list.findViewById(R.id.contractConfirm) != null);
        ((android.widget.Spinner) list.findViewById(R.id.amounts)).setSelection(2);
        ((android.widget.CheckBox) list.findViewById(R.id.contractConfirm)).setChecked(true);
        // The shop's estimate of the places picked ends the bar's loading and enables booking.
        await(booking, () -> texts(booking.getWindow().getDecorView()).contains("EUR 90") && booking.findViewById(R.id.bookingEntry).isEnabled());
        booking.findViewById(R.id.bookingEntry).performClick();

        String path = "/api/v2/products/" + agent.userid + "/" + id + "/check";
        await(booking, () -> server.last(path) != null && shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(2, server.last(path).json.getAsJsonObject("data").getAsJsonObject("item").getAsJsonArray("prices").get(0).getAsJsonObject().get("amount").getAsInt());
        Intent next = shadowOf(booking).getNextStartedActivity();
        assertEquals(BookingPaymentActivity.class.getName(), next.getComponent().getClassName());

        // The payment screen sums up the order for the member; the shop's order stays unpaid.
        BookingPaymentActivity pay = Robolectric.buildActivity(BookingPaymentActivity.class, next).setup().get();
        await(pay, () -> texts(pay.getWindow().getDecorView()).contains("ann@example.com"));
        List<String> shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Sunset harbour cruise") && shown.contains("EUR 45 \u00d7 2"));
        String oid = com.google.gson.JsonParser.parseString(server.last(path).response).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("order").get("oid").getAsString();
        assertEquals(false, server.order(oid).get("paid").getAsBoolean());
    }

    /** The terms' sheet, opened by agreeing to the terms, is still there with its page after the screen is recreated (as a rotation does). */
    @Test
    public void theTermsSheetOutlivesARecreatedScreen() throws Exception {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        org.robolectric.android.controller.ActivityController<BookingFlowActivity> flow = flowOf(agent, id);
        BookingFlowActivity booking = flow.get();
        View list = booking.findViewById(R.id.recyclerView);
        await(booking, () -> list.findViewById(R.id.contractConfirm) != null);
        ((android.widget.CheckBox) list.findViewById(R.id.contractConfirm)).setChecked(true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(termsPage(booking) != null);

        flow.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(termsPage(flow.get()) != null);
    }

    /** The page view of the terms' sheet shown over the screen, or null. */
    private static View termsPage(BookingFlowActivity booking) {
        for (androidx.fragment.app.Fragment f : booking.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContractOptsBottomSheet && ((ContractOptsBottomSheet) f).getDialog() != null
                    && ((ContractOptsBottomSheet) f).getDialog().isShowing()) {
                return ((ContractOptsBottomSheet) f).getDialog().findViewById(R.id.webView);
            }
        }
        return null;
    }

    void await(Activity a, BooleanSupplier condition) {
        View root = a.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + " shown " + texts(root));
    }
}
