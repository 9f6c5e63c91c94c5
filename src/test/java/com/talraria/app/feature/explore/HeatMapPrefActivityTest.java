package com.talraria.app.feature.explore;

import static com.talraria.app.feature.explore.POIsFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talraria.app.R;
import com.talraria.app.feature.explore.heatmap.HeatMapPref;
import com.talraria.app.feature.explore.heatmap.HeatMapPrefActivity;
import com.talraria.core.bank.PoiBank;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The layers button of the Explore map opens the heat map preferences; switching the heat map off is kept and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeatMapPrefActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        PoiBank.instance().clearAuth();
        PoiBank.instance().auth(5);
        await(() -> !PoiBank.instance().accessToken().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchingTheHeatMapOffIsSavedAndReturned() throws Exception {
        AppCompatActivity explore = POIsFragmentTest.host();
        explore.findViewById(R.id.layerPref).performClick();

        Intent next = shadowOf(explore).getNextStartedActivityForResult().intent;
        assertEquals(HeatMapPrefActivity.class.getName(), next.getComponent().getClassName());
        HeatMapPrefActivity prefs = Robolectric.buildActivity(HeatMapPrefActivity.class, next).setup().get();
        RecyclerView list = prefs.findViewById(R.id.recyclerView);
        POIsFragmentTest.frames(prefs);
        SwitchMaterial enabled = list.findViewById(R.id.optEnabled);
        assertNotNull(enabled);
        assertEquals(true, enabled.isChecked());

        enabled.performClick();
        POIsFragmentTest.frames(prefs);

        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        HeatMapPref returned = shadowOf(prefs).getResultIntent().getParcelableExtra(HeatMapPrefActivity.HEAT_MAP_PREF);
        assertFalse(returned.isEnabled());
        assertFalse(new HeatMapPref(explore).isEnabled()); // the next Explore tab starts with it off
        assertFalse(list.findViewById(R.id.startDateItem).isEnabled());
    }

    /** A start date picked after the end date moves the end date to it, so the range never runs backwards. */
    @Test
    public void startDateAfterTheEndDatePushesTheEndDate() throws Exception {
        AppCompatActivity explore = POIsFragmentTest.host();
        explore.findViewById(R.id.layerPref).performClick();
        HeatMapPrefActivity prefs = Robolectric.buildActivity(HeatMapPrefActivity.class,
                shadowOf(explore).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = prefs.findViewById(R.id.recyclerView);
        POIsFragmentTest.frames(prefs);

        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        pick(prefs, R.id.endDateItem, "endDate", day);
        day.add(java.util.Calendar.DAY_OF_YEAR, 3);
        pick(prefs, R.id.startDateItem, "startDate", day);

        String shown = com.talraria.app.util.Util.getSlashDateFormat().format(day.getTime());
        assertEquals(shown, ((android.widget.TextView) list.findViewById(R.id.startDate)).getText().toString());
        assertEquals(shown, ((android.widget.TextView) list.findViewById(R.id.endDate)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
    }

    /** Taps a date row and sets the day in the picker it opens (the picker's own date-set callback). */
    private static void pick(HeatMapPrefActivity prefs, int row, String tag, java.util.Calendar day) {
        ((RecyclerView) prefs.findViewById(R.id.recyclerView)).findViewById(row).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.talraria.app.feature.trip.edit.TripDatePicker picker =
                (com.talraria.app.feature.trip.edit.TripDatePicker) prefs.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(picker);
        picker.onDateSet(picker, day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        POIsFragmentTest.frames(prefs);
    }
}
