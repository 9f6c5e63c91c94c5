package com.talraria.app.feature.experiences;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The experiences link opens the shop's experiences list: the experience products with their prices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExperiencesActivityTest {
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
    public void theExperiencesLinkListsTheShopsExperiences() {
        StandInServer.Account agent = server.createAccount("tours@example.com", "Harbour", "Tours");
        server.addExperience(server.addProduct(agent, "Sunset harbour cruise", "Two hours on the bay at dusk", "EUR", 45, 12));
        server.addExperience(server.addProduct(agent, "Old town food walk", "Markets and tastings", "EUR", 30, 8));

        Activity link = Robolectric.buildActivity(DeepLinkHandleActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travel-planner.example/experiences")).setClassName("com.talraria.app", DeepLinkHandleActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(ExperiencesActivity.class.getName(), next.getComponent().getClassName());

        ExperiencesActivity list = Robolectric.buildActivity(ExperiencesActivity.class, next).setup().get();
        await(() -> { layout(list); return texts(list.getWindow().getDecorView()).contains("Old town food walk"); });
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Sunset harbour cruise") && shown.stream().anyMatch(t -> t.contains("EUR 30")));
        assertTrue(server.last("/api/experience/en/layouts/e_product_list") != null);
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280 * 4, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280 * 4);
    }
}
