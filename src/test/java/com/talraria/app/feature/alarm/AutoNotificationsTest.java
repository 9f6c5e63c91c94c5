package com.talraria.app.feature.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Trip reminders: the trip editor's broadcasts (FilterMyTripRequest.onRequestFinished, once a trip's
 * POIs load) reach AutoNotifications, which queues the journal and packing-list reminders as delayed
 * work, one per trip and kind.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoNotificationsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        try {
            // As WorkManager's initializer does at app start.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // The app started it.
        }
        AutoNotifications.register(app);
    }

    /** The two broadcasts the editor sends for a trip starting at start lasting days. */
    private void tripLoaded(String tripId, long start, int days) {
        TripAlarm.Alarm journal = new TripAlarm.Alarm();
        journal.setTripId(tripId);
        journal.setEndTime(start + (2L + days) * DAY);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(AutoNotifications.ACTION_AUTO_NOTIFICATION)
                .putExtra(AutoNotifications.ACTION_TYPE, "AUTO_CREATE_JOURNAL")
                .putExtra(AutoNotifications.ACTION_DATA, journal.buildPushJson()));

        PackagingListAlarm.Alarm pack = new PackagingListAlarm.Alarm();
        pack.setTripId(tripId);
        pack.setEndTime(start);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(AutoNotifications.ACTION_AUTO_NOTIFICATION)
                .putExtra(AutoNotifications.ACTION_TYPE, "AUTO_CREATE_NOTIFICATION_PACKING_LIST")
                .putExtra(AutoNotifications.ACTION_DATA, pack.buildPushJson())
                .putExtra("packagingListDuration", "3,5")
                .putExtra("packagingOverSea", "B"));
        ShadowLooper.idleMainLooper();
    }

    private List<WorkInfo> queued(String tag) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
    }

    @Test
    public void aLoadedTripQueuesItsJournalAndPackingReminders() throws Exception {
        tripLoaded("t1", System.currentTimeMillis() + 10 * DAY, 3);
        List<WorkInfo> pack = queued("t1#packagingList");
        assertEquals(1, pack.size());
        assertEquals(WorkInfo.State.ENQUEUED, pack.get(0).getState());
        assertTrue(pack.get(0).getTags().contains(AutoNotifications.PackagingListCompressWorker.class.getName()));
        List<WorkInfo> journal = queued("t1");
        assertEquals(1, journal.size());
        assertTrue(journal.get(0).getTags().contains(AutoNotifications.CreateJournalCompressWorker.class.getName()));

        // Loading the trip again replaces its reminders instead of adding more.
        tripLoaded("t1", System.currentTimeMillis() + 10 * DAY, 3);
        long live = 0;
        for (WorkInfo w : queued("t1#packagingList")) live += w.getState() == WorkInfo.State.ENQUEUED ? 1 : 0;
        assertEquals(1, live);
    }

    @Test
    public void aPackingReminderWhoseDayHasPassedIsNotQueued() throws Exception {
        // The packing reminder is due four days before the start: two days from now it is past.
        tripLoaded("t2", System.currentTimeMillis() + 2 * DAY, 3);
        assertTrue(queued("t2#packagingList").isEmpty());
        assertEquals(1, queued("t2").size());
    }
}
