package com.talraria.app.shop.product;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.shop.BookingFlowActivity;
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
 * The product page (ProductActivity), opened with the intent SocialUtil.productOfSectionsIntent
 * builds for a discover product click: the shop's product fills the page and its booking button
 * opens the booking flow with the product's goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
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

    void await(Activity a, BooleanSupplier condition) {
        View root = a.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + " shown " + texts(root));
    }
}
