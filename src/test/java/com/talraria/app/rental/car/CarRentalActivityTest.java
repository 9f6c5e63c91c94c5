package com.talraria.app.rental.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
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

/** The car-rental link opens the rental landing screen, which asks the shop service for its filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarRentalActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        SignedInAccess.as(server, server.createAccount("bob@example.com", "Bob", "Ray"));
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    /** The screen that the site's link https://www.travel-planner.example/{path} opens, as the link handler starts it. */
    public static <T extends Activity> T openFromLink(String path, Class<T> screen) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travel-planner.example/" + path))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setClassName("com.talraria.app", DeepLinkHandleActivity.class.getName());
        Activity handler = Robolectric.buildActivity(DeepLinkHandleActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void carRentalLinkOpensTheLandingScreenFilledFromTheFilters() {
        server.addCarRentalPlace("Okinawa", "Naha Airport counter", "150 Kagamizu, Naha");
        CarRentalActivity landing = openFromLink("car-rental", CarRentalActivity.class);
        SignedInAccess.await(() -> !server.received("/api/v2/car_rentals/filters").isEmpty());
        Spinner area = landing.findViewById(R.id.selectGetCarPlaceArea);
        Spinner place = landing.findViewById(R.id.selectGetCarPlace);
        SignedInAccess.await(() -> "Okinawa".equals(String.valueOf(area.getAdapter().getItem(0))));
        assertTrue(String.valueOf(place.getAdapter().getItem(0)).contains("Naha Airport counter"));
    }
}
