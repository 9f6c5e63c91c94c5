package com.talraria.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.talraria.stub.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (its name is outside surefire's patterns): the host's part of the start command. It starts
 * the stand-in server, launches LogInActivity as the system launcher would, follows each screen the
 * app starts (the intro's button is pressed through its pages), prints the visible views and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        Providers.install();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talraria.app", LogInActivity.class.getName());
        Activity shown = null;
        for (int hop = 0; next != null && hop < 6; hop++) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().windowFocusChanged(true).get();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + shown.getClass().getSimpleName());
            next = next(shown);
            for (int press = 0; next == null && press < 5 && shown instanceof com.talraria.app.feature.intro.NewIntroActivity; press++) {
                shown.findViewById(R.id.actionBtn).performClick();
                frames(shown.getWindow().getDecorView());
                next = next(shown);
            }
        }
        View root = shown.getWindow().getDecorView();
        dump(root);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(System.getProperty("app.screenshot", "target/app.png"));
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + f.getAbsolutePath());
        server.stop();
    }

    /** A second of frames, as a device draws them: scrolling views move on only while they are drawn. */
    private static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** The next screen that the activity started (a permission prompt is no screen of the app). */
    public static Intent next(Activity a) {
        Intent i;
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v.getId() != View.NO_ID || !text.isEmpty())
            System.out.println((v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : "-") + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : ": " + text));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
