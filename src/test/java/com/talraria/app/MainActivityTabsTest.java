package com.talraria.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talraria.app.feature.trip.chat.ChatGptTripActivity;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** MainActivity's bottom menu: each tab puts its fragment into the panel through SideMenuUtil. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bottomMenuSwitchesTheTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(TripFragment.class, shown(main).getClass());

        int[] tabs = {R.id.browserDiscover, R.id.browser_hotel, R.id.browserPOI, R.id.browser_more, R.id.browserMyTrips};
        String[] names = {"DiscoverFragment", "HotelsFragmentV2", "POIsFragment", "MoreFragment", "TripFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            Fragment f = shown(main);
            assertEquals(names[i], f.getClass().getSimpleName());
            assertNotNull(names[i], f.getView());
            assertEquals(true, main.findViewById(tabs[i]).isSelected());
        }
        // The AI tab opens the assistant chat screen over the home screen.
        main.findViewById(R.id.browser_ai).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatGptTripActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragments_panel);
    }
}
