package com.talraria.app.feature.invite.members;

import static com.talraria.app.feature.trip.enter.TripFragmentTest.findText;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.Providers;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip menu>members>a member's row: the owner lets a view-only member edit, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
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

    @Test
    public void theOwnerLetsAViewOnlyMemberEdit() {
        StandInServer.Account ann = server.createAccount("ann@example.com", "Ann", "Lee");
        StandInServer.Account bob = server.createAccount("bob@example.com", "Bob", "Kim");
        StandInServer.Trip kyoto = server.createTrip(ann, "Kyoto in spring", "2026-04-01", 3);
        StandInServer.GroupMember bobInGroup = server.addGroupMember(kyoto.id, bob, 0, true);

        Intent intent = BrowseMembersActivityTest.membersIntentFromTripMenu(server, ann, "Kyoto in spring");
        BrowseMembersActivity members = Robolectric.buildActivity(BrowseMembersActivity.class, intent).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> findText(list, "Bob Kim") != null);
        View row = findText(list, "Bob Kim");
        while (row.getId() != R.id.owner) row = (View) row.getParent();
        row.performClick();

        Intent next;
        do next = shadowOf(members).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        assertEquals("Bob Kim", ((TextView) permission.findViewById(R.id.name)).getText().toString());
        assertTrue(((RadioButton) permission.findViewById(R.id.canRead)).isChecked());

        permission.findViewById(R.id.canEdit).performClick();
        SignedInAccess.await(() -> bobInGroup.permission == 1);
        StandInServer.Received sent = server.last("/api/updatePermissionOfGroup");
        assertEquals(kyoto.id, sent.json.get("id").getAsString());
        assertEquals(bob.id, sent.json.get("parseFriendObjectId").getAsString());
        TextView desc = permission.findViewById(R.id.desc);
        SignedInAccess.await(() -> permission.getString(R.string.lets_them_view_and_edit).equals(desc.getText().toString()));
    }
}
