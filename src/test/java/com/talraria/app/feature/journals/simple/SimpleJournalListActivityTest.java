package com.talraria.app.feature.journals.simple;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tour product's page: its simple-list button opens the itinerary as a plain list of days and places. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimpleJournalListActivityTest {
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
    public void simpleListOfATourProductListsItsPlacesByDay() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        String id = server.addProduct(agent, "Two days in Porto", "Old town and the river", "EUR", 120, 8);
        server.addProductPoi(id, 1, "Livraria Lello", 41.1469, -8.6149);
        server.addProductPoi(id, 1, "Clerigos Tower", 41.1457, -8.6143);
        server.addProductPoi(id, 2, "Dom Luis I Bridge", 41.1400, -8.6094);

        Intent intent = SocialUtil.productOfSectionsIntent(RuntimeEnvironment.getApplication(), id, agent.userid, null);
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        await(() -> {
            View simpleList = page.findViewById(R.id.simpleList);
            if (simpleList != null) simpleList.performClick();
            return (next[0] = shadowOf(page).getNextStartedActivity()) != null;
        });
        assertEquals(SimpleJournalListActivity.class.getName(), next[0].getComponent().getClassName());

        SimpleJournalListActivity list = Robolectric.buildActivity(SimpleJournalListActivity.class, next[0]).setup().get();
        View rows = list.findViewById(R.id.contentPanel);
        await(() -> texts(rows).contains("Dom Luis I Bridge"));
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.indexOf("Livraria Lello") < shown.indexOf("Clerigos Tower")
                && shown.indexOf("Clerigos Tower") < shown.indexOf("Dom Luis I Bridge"));
    }
}
