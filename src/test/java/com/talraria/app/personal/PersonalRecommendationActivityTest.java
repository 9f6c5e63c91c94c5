package com.talraria.app.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerTypeActivity;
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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Create a trip > travel style > "Next" for a member whose profile lacks interests: the profile
 * form (interests, with year of birth and gender) comes first, its answer is saved on the server,
 * and the trip is created on the way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalRecommendationActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void theInterestsPickedBeforeANewTripAreSavedThenTheTripIsCreated() {
        server.addInterest(1, "Food");
        server.addInterest(2, "Museums");
        server.addInterest(3, "Hiking");
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        ann.gender = "1";
        ann.birthYear = 1990;
        SignedInAccess.as(server, ann);

        TripContainerTypeActivity type = Robolectric.buildActivity(TripContainerTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripContainerTypeActivity.class)).setup().get();
        ShadowActivity.IntentForResult toProfile = nextToProfile(type);
        PersonalRecommendationActivity profile = Robolectric.buildActivity(PersonalRecommendationActivity.class, toProfile.intent).setup().get();
        ChipGroup chips = profile.findViewById(R.id.recommendations);
        SignedInAccess.await(() -> chips.getChildCount() == 3);
        // Year of birth and gender come from the server's profile; only an interest is missing.
        assertEquals("1990", ((TextView) profile.findViewById(R.id.birthOfYear)).getText().toString());
        assertEquals(R.id.female, ((RadioGroup) profile.findViewById(R.id.gender)).getCheckedRadioButtonId());
        assertEquals("Museums", ((Chip) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        TextView start = profile.findViewById(R.id.next);
        assertEquals(profile.getString(R.string._start_to_plan), start.getText().toString());
        start.performClick();

        SignedInAccess.await(() -> server.last("/api/v2/me") != null && profile.isFinishing());
        assertEquals("PUT", server.last("/api/v2/me").method);
        assertEquals(Collections.singletonList(2), ann.interests);
        assertEquals(1990, ann.birthYear);
        assertEquals("1", ann.gender);

        // Back on the style screen the trip is created with the style picked (the second: a couple's trip).
        shadowOf(type).receiveResult(toProfile.intent, Activity.RESULT_CANCELED, null);
        SignedInAccess.await(() -> server.last("/api/v2/containers/create") != null);
        StandInServer.Received create = server.last("/api/v2/containers/create");
        assertEquals("POST", create.method);
        assertTrue(create.body, create.body.contains("\"type\":2"));
    }

    @Test
    public void withNothingFilledInEveryMissingFieldIsPointedOutAndNothingIsSent() {
        server.addInterest(1, "Food");
        SignedInAccess.as(server, server.createAccount("bo@example.com", "Bo", "Chan"));
        TripContainerTypeActivity type = Robolectric.buildActivity(TripContainerTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripContainerTypeActivity.class)).setup().get();
        PersonalRecommendationActivity profile = Robolectric.buildActivity(PersonalRecommendationActivity.class, nextToProfile(type).intent).setup().get();
        ChipGroup chips = profile.findViewById(R.id.recommendations);
        SignedInAccess.await(() -> chips.getChildCount() == 1);

        profile.findViewById(R.id.next).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.birthOfYearHint).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.genderHint).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.recommendationHint).getVisibility());
        assertNull(server.last("/api/v2/me"));
        assertFalse(profile.isFinishing());
    }

    /** Picks the second travel style and taps "Next", which opens the profile form for a result. */
    static ShadowActivity.IntentForResult nextToProfile(TripContainerTypeActivity type) {
        TextView next = type.findViewById(R.id.next);
        assertEquals(type.getString(R.string.next), next.getText().toString());
        RecyclerView styles = type.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> styles.getChildCount() == 4);
        styles.getChildAt(1).performClick();
        next.performClick();
        ShadowActivity.IntentForResult toProfile = shadowOf(type).getNextStartedActivityForResult();
        assertNotNull(toProfile);
        assertEquals(PersonalRecommendationActivity.class.getName(), toProfile.intent.getComponent().getClassName());
        return toProfile;
    }
}
