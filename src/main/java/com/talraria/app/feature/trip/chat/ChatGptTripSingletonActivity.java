/*
 * Hosts the AI trip chat in a bottom sheet that is 75% of the display height, above a dimmed
 * background panel. The sheet opens expanded, and the background darkens as the sheet slides up.
 * When the sheet reaches the hidden state, the keyboard is closed first and then
 * ChatGptDeferredAction code 0 runs. Tapping the background or toggle while the sheet is expanded
 * does the same with code 2. A local ACTION_CLOSE_AI_INSTANCE broadcast finishes the activity, and
 * a new intent re-expands a hidden sheet.
 */
package com.talraria.app.feature.trip.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.KeyboardPaddingListener;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.cable.Cable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.UiUtils;

public class ChatGptTripSingletonActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Local broadcast action that makes a running instance finish itself.
     */
    public static final String ACTION_CLOSE_AI_INSTANCE = "ACTION_CLOSE_AI_INSTANCE";

    private BottomSheetBehavior<LinearLayout> mBehavior;

    /**
     * Login state captured in onCreate; onBackPressed compares it with the current state.
     */
    private boolean mIsInitLogin;
    /**
     * OnUserLeaveHint
     */
    private boolean mIsOnUserLeaveHint;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Kept so onDestroy can unregister the receiver.
     */
    private BroadcastReceiver mCloseReceiver;

    /**
     * Sets STATE_HIDDEN, which runs the hidden branch of the sheet callback.
     */
    public static void collapseSheet(ChatGptTripSingletonActivity inst) {
        inst.mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public static BottomSheetBehavior getBehavior(ChatGptTripSingletonActivity inst) {
        return inst.mBehavior;
    }

    public static FrameLayout getBigParentPanel(ChatGptTripSingletonActivity inst) {
        return inst.mBigParentPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        ChatGptTrip.Builder _Builder = new ChatGptTrip.Builder();
        _Builder.disableCloseKeyboardIfScrolling();
        _Builder.disableFitSystemWindows();

        // Stored in the Intent before setContentView, so code that reads this activity's Intent
        // during inflation already finds it.
        intent.putExtra("_Builder", _Builder);

        setContentView(R.layout.activity_create_ai_trip_singleton);

        makeStatusTransparent();

        mIsInitLogin = AccountUtil.getInstance().isLogin();

        // Uses the whole display height; for example, a 2400 px tall display gives 1800 px.
        int height = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * .75f);

        LinearLayout panel = findViewById(R.id.ChatGptPanel);
        panel.getLayoutParams().height = height;
        panel.requestLayout();

        findViewById(R.id.ChatGptTopPanel).getLayoutParams().height = height;

        View mainPanel = findViewById(R.id.mainPanel);
        // Math.pow(1, 24) is 1, so the initial factor 0.23529 matches a fully expanded slide
        // offset of 1.
        mainPanel.setBackgroundColor(Cable.compoundAlphaColor(0xFF000000, (float) (0.23529f * Math.pow(1, 24))));

        mBehavior = BottomSheetBehavior.from(panel);
        ChatGptAnalyzeActivity.setUpChatSheet(mBehavior);

        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float v) {
                // The offset is clamped to 0..1 and raised to the 24th power, so the dimming rises
                // only near full expansion. For example, v = 0.9 gives 0.9^24 ≈ 0.0798, and the
                // factor is about 0.0188; v = 0.5 gives almost 0.
                mainPanel.setBackgroundColor(Cable.compoundAlphaColor(0xFF000000, (float) (0.23529f * Math.pow(Math.max(0,Math.min(1, v)), 24))));
            }

            @Override
            public void onStateChanged(View view, int i) {
                switch (i) {
                    // If the keyboard is visible, it is closed first and the receiver fires
                    // afterwards; otherwise result 0 is sent at once, so action code 0 runs on the
                    // same path either way.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        FrameLayout bigParentPanel = getBigParentPanel(ChatGptTripSingletonActivity.this);
                        EmitApi.KeyboardClosedReceiver receiver = new EmitApi.KeyboardClosedReceiver(new ChatGptDeferredAction(ChatGptTripSingletonActivity.this, 0));
                        if (UiUtils.isKeyboardVisible(ChatGptTripSingletonActivity.this)) {
                            Util.hideKeyboardWithReceiver(ChatGptTripSingletonActivity.this, bigParentPanel, receiver);
                        } else {
                            receiver.send(0,null);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // A collapsed state is turned into hidden, so the sheet never rests
                        // collapsed.
                        getBehavior(ChatGptTripSingletonActivity.this).setState(BottomSheetBehavior.STATE_HIDDEN);
                        break;
                }
            }
        });

        // Expanding after the callback is added lets the callback see this transition.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Register the layout listener on the main panel, removing an earlier registration first.
        ViewTreeObserver.OnGlobalLayoutListener previousListener = mOnGlobalLayoutListener;
        ViewTreeObserver viewTreeObserver = mainPanel.getViewTreeObserver();
        Rect rect = new Rect();
        ViewTreeObserver.OnGlobalLayoutListener listener = previousListener == null
                ? new KeyboardPaddingListener(mainPanel, rect)
                : previousListener;
        // Removing before adding keeps the same listener from being registered twice on this
        // observer.
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
        viewTreeObserver.addOnGlobalLayoutListener(listener);
        mOnGlobalLayoutListener = previousListener;

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters itself on first receipt, so a repeated broadcast
                // finishes the activity only once.
                localBroadcastManager.unregisterReceiver(this);
                supportFinishAfterTransition();
            }
        };

        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_CLOSE_AI_INSTANCE));
        mCloseReceiver = broadcastReceiver;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the leave flag before the onResume that follows, so bringing the activity back
        // with an intent does not hide the sheet.
        mIsOnUserLeaveHint=false;
        if (mBehavior != null) {
            if (BottomSheetBehavior.STATE_HIDDEN == mBehavior.getState()) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        mIsOnUserLeaveHint = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the user left the app and came back, an expanded sheet is hidden, which runs the
        // hidden-state action.
        if (mIsOnUserLeaveHint && mBehavior!=null && BottomSheetBehavior.STATE_EXPANDED == mBehavior.getState()) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        mIsOnUserLeaveHint = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Unregisters here as well, for the case where no close broadcast ever arrived.
        if (mCloseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver);
            mCloseReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.mainPanel, R.id.toggle})
    public void onClick(View v) {
        // Both ids share one path, and it acts only while the sheet is expanded; it closes the
        // keyboard first, then runs action code 2.
        switch (v.getId()) {
            case R.id.toggle:
            case R.id.mainPanel:
                BottomSheetBehavior behavior = getBehavior(ChatGptTripSingletonActivity.this);
                if (behavior != null) {
                    if (BottomSheetBehavior.STATE_EXPANDED == behavior.getState()) {
                        FrameLayout bigParentPanel = getBigParentPanel(ChatGptTripSingletonActivity.this);
                        EmitApi.KeyboardClosedReceiver receiver = new EmitApi.KeyboardClosedReceiver(new ChatGptDeferredAction(this, 2));
                        if (UiUtils.isKeyboardVisible(ChatGptTripSingletonActivity.this)) {
                            Util.hideKeyboardWithReceiver(ChatGptTripSingletonActivity.this, bigParentPanel, receiver);
                        } else {
                            receiver.send(0,null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int connectionValue) {

    }

    @Override
    public void onBackPressed() {
        // Finishes only if the user was logged out when the activity was created and is logged in
        // now.
        boolean isFinish = !mIsInitLogin && AccountUtil.getInstance().isLogin();

        if (isFinish) {
            finish();
            fromStackStart();
        }

        // super is never called, so back only hides an expanded sheet and is ignored in every
        // other state.
        if (!isFinish && mBehavior != null) {
            if (BottomSheetBehavior.STATE_EXPANDED == mBehavior.getState()) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }
}
