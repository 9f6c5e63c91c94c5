package com.talraria.app.core;

import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.talraria.app.analytics.Analytics;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: binds the ButterKnife views after setContentView, gives the signed-in
 * member and the analytics tracker, and lays the content under a transparent status bar.
 */
public class CommonActivity extends AppCompatActivity
{
    protected Analytics ga = Analytics.getInstance();
    private Unbinder mUnbinder;

    /**
     * The view with the given id in this screen's layout, or null.
     */
    public <T extends View> T $(int id)
    {
        return findViewById(id);
    }

    /**
     * The signed-in member, or null.
     */
    public Member member()
    {
        return AccountUtil.getInstance().getMember();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        bindViews();
    }

    private void bindViews()
    {
        if (mUnbinder != null)
        {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this);
    }

    public void makeStatusTransparent()
    {
        makeStatusTransparent(false);
    }

    public void makeStatusTransparent(int navigationColor)
    {
        makeStatusTransparent(navigationColor, false);
    }

    public void makeStatusTransparent(int navigationColor, boolean lightStatusBar)
    {
        makeStatusTransparent(lightStatusBar);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, navigationColor));
    }

    /**
     * Draws the content under a transparent status bar, with dark icons when lightStatusBar is set.
     */
    public void makeStatusTransparent(boolean lightStatusBar)
    {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }

    /**
     * Keeps the content below the status bar and paints the bar in the given colour resource,
     * with dark icons when lightStatusBar is set.
     */
    public void makeStatusTransparentX(int statusColorRes, boolean lightStatusBar)
    {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, true);
        window.setStatusBarColor(ContextCompat.getColor(this, statusColorRes));
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }

    /**
     * Starts the app again from its launcher screen on a fresh task, so the screens stacked while
     * signed out are dropped.
     */
    public void fromStackStart()
    {
        android.content.Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) return;
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        if (mUnbinder != null)
        {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
