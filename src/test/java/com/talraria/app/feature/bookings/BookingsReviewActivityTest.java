package com.talraria.app.feature.bookings;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.bookings.modify.BookingModifyActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** My Trips>Bookings>an order: its detail (EC api/orders/{oid}), its PDF voucher, and a change of its day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BookingsReviewActivityTest {

    private StandInServer server;
    private StandInServer.Account ann;
    private String tour, oid;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        tour = server.addProduct(server.createAccount("kyo@example.com", "Kyo", "Tours"), "Tea ceremony in Uji", "A morning in a tea house", "USD", 40, 10);
        // Two places on the third day offered, paid (as only a test may set).
        oid = server.bookProduct(ann, tour, 2, 3).getAsJsonObject("order").get("oid").getAsString();
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        SignedInAccess.signOut();
        server.stop();
    }

    /** The review screen of the newest order (titled title), opened from the bookings list as a tap on its row opens it. */
    private BookingsReviewActivity reviewFromTheList(String title) {
        MainActivity main = BookingsFragmentTest.bookingsTab();
        RecyclerView list = main.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> texts(list).contains(title));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        list.getChildAt(0).performClick();
        Intent review = shadowOf(main).getNextStartedActivity();
        BookingsReviewActivity activity = Robolectric.buildActivity(BookingsReviewActivity.class, review).setup().get();
        SignedInAccess.await(() -> title.contentEquals(activity.mTitle.getText()));
        return activity;
    }

    /** The change screen of the order, opened from its review's edit label, with the product's days loaded. */
    private BookingModifyActivity modifyFrom(BookingsReviewActivity review) {
        RecyclerView rows = review.mRecyclerView;
        SignedInAccess.await(() -> rows.findViewById(R.id.labelEdit) != null);
        rows.findViewById(R.id.labelEdit).performClick();
        Intent edit = shadowOf(review).peekNextStartedActivityForResult().intent;
        assertEquals(BookingModifyActivity.class.getName(), edit.getComponent().getClassName());
        BookingModifyActivity modify = Robolectric.buildActivity(BookingModifyActivity.class, edit).setup().get();
        RecyclerView fields = modify.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> fields.findViewById(R.id.spinner) != null && fields.findViewById(R.id.phone) != null);
        return modify;
    }

    @Test
    public void anOrderOpensWithItsDetail() {
        BookingsReviewActivity review = reviewFromTheList("Tea ceremony in Uji");
        assertEquals("GET", server.last("/api/orders/" + oid).method);
        assertEquals(GoodsTag.formatPriceWithCurrency(80, "USD"), review.mPrice.getText().toString());
        assertEquals(View.VISIBLE, review.mAddPanel.getVisibility());
        RecyclerView rows = review.mRecyclerView;
        SignedInAccess.await(() -> texts(rows).contains(oid));
        assertTrue(texts(rows).toString(), texts(rows).contains("Ann Lee"));

        // Its add button offers the order to a trip.
        review.findViewById(R.id.bookingEntry).performClick();
        Intent choose = shadowOf(review).getNextStartedActivity();
        assertEquals(ChooseAItineraryActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(oid, choose.getStringExtra("addTripTargetId"));
    }

    @Test
    public void theVoucherOpensAsThePdfTheShopServes() throws Exception {
        BookingsReviewActivity review = reviewFromTheList("Tea ceremony in Uji");
        RecyclerView rows = review.mRecyclerView;
        SignedInAccess.await(() -> rows.findViewById(R.id.pdf) != null);
        System.out.println("SECTIONS " + review.sectionIds());
        rows.findViewById(R.id.pdf).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(BookingsPDFReviewActivity.class.getName(), next.getComponent().getClassName());

        BookingsPDFReviewActivity pdf = Robolectric.buildActivity(BookingsPDFReviewActivity.class, next).setup().get();
        assertEquals("Voucher " + oid, ((TextView) pdf.findViewById(R.id.toolbarTitle)).getText().toString());
        SignedInAccess.await(() -> !pdf.mSwipeRefreshLayout.isRefreshing());
        assertEquals(200, server.last("/vouchers/" + oid + ".pdf").httpStatus);
        java.io.File file = new java.io.File(pdf.getFilesDir(), oid + ".pdf");
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("%PDF-") && text.contains("(Order " + oid + ")") && text.contains("(Booked by Ann Lee)"));
        // Its cross-reference table stands where the trailer says (PdfRenderer, which PDFView draws with, has no Robolectric shadow).
        int xref = Integer.parseInt(text.substring(text.indexOf("startxref") + 10, text.indexOf("%%EOF")).trim());
        assertTrue(text.startsWith("xref", xref));
    }

    @Test
    public void anotherDayReachesTheShopAndTheReviewShowsIt() {
        BookingsReviewActivity review = reviewFromTheList("Tea ceremony in Uji");
        String booked = review.mDate.getText().toString();
        BookingModifyActivity modify = modifyFrom(review);
        ShadowActivity.IntentForResult edit = shadowOf(review).getNextStartedActivityForResult();
        RecyclerView fields = modify.findViewById(R.id.recyclerView);
        assertEquals("price_ids=1", server.last("/api/products/kyo/" + tour + "/localtour").query);
        Spinner days = fields.findViewById(R.id.spinner);
        assertEquals(2, days.getSelectedItemPosition());
        days.setSelection(4);
        ShadowLooper.idleMainLooper();
        ((EditText) fields.findViewById(R.id.phone)).setText("+81 75 000 0000");
        modify.findViewById(R.id.actionDone).performClick();
        SignedInAccess.await(modify::isFinishing);
        StandInServer.Received put = server.last("/api/v2/orders/" + oid);
        assertEquals("PUT", put.method);
        assertEquals(5, put.json.getAsJsonObject("data").getAsJsonObject("item").get("item_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        // Back on the review, the order is loaded again and shows its new day.
        shadowOf(review).receiveResult(edit.intent, Activity.RESULT_OK, null);
        SignedInAccess.await(() -> server.received("/api/orders/" + oid).size() == 2 && !review.mSwipeRefreshLayout.isRefreshing());
        assertEquals(days.getItemAtPosition(4), review.mDate.getText().toString());
        assertTrue(!booked.equals(review.mDate.getText().toString()));
    }

    @Test
    public void aChangeWithoutAPhoneNumberIsNotSent() {
        BookingModifyActivity modify = modifyFrom(reviewFromTheList("Tea ceremony in Uji"));
        modify.findViewById(R.id.actionDone).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(server.last("/api/v2/orders/" + oid));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void anUnpaidOrderHasNoVoucherAndCannotBeChanged() {
        String unpaid = server.addOrder(ann, "Osaka food tour", 1, 0).getAsJsonObject("order").get("oid").getAsString();
        BookingsReviewActivity review = reviewFromTheList("Osaka food tour");
        RecyclerView rows = review.mRecyclerView;
        SignedInAccess.await(() -> texts(rows).contains(unpaid));
        assertNull(rows.findViewById(R.id.labelEdit));
        assertNull(rows.findViewById(R.id.pdf));
    }

    @Test
    public void anOrderOfAnotherMemberOpensEmpty() {
        // A notice of a booking (push types 39/45/47) names its order as the notices list does.
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ito");
        String his = server.addOrder(bob, "Osaka food tour", 1, 1).getAsJsonObject("order").get("oid").getAsString();
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), BookingsReviewActivity.class).putExtra("DATA", his);
        BookingsReviewActivity review = Robolectric.buildActivity(BookingsReviewActivity.class, notice).setup().get();
        SignedInAccess.await(() -> !review.mSwipeRefreshLayout.isRefreshing());
        assertTrue(server.last("/api/orders/" + his).response.contains("\"code\":\"4\""));
        assertEquals("", review.mTitle.getText().toString());
        assertNull(review.mRecyclerView.getAdapter());
    }
}
