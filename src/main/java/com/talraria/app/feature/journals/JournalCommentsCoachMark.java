/*
 * Full-screen coach mark that points at a target view in the journal editor, using a shrinking
 * circular cut-out and fading wording. layoutAroundTarget reads the target's window position,
 * works out the circle centre and radius, and places the wording above-left of it. It then starts
 * the CoachMarkView, which calls back into ids, delay, duration, clipMask and draw for each
 * animated view. Only the close button sets mIsAllowedDismiss, and only then does onDismiss write
 * the seen flag to shared preferences.
 */
package com.talraria.app.feature.journals;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;
import com.talraria.app.view.CoachMarkView;

public class JournalCommentsCoachMark extends DialogFragment implements CoachMarkView.CoachMarkScript
{
    @BindView(R.id.coach_mark)
    CoachMarkView coachMarkView;

    @BindView(R.id.wording)
    View mWording;

    /**
     * Set only by the two-argument constructor; when it is null, both layoutAroundTarget and the
     * cut-out do nothing.
     */
    private View mTargetView;
    private boolean mIsAllowedDismiss;
    private Path mClipPath;
    private Context mContext;

    private float mCenterX;
    private float mCenterY;
    /**
     * Starting radius of the cut-out: 1.25 times the larger screen dimension, for example 2400 px
     * on a 1080x1920 display.
     */
    private double mR;
    /**
     * Set by layoutAroundTarget; the shrinking circle stops at half of this value.
     */
    private double mRadius;

    @BindColor(R.color.a88000000)
    int BG_COLOR;

    /**
     * No-argument form for when the framework recreates the fragment: there is no target, and mR
     * stays 0.
     */
    public JournalCommentsCoachMark()
    {
        mClipPath = new Path();
    }

    public JournalCommentsCoachMark(JournalEditorActivity activity, View v)
    {
        mContext = activity;
        mTargetView = v;
        mClipPath = new Path();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        mR = Math.max(
                metrics.widthPixels * 1.25f,
                metrics.heightPixels * 1.25f
        );
    }

    /**
     * The wording view must already be measured, because its margins use getMeasuredWidth and
     * getMeasuredHeight. Returns early when the fragment is not attached.
     */
    public static void layoutAroundTarget(JournalCommentsCoachMark self)
    {
        if (!self.isAdded() || self.isDetached())
        {
            return;
        }

        View mTargetView = self.mTargetView;

        if (mTargetView == null) return;

        View view = self.mWording;

        int[] location = new int[2];

        mTargetView.getLocationInWindow(location);

        int w = mTargetView.getWidth(), h = mTargetView.getHeight(), x = location[0], y = location[1];

        self.mCenterX = x + w / 2f;
        self.mCenterY = y + h / 2f;
        // Example: a 40x20 target at (100, 200) gives centre (120, 210) and radius 60.
        self.mRadius = Math.max(w, h) * 1.5f;

        ViewGroup.MarginLayoutParams layoutParams;

        layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        double r = self.mRadius / 2;

        // Continuing the example with a 100x40 wording view: r is 30, so leftMargin is 120 - (30 +
        // 50) = 40 and topMargin is 210 - (30 + 40) = 140, which puts the wording above the
        // circle.
        layoutParams.leftMargin = (int) (self.mCenterX - (r + view.getMeasuredWidth() / 2));

        layoutParams.topMargin = (int) (self.mCenterY - (r + view.getMeasuredHeight()));

        view.setLayoutParams(layoutParams);

        CoachMarkView v = self.coachMarkView;

        // Stops any running animation first, so a repeat layout restarts it from the beginning.
        v.stopAnimation();
        v.setDrawBgColor(self.BG_COLOR);
        v.setCoachMarkScript(self);
        v.startAnimation((com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3) null);
    }

    public final SharedPreferences getPreferences()
    {
        // The file name joins the package and class names, keeping this mark's flag in its own
        // file.
        return AppParams.getInstance().getSharedPreferences(mContext.getPackageName() + getClass().getName(), Context.MODE_PRIVATE);
    }

    @Override
    public final void clipMask(Canvas canvas, Paint paint, int viewId, float progressRatio)
    {
        switch (viewId)
        {
            case R.id.smtComments:

                if (mTargetView != null)
                {
                    mClipPath.reset();

                    // The radius shrinks linearly from mR at progress 0 but never goes below
                    // mRadius/2. With mR 2400 and mRadius 60, it is 1200 at progress 0.5 and stays
                    // at 30 from about 0.9875 on.
                    float radius = (float) Math.max(mR * (1 - progressRatio), mRadius / 2);

                    mClipPath.addCircle(mCenterX, mCenterY, radius, Path.Direction.CCW);

                    // Clips the canvas against the circle with the region op from Tag.xor().
                    canvas.clipPath(mClipPath, Tag.xor());
                }

                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, int viewId, float progressRatio)
    {
        switch (viewId)
        {
            case R.id.wording:
                // The wording fades in with animation progress, from 0 to 1.
                mWording.setAlpha(progressRatio);
                break;
        }
    }


    @Override
    public final int[] ids()
    {
        // Each id here is passed back to clipMask, draw, delay and duration.
        return new int[]{
                R.id.smtComments,
                R.id.wording
        };
    }

    @Override
    public final long delay(int viewId)
    {
        switch (viewId)
        {
            case R.id.wording:
                // The wording starts 300 ms in and lasts 450 ms; the cut-out starts at once and
                // lasts 250 ms.
                return 300;

            default:
                return 0;
        }
    }

    @Override
    public final long duration(int viewId)
    {
        switch (viewId)
        {
            case R.id.wording:
                return 450;

            default:
                return 250;
        }
    }

    @OnClick(R.id.close)
    public void onClick(View view)
    {
        // Marks the dismissal as deliberate, so onDismiss saves the flag.
        mIsAllowedDismiss = true;

        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // After recreation, only getContext() can supply the context that getPreferences needs.
        if (mContext == null) mContext = getContext();

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomTransparentBGBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new BackKeyBlocker());

        View view = View.inflate(getContext(), R.layout.frag_coach_mark_journal_comment, null);

        dialog.setContentView(view);

        Window window = dialog.getWindow();

        if (window != null)
        {
            // Lays the content out behind the status bar, which is then made transparent, so the
            // overlay reaches the top of the screen.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            Util.setStatusBarColor(window, ContextCompat.getColor(getContext(), R.color.transparent), false);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ButterKnife.bind(this, view);

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // The key is the class name; false is written only after a close-button dismiss.
        if (mIsAllowedDismiss) getPreferences().edit().putBoolean(getClass().getName(), false).apply();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Stops the animation while paused; onResume sets things up again.
        coachMarkView.stopAnimation();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A default background of 0 is fully transparent, leaving only the drawn dim colour.
        coachMarkView.setDefaultBgColor(0);

        mWording.setAlpha(0);
        // The wording starts invisible; the task is posted to the view's queue, so it runs after
        // onResume returns.
        mWording.post(new JournalCoverTask(this, 0));
    }
}
