package com.talraria.app.feature.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talraria.app.R;
import com.talraria.app.feature.explore.heatmap.HeatMapPref;
import com.talraria.app.feature.explore.heatmap.HeatMapPrefActivity;
import com.talraria.app.feature.trip.edit.TripDatePicker;
import com.talraria.app.util.Util;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/** The layers button of the Explore map opens the heat map preferences; switching the heat map off is kept and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeatMapPrefActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInAccess.startWithPoiBank(false);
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

    @Test
    public void aStartDatePickedInTheDatePickerIsSavedAndReturned() throws Exception {
        AppCompatActivity explore = POIsFragmentTest.host();
        explore.findViewById(R.id.layerPref).performClick();
        Intent next = shadowOf(explore).getNextStartedActivityForResult().intent;
        HeatMapPrefActivity prefs = Robolectric.buildActivity(HeatMapPrefActivity.class, next).setup().get();
        RecyclerView list = prefs.findViewById(R.id.recyclerView);
        POIsFragmentTest.frames(prefs);

        list.findViewById(R.id.startDateItem).performClick();
        POIsFragmentTest.frames(prefs);
        TripDatePicker picker = (TripDatePicker) prefs.getSupportFragmentManager().findFragmentByTag("startDate");
        assertNotNull(picker);
        View shown = picker.getView();
        assertNotNull(shown.findViewById(R.id.mdtp_ok)); // the library's picker sits inside the wrapper

        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DAY_OF_YEAR, 3);
        // what the library's month view calls when a day is tapped
        picker.onDayOfMonthSelected(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        shown.findViewById(R.id.btnOK).performClick();
        POIsFragmentTest.frames(prefs);

        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        HeatMapPref returned = shadowOf(prefs).getResultIntent().getParcelableExtra(HeatMapPrefActivity.HEAT_MAP_PREF);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(returned.getStartDateUtc() + TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings());
        assertEquals(chosen.get(Calendar.YEAR), start.get(Calendar.YEAR));
        assertEquals(chosen.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(Util.getSlashDateFormat().format(chosen.getTime()),
                ((TextView) list.findViewById(R.id.startDate)).getText().toString());
    }

    @Test
    public void aPickedStartDateOutlivesTheScreenBeingRecreated() throws Exception {
        AppCompatActivity explore = POIsFragmentTest.host();
        explore.findViewById(R.id.layerPref).performClick();
        Intent next = shadowOf(explore).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<HeatMapPrefActivity> screen = Robolectric.buildActivity(HeatMapPrefActivity.class, next).setup();
        HeatMapPrefActivity prefs = screen.get();
        POIsFragmentTest.frames(prefs);
        ((RecyclerView) prefs.findViewById(R.id.recyclerView)).findViewById(R.id.startDateItem).performClick();
        POIsFragmentTest.frames(prefs);
        TripDatePicker picker = (TripDatePicker) prefs.getSupportFragmentManager().findFragmentByTag("startDate");
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DAY_OF_YEAR, 3);
        picker.onDayOfMonthSelected(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(R.id.btnOK).performClick();
        POIsFragmentTest.frames(prefs);

        // The screen turns (a configuration change): the new one shows and hands back the date picked.
        HeatMapPrefActivity turned = screen.recreate().get();
        POIsFragmentTest.frames(turned);
        RecyclerView list = turned.findViewById(R.id.recyclerView);
        assertEquals(Util.getSlashDateFormat().format(chosen.getTime()),
                ((TextView) list.findViewById(R.id.startDate)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
        HeatMapPref returned = shadowOf(turned).getResultIntent().getParcelableExtra(HeatMapPrefActivity.HEAT_MAP_PREF);
        assertEquals(returned.getStartDateUtc(), ((HeatMapPref) shadowOf(prefs).getResultIntent().getParcelableExtra(HeatMapPrefActivity.HEAT_MAP_PREF)).getStartDateUtc());
    }
}
