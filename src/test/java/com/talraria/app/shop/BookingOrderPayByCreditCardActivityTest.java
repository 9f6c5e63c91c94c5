package com.talraria.app.shop;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.stub.StandInServer;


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
 * Paying a booking by card: from the payment screen the member picks "credit card", enters a new
 * card; the card SDK's host makes a prime of it, the app pays the order with the prime, and the
 * shop's payment stand-in declines: the card screen shows the payment error and the order stays
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingOrderPayByCreditCardActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(true);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void aNewCardIsDeclinedAndTheOrderStaysUnpaid() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));

        BookingOrderPayByCreditCardActivity card = payByNewCard(agent, id);
        View rows = card.findViewById(R.id.recyclerView);
        String payPath = "/api/v2/products/" + agent.userid + "/" + id + "/pay";
        String declined = card.getString(R.string.prod_err_access_fail_cancel_trade);
        await(() -> { layout(card); return server.last(payPath) != null && texts(rows).contains(declined); });

        // The card itself never reached the shop: the app paid with the SDK host's prime.
        JsonObject tappay = server.last(payPath).json.getAsJsonObject("data").getAsJsonObject("pay").getAsJsonObject("tappay");
        assertTrue(tappay.toString(), tappay.get("prime").getAsString().startsWith("prime_") && !server.last(payPath).body.contains("4242424242424242"));
        JsonObject order = server.order(oidOf(payPath));
        assertEquals(false, order.get("paid").getAsBoolean());
        assertEquals("4242", order.get("lastfour").getAsString());
        assertTrue(!card.isFinishing());
    }

    /**
     * A merchant asking for 3-D Secure: the payment opens the bank's page; the bank declines and
     * sends the page back with its status, so the card screen shows the payment error and locks
     * the pay button for 30 seconds; the order stays unpaid.
     */
    @Test
    public void theBankDeclinesThreeDSecureAndThePayButtonLocks() throws Exception {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        server.requireThreeDSecure(id);
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));

        BookingOrderPayByCreditCardActivity card = payByNewCard(agent, id);
        await(() -> { layout(card); return bankSheet(card) != null && bankSheet(card).getDialog() != null; });
        android.webkit.WebView page = bankSheet(card).getDialog().findViewById(R.id.securityCheck);
        String pageUrl = shadowOf(page).getLastLoadedUrl();

        // The bank's page (fetched as the web view would) answers where it sends the browser back.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(com.talraria.core.Queue.standIn(pageUrl)).openConnection();
        String returnUrl = com.google.gson.JsonParser.parseString(new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().get("return_url").getAsString();
        android.net.Uri back = android.net.Uri.parse(returnUrl);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return back; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });

        View rows = card.findViewById(R.id.recyclerView);
        String declined = card.getString(R.string.prod_err_access_fail_cancel_trade);
        await(() -> { layout(card); return bankSheet(card) == null && texts(rows).contains(declined); });
        String locked = com.talraria.app.shop.tag.GoodsBookingTag.class.getName();
        assertTrue(card.getSharedPreferences(locked, 0).getLong(com.talraria.app.shop.tag.GoodsBookingTag.class.getSimpleName(), -1L) > 0);
        JsonObject order = server.order(oidOf("/api/v2/products/" + agent.userid + "/" + id + "/pay"));
        assertEquals(1, order.get("declined").getAsInt());
        assertEquals(false, order.get("paid").getAsBoolean());
    }

    /** With the payment approved (a test alone can approve one), the booked order's page opens with its number. */
    @Test
    public void anApprovedPaymentOpensTheBookedOrder() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        server.approvePayments = true;

        BookingOrderPayByCreditCardActivity card = payByNewCard(agent, id);
        Intent next = started(card, BookingOrderGetActivity.class);
        String oid = oidOf("/api/v2/products/" + agent.userid + "/" + id + "/pay");
        assertEquals(true, server.order(oid).get("paid").getAsBoolean());

        BookingOrderGetActivity order = Robolectric.buildActivity(BookingOrderGetActivity.class, next).setup().get();
        await(() -> { layout(order); return texts(order.findViewById(R.id.recyclerView)).stream().anyMatch(t -> t.contains(oid)); });
    }

    /**
     * A product that asks for its travellers' details: the approved order lists a traveller a place,
     * so the confirm screen opens; with both names typed, a finger on Send stores them with the
     * shop and the booked order opens.
     */
    @Test
    public void theTravellersNamedOnTheConfirmScreenAreStoredWithTheOrder() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        server.askTravellers(id, "name");
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        server.approvePayments = true;

        BookingOrderPayByCreditCardActivity card = payByNewCard(agent, id);
        BookingOrderConfirmActivity confirm = Robolectric.buildActivity(BookingOrderConfirmActivity.class, started(card, BookingOrderConfirmActivity.class)).setup().get();
        java.util.List<EditText> names = new java.util.ArrayList<>();
        await(() -> { layout(confirm); names.clear(); editTexts(confirm.findViewById(R.id.recyclerView), R.id.name, names); return names.size() == 2; });
        names.get(0).setText("Ann Lee");
        names.get(1).setText("Ben Lee");

        // The window lays itself out again at its own size, then a finger taps Send.
        confirm.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
        com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap(confirm.findViewById(R.id.send));

        String oid = oidOf("/api/v2/products/" + agent.userid + "/" + id + "/pay");
        await(() -> server.last("/api/orders/" + oid + "/partners") != null && shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(BookingOrderGetActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        java.util.List<String> stored = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement t : server.order(oid).getAsJsonArray("partners")) {
            assertTrue(t.getAsJsonObject().get("confirmed").getAsBoolean());
            stored.add(t.getAsJsonObject().getAsJsonArray("fields").get(0).getAsJsonObject().get("value").getAsString());
        }
        assertEquals(java.util.Arrays.asList("Ann Lee", "Ben Lee"), stored);
    }

    /** Each traveller's gender, picked on the confirm screen after paying, is stored as picked. */
    @Test
    public void theTravellersGendersAreStoredAsPicked() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        server.askTravellers(id, "gender");
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
        server.approvePayments = true;

        BookingOrderPayByCreditCardActivity card = payByNewCard(agent, id);
        BookingOrderConfirmActivity confirm = Robolectric.buildActivity(BookingOrderConfirmActivity.class, started(card, BookingOrderConfirmActivity.class)).setup().get();
        View rows = confirm.findViewById(R.id.recyclerView);
        java.util.List<android.widget.Spinner> genders = new java.util.ArrayList<>();
        await(() -> { layout(confirm); genders.clear(); views(rows, R.id.gender, android.widget.Spinner.class, genders); return genders.size() == 2; });
        String female = confirm.getString(R.string._female);
        for (int i = 0; i < 2; i++) {
            // The member opens the traveller's gender list and picks "female" there.
            genders.clear();
            views(rows, R.id.gender, android.widget.Spinner.class, genders);
            android.widget.Spinner gender = genders.get(i);
            for (int at = 0; at < gender.getCount(); at++)
                if (female.equals(String.valueOf(gender.getItemAtPosition(at)))) gender.setSelection(at);
            layout(confirm);
            ShadowLooper.idleMainLooper();
        }

        confirm.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
        com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap(confirm.findViewById(R.id.send));

        String oid = oidOf("/api/v2/products/" + agent.userid + "/" + id + "/pay");
        await(() -> server.last("/api/orders/" + oid + "/partners") != null && shadowOf(confirm).peekNextStartedActivity() != null);
        java.util.List<String> stored = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement t : server.order(oid).getAsJsonArray("partners"))
            for (com.google.gson.JsonElement f : t.getAsJsonObject().getAsJsonArray("fields"))
                stored.add(f.getAsJsonObject().get("key").getAsString() + "=" + f.getAsJsonObject().get("value").getAsString());
        // Gender 1 is "female" (0 male, 2 prefer not to say).
        assertEquals(java.util.Arrays.asList("gender=1", "gender=1"), stored);
    }

    static <T extends View> void views(View v, int id, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(v) && v.getId() == id) into.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, type, into);
    }

    /** Lays the screen out until it starts an activity of the given class; answers that start. */
    private static Intent started(android.app.Activity from, Class<?> of) {
        Intent[] started = new Intent[1];
        await(() -> {
            layout(from);
            for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (of.getName().equals(i.getComponent().getClassName())) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    static void editTexts(View v, int id, java.util.List<EditText> into) {
        if (v instanceof EditText && v.getId() == id) into.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) editTexts(((ViewGroup) v).getChildAt(i), id, into);
    }

    /** A saved card, picked with its CCV, is paid by its id (no card number leaves the phone); the shop declines it too. */
    @Test
    public void aSavedCardIsPaidByItsIdAndDeclined() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        int saved = server.saveCard(ann, "4444", 1);
        SignedInAccess.as(server, ann);

        BookingOrderPayByCreditCardActivity card = cardScreenOf(agent, id);
        View rows = card.findViewById(R.id.recyclerView);
        await(() -> { layout(card); return rows.findViewById(R.id.legacyCreditCard) != null && texts(rows).stream().anyMatch(t -> t.endsWith("**** **** **** 4444")); });
        rows.findViewById(R.id.legacyCreditCard).performClick();
        await(() -> { layout(card); return visible(rows, R.id.ccv) != null; });
        ((EditText) visible(rows, R.id.ccv).findViewById(R.id.area7)).setText("123");
        card.findViewById(R.id.bookingEntry).performClick();

        String payPath = "/api/v2/products/" + agent.userid + "/" + id + "/pay";
        String declined = card.getString(R.string.prod_err_access_fail_cancel_trade);
        await(() -> { layout(card); return server.last(payPath) != null && texts(rows).contains(declined); });
        JsonObject tappay = server.last(payPath).json.getAsJsonObject("data").getAsJsonObject("pay").getAsJsonObject("tappay");
        assertEquals(saved, tappay.get("card_id").getAsInt());
        assertEquals(null, server.last("/tpc/directpay/getprimeforapp"));
        JsonObject order = server.order(oidOf(payPath));
        assertEquals("4444", order.get("lastfour").getAsString());
        assertEquals(false, order.get("paid").getAsBoolean());
    }

    static View visible(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** A card number failing its check digit is refused on the screen: no prime is asked for and nothing is paid. */
    @Test
    public void aMistypedCardNumberIsRefusedBeforeAnythingIsSent() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12);
        SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));

        BookingOrderPayByCreditCardActivity card = payByNewCard(agent, id, "4242424242424241");
        View rows = card.findViewById(R.id.recyclerView);
        String invalid = card.getString(R.string.prod_credit_card_invalid_format);
        await(() -> { layout(card); return texts(rows).contains(invalid); });
        assertEquals(null, server.last("/tpc/directpay/getprimeforapp"));
        assertEquals(null, server.last("/api/v2/products/" + agent.userid + "/" + id + "/pay"));
    }

    /** From the payment screen: credit card picked, a new card entered and the pay button pressed. */
    BookingOrderPayByCreditCardActivity payByNewCard(StandInServer.Account agent, String id) {
        return payByNewCard(agent, id, "4242424242424242");
    }

    BookingOrderPayByCreditCardActivity payByNewCard(StandInServer.Account agent, String id, String number) {
        BookingOrderPayByCreditCardActivity card = cardScreenOf(agent, id);
        View rows = card.findViewById(R.id.recyclerView);
        await(() -> { layout(card); return server.last("/api/cards") != null && rows.findViewById(R.id.area1) != null; });

        String[] fields = {number.substring(0, 4), number.substring(4, 8), number.substring(8, 12), number.substring(12), "12", String.valueOf(java.time.Year.now().getValue() % 100 + 3), "123"};
        int[] ids = {R.id.area1, R.id.area2, R.id.area3, R.id.area4, R.id.area5, R.id.area6, R.id.area7};
        for (int i = 0; i < ids.length; i++) ((EditText) rows.findViewById(ids[i])).setText(fields[i]);
        card.findViewById(R.id.bookingEntry).performClick();
        return card;
    }

    /** The card screen as the payment screen opens it when the member picks "credit card". */
    BookingOrderPayByCreditCardActivity cardScreenOf(StandInServer.Account agent, String id) {
        BookingPaymentActivity pay = paymentScreenOf(agent, id);
        View list = pay.findViewById(R.id.recyclerView);
        // The wallet stand-in answers "not ready to pay": Google Pay is not offered.
        assertEquals(View.GONE, list.findViewById(R.id.googlePay).getVisibility());
        ((EditText) list.findViewById(R.id.name)).setText("Ann Lee");
        ((EditText) list.findViewById(R.id.phone)).setText("+44 20 7946 0000");
        list.findViewById(R.id.creditCard).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(BookingOrderPayByCreditCardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BookingOrderPayByCreditCardActivity.class, next).setup().get();
    }

    static Security3DOptsBottomSheet bankSheet(BookingOrderPayByCreditCardActivity card) {
        for (androidx.fragment.app.Fragment f : card.getSupportFragmentManager().getFragments())
            if (f instanceof Security3DOptsBottomSheet) return (Security3DOptsBottomSheet) f;
        return null;
    }

    String oidOf(String payPath) {
        return com.google.gson.JsonParser.parseString(server.last(payPath).response).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("order").get("oid").getAsString();
    }

    /** The payment screen as the booking flow opens it: product page, booking, two places, terms agreed. */
    BookingPaymentActivity paymentScreenOf(StandInServer.Account agent, String id) {
        Intent intent = SocialUtil.productOfSectionsIntent(RuntimeEnvironment.getApplication(), id, agent.userid, null);
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        await(() -> { layout(page); return page.findViewById(R.id.bookingEntry) != null && texts(page.getWindow().getDecorView()).contains("EUR 45"); });
        page.findViewById(R.id.bookingEntry).performClick();
        BookingFlowActivity booking = Robolectric.buildActivity(BookingFlowActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View list = booking.findViewById(R.id.recyclerView);
        await(() -> { layout(booking); return list.findViewById(R.id.amounts) != null && list.findViewById(R.id.contractConfirm) != null; });
        ((android.widget.Spinner) list.findViewById(R.id.amounts)).setSelection(2);
        ((android.widget.CheckBox) list.findViewById(R.id.contractConfirm)).setChecked(true);
        await(() -> { layout(booking); return texts(booking.getWindow().getDecorView()).contains("EUR 90") && booking.findViewById(R.id.bookingEntry).isEnabled(); });
        booking.findViewById(R.id.bookingEntry).performClick();
        await(() -> { layout(booking); return shadowOf(booking).peekNextStartedActivity() != null; });
        BookingPaymentActivity pay = Robolectric.buildActivity(BookingPaymentActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
        View rows = pay.findViewById(R.id.recyclerView);
        await(() -> { layout(pay); return rows.findViewById(R.id.creditCard) != null && rows.findViewById(R.id.phone) != null; });
        return pay;
    }

    /** Lays the window out so the lists bind their rows. */
    static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280 * 4, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280 * 4);
    }
}
