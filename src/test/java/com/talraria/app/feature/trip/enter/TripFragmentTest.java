package com.talraria.app.feature.trip.enter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.TripRequest;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Main>My Trips: the trips tab of the home screen, signed out and signed in with the member's trips. */
@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest {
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

    /** MainActivity as NewIntroActivity and LogInActivity start it; its first tab is My Trips. */
    static MainActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The first visible TextView under v whose text is s, or null. */
    public static View findText(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void signedOutShowsTheSignInButtonAndTheTripTabs() {
        MainActivity main = home();
        SignedInAccess.await(() -> main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.signIn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profile).getVisibility());
        assertNotNull(findText(main.findViewById(R.id.group), main.getString(R.string._trips)));
        SignedInAccess.await(() -> main.findViewById(R.id.contentPanel) != null);
    }

    @Test
    public void signedInListsTheMembersTripsFromTheServer() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        server.createTrip(ann, "Lisbon weekend", "2026-05-08", 2);
        SignedInAccess.as(server, ann);

        MainActivity main = home();
        SignedInAccess.await(() -> names().contains("Lisbon weekend") && names().contains("Kyoto in spring"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile).getVisibility());
        assertEquals("0", server.last("/api/getTripList").json.get("skip").getAsString());
        // The rows are drawn from the same list: the first trip row shows its name.
        RecyclerView list = main.findViewById(R.id.contentPanel);
        list.scrollToPosition(names().indexOf("Kyoto in spring"));
        SignedInAccess.await(() -> findText(list, "Kyoto in spring") != null);
        // The header counts the member's trips from the profile the server answers.
        TextView trips = ((TripFragment) main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName())).mTripCount.findViewById(R.id.featureCount);
        SignedInAccess.awaitDrawn(main.getWindow().getDecorView(), () -> "2".contentEquals(trips.getText()), () -> "the header reads " + trips.getText() + " trips");
    }

    @Test
    public void onceTheTripsLoadTheHomeScreenFetchesTheOnesTheAppHasNoCurrentVersionOf() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "1775001600", 3);
        SignedInAccess.as(server, ann);

        MainActivity main = home();
        SignedInAccess.await(() -> names().contains("Kyoto in spring"));
        // The check sends each saved trip with the version it was saved at; this one has none yet.
        SignedInAccess.await(() -> server.last("/api/getTrip") != null);
        assertEquals(kyoto.id, server.last("/api/shouldSyncData").json.getAsJsonArray("tripObjectIdArray")
                .get(0).getAsJsonObject().get("tripObjectId").getAsString());
        assertEquals(kyoto.id, server.last("/api/getTrip").json.get("parseTripObjectId").getAsString());
        org.junit.Assert.assertNull(findText(main.getWindow().getDecorView(), main.getString(R.string.snack_oops)));
    }

    /** The trip names of the list the My Trips rows are drawn from. */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (TripRequest t : MyTripsCoverAdapter.getTrips()) names.add(t.tripName());
        return names;
    }
}
