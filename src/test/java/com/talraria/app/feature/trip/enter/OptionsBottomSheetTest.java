package com.talraria.app.feature.trip.enter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Main>My Trips>trip menu: the options sheet of a trip row, and the option it hands on. */
@RunWith(RobolectricTestRunner.class)
public class OptionsBottomSheetTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void tripMenuOpensTheSheetAndShareOpensTheShareScreen() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        SignedInAccess.as(server, ann);
        MainActivity main = TripFragmentTest.home();
        SignedInAccess.await(() -> TripFragmentTest.names().contains("Kyoto in spring"));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.contentPanel);
        list.scrollToPosition(TripFragmentTest.names().indexOf("Kyoto in spring"));
        SignedInAccess.await(() -> TripFragmentTest.findText(list, "Kyoto in spring") != null);

        View row = TripFragmentTest.findText(main.getWindow().getDecorView(), "Kyoto in spring");
        while (row.getId() != R.id.tripCoverPanel) row = (View) row.getParent();
        row.findViewById(R.id.companion_count).performClick();
        ShadowLooper.idleMainLooper();

        OptionsBottomSheet sheet = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OptionsBottomSheet) sheet = (OptionsBottomSheet) f;
        assertNotNull(sheet);
        Dialog dialog = sheet.getDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.opt1).getVisibility());
        dialog.findViewById(R.id.opt3).performClick();
        ShadowLooper.idleMainLooper();

        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(ShareOptsActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getExtras().get("_PUBLIC_STATUS"));
    }
}
