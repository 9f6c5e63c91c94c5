package com.talraria.app.feature.collection.enter;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap;
import static com.talraria.app.personal.SignedInAccess.await;
import static com.talraria.app.feature.journals.JournalReadingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talraria.app.AppHost;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.collection.CollectionsFolderActivity;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.feature.trip.enter.TripFragment;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Main>My Trips>Collections: the member's folders and saved places from the server. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsFragmentTest {
    private StandInServer server;
    private StandInServer.Account ann;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
        ann = server.createAccount("ann@example.com", "Ann", "Lee");
    }

    @After
    public void tearDown() {
        com.talraria.app.personal.SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    /** Signs ann in, starts MainActivity as the sign-in does, and picks the Collections tab of My Trips. */
    static CollectionsFragment openCollections(StandInServer server, StandInServer.Account a) {
        SignedInAccess.as(server, a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> trips(main) != null && trips(main).getView() != null);
        TabLayout tabs = main.findViewById(R.id.group);
        tabs.getTabAt(1).select();
        await(() -> collections(main) != null && collections(main).getView() != null);
        return collections(main);
    }

    static Fragment trips(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName());
    }

    static CollectionsFragment collections(MainActivity main) {
        return (CollectionsFragment) trips(main).getChildFragmentManager().findFragmentByTag(CollectionsFragment.class.getName());
    }

    @Test
    public void collectionsTabListsTheFoldersAndSavedPlaces() {
        server.addFolder(ann, "Ramen shops");
        server.addCollection(ann, null, "Old Market", "1 Market St", 35.0, 135.7);
        server.addCollection(ann, server.foldersOf(ann).get(0).get("_id").getAsString(), "Menya Ichi", "2 Noodle Ln", 35.1, 135.8);

        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> texts(list).contains("Old Market"));

        assertTrue(texts(list).toString(), texts(list).contains("Ramen shops"));
        // The place inside the folder is not on the root page.
        assertTrue(!texts(list).contains("Menya Ichi"));
        StandInServer.Received sent = server.last("/api/getCollections");
        assertNotNull(sent);
        assertEquals("0", sent.json.get("skip").getAsString());
    }

    @Test
    public void theFoldersSegmentListsTheFoldersOthersShareWithTheMemberAndOpensOne() {
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        String cafes = server.addFolder(bo, "Tokyo cafes").get("_id").getAsString();
        server.addGroupMember(cafes, ann, 1, true);
        server.addCollection(bo, cafes, "Matcha House", "3 Tea St", 35.6, 139.7);
        server.addFolder(bo, "Bo's own picks");
        server.addFolder(ann, "Ramen shops");

        MainActivity main = (MainActivity) openCollections(server, ann).getActivity();
        android.view.ViewGroup segments = main.findViewById(R.id.segmentedTrip);
        ((android.view.ViewGroup) segments.getChildAt(segments.getChildCount() - 1)).getChildAt(1).performClick();
        await(() -> trips(main).getChildFragmentManager().findFragmentById(R.id.tripContentPanel) instanceof CollectionsGroupFragment
                && trips(main).getChildFragmentManager().findFragmentById(R.id.tripContentPanel).getView() != null);
        RecyclerView list = trips(main).getChildFragmentManager().findFragmentById(R.id.tripContentPanel).getView().findViewById(R.id.contentPanel);
        await(() -> texts(list).contains("Tokyo cafes"));
        assertTrue(texts(list).toString(), !texts(list).contains("Bo's own picks") && !texts(list).contains("Ramen shops"));

        // Opening the shared folder shows the places its owner keeps in it.
        row(list, "Tokyo cafes").findViewById(R.id.collectionItem).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        android.app.Activity folder = Robolectric.buildActivity(com.talraria.app.feature.collection.CollectionsFolderActivity.class, opened).setup().get();
        RecyclerView inside = folder.findViewById(R.id.contentPanel);
        await(() -> row(inside, "Matcha House") != null);
        assertEquals(cafes, server.last("/api/getCollections").json.get("collectionsFolderObjectId").getAsString());
    }

    /** The row view of the list whose title is title, or null. */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        return null;
    }

    /** The dialog fragment of this class the fragment shows, once its dialog is up. */
    static <T extends DialogFragment> T sheet(CollectionsFragment fragment, Class<T> type) {
        await(() -> {
            for (Fragment f : fragment.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return true;
            return false;
        });
        for (Fragment f : fragment.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void renamingAFolderFromItsOptionsSendsTheNewNameAndRetitlesTheRow() {
        String folderId = server.addFolder(ann, "Ramen shops").get("_id").getAsString();

        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Ramen shops") != null);

        row(list, "Ramen shops").findViewById(R.id.collectionsMore).performClick();
        View options = sheet(fragment, com.talraria.app.feature.collection.opts.CollectionsFolderOptsBottomSheet.class).getDialog().findViewById(R.id.opt1);
        options.performClick();
        android.app.Dialog editor = sheet(fragment, com.talraria.app.feature.collection.opts.CollectionsFolderNameEditorOptBottomSheet.class).getDialog();
        AppCompatEditText name = editor.findViewById(R.id.editText);
        assertEquals("Ramen shops", name.getText().toString());
        name.setText("Noodle bars");
        editor.findViewById(R.id.done).performClick();

        await(() -> row(list, "Noodle bars") != null);
        StandInServer.Received sent = server.last("/api/updateFolderInfo");
        assertEquals(folderId, sent.json.get("collectionsFolderObjectId").getAsString());
        assertEquals("Noodle bars", server.foldersOf(ann).get(0).get("folderName").getAsString());
    }

    @Test
    public void movingAPlaceIntoAFolderPickedInTheSelectorTakesItOffTheRoot() {
        String folderId = server.addFolder(ann, "Ramen shops").get("_id").getAsString();
        String placeId = server.addCollection(ann, null, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8).get("_id").getAsString();

        CollectionsFragment fragment = openCollections(server, ann);
        MainActivity main = (MainActivity) fragment.getActivity();
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Menya Ichi") != null);

        row(list, "Menya Ichi").findViewById(R.id.collectionsMore).performClick();
        sheet(fragment, com.talraria.app.feature.collection.opts.CollectionsPoisOptsBottomSheet.class).getDialog().findViewById(R.id.opt2).performClick();
        await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.talraria.app.feature.collection.CollectionsFolderSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());

        android.app.Activity selector = Robolectric.buildActivity(com.talraria.app.feature.collection.CollectionsFolderSelectorActivity.class, picker.intent).setup().get();
        RecyclerView folders = selector.findViewById(R.id.contentPanel);
        await(() -> row(folders, "Ramen shops") != null);
        row(folders, "Ramen shops").findViewById(R.id.collectionItem).performClick();
        org.robolectric.shadows.ShadowActivity picked = org.robolectric.Shadows.shadowOf(selector);
        assertEquals(android.app.Activity.RESULT_OK, picked.getResultCode());
        org.robolectric.Shadows.shadowOf(main).receiveResult(picker.intent, picked.getResultCode(), picked.getResultIntent());

        await(() -> !server.collectionsIn(ann, folderId).isEmpty());
        assertEquals(placeId, server.last("/api/moveCollectionsToFolder").json.getAsJsonArray("idArray").get(0).getAsString());
        await(() -> row(list, "Menya Ichi") == null);
        assertTrue(server.collectionsIn(ann, null).isEmpty());
    }

    @Test
    public void openingAFolderShowsItsNameAndThePlacesItHolds() {
        String folderId = server.addFolder(ann, "Ramen shops").get("_id").getAsString();
        server.addCollection(ann, folderId, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8);

        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Ramen shops") != null);
        row(list, "Ramen shops").findViewById(R.id.collectionItem).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(com.talraria.app.feature.collection.CollectionsFolderActivity.class.getName(), opened.getComponent().getClassName());

        android.app.Activity folder = Robolectric.buildActivity(com.talraria.app.feature.collection.CollectionsFolderActivity.class, opened).setup().get();
        assertEquals("Ramen shops", ((android.widget.TextView) folder.findViewById(R.id.folderName)).getText().toString());
        RecyclerView inside = folder.findViewById(R.id.contentPanel);
        await(() -> row(inside, "Menya Ichi") != null);
        assertEquals(folderId, server.last("/api/getCollections").json.get("collectionsFolderObjectId").getAsString());
    }

    /** A private folder's Share opens the share screen, whose private option tells of the folder. */
    @Test
    public void aPrivateFoldersShareScreenExplainsTheFoldersPrivacy() {
        server.addFolder(ann, "Ramen shops");
        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Ramen shops") != null);
        fingerTap(row(list, "Ramen shops").findViewById(R.id.collectionItem));

        Intent toFolder = AppHost.next(fragment.getActivity());
        assertEquals(CollectionsFolderActivity.class.getName(), toFolder.getComponent().getClassName());
        android.app.Activity folder = Robolectric.buildActivity(CollectionsFolderActivity.class, toFolder).setup().visible().get();
        await(() -> folder.findViewById(R.id.smtShareTrip).isShown());
        fingerTap(folder.findViewById(R.id.smtShareTrip));

        Intent toShare = AppHost.next(folder);
        assertEquals(ShareOptsActivity.class.getName(), toShare.getComponent().getClassName());
        ShareOptsActivity share = Robolectric.buildActivity(ShareOptsActivity.class, toShare).setup().get();
        await(() -> share.findViewById(R.id.optionResult) != null);
        assertEquals(share.getString(R.string.txt_collections_folder_share_via_link),
                ((android.widget.TextView) share.findViewById(R.id.optionResult)).getText().toString());
    }

    /** Opened from a share into the member's only folder, the list puts that folder in place of its empty row. */
    @Test
    public void aShareIntoTheMembersOnlyFolderListsThatFolder() {
        String folderId = server.addFolder(ann, "Ramen shops").get("_id").getAsString();

        SignedInAccess.as(server, ann);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("_SHARE_INTENT_BY_COLLECTIONS", folderId).putExtra("AFR", 98);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> trips(main) != null && collections(main) != null && collections(main).getView() != null);
        RecyclerView list = collections(main).getView().findViewById(R.id.contentPanel);

        await(() -> row(list, "Ramen shops") != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void switchingTheSelectorToSharedFoldersWhileItsFirstPageLoadsListsTheSharedOnes() {
        StandInServer.Account bo = server.createAccount("bo@example.com", "Bo", "Chan");
        server.addGroupMember(server.addFolder(bo, "Tokyo cafes").get("_id").getAsString(), ann, 1, true);
        server.addFolder(ann, "Ramen shops");
        server.addCollection(ann, null, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8);

        CollectionsFragment fragment = openCollections(server, ann);
        MainActivity main = (MainActivity) fragment.getActivity();
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Menya Ichi") != null);
        row(list, "Menya Ichi").findViewById(R.id.collectionsMore).performClick();
        sheet(fragment, com.talraria.app.feature.collection.opts.CollectionsPoisOptsBottomSheet.class).getDialog().findViewById(R.id.opt2).performClick();
        await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent picker = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;

        // The shared tab is tapped before the member's own folders come back.
        server.hold = new java.util.concurrent.CountDownLatch(1);
        android.app.Activity selector = Robolectric.buildActivity(com.talraria.app.feature.collection.CollectionsFolderSelectorActivity.class, picker).setup().get();
        android.view.ViewGroup segments = selector.findViewById(R.id.segmentedTrip);
        ((android.view.ViewGroup) segments.getChildAt(segments.getChildCount() - 1)).getChildAt(1).performClick();
        server.hold.countDown();
        RecyclerView folders = selector.findViewById(R.id.contentPanel);
        await(() -> row(folders, "Tokyo cafes") != null);
        assertTrue(texts(folders).toString(), row(folders, "Ramen shops") == null);
    }

}
