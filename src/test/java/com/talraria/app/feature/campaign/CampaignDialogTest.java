package com.talraria.app.feature.campaign;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.feature.intro.NewIntroActivity;
import com.talraria.stub.StandInServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The campaign pop-up of the home screen: the campaigns /api/init lists under "Campaign" are shown
 * in CampaignDialog over MainActivity once the app has started; its close button dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CampaignDialogTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initCampaignPopsUpOnTheHomeScreen() throws Exception {
        JsonObject spring = new JsonObject();
        spring.addProperty("id", "spring");
        spring.addProperty("title", "Spring city breaks");
        spring.addProperty("image", "https://images.example/spring.jpg");
        spring.addProperty("button", "See the offers");
        JsonArray list = new JsonArray();
        list.add(spring);
        JsonObject campaign = new JsonObject();
        campaign.addProperty("show", true);
        campaign.add("campaigns", list);
        server.setSetting("Campaign", campaign);

        // The program's start: the launcher opens LogInActivity, which (intro seen) goes on to the home screen.
        AppParams.getInstance().getSharedPreferences("com.talraria.app", 0).edit().putBoolean(NewIntroActivity.KEY, true).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.talraria.app", LogInActivity.class.getName());
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, launch).setup().get();
        Intent[] home = new Intent[1];
        await(login, () -> (home[0] = next(login, home[0])) != null && MainActivity.class.getName().equals(home[0].getComponent().getClassName()));
        assertNotNull(server.last("/api/init"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        await(main, () -> dialog(main) != null && dialog(main).getView() != null && texts(dialog(main).getView()).contains("Spring city breaks"));
        CampaignDialog shown = dialog(main);
        assertTrue(texts(shown.getView()).toString(), texts(shown.getView()).contains("See the offers"));

        shown.getView().findViewById(R.id.campaignClose).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, dialog(main));
    }

    private static Intent next(Activity a, Intent last) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = shadowOf(a).getNextStartedActivity();
        return i == null ? last : i;
    }

    private static CampaignDialog dialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CampaignDialog) return (CampaignDialog) f;
        return null;
    }

    private void await(Activity a, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out; received " + server.received(), condition.getAsBoolean());
    }
}
