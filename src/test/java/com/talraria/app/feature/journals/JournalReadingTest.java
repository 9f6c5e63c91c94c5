package com.talraria.app.feature.journals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap;
import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.rowShowing;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.trip.enter.TripFragmentTest;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.app.request.TripRequest;
import com.talraria.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Reading a published journal as a Discover journal cell opens it: filled from the journals service, then liked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JournalReadingTest {
    private StandInServer server;
    /** The services the system created for the test; they end with it, as with its process. */
    private final List<org.robolectric.android.controller.ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        services.forEach(org.robolectric.android.controller.ServiceController::destroy);
        SignedInAccess.signOut();
        server.stop();
    }

    /** JournalEditorActivity as DiscoverFragment starts it for a journal cell (type 1). */
    static JournalEditorActivity open(StandInServer.Journal journal, StandInServer.Account author) {
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(journal.id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalEditorActivity.class)
                .putExtra("journalId", journal.id)
                .putExtra("authId", author.userid)
                .putExtra("entry", "readJournalFromDiscover");
        return Robolectric.buildActivity(JournalEditorActivity.class, intent).setup().get();
    }

    @Test
    public void readsTheJournalAndLikesIt() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis()), 2);
        String temple = server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729).get("_id").getAsString();
        server.addPoi(trip, 2, "Bamboo Grove", 35.017, 135.671);
        StandInServer.Journal journal = server.addJournal(trip, "Spring notes");
        journal.description = "Temples and moss gardens";
        journal.texts.put(temple, "Gold leaf over the pond");
        SignedInAccess.as(server, bob);

        JournalEditorActivity activity = open(journal, ann);
        View root = activity.getWindow().getDecorView();
        // The journal's title and description, as the service holds them.
        await(root, () -> texts(root).containsAll(java.util.List.of("Spring notes", "Temples and moss gardens")));
        assertTrue(texts(root).toString(), texts(root).contains("Ann Lee"));
        // The header tells the day it was published: today.
        assertTrue(texts(root).toString(), texts(root).contains(com.talraria.app.util.Util.getDateFormat(java.text.DateFormat.MEDIUM).format(System.currentTimeMillis())));
        // The places, and the text under a stop, lie below the half-open list's fold.
        activity.mRecyclerView.scrollToPosition(activity.mRecyclerView.getAdapter().getItemCount() - 1);
        await(root, () -> texts(root).containsAll(java.util.List.of("Golden Temple", "Gold leaf over the pond", "Bamboo Grove")));

        // The like button of the journal's social tools (list rows hold like buttons of their own).
        activity.findViewById(R.id.smtStatusBtn).findViewById(R.id.discoverItemLike).performClick();
        await(root, () -> journal.likes.contains(bob.id));
        assertEquals(journal.id, server.last("/api/socialLike").json.get("id").getAsString());
    }

    /** Main>Discover, Ann's own journal on its map: her finger on ⋮, on the sheet's Delete and on the confirm's Yes leaves her no published journal; Bob's DELETE of it is refused. */
    @Test
    public void theOwnersFingerOnDeleteAndYesDeletesHerJournal() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Journal journal = springNotes(ann);
        // Another member's DELETE of it is refused (access denied), so it stays for Ann to open.
        java.net.HttpURLConnection bobs = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/api/journals/" + bob.id + "/" + journal.id).openConnection();
        bobs.setRequestMethod("DELETE");
        bobs.setRequestProperty("authorization", "bearer " + bob.id + "_" + server.issueToken(bob) + ";");
        assertEquals("8", com.google.gson.JsonParser.parseString(new String(bobs.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().get("code").getAsString());
        JournalEditorActivity activity = readerOnItsMap(journal, ann, ann);
        fingerTap(activity.findViewById(R.id.journalMore));

        fingerOnDialogRow(activity.getString(R.string._delete));
        fingerOnDialogRow(activity.getString(R.string._yes));
        SignedInAccess.await(() -> server.last("/api/journals/" + ann.id + "/" + journal.id) != null && server.last("/api/journals/" + ann.id + "/" + journal.id).response != null);
        try (java.io.InputStream published = new java.net.URL(server.baseUrl() + "/api/journals/" + ann.userid + "/published").openStream()) {
            assertEquals("4", com.google.gson.JsonParser.parseString(new String(published.readAllBytes(), "UTF-8")).getAsJsonObject().get("code").getAsString());
        }
    }

    /** Main>Discover, Bob's journal, its map button, a finger on Copy and then on the copy form's confirm: Ann has a trip with the journal's places. */
    @Test
    public void aFingerOnTheReadersCopyLeavesTheReaderACopyOfTheJournalsTrip() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Journal journal = springNotes(bob);
        JournalEditorActivity activity = readerFromDiscover(journal, bob, ann);
        View root = activity.getWindow().getDecorView();
        await(root, () -> activity.findViewById(R.id.smtCopyTrip).isShown());
        fingerTap(activity.findViewById(R.id.smtCopyTrip));

        android.app.Activity form = Robolectric.buildActivity(com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity.class, com.talraria.app.AppHost.next(activity)).setup().get();
        ((TextView) form.findViewById(R.id.tripName)).setText("Kyoto again");
        fingerTap(form.findViewById(R.id.confirm));
        SignedInAccess.await(() -> server.last("/api/socialCopy") != null && server.last("/api/socialCopy").response != null);
        String copyId = com.google.gson.JsonParser.parseString(server.last("/api/socialCopy").response).getAsJsonObject().getAsJsonObject("results").get("id").getAsString();
        assertEquals(ann.id, server.trip(copyId).ownerId);
        assertEquals("Kyoto again", server.trip(copyId).name);
        assertEquals("Golden Temple", server.trip(copyId).pois.get(0).get("name").getAsString());
    }

    /** Main>Discover, another member's journal, its map button expands the list under the days bar; a finger on Map over the list brings the map back above it. */
    @Test
    public void aFingerOnMapOverTheExpandedListBringsTheMapBack() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        JournalEditorActivity activity = readerFromDiscover(springNotes(ann), ann, bob);
        View root = activity.getWindow().getDecorView(), panel = activity.findViewById(R.id.recyclerViewPanel), days = activity.findViewById(R.id.daysBar);
        String map = activity.getString(R.string.trip_edit_map);
        await(root, () -> TripFragmentTest.findText(root, map) != null && panel.getTop() < root.getHeight() / 4);
        assertTrue("days bar off screen at " + days.getY(), days.getY() >= 0 && days.getY() + days.getHeight() <= panel.getTop() + 1);
        fingerTap(TripFragmentTest.findText(root, map));

        View hide = activity.findViewById(R.id.hideMapView);
        await(root, () -> panel.getTop() > root.getHeight() / 3 && hide.isShown());
        assertTrue("map button at " + hide.getY(), hide.getY() >= 0 && hide.getY() + hide.getHeight() <= panel.getTop());
    }

    /** Main>Discover, another member's one-day journal on its map, its list half-open: a finger on Day 1 brings the Golden Temple's row on screen. */
    @Test
    public void aFingerOnDayOneOfTheHalfOpenListBringsItsPlaceOnScreen() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        JournalEditorActivity activity = readerOnItsMap(springNotes(ann), ann, bob);
        View root = activity.getWindow().getDecorView();
        fingerTap(TripFragmentTest.findText(activity.findViewById(R.id.daysGroup), "Day 1"));

        await(root, () -> {
            View row = rowShowing(activity.mRecyclerView, "Golden Temple");
            int[] at = new int[2];
            if (row != null) row.getLocationInWindow(at);
            return row != null && row.isShown() && at[1] + row.getHeight() <= root.getHeight();
        });
    }

    /** Main>Discover, another member's journal, its map button and the sheet's comments control: a finger opens the journal's comments. */
    @Test
    public void aFingerOnTheReadersCommentsOpensTheJournalsComments() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Journal journal = springNotes(ann);
        server.addComment(ann, 1, journal.id, "Moss after rain");
        server.addComment(bob, 1, journal.id, "Which month?");
        JournalEditorActivity activity = readerFromDiscover(journal, ann, bob);
        View root = activity.getWindow().getDecorView();
        await(root, () -> activity.findViewById(R.id.smtComments).isShown());
        TextView count = activity.findViewById(R.id.commentCount);
        assertTrue(count.isShown());
        assertEquals(String.valueOf(server.comments(1, journal.id).size()), count.getText().toString());
        fingerTap(activity.findViewById(R.id.smtComments));

        Intent comments = com.talraria.app.AppHost.next(activity);
        assertEquals(com.talraria.app.feature.comments.CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(journal.id, comments.getStringExtra("_TARGET_ID"));
    }

    /** Main>Discover, a three-day journal on its map: the days bar reads Day 1, Day 2, Day 3, and a finger on Day 3 brings day 3's header to the list's top. */
    @Test
    public void aFingerOnTheReadersThirdDayBringsThatDaysHeaderToTheListsTop() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis() / 1000), 3);
        server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729);
        for (int i = 2; i <= 20; i++) server.addPoi(trip, i < 4 ? 1 : i < 7 ? 2 : 3, "Place " + i, 35.0 + i / 100.0, 135.7);
        JournalEditorActivity activity = readerOnItsMap(server.addJournal(trip, "Spring notes"), ann, bob);
        View root = activity.getWindow().getDecorView();
        View days = activity.findViewById(R.id.daysGroup);
        await(root, () -> texts(days).equals(List.of("Day 1", "Day 2", "Day 3")));
        fingerTap(TripFragmentTest.findText(days, "Day 3"));

        await(root, () -> TripFragmentTest.findText(activity.mRecyclerView.getChildAt(0), "Day 3") != null);
    }

    /** Main>Discover, another member's journal, its map button and the sheet's Share: a finger opens the journal's share screen. */
    @Test
    public void aFingerOnTheReadersShareOpensTheJournalsShareScreen() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Journal journal = springNotes(ann);
        JournalEditorActivity activity = readerFromDiscover(journal, ann, bob);
        View root = activity.getWindow().getDecorView();
        await(root, () -> activity.findViewById(R.id.smtShareTrip).isShown());
        fingerTap(activity.findViewById(R.id.smtShareTrip));

        Intent share = com.talraria.app.AppHost.next(activity);
        assertEquals(com.talraria.app.feature.invite.members.ShareOptsActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(journal.id, ((com.talraria.app.personal.SocialEvent) share.getParcelableExtra("_PUBLIC_STATUS")).idAsString());
    }

    /** Main>Discover, another member's journal: a finger on the Golden Temple's row opens that place's detail. */
    @Test
    public void aFingerOnAPlacesRowInTheReaderOpensThePlacesDetail() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        JournalEditorActivity activity = readerFromDiscover(springNotes(ann), ann, bob);
        fingerTap(rowShowing(activity.mRecyclerView, "Golden Temple").findViewById(R.id.poiItem));

        Intent detail = com.talraria.app.AppHost.next(activity);
        assertEquals(com.talraria.app.feature.explore.detail.NewSpotDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Golden Temple", ((com.talraria.core.bank.result.Data) detail.getParcelableExtra("location")).name());
    }

    /** Main>Discover, another member's journal: the Golden Temple's row shows its stay line below its name. */
    @Test
    public void theReadersPlaceRowShowsItsStayLineBelowItsName() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        JournalEditorActivity activity = readerFromDiscover(springNotes(ann), ann, bob);
        View row = rowShowing(activity.mRecyclerView, "Golden Temple");
        TextView name = row.findViewById(R.id.poiName), stay = row.findViewById(R.id.poiStayTime);
        int[] nameAt = new int[2], stayAt = new int[2];
        name.getLocationInWindow(nameAt);
        stay.getLocationInWindow(stayAt);

        assertTrue(stay.getText() + " at " + stayAt[1] + ", name ends at " + (nameAt[1] + name.getHeight()),
                stay.isShown() && stayAt[1] >= nameAt[1] + name.getHeight());
    }

    /** Main>Discover, another member's journal whose Golden Temple holds one 800×600 photo: the photo's image is about three quarters as high as it is wide. */
    @Test
    public void theReadersPlaceWithOnePhotoShowsItInThePhotosShape() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Journal journal = springNotes(ann);
        com.google.gson.JsonObject photo = new com.google.gson.JsonObject();
        photo.addProperty("id", "7001");
        photo.addProperty("file", "temple.jpg");
        photo.addProperty("width", 800);
        photo.addProperty("height", 600);
        journal.photos.computeIfAbsent(journal.trip.pois.get(0).get("_id").getAsString(), k -> new com.google.gson.JsonArray()).add(photo);
        JournalEditorActivity activity = readerFromDiscover(journal, ann, bob);
        View image = rowShowing(activity.mRecyclerView, "Golden Temple").findViewById(R.id.journalCountCoverItem);

        assertTrue(image.getWidth() + "×" + image.getHeight(), image.isShown() && image.getWidth() > 0
                && Math.abs(image.getHeight() - image.getWidth() * 0.75) <= 2);
    }

    /** Ann editing her own journal: her finger on the Golden Temple's ⋮ opens the place sheet, and one on its Hide attraction hides the place. */
    @Test
    public void theOwnersFingerOnAPlacesMoreOffersHideAttractionWhichHidesThePlace() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Journal journal = springNotes(ann);
        JournalEditorActivity activity = ownersEditor(journal, ann);
        fingerTap(rowShowing(activity.mRecyclerView, "Golden Temple").findViewById(R.id.more));

        fingerOnDialogRow(activity.getString(R.string.journal_detail_opt_hide_attraction));
        await(activity.getWindow().getDecorView(), () -> !rowShowing(activity.mRecyclerView, "Golden Temple").findViewById(R.id.coverPanel).isShown());
        // The editor starts the upload service; the system then creates it, and the journal keeps the place hidden.
        uploadOnceStarted(activity);
        await(activity.getWindow().getDecorView(), () -> journal.hidden.contains(journal.trip.pois.get(0).get("_id").getAsString()));
    }

    /** Ann's journal holds the Golden Temple hidden: Bob's reader shows no row for it; Ann from Discover, ⋮ and Edit, the place's ⋮ offers Show attraction, which shows it again. */
    @Test
    public void theOwnersHiddenPlaceKeepsItsRowInHerEditFromTheReaderWhereShowAttractionShowsIt() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Ray");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis() / 1000), 1);
        String temple = server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729).get("_id").getAsString();
        server.addPoi(trip, 1, "Silver Pavilion", 35.027, 135.798);
        StandInServer.Journal journal = server.addJournal(trip, "Spring notes");
        journal.hidden.add(temple);
        JournalEditorActivity reader = readerFromDiscover(journal, ann, bob);
        await(reader.getWindow().getDecorView(), () -> rowShowing(reader.mRecyclerView, "Silver Pavilion") != null);
        assertTrue(rowShowing(reader.mRecyclerView, "Golden Temple") == null || !rowShowing(reader.mRecyclerView, "Golden Temple").isShown());
        // Bob signs out: the app's log-out drops the saved member.
        com.talraria.app.request.Member.drop();

        JournalEditorActivity activity = ownersEditor(journal, ann);
        fingerTap(rowShowing(activity.mRecyclerView, "Golden Temple").findViewById(R.id.more));
        fingerOnDialogRow(activity.getString(R.string.journal_detail_opt_show_attraction));
        uploadOnceStarted(activity);
        await(activity.getWindow().getDecorView(), () -> !journal.hidden.contains(temple));
    }

    /** Main>Discover, the owner's own journal on its map: her finger on ⋮ and on its Edit turn the reader to editing. */
    private JournalEditorActivity ownersEditor(StandInServer.Journal journal, StandInServer.Account owner) throws Exception {
        JournalEditorActivity activity = readerOnItsMap(journal, owner, owner);
        fingerTap(activity.findViewById(R.id.journalMore));
        fingerOnDialogRow(activity.getString(R.string._edit));
        await(activity.getWindow().getDecorView(), () -> activity.findViewById(R.id.doneNext).isShown());
        return activity;
    }

    /** Waits for the showing dialog to hold word, then a finger on it. */
    private static void fingerOnDialogRow(String word) {
        SignedInAccess.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TripFragmentTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word) != null);
        fingerTap(TripFragmentTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word));
    }

    /** Main>Discover, Ann's own journal on its map: her finger on ⋮ opens the owner's options, and one on their Edit turns the reader to editing. */
    @Test
    public void theOwnersFingerOnMoreOpensHerOptionsAndEditTurnsTheReaderToEditing() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Journal journal = springNotes(ann);
        JournalEditorActivity activity = ownersEditor(journal, ann);
        assertFalse(activity.findViewById(R.id.journalMore).isShown());
    }

    /** Main>My Trips>Trip journals, ⋮ and Edit on Ann's two-day journal: her finger on Day 2's hide button hides Day 2's places and leaves Day 1's, a second shows them again. */
    @Test
    public void theOwnersFingerOnADaysHideButtonHidesThatDaysPlaces() throws Exception {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Trip trip = server.createTrip(ann, "Kyoto in spring", String.valueOf(System.currentTimeMillis() / 1000), 2);
        String temple = server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729).get("_id").getAsString();
        String grove = server.addPoi(trip, 2, "Bamboo Grove", 35.017, 135.671).get("_id").getAsString();
        String shrine = server.addPoi(trip, 2, "Fox Shrine", 34.967, 135.773).get("_id").getAsString();
        StandInServer.Journal journal = server.addJournal(trip, "Spring notes");
        SignedInAccess.as(server, ann);
        com.talraria.app.MainActivity main = Robolectric.buildActivity(com.talraria.app.MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.talraria.app.MainActivity.class)).setup().get();
        View home = main.getWindow().getDecorView();
        await(home, () -> TripFragmentTest.findText(home, main.getString(R.string._trip_journals)) != null);
        fingerTap(TripFragmentTest.findText(home, main.getString(R.string._trip_journals)));
        await(home, () -> TripFragmentTest.findText(home, "Spring notes") != null);
        View row = TripFragmentTest.findText(home, "Spring notes");
        while (row.findViewById(R.id.more) == null) row = (View) row.getParent();
        fingerTap(row.findViewById(R.id.more));
        fingerOnDialogRow(main.getString(R.string._edit));
        JournalEditorActivity activity = Robolectric.buildActivity(JournalEditorActivity.class, com.talraria.app.AppHost.next(main)).setup().get();
        View root = activity.getWindow().getDecorView(), days = activity.findViewById(R.id.daysGroup);
        await(root, () -> TripFragmentTest.findText(days, "Day 2") != null);
        View day2 = TripFragmentTest.findText(days, "Day 2");
        while (day2.findViewById(R.id.delFromDayGroupEditMode) == null) day2 = (View) day2.getParent();
        View hide = day2.findViewById(R.id.delFromDayGroupEditMode);

        fingerTap(hide);
        uploadOnceStarted(activity);
        await(root, () -> journal.hidden.containsAll(List.of(grove, shrine)));
        assertFalse(journal.hidden.contains(temple));
        // The service, running now, takes the second upload.
        fingerTap(hide);
        await(root, () -> journal.hidden.isEmpty());
    }

    /** The editor has started the upload service: the system creates it and hands it the start. */
    private void uploadOnceStarted(JournalEditorActivity activity) {
        await(activity.getWindow().getDecorView(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        services.add(Robolectric.buildService(UploadJournalDataService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1));
    }

    /** owner's one-day trip "Kyoto in spring" with the Golden Temple, and its journal "Spring notes". */
    private StandInServer.Journal springNotes(StandInServer.Account owner) {
        StandInServer.Trip trip = server.createTrip(owner, "Kyoto in spring", String.valueOf(System.currentTimeMillis() / 1000), 1);
        server.addPoi(trip, 1, "Golden Temple", 35.039, 135.729);
        return server.addJournal(trip, "Spring notes");
    }

    /** As readerOnItsMap, then the reader's finger on the map button hides the map. */
    private JournalEditorActivity readerFromDiscover(StandInServer.Journal journal, StandInServer.Account author, StandInServer.Account reader) throws Exception {
        JournalEditorActivity activity = readerOnItsMap(journal, author, reader);
        fingerTap(activity.findViewById(R.id.hideMapView));
        return activity;
    }

    /** The journal as a Discover journal cell by author: reader opens it from MainActivity's Discover tab by finger, its list over the map. */
    private JournalEditorActivity readerOnItsMap(StandInServer.Journal journal, StandInServer.Account author, StandInServer.Account reader) throws Exception {
        com.google.gson.JsonObject cell = server.addDiscoverItem("latest_journal", journal.title, ""), by = new com.google.gson.JsonObject();
        by.addProperty("userid", author.userid);
        cell.addProperty("id", journal.id);
        cell.addProperty("type", 1);
        cell.add("author", by);
        SignedInAccess.as(server, reader);

        com.talraria.app.MainActivity main = Robolectric.buildActivity(com.talraria.app.MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.talraria.app.MainActivity.class)).setup().get();
        fingerTap(main.findViewById(R.id.browserDiscover));
        await(main.getWindow().getDecorView(), () -> main.findViewById(R.id.recyclerView) != null && rowShowing(main.findViewById(R.id.recyclerView), journal.title) != null);
        fingerTap(rowShowing(main.findViewById(R.id.recyclerView), journal.title).findViewById(R.id.discoverItemCover));
        Intent reading = com.talraria.app.AppHost.next(main);
        assertEquals(JournalEditorActivity.class.getName(), reading.getComponent().getClassName());
        JournalEditorActivity activity = Robolectric.buildActivity(JournalEditorActivity.class, reading).setup().get();
        View root = activity.getWindow().getDecorView();
        await(root, () -> texts(root).contains(journal.title));
        return activity;
    }

    private void await(View root, BooleanSupplier condition) {
        SignedInAccess.awaitDrawn(root, condition, () -> "received " + server.received() + "\n" + texts(root));
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
