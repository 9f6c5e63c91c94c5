package com.talraria.app.personal;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A profile opened through SocialUtil.profileIntent (comments, notifications, QR): loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private StandInServer server;
    private StandInServer.Account ann, bob;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
        bob = server.createAccount("bob@example.com", "Bob", "Ray");
        SignedInAccess.as(server, ann);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    private Activity open(StandInServer.Account who) {
        Intent intent = SocialUtil.profileIntent(RuntimeEnvironment.getApplication(), new Author().setUserId(who.userid));
        return Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndFollowButton() {
        Activity profile = open(bob);
        SignedInAccess.await(() -> text(profile, R.id.descriptionName).equals("Bob Ray"));
        assertEquals("bob", server.last("/api/personal/get_profile").json.get("userid").getAsString());
        assertEquals("@bob", text(profile, R.id.at));
        assertTrue(profile.findViewById(R.id.follow).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.settings).getVisibility());
    }

    @Test
    public void ownProfileShowsSettings() {
        Activity profile = open(ann);
        SignedInAccess.await(() -> text(profile, R.id.descriptionName).equals("Ann Lee"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.settings).getVisibility());
        assertTrue(!profile.findViewById(R.id.follow).isEnabled());
    }

    @Test
    public void switchingToAnOwnedAccountReopensTheProfileAsThatAccount() {
        StandInServer.Account shop = server.createAccount("shop@example.com", "Ann's", "Shop");
        ann.owns.add(shop.id);
        PersonalActivity profile = (PersonalActivity) open(ann);
        SignedInAccess.await(() -> text(profile, R.id.descriptionName).equals("Ann Lee"));
        profile.findViewById(R.id.at).performClick();
        SignedInAccess.await(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SwitchAccountOptBottomSheet));
        SwitchAccountOptBottomSheet sheet = (SwitchAccountOptBottomSheet) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SwitchAccountOptBottomSheet).findFirst().get();
        androidx.recyclerview.widget.RecyclerView rows = sheet.getDialog().findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();

        SignedInAccess.await(() -> server.last("/api/switchMember") != null);
        SignedInAccess.await(() -> shop.id.equals(com.talraria.app.util.AccountUtil.getInstance().getMember().getObjectId()));
        assertEquals(ann.id, com.talraria.app.util.AccountUtil.getInstance().getMasterAccount().getObjectId());
        Intent reopened = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), reopened.getComponent().getClassName());
        String token = com.talraria.app.util.AccountUtil.getInstance().getMember().getToken();
        assertTrue(server.isTokenValid(token));
    }

    /** Discover, a finger on an author's icon: that member's profile lists their published journals and public trips, not their drafts or private trips. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anotherMembersProfileFromDiscoverListsTheirPublishedJournalAndPublicTrip() throws Exception {
        StandInServer.Trip porto = server.createTrip(bob, "Porto by the river", "1780000000", 2);
        porto.publicStatus = "2";
        server.createTrip(bob, "Secret weekend", "1780000000", 1);
        server.addJournal(porto, "Three days in Porto");
        server.addJournal(server.createTrip(bob, "Draft trip", "1780000000", 1), "Unfinished notes").draft = true;
        server.addDiscoverArticle("latest_journal", bob, "Ten quiet beaches", "https://www.example.org/articles/beaches");
        com.talraria.app.Providers.install();

        com.talraria.app.MainActivity main = Robolectric.buildActivity(com.talraria.app.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.talraria.app.MainActivity.class)).setup().get();
        main.findViewById(R.id.browserDiscover).performClick();
        View home = main.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(home, () -> main.findViewById(R.id.recyclerView) != null
                && rowShowing(main.findViewById(R.id.recyclerView), "Ten quiet beaches") != null, () -> "received " + server.received());
        fingerTap(rowShowing(main.findViewById(R.id.recyclerView), "Ten quiet beaches").findViewById(R.id.discoverUserIcon));

        Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), started.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(PersonalActivity.class, started).setup().get();
        View root = profile.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, () -> texts(root).contains("Three days in Porto") && texts(root).contains("Porto by the river"),
                () -> texts(root) + " received " + server.received());
        assertFalse(texts(root).contains("Unfinished notes"));
        assertFalse(texts(root).contains("Secret weekend"));
        SignedInAccess.await(() -> server.last("/api/getPublicTripList") != null);
        assertEquals("bob", server.last("/api/getPublicTripList").json.get("userid").getAsString());
    }

    /** Signed out (launcher, intro, home), Discover, a finger on an author's icon: the profile lists their public trip, and a finger on it opens it with its places. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSignedOutVisitorOpensAnotherMembersProfileFromDiscoverAndTheirPublicTripWithItsPlaces() throws Exception {
        SignedInAccess.signOut();
        StandInServer.Trip porto = server.createTrip(bob, "Porto by the river", "1780000000", 2);
        porto.publicStatus = "2";
        server.addPoi(porto, 1, "Livraria Lello", 41.146, -8.615);
        server.addDiscoverArticle("latest_journal", bob, "Ten quiet beaches", "https://www.example.org/articles/beaches");
        com.talraria.app.Providers.install();

        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.talraria.app", com.talraria.app.LogInActivity.class.getName());
        Activity shown = Robolectric.buildActivity(com.talraria.app.LogInActivity.class, next).setup().get();
        Intent[] started = new Intent[1];
        SignedInAccess.await(() -> (started[0] = startedScreen(shown)) != null);
        assertEquals(com.talraria.app.feature.intro.NewIntroActivity.class.getName(), started[0].getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(com.talraria.app.feature.intro.NewIntroActivity.class, started[0]).setup().windowFocusChanged(true).get();
        for (int press = 0; press < 8 && (started[0] = startedScreen(intro)) == null; press++) {
            fingerTap(intro.findViewById(R.id.actionBtn));
            long until = System.currentTimeMillis() + 1000;
            SignedInAccess.awaitDrawn(intro.getWindow().getDecorView(), () -> System.currentTimeMillis() > until, () -> "intro");
        }
        assertEquals(com.talraria.app.MainActivity.class.getName(), started[0].getComponent().getClassName());

        com.talraria.app.MainActivity main = Robolectric.buildActivity(com.talraria.app.MainActivity.class, started[0]).setup().get();
        View home = main.getWindow().getDecorView();
        fingerTap(main.findViewById(R.id.browserDiscover));
        SignedInAccess.awaitDrawn(home, () -> main.findViewById(R.id.recyclerView) != null
                && rowShowing(main.findViewById(R.id.recyclerView), "Ten quiet beaches") != null, () -> "received " + server.received());
        fingerTap(rowShowing(main.findViewById(R.id.recyclerView), "Ten quiet beaches").findViewById(R.id.discoverUserIcon));

        Activity profile = Robolectric.buildActivity(PersonalActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View root = profile.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, () -> text(profile, R.id.descriptionName).equals("Bob Ray") && texts(root).contains("Porto by the river"),
                () -> texts(root) + " received " + server.received());
        java.util.function.Supplier<View> trip = () -> root.getTouchables().stream()
                .filter(v -> v.getId() == R.id.personalTrip && texts((View) v.getParent()).contains("Porto by the river")).findFirst().orElse(null);
        int[] at = new int[2];
        for (int swipe = 0; swipe < 8; swipe++) {
            trip.get().getLocationInWindow(at);
            if (at[1] + trip.get().getHeight() / 2 < root.getHeight()) break;
            float x = root.getWidth() / 2f, from = root.getHeight() * 0.8f, to = root.getHeight() * 0.3f;
            long down = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++)
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 16, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 176, android.view.MotionEvent.ACTION_UP, x, to, 0));
            long until = System.currentTimeMillis() + 1000;
            SignedInAccess.awaitDrawn(root, () -> System.currentTimeMillis() > until, () -> "profile");
        }
        fingerTap(trip.get());

        Intent opened = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class.getName(), opened.getComponent().getClassName());
        Activity plans = Robolectric.buildActivity(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class, opened).setup().get();
        View shownPlans = plans.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(shownPlans, () -> texts(shownPlans).contains("Livraria Lello"),
                () -> texts(shownPlans) + " received " + server.received());
    }

    /** The next screen that the activity started (a permission prompt is no screen of the app), or null. */
    private static Intent startedScreen(Activity a) {
        Intent i;
        do i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null || v.getText() == null ? "" : v.getText().toString();
    }
}
