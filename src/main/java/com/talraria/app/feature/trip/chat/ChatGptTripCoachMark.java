/*
 * Draws a full-screen dialog overlay for a coach mark. The overlay is clipped by a circle around a
 * target view, and an arrow and wording fade in beside it. layoutAroundTarget measures the target
 * in window coordinates and stores the circle's centre and radii. It then registers this fragment
 * as the CoachMarkView script, so the view calls ids, delay, duration, clipMask and draw to drive
 * each animated id. A tap on the overlay marks the dismissal as user-driven, so onDismiss writes a
 * false flag to shared preferences before it calls any dismiss listener.
 */
package com.talraria.app.feature.trip.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;
import com.talraria.app.view.CoachMarkView;

public class ChatGptTripCoachMark extends DialogFragment implements CoachMarkView.CoachMarkScript {

    @BindView(R.id.coach_mark)
    CoachMarkView coachMarkView;

    @BindView(R.id.arrow)
    View mArrow;

    @BindView(R.id.wording)
    View mWording;

    @BindColor(R.color.a88000000)
    int BG_COLOR;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * mMaxRadius is the distance from the target centre to the farthest overlay corner, so a
     * circle that size covers the whole overlay; mRadius is twice the smallest clip radius used.
     */
    private double mMaxRadius, mRadius;
    private float mCenterX, mCenterY;
    private View mTargetView;

    private Path mClipPath = new Path();

    /**
     * Set only by a tap on the overlay, and read in onDismiss to decide whether the preference
     * flag is written.
     */
    private boolean mIsAllowedDismiss;

    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before onCreateDialog builds the Dialog, because DialogFragment
        // applies the style and theme at that point.
        int style = STYLE_NORMAL;
        setStyle(style, R.style.CustomTransparentBGBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = View.inflate(getContext(), R.layout.frag_coach_mark_chat_gpt_trip, null);
        dialog.setContentView(v);

        Window window = dialog.getWindow();
        if (window != null) {
            // With these flags, a transparent status bar and a MATCH_PARENT window, the overlay
            // also spans the status bar area.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Util.setStatusBarColor(window, ContextCompat.getColor(getContext(), R.color.transparent), false);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Binding happens after setContentView; the bound fields are null until here, and onResume
        // and the script methods rely on them.
        ButterKnife.bind(this, v);

        return dialog;
    }

    @OnClick({R.id.coach_mark})
    public void onClick(View v) {
        // Set before dismiss() because dismiss leads to onDismiss, which reads this flag.
        mIsAllowedDismiss = true;
        dismiss();
    }

    /**
     * Returns early unless the fragment is attached and a target view is set. Example: an 80x40
     * target at window position (100,200) on a 1080x1920 overlay gives centre (140,220) and
     * mRadius 80*1.05 = 84. mMaxRadius is hypot(940,1700), about 1942.6. The arrow gets
     * rightMargin 42+80 = 122 and topMargin 84+40 = 124.
     */
    public static void layoutAroundTarget(ChatGptTripCoachMark inst) {
        if (!inst.isAdded() || inst.isDetached()) {
            return;
        }

        View mTargetView = inst.mTargetView;

        if (mTargetView == null) {
            return;
        }

        final int[] location = new int[2];
        mTargetView.getLocationInWindow(location);

        int width = inst.mTargetView.getWidth();
        int height = inst.mTargetView.getHeight();
        int left = location[0];
        int top = location[1];

        inst.mCenterX = left + width / 2f;
        inst.mCenterY = top + height / 2f;
        inst.mRadius = Math.max(width, height) * 1.05f;
        inst.mMaxRadius = Math.hypot(Math.max(inst.mCenterX, inst.coachMarkView.getWidth() - inst.mCenterX),
                Math.max(inst.mCenterY, inst.coachMarkView.getHeight() - inst.mCenterY));

        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) inst.mArrow.getLayoutParams();
        mp.rightMargin = (int) (inst.mRadius / 2d + inst.mTargetView.getMeasuredWidth());
        mp.topMargin = (int) (inst.mRadius + inst.mTargetView.getMeasuredHeight());
        inst.mArrow.setLayoutParams(mp);

        CoachMarkView coachMarkView = inst.coachMarkView;
        // Stops any running animation before the colour and script are replaced and a new run is
        // started.
        coachMarkView.stopAnimation();
        coachMarkView.setDrawBgColor(inst.BG_COLOR);
        coachMarkView.setCoachMarkScript(inst);
        coachMarkView.startAnimation((com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3) null);
    }

    @Override
    public long delay(int viewId) {
        // The wording starts 300 ms after the arrow, which starts at once.
        switch (viewId) {
            case R.id.wording:
                return 300;
            default:
                return 0;
        }
    }

    @Override
    public long duration(int viewId) {
        // The wording fades over 450 ms, and every other id runs for 250 ms.
        switch (viewId) {
            case R.id.wording:
                return 450;
            default:
                return 250;
        }
    }

    @Override
    public int[] ids() {
        return new int[]{R.id.arrow, R.id.wording};
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int viewId, float alpha) {
        // Only the wording's alpha is applied, and it goes to both the arrow and the wording, so
        // they fade together.
        switch (viewId) {
            case R.id.wording:
                mArrow.setAlpha(alpha);
                mWording.setAlpha(alpha);
                break;
        }
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int viewId, float alpha) {
        // The arrow id's alpha shrinks the circle. In the example above, alpha 0 gives about
        // 1942.6 and covers the whole overlay, while alpha 0.5 gives about 971.3. The radius never
        // drops below mRadius/2 = 42.
        switch (viewId) {
            case R.id.arrow: {
                if(mTargetView!=null) {
                    mClipPath.reset();
                    float radius = (float) Math.max(mMaxRadius * (1 - alpha), mRadius / 2d);
                    mClipPath.addCircle(mCenterX, mCenterY, radius, Path.Direction.CCW);
                    canvas.clipPath(mClipPath, Tag.xor());
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CoachMarkView coachMarkView = this.coachMarkView;
        coachMarkView.setDefaultBgColor(Color.TRANSPARENT);
        // Hides the arrow at the start, since only draw raises its alpha again.
        mArrow.setAlpha(0);

        // Posting defers the action code 1 to a later turn of the main thread, after onResume
        // returns.
        mArrow.post(new ChatGptDeferredAction(this,1));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation so it does not keep running while the fragment is paused.
        coachMarkView.stopAnimation();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // Only a tap dismissal writes the flag; dismissal by any other path leaves the preference
        // unchanged.
        if (mIsAllowedDismiss) {
            Context c = getContext();
            if (c != null) {
                // Writes false under the class name in a preferences file named by package name
                // plus class name; apply() saves asynchronously.
                AppParams.getInstance()
                        .getSharedPreferences(c.getPackageName()+getClass().getName(), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(getClass().getName(), false)
                        .apply()
                ;
            }
        }

        DialogInterface.OnDismissListener l = mOnDismissListener;
        if (l!=null) {
            l.onDismiss(dialogInterface);
        }
    }
}
