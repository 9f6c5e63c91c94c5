package com.talraria.app.feature.invite.members;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.fingerTap;
import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import static com.talraria.app.personal.SignedInAccess.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talraria.app.AppHost;
import com.talraria.app.MainActivity;
import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.feature.collection.CollectionsFolderActivity;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share screen's privacy panel, reached from what is shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareStatusTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.drainWrites();
        SignedInAccess.signOut();
        server.stop();
    }

    /** Main>My Trips>Collections, the member's own private folder and its Share: the private option tells of the folder. */
    @Test
    public void aPrivateFoldersShareScreenExplainsTheFoldersPrivacy() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        server.addFolder(ann, "Ramen shops");
        SignedInAccess.as(server, ann);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        View root = main.getWindow().getDecorView();
        await(() -> main.findViewById(R.id.group) != null && ((TabLayout) main.findViewById(R.id.group)).getTabCount() > 1);
        ((TabLayout) main.findViewById(R.id.group)).getTabAt(1).select();
        await(() -> findText(root, "Ramen shops") != null);
        View row = findText(root, "Ramen shops");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        fingerTap(row.findViewById(R.id.collectionItem));

        Intent toFolder = AppHost.next(main);
        assertEquals(CollectionsFolderActivity.class.getName(), toFolder.getComponent().getClassName());
        Activity folder = Robolectric.buildActivity(CollectionsFolderActivity.class, toFolder).setup().visible().get();
        await(() -> folder.findViewById(R.id.smtShareTrip).isShown());
        fingerTap(folder.findViewById(R.id.smtShareTrip));

        Intent toShare = AppHost.next(folder);
        assertEquals(ShareOptsActivity.class.getName(), toShare.getComponent().getClassName());
        ShareOptsActivity share = Robolectric.buildActivity(ShareOptsActivity.class, toShare).setup().get();
        await(() -> share.findViewById(R.id.optionResult) != null);
        assertEquals(share.getString(R.string.txt_collections_folder_share_via_link),
                ((TextView) share.findViewById(R.id.optionResult)).getText().toString());
    }
}
