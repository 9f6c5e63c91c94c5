package com.talraria.app.feature.check_list;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talraria.app.feature.alarm.PackagingListAlarm;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The packing reminder (PackagingListAlarm, as the packing-list worker hands it the trip's push
 * data) posts a push type 18 notification that opens the trip's packing check list; a ticked item
 * is saved and read back on the next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** The reminder's notification for trip t1, as AutoNotifications.PackagingListCompressWorker forwards it. */
    private static Intent reminderTarget() {
        Application app = RuntimeEnvironment.getApplication();
        String pushData = "{\"data\":{\"tripId\":\"t1\"},\"push_type\":18,\"notification\":{\"title\":\"Ongoing trip\","
                + "\"body\":\"Time to pack\",\"packagingOverSea\":\"B\",\"packagingListDuration\":\"3,5\"}}";
        new PackagingListAlarm().onReceive(app, new Intent(PackagingListAlarm.ACTION_NOTIFICATION_PACKAGING_LIST)
                .putExtra(PackagingListAlarm.ACTION_DATA, pushData));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void packingReminderOpensTheListAndATickIsKept() {
        Intent target = reminderTarget();
        assertEquals(CheckListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("t1", target.getStringExtra(CheckListActivity._TRIP_ID));
        assertEquals("B", target.getStringExtra(CheckListActivity._PACKAGING_OVER_SEA));

        ActivityController<CheckListActivity> first = Robolectric.buildActivity(CheckListActivity.class, new Intent(target)).setup();
        View list = first.get().findViewById(com.talraria.app.R.id.recyclerView);
        SignedInAccess.await(() -> texts(list).contains("Documents") && texts(list).contains("Passport"));
        CheckBox passport = checkBox(list, "Passport");
        assertNotNull(passport);
        passport.performClick();
        assertTrue(passport.isChecked());
        // The list is saved (on a worker thread) 800 ms after the last tick.
        SignedInAccess.await(() -> saved(first.get()) != null);
        assertTrue(saved(first.get()), saved(first.get()).contains("\"name\":\"Passport\",\"key\":\"passport\",\"checked\":true"));
        first.pause().stop().destroy();

        CheckListActivity again = Robolectric.buildActivity(CheckListActivity.class, new Intent(target)).setup().get();
        View list2 = again.findViewById(com.talraria.app.R.id.recyclerView);
        SignedInAccess.await(() -> checkBox(list2, "Passport") != null);
        assertTrue(checkBox(list2, "Passport").isChecked());
        assertTrue(!checkBox(list2, "Tickets").isChecked());
    }

    /** Opens the list's options (toolbar More) and picks one; returns when the sheet is gone. */
    private static void pickOption(CheckListActivity a, int option) {
        a.findViewById(com.talraria.app.R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        CheckListOptBottomSheet sheet = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CheckListOptBottomSheet) sheet = (CheckListOptBottomSheet) f;
        assertNotNull(sheet);
        sheet.getDialog().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void untickAllFromTheOptionsClearsTheTicksForAMember() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            SignedInAccess.as(server, server.createAccount("ann@example.com", "Ann", "Lee"));
            CheckListActivity list = Robolectric.buildActivity(CheckListActivity.class, new Intent(reminderTarget())).setup().get();
            View rows = list.findViewById(com.talraria.app.R.id.recyclerView);
            SignedInAccess.await(() -> checkBox(rows, "Passport") != null);
            checkBox(rows, "Passport").performClick();
            SignedInAccess.await(() -> saved(list) != null && saved(list).contains("\"checked\":true"));

            pickOption(list, com.talraria.app.R.id.opt1);
            assertTrue(!checkBox(rows, "Passport").isChecked());
            SignedInAccess.await(() -> !saved(list).contains("\"checked\":true"));
        } finally {
            SignedInAccess.signOut();
            server.stop();
        }
    }

    /** A turn of the screen rebuilds the list; the options sheet, which has no callback then, closes instead of stopping the app. */
    @Test
    public void theListRebuiltWhileItsOptionsShowOpensAgainWithoutThem() {
        ActivityController<CheckListActivity> list = Robolectric.buildActivity(CheckListActivity.class, new Intent(reminderTarget())).setup();
        SignedInAccess.await(() -> checkBox(list.get().findViewById(com.talraria.app.R.id.recyclerView), "Passport") != null);
        list.get().findViewById(com.talraria.app.R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        list.recreate();
        ShadowLooper.idleMainLooper();
        SignedInAccess.await(() -> checkBox(list.get().findViewById(com.talraria.app.R.id.recyclerView), "Passport") != null);
        assertTrue(list.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CheckListOptBottomSheet));
    }

    @Test
    public void aGuestsOptionChoiceChangesNothing() {
        CheckListActivity list = Robolectric.buildActivity(CheckListActivity.class, new Intent(reminderTarget())).setup().get();
        View rows = list.findViewById(com.talraria.app.R.id.recyclerView);
        SignedInAccess.await(() -> checkBox(rows, "Passport") != null);
        checkBox(rows, "Passport").performClick();
        pickOption(list, com.talraria.app.R.id.opt1);
        assertTrue(checkBox(rows, "Passport").isChecked());
    }

    private static String saved(CheckListActivity a) {
        return a.getSharedPreferences("checkListt1", Context.MODE_PRIVATE).getString("checkListt1", null);
    }

    private static CheckBox checkBox(View v, String text) {
        if (v instanceof CheckBox && text.contentEquals(((CheckBox) v).getText())) return (CheckBox) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = checkBox(((ViewGroup) v).getChildAt(i), text);
                if (c != null) return c;
            }
        return null;
    }

    @Test
    public void resetAllRightAfterATickIsNotUndoneByThePendingSave() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            SignedInAccess.as(server, server.createAccount("cy@example.com", "Cy", "Moss"));
            Intent target = reminderTarget();
            CheckListActivity list = Robolectric.buildActivity(CheckListActivity.class, new Intent(target)).setup().get();
            View rows = list.findViewById(com.talraria.app.R.id.recyclerView);
            SignedInAccess.await(() -> checkBox(rows, "Passport") != null);
            // The tick's save is due 800 ms later; the reset comes first.
            checkBox(rows, "Passport").performClick();
            pickOption(list, com.talraria.app.R.id.opt2);
            SignedInAccess.await(() -> checkBox(rows, "Passport") != null);
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();

            CheckListActivity again = Robolectric.buildActivity(CheckListActivity.class, new Intent(target)).setup().get();
            View rows2 = again.findViewById(com.talraria.app.R.id.recyclerView);
            SignedInAccess.await(() -> checkBox(rows2, "Passport") != null);
            assertTrue(!checkBox(rows2, "Passport").isChecked());
        } finally {
            SignedInAccess.signOut();
            server.stop();
        }
    }
}
