package com.talraria.app.shop.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.shop.BookingFlowActivity;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.SocialUtil;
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
        server = StandInServer.start();
        com.talraria.app.Providers.install();
        PoiBank.instance().clearAuth();
        PoiBank.instance().auth(5);
        for (int i = 0; i < 1500 && PoiBank.instance().accessToken().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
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

    void await(Activity a, BooleanSupplier condition) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
        }
        assertTrue("timed out; received " + server.received() + " shown " + texts(root), condition.getAsBoolean());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
