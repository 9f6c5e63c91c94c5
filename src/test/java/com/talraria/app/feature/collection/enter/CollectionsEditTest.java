package com.talraria.app.feature.collection.enter;

import static com.talraria.app.feature.journals.JournalReadingTest.texts;
import static com.talraria.app.personal.SignedInAccess.await;
import static com.talraria.app.feature.collection.enter.CollectionsFragmentTest.openCollections;
import static com.talraria.app.feature.collection.enter.CollectionsFragmentTest.row;
import static com.talraria.app.feature.collection.enter.CollectionsFragmentTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.collection.opts.CollectionsAliasNameEditorOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsCreateFolderOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsFolderOptsBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsOptBottomSheet;
import com.talraria.app.feature.collection.opts.CollectionsPoisOptsBottomSheet;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Main>My Trips>Collections: create a folder from the add button, give a place an alias, delete a place, delete a folder. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsEditTest {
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
        SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    /** The dialog of the activity-level sheet of this class, once it is up. */
    static Dialog activitySheet(FragmentActivity activity, Class<? extends DialogFragment> type) {
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return true;
            return false;
        });
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return ((DialogFragment) f).getDialog();
        return null;
    }

    /** Presses the positive button of the app's confirm dialog. */
    static void confirm() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(dialog.ButtonType.POSITIVE).performClick();
    }

    @Test
    public void creatingAFolderFromTheAddButtonSendsItsNameAndListsIt() {
        server.addCollection(ann, null, "Old Market", "1 Market St", 35.0, 135.7);
        CollectionsFragment fragment = openCollections(server, ann);
        FragmentActivity main = fragment.getActivity();
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Old Market") != null);

        // The add button of MainActivity, handed to the Collections tab (TripConsole).
        com.talraria.app.feature.trip.enter.TripConsole.getInstance().getAddBtn().performClick();
        activitySheet(main, CollectionsOptBottomSheet.class).findViewById(R.id.createFolderPanel).performClick();
        Dialog editor = activitySheet(main, CollectionsCreateFolderOptBottomSheet.class);
        ((AppCompatEditText) editor.findViewById(R.id.editText)).setText("Kyoto temples");
        editor.findViewById(R.id.done).performClick();

        await(() -> row(list, "Kyoto temples") != null);
        assertEquals("Kyoto temples", server.last("/api/createCollectionsFolder").json.get("folderName").getAsString());
        assertEquals(1, server.foldersOf(ann).size());
        assertEquals("Kyoto temples", server.foldersOf(ann).get(0).get("folderName").getAsString());
    }

    @Test
    public void anAliasGivenFromAPlacesOptionsIsSavedAndShownBesideItsName() {
        String placeId = server.addCollection(ann, null, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8).get("_id").getAsString();
        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Menya Ichi") != null);

        row(list, "Menya Ichi").findViewById(R.id.collectionsMore).performClick();
        sheet(fragment, CollectionsPoisOptsBottomSheet.class).getDialog().findViewById(R.id.opt1).performClick();
        Dialog editor = sheet(fragment, CollectionsAliasNameEditorOptBottomSheet.class).getDialog();
        ((AppCompatEditText) editor.findViewById(R.id.editText)).setText("Lunch spot");
        editor.findViewById(R.id.done).performClick();

        await(() -> server.last("/api/editAliasNameOfCollection") != null);
        assertEquals(placeId, server.last("/api/editAliasNameOfCollection").json.get("parsePoiObjectId").getAsString());
        await(() -> texts(list).stream().anyMatch(t -> t.contains("Menya Ichi") && t.contains("Lunch spot")));
        assertEquals("Lunch spot", server.collectionsIn(ann, null).get(0).get("aliasName").getAsString());
    }

    @Test
    public void deletingAPlaceAfterConfirmingRemovesItOnTheServerAndFromTheList() {
        server.addCollection(ann, null, "Old Market", "1 Market St", 35.0, 135.7);
        String placeId = server.addCollection(ann, null, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8).get("_id").getAsString();
        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Menya Ichi") != null);

        row(list, "Menya Ichi").findViewById(R.id.collectionsMore).performClick();
        sheet(fragment, CollectionsPoisOptsBottomSheet.class).getDialog().findViewById(R.id.opt5).performClick();
        confirm();

        await(() -> row(list, "Menya Ichi") == null);
        assertEquals(placeId, server.last("/api/deleteCollections").json.getAsJsonArray("idArray").get(0).getAsString());
        assertEquals(1, server.collectionsIn(ann, null).size());
        assertTrue(row(list, "Old Market") != null);
    }

    @Test
    public void deletingAFolderAfterConfirmingRemovesItAndWhatItHeld() {
        String folderId = server.addFolder(ann, "Ramen shops").get("_id").getAsString();
        server.addCollection(ann, folderId, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8);
        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Ramen shops") != null);

        row(list, "Ramen shops").findViewById(R.id.collectionsMore).performClick();
        sheet(fragment, CollectionsFolderOptsBottomSheet.class).getDialog().findViewById(R.id.opt5).performClick();
        confirm();

        await(() -> row(list, "Ramen shops") == null);
        assertEquals(folderId, server.last("/api/deleteCollectionsFolder").json.get("collectionsFolderObjectId").getAsString());
        assertTrue(server.foldersOf(ann).isEmpty());
        assertTrue(server.collectionsIn(ann, folderId).isEmpty());
    }

    @Test
    public void aFolderWithoutANameIsNotCreated() {
        server.addCollection(ann, null, "Old Market", "1 Market St", 35.0, 135.7);
        CollectionsFragment fragment = openCollections(server, ann);
        FragmentActivity main = fragment.getActivity();
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Old Market") != null);

        com.talraria.app.feature.trip.enter.TripConsole.getInstance().getAddBtn().performClick();
        activitySheet(main, CollectionsOptBottomSheet.class).findViewById(R.id.createFolderPanel).performClick();
        activitySheet(main, CollectionsCreateFolderOptBottomSheet.class).findViewById(R.id.done).performClick();
        for (int i = 0; i < 10; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(server.received("/api/createCollectionsFolder").isEmpty());
        assertTrue(server.foldersOf(ann).isEmpty());
    }

    @Test
    public void decliningTheDeleteKeepsThePlace() {
        server.addCollection(ann, null, "Menya Ichi", "2 Noodle Ln", 35.1, 135.8);
        CollectionsFragment fragment = openCollections(server, ann);
        RecyclerView list = fragment.getView().findViewById(R.id.contentPanel);
        await(() -> row(list, "Menya Ichi") != null);

        row(list, "Menya Ichi").findViewById(R.id.collectionsMore).performClick();
        sheet(fragment, CollectionsPoisOptsBottomSheet.class).getDialog().findViewById(R.id.opt5).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(dialog.ButtonType.NEGATIVE).performClick();
        for (int i = 0; i < 10; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(server.received("/api/deleteCollections").isEmpty());
        assertEquals(1, server.collectionsIn(ann, null).size());
        assertTrue(row(list, "Menya Ichi") != null);
    }
}
