package com.talraria.app.personal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Main>More>Settings: a signed-in member edits the biography; the stand-in stores it and the settings row shows it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsActivityTest {

    private StandInServer server;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        account = server.createAccount("ann@example.com", "Ann", "Lee");
        account.description = "Hiker";
        SignedInAccess.as(server, account);
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void editedBiographyReachesServerAndShowsInSettings() {
        // MoreFragment (moreSettings, signed in) starts the settings screen for request code 144.
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalSettingsActivity.class)).setup().get();
        SignedInAccess.await(() -> server.last("/api/getUserProfile") != null);
        SignedInAccess.await(() -> text(settings, R.id.biographyEditText).equals("Hiker"));

        settings.findViewById(R.id.biography).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull(open);
        assertEquals(141, open.requestCode);

        Activity edit = Robolectric.buildActivity(PersonalSettingsModifyActivity.class, open.intent).setup().get();
        EditText bio = edit.findViewById(R.id.autobiographyEditText);
        assertEquals("Hiker", bio.getText().toString());
        bio.setText("Hiker and cook");
        View done = edit.findViewById(R.id.actionDone);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();

        SignedInAccess.await(edit::isFinishing);
        assertEquals("Hiker and cook", server.last("/api/updateDescription").json.get("description").getAsString());
        assertEquals("Hiker and cook", server.account(account.id).description);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        SignedInAccess.await(() -> text(settings, R.id.biographyEditText).equals("Hiker and cook"));
        assertTrue(settings.findViewById(R.id.biographyEditText).isShown());
    }

    @Test
    public void editedNicknameReachesServerAndShowsInSettings() {
        Activity settings = loadedSettings();
        SignedInAccess.await(() -> text(settings, R.id.nicknameEditText).equals("Ann Lee"));

        settings.findViewById(R.id.nickName).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(PersonalSettingsModifyActivity.class, open.intent).setup().get();
        assertEquals(edit.getString(R.string.person_settings_nick_name), text(edit, R.id.toolbarTitle));
        EditText nickname = edit.findViewById(R.id.nicknameEditText);
        assertEquals("Ann Lee", nickname.getText().toString());
        nickname.setText("Annie");
        edit.findViewById(R.id.actionDone).performClick();

        SignedInAccess.await(edit::isFinishing);
        assertEquals("Annie", server.account(account.id).nickname);
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        SignedInAccess.await(() -> text(settings, R.id.nicknameEditText).equals("Annie"));
    }

    @Test
    public void aUserIdWithAnUpperCaseLetterShowsTheAllowedCharactersAndNoDone() {
        Activity settings = loadedSettings();
        tapUserIdRow(settings);
        Activity edit = Robolectric.buildActivity(PersonalSettingsModifyActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(edit.getString(R.string.person_settings_user_id), text(edit, R.id.toolbarTitle));
        ((EditText) edit.findViewById(R.id.useridEditText)).setText("Ann.lee");
        assertEquals(edit.getString(R.string.hint_only_letters_digits_dash_dot_allowed), text(edit, R.id.hint));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.actionDone).getVisibility());
    }

    @Test
    public void editedUserIdReachesServerAndShowsInSettings() {
        Activity settings = loadedSettings();
        tapUserIdRow(settings);
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(PersonalSettingsModifyActivity.class, open.intent).setup().get();
        ((EditText) edit.findViewById(R.id.useridEditText)).setText("ann.trips");
        // The debounced check_userid answers available: Done shows.
        SignedInAccess.await(() -> edit.findViewById(R.id.actionDone).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.actionDone).performClick();
        SignedInAccess.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(dialog.ButtonType.POSITIVE).performClick();

        SignedInAccess.await(edit::isFinishing);
        assertEquals("ann.trips", server.account(account.id).userid);
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        SignedInAccess.await(() -> text(settings, R.id.useridEditText).equals("ann.trips"));
    }

    @Test
    public void confirmedSignOutRelaunchesTheLogInThatSignsOut() throws Exception {
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalSettingsActivity.class)).setup().get();
        SignedInAccess.await(() -> server.last("/api/getUserProfile") != null);
        androidx.recyclerview.widget.RecyclerView list = settings.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return settings.findViewById(R.id.signOut) != null && settings.findViewById(R.id.signOut).isShown();
        });
        settings.findViewById(R.id.signOut).performClick();
        SignedInAccess.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(dialog.ButtonType.POSITIVE).performClick();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.talraria.app.LogInActivity.class.getName(), login.getComponent().getClassName());
        com.talraria.app.Providers.install();
        Robolectric.buildActivity(com.talraria.app.LogInActivity.class, login).setup();
        SignedInAccess.await(() -> server.last("/api/logout") != null);
        SignedInAccess.await(() -> com.talraria.app.util.AccountUtil.getInstance().getMember() == null);
    }

    /** The settings screen once its profile request has answered (its rows ignore taps while it runs). */
    private Activity loadedSettings() {
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalSettingsActivity.class)).setup().get();
        SignedInAccess.await(() -> server.last("/api/getUserProfile") != null
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) settings.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        return settings;
    }

    /** Scrolls Settings to its user-id row and taps it. */
    private static void tapUserIdRow(Activity settings) {
        androidx.recyclerview.widget.RecyclerView list = settings.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return settings.findViewById(R.id.userId) != null && settings.findViewById(R.id.userId).isShown();
        });
        settings.findViewById(R.id.userId).performClick();
    }

    private Activity bioEditor() {
        // PersonalSettingsActivity.openSettingEntry(activity, R.id.biography)
        return Robolectric.buildActivity(PersonalSettingsModifyActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalSettingsModifyActivity.class).putExtra("_entry", R.id.biography)).setup().get();
    }

    @Test
    public void doneShowsOnlyForChangedTextOfAtMost600Characters() {
        Activity edit = bioEditor();
        EditText bio = edit.findViewById(R.id.autobiographyEditText);
        View done = edit.findViewById(R.id.actionDone);
        bio.setText(new String(new char[601]).replace('\0', 'a'));
        assertEquals(View.INVISIBLE, done.getVisibility());
        bio.setText("Hiker");
        assertEquals(View.INVISIBLE, done.getVisibility());
        bio.setText("");
        assertEquals(View.INVISIBLE, done.getVisibility());
        bio.setText(new String(new char[600]).replace('\0', 'a'));
        assertEquals(View.VISIBLE, done.getVisibility());
    }

    @Test
    public void refusedUpdateKeepsTheEditorOpenAndTheOldBiography() {
        Activity edit = bioEditor();
        EditText bio = edit.findViewById(R.id.autobiographyEditText);
        bio.setText("x");
        // The member's session is no longer valid on the server: the update is refused (401).
        com.talraria.app.util.AccountUtil.getInstance().getMember().setToken("revoked");
        edit.findViewById(R.id.actionDone).performClick();
        SignedInAccess.await(() -> server.last("/api/updateDescription") != null);
        SignedInAccess.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) edit.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertTrue(!edit.isFinishing());
        assertEquals("Hiker", server.account(account.id).description);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : String.valueOf(v.getText());
    }
}
