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
        com.talraria.app.MainActivity main = homeWithBobsArticle();
        Activity profile = profileFromDiscover(main);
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
        SignedInAccess.await(() -> (started[0] = com.talraria.app.AppHost.next(shown)) != null);
        assertEquals(com.talraria.app.feature.intro.NewIntroActivity.class.getName(), started[0].getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(com.talraria.app.feature.intro.NewIntroActivity.class, started[0]).setup().windowFocusChanged(true).get();
        for (int press = 0; press < 8 && (started[0] = com.talraria.app.AppHost.next(intro)) == null; press++) {
            fingerTap(intro.findViewById(R.id.actionBtn));
            long until = System.currentTimeMillis() + 1000;
            SignedInAccess.awaitDrawn(intro.getWindow().getDecorView(), () -> System.currentTimeMillis() > until, () -> "intro");
        }
        assertEquals(com.talraria.app.MainActivity.class.getName(), started[0].getComponent().getClassName());

        com.talraria.app.MainActivity main = Robolectric.buildActivity(com.talraria.app.MainActivity.class, started[0]).setup().get();
        Activity profile = profileFromDiscover(main);
        View root = profile.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, () -> text(profile, R.id.descriptionName).equals("Bob Ray") && texts(root).contains("Porto by the river"),
                () -> texts(root) + " received " + server.received());
        java.util.function.Supplier<View> trip = () -> root.getTouchables().stream()
                .filter(v -> v.getId() == R.id.personalTrip && texts((View) v.getParent()).contains("Porto by the river")).findFirst().orElse(null);
        for (int n = 0; n < 8 && !onWindow(trip.get()); n++) fingerSwipeUp(profile.findViewById(R.id.viewPager));
        fingerTap(trip.get());

        Intent opened = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class.getName(), opened.getComponent().getClassName());
        Activity plans = Robolectric.buildActivity(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class, opened).setup().get();
        View shownPlans = plans.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(shownPlans, () -> texts(shownPlans).contains("Livraria Lello"),
                () -> texts(shownPlans) + " received " + server.received());
    }

    /** Home with an article of Bob's, "Ten quiet beaches", on the Discover tab. */
    private com.talraria.app.MainActivity homeWithBobsArticle() throws Exception {
        server.addDiscoverArticle("latest_journal", bob, "Ten quiet beaches", "https://www.example.org/articles/beaches");
        com.talraria.app.Providers.install();
        return Robolectric.buildActivity(com.talraria.app.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.talraria.app.MainActivity.class)).setup().get();
    }

    /** Home, the Discover tab, a finger on the author icon of the article "Ten quiet beaches": the profile that opens. */
    private Activity profileFromDiscover(com.talraria.app.MainActivity main) throws Exception {
        fingerTap(main.findViewById(R.id.browserDiscover));
        SignedInAccess.awaitDrawn(main.getWindow().getDecorView(), () -> main.findViewById(R.id.recyclerView) != null
                && rowShowing(main.findViewById(R.id.recyclerView), "Ten quiet beaches") != null, () -> "received " + server.received());
        fingerTap(rowShowing(main.findViewById(R.id.recyclerView), "Ten quiet beaches").findViewById(R.id.discoverUserIcon));
        Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalActivity.class, started).setup().get();
    }

    /** Ann likes Bob's journal and public trip by their like buttons: her profile's Likes tab lists both (newest like first) after a finger swipe on it, and a finger on the journal's row opens it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp-xhdpi")
    public void aMembersLikesTabListsWhatTheyLikedAndItsJournalRowOpensTheJournal() throws Exception {
        StandInServer.Trip porto = server.createTrip(bob, "Porto by the river", "1780000000", 2);
        porto.publicStatus = "2";
        StandInServer.Journal journal = server.addJournal(server.createTrip(bob, "Lisbon trams", "1780000000", 1), "Three days in Porto");
        com.talraria.app.MainActivity main = homeWithBobsArticle();
        Activity bobs = profileFromDiscover(main);
        View bobsRoot = bobs.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(bobsRoot, () -> likeButtonOf(bobsRoot, "Three days in Porto") != null && likeButtonOf(bobsRoot, "Porto by the river") != null,
                () -> texts(bobsRoot) + " received " + server.received());
        for (int n = 0; n < 10 && !onWindow(likeButtonOf(bobsRoot, "Three days in Porto")); n++) fingerSwipeUp(bobs.findViewById(R.id.viewPager));
        fingerTap(likeButtonOf(bobsRoot, "Three days in Porto"));
        SignedInAccess.awaitDrawn(bobsRoot, () -> journal.likes.contains(ann.id), () -> "received " + server.received());
        for (int n = 0; n < 10 && !onWindow(likeButtonOf(bobsRoot, "Porto by the river")); n++) fingerSwipeUp(bobs.findViewById(R.id.viewPager));
        fingerTap(likeButtonOf(bobsRoot, "Porto by the river"));
        SignedInAccess.awaitDrawn(bobsRoot, () -> porto.likes.contains(ann.id), () -> "received " + server.received());

        // Ann's own profile, from her name on the trips tab; then its Likes tab.
        fingerTap(main.findViewById(R.id.browserMyTrips));
        SignedInAccess.awaitDrawn(main.getWindow().getDecorView(), () -> main.findViewById(R.id.userStatus) != null && main.findViewById(R.id.userStatus).isShown(), () -> "");
        fingerTap(main.findViewById(R.id.userStatus));
        Intent own = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class, own).setup().get();
        View root = profile.getWindow().getDecorView();
        com.google.android.material.tabs.TabLayout tabs = profile.findViewById(R.id.tabGroup);
        SignedInAccess.awaitDrawn(root, () -> tabs.getTabCount() == 5, () -> texts(root) + " received " + server.received());
        fingerTap(tabs.getTabAt(4).view);
        // The tab lists the likes once its answer arrives, untouched; then a finger swipes up on it.
        SignedInAccess.awaitDrawn(root, () -> pageList(root, 4) != null && rowShowing(pageList(root, 4), "Three days in Porto") != null,
                () -> texts(root) + " received " + server.received());
        fingerSwipeUp(profile.findViewById(R.id.viewPager));
        SignedInAccess.awaitDrawn(root, () -> rowShowing(pageList(root, 4), "Three days in Porto") != null && rowShowing(pageList(root, 4), "Porto by the river") != null,
                () -> texts(root) + " received " + server.received());
        assertEquals("ann", server.last("/api/getLiked").json.get("userid").getAsString());
        assertEquals(30, server.last("/api/getLiked").json.get("limit").getAsInt());
        assertTrue(texts(pageList(root, 4)).indexOf("Porto by the river") < texts(pageList(root, 4)).indexOf("Three days in Porto"));
        // The liked trip first (its editor shows it); the journal's reader later shows the journal, not the trip.
        fingerTap(rowShowing(pageList(root, 4), "Porto by the river"));
        Activity plans = Robolectric.buildActivity(com.talraria.app.feature.trip.edit.TripPlansEditActivity.class, org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
        SignedInAccess.awaitDrawn(plans.getWindow().getDecorView(), () -> texts(plans.getWindow().getDecorView()).contains("Porto by the river"), () -> "received " + server.received());
        plans.finish();

        for (int n = 0; n < 10 && !onWindow(rowShowing(pageList(root, 4), "Three days in Porto")); n++) fingerSwipeUp(pageList(root, 4));
        fingerTap(rowShowing(pageList(root, 4), "Three days in Porto"));
        Intent opened = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(new android.content.ComponentName(profile, com.talraria.app.feature.journals.JournalEditorActivity.class), opened.getComponent());
        Activity reading = Robolectric.buildActivity(com.talraria.app.feature.journals.JournalEditorActivity.class, opened).setup().get();
        View page = reading.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(page, () -> texts(page).contains("Three days in Porto"), () -> texts(page) + " received " + server.received());
        assertFalse(texts(page).toString(), texts(page).contains("Porto by the river"));
    }

    /** Bob's profile, from his icon on a Discover article: a finger on his public folder's row opens the folder's places. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp-xhdpi")
    public void aFingerOnAFolderRowOfAMembersProfileOpensItsPlaces() throws Exception {
        com.google.gson.JsonObject folder = server.addFolder(bob, "Porto cafes");
        folder.addProperty("publicStatus", 2);
        server.addCollection(bob, folder.get("_id").getAsString(), "Majestic Cafe", "Rua Santa Catarina 112", 41.147, -8.606);
        com.talraria.app.MainActivity main = homeWithBobsArticle();
        Activity profile = profileFromDiscover(main);
        View root = profile.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(root, () -> rowOf(root, "Porto cafes") != null, () -> texts(root) + " received " + server.received());
        for (int n = 0; n < 10 && !onWindow(rowOf(root, "Porto cafes")); n++) fingerSwipeUp(profile.findViewById(R.id.viewPager));

        fingerTap(rowOf(root, "Porto cafes"));
        Intent opened = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(new android.content.ComponentName(profile, com.talraria.app.feature.discover.DiscoverArticlePoisActivity.class), opened.getComponent());
        Activity places = Robolectric.buildActivity(com.talraria.app.feature.discover.DiscoverArticlePoisActivity.class, opened).setup().get();
        View page = places.getWindow().getDecorView();
        SignedInAccess.awaitDrawn(page, () -> texts(page).contains("Majestic Cafe"), () -> texts(page) + " received " + server.received());
    }

    /** Bob's profile, from his icon on a Discover article: a finger on his Trips tab lists his two public trips, and on his Collections tab his folder, with no touch on the lists. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp-xhdpi")
    public void aFingerOnAMembersTripsAndCollectionsTabsListsTheirTripsAndFolderUntouched() throws Exception {
        server.createTrip(bob, "Porto by the river", "1780000000", 2).publicStatus = "2";
        server.createTrip(bob, "Lisbon trams", "1780000000", 1).publicStatus = "2";
        server.addFolder(bob, "Porto cafes").addProperty("publicStatus", 2);
        Activity profile = profileFromDiscover(homeWithBobsArticle());
        View root = profile.getWindow().getDecorView();
        com.google.android.material.tabs.TabLayout tabs = profile.findViewById(R.id.tabGroup);
        SignedInAccess.awaitDrawn(root, () -> tabs.getTabCount() == 5, () -> texts(root) + " received " + server.received());
        fingerTap(tabs.getTabAt(2).view);
        SignedInAccess.awaitDrawn(root, () -> pageList(root, 2) != null && rowShowing(pageList(root, 2), "Porto by the river") != null
                && rowShowing(pageList(root, 2), "Lisbon trams") != null, () -> texts(root) + " received " + server.received());
        fingerTap(tabs.getTabAt(3).view);
        SignedInAccess.awaitDrawn(root, () -> pageList(root, 3) != null && rowShowing(pageList(root, 3), "Porto cafes") != null,
                () -> texts(root) + " received " + server.received());
        assertEquals("bob", server.last("/api/getPublicCollectionsList").json.get("userid").getAsString());
    }

    /** Bob's profile with 31 public folders: a finger swiping his Collections tab to its end lists the 31st after the first 30. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp-xhdpi")
    public void swipingAMembersCollectionsTabToItsEndListsTheNextPage() throws Exception {
        for (int i = 1; i <= 31; i++) server.addFolder(bob, String.format("Folder %02d", i)).addProperty("publicStatus", 2);
        Activity profile = profileFromDiscover(homeWithBobsArticle());
        View root = profile.getWindow().getDecorView();
        com.google.android.material.tabs.TabLayout tabs = profile.findViewById(R.id.tabGroup);
        SignedInAccess.awaitDrawn(root, () -> tabs.getTabCount() == 5, () -> texts(root) + " received " + server.received());
        fingerTap(tabs.getTabAt(3).view);
        SignedInAccess.awaitDrawn(root, () -> pageList(root, 3) != null && rowShowing(pageList(root, 3), "Folder 01") != null,
                () -> texts(root) + " received " + server.received());
        for (int n = 0; n < 40 && rowShowing(pageList(root, 3), "Folder 31") == null; n++) {
            fingerSwipeUp(pageList(root, 3));
            SignedInAccess.awaitDrawn(root, () -> true, () -> "");
        }
        SignedInAccess.awaitDrawn(root, () -> rowShowing(pageList(root, 3), "Folder 31") != null, () -> texts(root) + " received " + server.received());
        assertEquals(30, server.last("/api/getPublicCollectionsList").json.get("offset").getAsInt());
    }

    /** The list on the profile's page at position, once that page is laid out, or null. */
    private static androidx.recyclerview.widget.RecyclerView pageList(View root, int position) {
        androidx.viewpager2.widget.ViewPager2 pager = root.findViewById(R.id.viewPager);
        View page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(position);
        return page == null || !page.isShown() ? null : page.findViewById(R.id.contentPanel);
    }

    /** The like button of the innermost list row on the screen that shows text, or null. */
    private static View likeButtonOf(View root, String text) {
        View row = rowOf(root, text);
        return row == null ? null : row.findViewById(R.id.discoverItemLike);
    }

    /** The innermost list row under v that shows text, or null. */
    private static View rowOf(View v, String text) {
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = rowOf(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && texts(v).contains(text) ? v : null;
    }

    /** Whether view's centre lies on its window, where a finger can reach it. */
    private static boolean onWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        return view.isShown() && y > 0 && y < view.getRootView().getHeight();
    }

    /** A finger's swipe up over the middle of view, dispatched on the window. */
    private static void fingerSwipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, from = Math.min(at[1] + view.getHeight() * 0.8f, window.getHeight() - 20f), to = Math.max(from - 400f, at[1] + 10f);
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++)
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 16, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 176, android.view.MotionEvent.ACTION_UP, x, to, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null || v.getText() == null ? "" : v.getText().toString();
    }
}
