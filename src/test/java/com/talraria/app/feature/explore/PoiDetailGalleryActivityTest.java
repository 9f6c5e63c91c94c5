package com.talraria.app.feature.explore;

import static com.talraria.app.feature.trip.edit.TripPlansEditActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.detail.ReportPhotoActivity;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.route.MapsForTests;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** POI detail: the place's photo opens the full-screen gallery over the photos the POI bank holds for it; a photo can be reported from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PoiDetailGalleryActivityTest {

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
    public void photoOfTheDetailOpensTheGalleryOfThePlacesPhotos() throws Exception {
        PoiDetailGalleryActivity gallery = openGallery(server.addPoi("Charles Bridge", "7", 50.0865, 14.4114));
        ViewPager pager = gallery.findViewById(R.id.fullScreenGallery);
        assertNotNull(pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("https://images.example/bridge-statues.jpg",
                String.valueOf(((ImageExt) GalleryClark.getInstance().getExts().get(1)).getUri()));
    }

    /** The gallery's menu reports the photo shown: a reason and an email reach the POI bank, and the report screen closes. */
    @Test
    public void reportOfTheShownPhotoReachesThePoiBank() throws Exception {
        StandInServer.Poi bridge = server.addPoi("Charles Bridge", "7", 50.0865, 14.4114);
        PoiDetailGalleryActivity gallery = openGallery(bridge);
        gallery.findViewById(R.id.more).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the sheet opens; taps are taken one at a time
        gallery.findViewById(R.id.report).performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ReportPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The shown report screen has the window focus, as on a device (its answer is taken only then).
        ReportPhotoActivity report = Robolectric.buildActivity(ReportPhotoActivity.class, next).setup().windowFocusChanged(true).get();
        ((RadioButton) report.findViewById(R.id.checkBox2)).setChecked(true);
        ((EditText) report.findViewById(R.id.reportEmail)).setText("ana@example.com");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        report.findViewById(R.id.send).performClick();

        POIsFragmentTest.await(() -> server.last("/poi/report/" + bridge.id + "/photo") != null, server);
        StandInServer.Received sent = server.last("/poi/report/" + bridge.id + "/photo");
        assertTrue(sent.body + " -> " + sent.response, sent.response.contains("\"code\":\"1\""));
        SignedInAccess.await(() -> !bridge.photoReports.isEmpty() && report.isFinishing());
        assertEquals("bridge-dawn.jpg", bridge.photoReports.get(0).get("photo_key").getAsString());
        assertEquals("2", bridge.photoReports.get(0).get("reason_id").getAsString());
        assertEquals("ana@example.com", bridge.photoReports.get(0).get("member_email").getAsString());
    }

    /** A report without an email is not sent: the screen stays and asks for the required fields. */
    @Test
    public void reportWithoutAnEmailIsNotSent() throws Exception {
        StandInServer.Poi bridge = server.addPoi("Charles Bridge", "7", 50.0865, 14.4114);
        bridge.photos.add("bridge-dawn.jpg");
        ImageExt photo = new ImageExt(1, "Charles Bridge", "https://images.example/bridge-dawn.jpg");
        photo.setFile("bridge-dawn.jpg");
        // The intent as the gallery's report action builds it.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReportPhotoActivity.class)
                .putExtra("data", new com.talraria.core.bank.result.Data().setId(bridge.id).setName(bridge.name))
                .putExtra("start", new int[]{100, 200})
                .putExtra("photo", photo);
        ReportPhotoActivity report = Robolectric.buildActivity(ReportPhotoActivity.class, intent).setup().windowFocusChanged(true).get();
        ((RadioButton) report.findViewById(R.id.checkBox1)).setChecked(true);
        ((EditText) report.findViewById(R.id.reportEmail)).setText("");
        report.findViewById(R.id.send).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(texts(report.getWindow().getDecorView()).contains(report.getString(R.string.hint_please_fill_in_the_required_fields)));
        assertEquals(null, server.last("/poi/report/" + bridge.id + "/photo"));
        assertTrue(!report.isFinishing() && bridge.photoReports.isEmpty());
    }

    /** Explore list row, then the detail (with its map ready, so poi/show brings the photos), then a tap on the place's photo. */
    private PoiDetailGalleryActivity openGallery(StandInServer.Poi bridge) throws Exception {
        bridge.photos.add("bridge-dawn.jpg");
        bridge.photos.add("bridge-statues.jpg");
        AppParams.getInstance().getSearchV2Prefs().edit().putString("snapShotCache",
                "{\"hasCity\":true,\"city_id\":\"7\",\"type\":\"place\",\"lat\":50.08,\"lng\":14.42}").commit();

        AppCompatActivity explore = POIsFragmentTest.host();
        RecyclerView list = explore.findViewById(R.id.contentPanel);
        SignedInAccess.await(() -> { POIsFragmentTest.frames(explore); return texts(list).contains("Charles Bridge"); });
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++)
            if (texts(list.getChildAt(i)).contains("Charles Bridge")) row = list.getChildAt(i).findViewById(R.id.card_view);
        row.performClick();

        NewSpotDetailActivity detail = Robolectric.buildActivity(NewSpotDetailActivity.class,
                shadowOf(explore).getNextStartedActivity()).setup().get();
        detail.onMapReady(MapsForTests.map()); // the detail asks poi/show, which brings the photos
        SignedInAccess.await(() -> server.last("/poi/show/" + bridge.id) != null);
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        SignedInAccess.await(() -> { NewSpotDetailActivityTest.frames(detail);
            View image = items.findViewById(R.id.poiImage);
            if (image == null) return false;
            image.performClick();
            return shadowOf(detail).peekNextStartedActivity() != null; });

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PoiDetailGalleryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PoiDetailGalleryActivity.class, next).setup().get();
    }
}
