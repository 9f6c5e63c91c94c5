/*
 * Frame layout that hosts a draggable pointer child and a message text, with an overlay animation
 * drawn over them. A scroll that starts on the pointer turns on drag mode. The layout then
 * intercepts touches, moves the pointer with the finger, and on release eases it to the nearer
 * side strip and sets the pointer's facing. playClips builds a timed sequence of ChatGptTrip.Clip
 * groups, locks out touches and starts the frame loop in draw. That loop hands each sub-clip its
 * progress until the whole sequence ends, then calls the listener and unlocks.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CopilotView extends FrameLayout {

    private static final String TAG = "CopilotView";

    public static final int DEFAULT_STATE = 1;

    private View mPointer;
    private TextView mMsgText;

    private float mLastX;
    private float mLastY;

    private float mScaledTouchSlop;

    /**
     * Side strips 60 dp wide down each edge, set in onMeasure. Snapping aims at their left edges,
     * and dragging uses the left strip's vertical bounds.
     */
    private Rect mLeftPanel = new Rect();
    private Rect mRightPanel = new Rect();

    private boolean mIsTarget;
    private boolean mIsMoving;

    private boolean mIsPointDown;
    private boolean mIsPointMoving;
    /**
     * While true, the layout intercepts every touch, so children get none. playClips sets it, and
     * draw clears it when the sequence ends.
     */
    private boolean mIsLocked;

    private AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private int mActionBarAndStatusHeight;

    private Path mPath = new Path();
    private Matrix mMatrix = new Matrix();

    /**
     * Root clip of the sequence being played, or null when idle; draw reads it every frame.
     */
    private ChatGptTrip.Clip mClip;

    private Runnable mHiddenRunnable;

    protected CopilotView() {
        super(null);
    }

    public CopilotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // The root holds groups and each group holds sub-clips. The sub-clips of all groups play
        // back to back on one timeline.
        List<ChatGptTrip.Clip> clips = mClip == null ? null : mClip.getClips();

        if (clips == null || clips.isEmpty()) return;

        final long start = mClip.getStartTime();

        canvas.save();

        long progressedDuration = 0;

        for (int i = 0; i < clips.size(); i++) {
            List<ChatGptTrip.Clip> sub = clips.get(i).getClips();

            int subSize = sub == null ? 0 : sub.size();

            for (int j = 0; j < subSize; j++) {
                mMatrix.reset();
                mPath.reset();

                ChatGptTrip.Clip clip = sub.get(j);

                final long duration = clip.getDuration();

                final long startTime = start + progressedDuration;

                final long currentTimeMillis = System.currentTimeMillis();

                // Progress is not clamped: it is negative before a sub-clip's turn and above 1
                // after it. Example: durations of 200 and 200 with now at start+300 give 1.5 for
                // the first and 0.5 for the second.
                final float progress = (float) (currentTimeMillis - startTime) / (float) duration;

                clip.drawMask(canvas, progress, mMsgText, mPath, mMatrix, mPointer);

                progressedDuration += duration;
            }
        }

        canvas.restore();

        // progressedDuration now holds the sum of every sub-clip duration, so this is the progress
        // of the whole sequence.
        final float progress = Util.getProgress(progressedDuration, start);

        // At full progress the listener's onClipClicked fires, the clip is dropped and touches are
        // released. Otherwise the next frame is requested.
        if (progress == 1) {
            ChatGptTrip.ClipListener clipListener = mClip.getClipListener();
            if (clipListener != null) {
                clipListener.onClipClicked();
            }

            mClip = null;
            mIsLocked = false;
        } else {
            postInvalidate();
        }
    }

    public final void snapToPanel() {
        removeCallbacks(mHiddenRunnable);

        final float x = mPointer.getX();
        mPointer.getY();

        final long currentTimeMillis = System.currentTimeMillis();

        // Picks the strip whose center is nearer the pointer's x. A tie goes to the right strip
        // because the comparison is strict.
        final Rect panel = Math.abs(x - mRightPanel.centerX()) > Math.abs(x - mLeftPanel.centerX()) ? mLeftPanel : mRightPanel;

        if (mPointer instanceof CopilotPointerView) {
            // Left strip gives RTL and right strip gives LTR, so the pointer's mDx shift points
            // toward the screen edge it snaps to.
            final boolean isLeft = panel.equals(mLeftPanel);
            ((CopilotPointerView) mPointer).setDirection(isLeft ? CopilotPointerView.Direction.RTL : CopilotPointerView.Direction.LTR);
        }

        // The pointer eases from x to the strip's left edge over 300 ms. Example at 1 px per dp on
        // a 1080-wide layout: x of 700 picks the right strip, whose left edge is 1020, so delta is
        // -320 and x grows to 1020.
        final float delta = x - panel.left;

        post(new Runnable() {
            @Override
            public void run() {
                final float progress = Util.getProgress(300, currentTimeMillis);

                mPointer.setX(x - mAccelerateDecelerateInterpolator.getInterpolation(progress) * delta);

                if (progress < 1) {
                    post(this);
                }
            }
        });
    }

    /**
     * The sequence is transmit 200 ms, receive 200 ms, clipGroup, idle 700 ms, target, scale 1000
     * ms, then fade out 200 ms. Every element of clipGroup must be a ChatGptTrip.Clip. An empty
     * group does nothing.
     */
    public final void playClips(ArrayList clipGroup, ChatGptTrip.Clip target, long delay) {
        // An empty group does nothing, so the lock and the listener call below are skipped too.
        if (!clipGroup.isEmpty()) {
            ArrayList<ChatGptTrip.Clip> clips = new ArrayList<>();

            ArrayList<ChatGptTrip.Clip> group;
            ChatGptTrip.Clip clip;

            // [Transmit]
            group = new ArrayList<>();
            clip = new ChatGptTrip.Clip(0);
            clip.setDuration(200);
            group.add(clip);
            clips.add(new ChatGptTrip.Clip(group));

            // [Receive]
            group = new ArrayList<>();
            clip = new ChatGptTrip.Clip(1);
            clip.setDuration(200);
            group.add(clip);
            clips.add(new ChatGptTrip.Clip(group));

            // The first element's listener becomes the listener of the whole sequence.
            ChatGptTrip.Clip msg = (ChatGptTrip.Clip) clipGroup.get(0);

            // [Select Widget]
            clips.add(new ChatGptTrip.Clip(clipGroup));

            // [Idle]
            group = new ArrayList<>();
            clip = new ChatGptTrip.Clip(1);
            clip.setDuration(700);
            group.add(clip);
            clips.add(new ChatGptTrip.Clip(group));

            // [Target]
            group = new ArrayList<>();
            group.add(target);
            clips.add(new ChatGptTrip.Clip(group));

            // [Scale]
            group = new ArrayList<>();
            clip = new ChatGptTrip.Clip(1);
            clip.setDuration(1000);
            clip.setMsg(target.getMsg());
            group.add(clip);
            clips.add(new ChatGptTrip.Clip(group));

            // [Dismiss]
            clip = new ChatGptTrip.Clip(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
            clip.setFadeOut();
            clip.setMsg(target.getMsg());
            clip.setDuration(200);
            group = new ArrayList<>();
            group.add(clip);
            clips.add(new ChatGptTrip.Clip(group));

            clip = new ChatGptTrip.Clip(clips);
            clip.setClipListener(msg.getClipListener());

            mClip = clip;

            // onClipDismissed fires as soon as the sequence is armed, not when it ends.
            ChatGptTrip.ClipListener clipListener = mClip.getClipListener();
            if (clipListener != null) {
                clipListener.onClipDismissed();
            }

            // Before the start time draw computes negative progress. postInvalidateDelayed starts
            // the frame loop at that moment.
            mClip.setStartTime(System.currentTimeMillis() + delay);

            mIsLocked = true;

            postInvalidateDelayed(delay);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        mPointer = findViewById(R.id.copilotPointer);

        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mIsPointDown = true;
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mIsPointMoving = true;
                // Drag mode turns on only for a scroll that began with a down on the pointer.
                mIsTarget = mIsPointDown;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        mPointer.setOnTouchListener(new GestureTouchListener(gestureDetector));

        mMsgText = findViewById(R.id.copilotMsg);

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        float diameter = Util.dpToPx(60);

        // The initial spot is the bottom-right corner: the 60 dp pointer is inset by 16 dp plus
        // the action bar height from the bottom. It uses full-screen metrics rather than this
        // layout's size.
        mPointer.setX(screenW - diameter);
        mPointer.setY(screenH - diameter - Util.dpToPx(16) - Util.getActionBarHeight(getContext()));

        // The message text may use the screen width minus the pointer and its margin.
        mMsgText.setMaxWidth((int) (dm.widthPixels - diameter - Util.dpToPx(16)));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Stealing every touch while a sequence plays keeps children from reacting until draw
        // clears the lock.
        if (mIsLocked) {
            return true;
        }

        // Raw screen coordinates are kept so that onTouchEvent can measure movement relative to
        // the previous event.
        mLastX = event.getRawX();
        mLastY = event.getRawY();

        // Once drag mode is on, pending hide callbacks are dropped and the rest of the gesture
        // comes to onTouchEvent.
        if (mIsTarget) {
            if (mPointer instanceof CopilotPointerView) {
                ((CopilotPointerView) mPointer).cancelAutoHidden();
            }

            removeCallbacks(mHiddenRunnable);

            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int panelSize = (int) Util.dpToPx(60);
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();

        // The strips stop 60 dp above the bottom, which also caps how low the pointer can be
        // dragged.
        mLeftPanel.set(0, 0, panelSize, measuredHeight - panelSize);
        mRightPanel.set(measuredWidth - panelSize, 0, measuredWidth, measuredHeight - panelSize);
    }

    private float mDistance;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mIsTarget) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsMoving = false;
                    mDistance = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mIsMoving) {
                        final float x = event.getRawX();
                        final float y = event.getRawY();

                        // X follows the finger with no bound. Y is held between the strip top plus
                        // mActionBarAndStatusHeight and the strip bottom.
                        mPointer.setX(mPointer.getX() - (mLastX - x));
                        mPointer.setY(Math.max(mLeftPanel.top + mActionBarAndStatusHeight, Math.min(mLeftPanel.bottom, mPointer.getY() - (mLastY - y))));
                    } else {
                        final float lastX = mLastX;
                        final float x = event.getRawX();

                        final float lastY = mLastY;
                        final float y = event.getRawY();

                        // Start dragging only after the accumulated movement exceeds the touch slop
                        mDistance += Math.max(Math.abs(lastX - x), Math.abs(lastY - y));

                        // Each event adds its larger axis movement: steps of (3, 1) then (2, 4) px
                        // give 7. Dragging starts once the total passes the slop.
                        mIsMoving = mDistance > mScaledTouchSlop;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsPointDown = false;
                    mIsPointMoving = false;
                    // Ending the gesture leaves drag mode and snaps the pointer to a side.
                    mIsTarget = false;

                    snapToPanel();
                    break;
            }

            mLastX = event.getRawX();
            mLastY = event.getRawY();

            // In drag mode every event is consumed here, so children see none.
            return true;
        }

        return super.onTouchEvent(event);
    }
}
