package com.talraria.app.feature.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talraria.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The delete/cancel sheet of a comment, inflated from its layout: the choice is reported once, on dismiss. */
@RunWith(RobolectricTestRunner.class)
public class CommentsOptsBottomSheetTest {

    private List<Integer> show(int clickedId) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<Integer> chosen = new ArrayList<>();
        CommentsOptsBottomSheet sheet = new CommentsOptsBottomSheet().setCallback(chosen::add);
        sheet.show(activity.getSupportFragmentManager(), "opts");
        ShadowLooper.idleMainLooper();
        View button = sheet.getDialog().findViewById(clickedId);
        assertNotNull(button);
        button.performClick();
        ShadowLooper.idleMainLooper();
        return chosen;
    }

    @Test
    public void deleteIsReportedOnce() {
        assertEquals(List.of(CommentsOptsBottomSheet.Callback.Item.Delete), show(R.id.opt1));
    }

    @Test
    public void cancelButtonReportsCancel() {
        assertEquals(List.of(CommentsOptsBottomSheet.Callback.Item.Cancel), show(R.id.cancel));
    }
}
