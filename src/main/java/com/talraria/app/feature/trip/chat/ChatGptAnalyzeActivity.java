/*
 * Shows an AI chat panel as a bottom sheet over a dimmed backdrop and finishes when the sheet is
 * dismissed. onCreate stores a ChatGptTrip.Builder on the intent, sizes the panels, opens the
 * sheet expanded and links the backdrop's alpha to the slide offset. Collapsed is pushed on to
 * hidden, and hidden finishes the activity once the keyboard has closed.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.TripPlanEditCopilot;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.core.cable.Cable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import unnamed.CaseFailureCallback;
import com.talraria.app.feature.trip.edit.KeyboardPaddingListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

public class ChatGptAnalyzeActivity extends OffLineActivity implements View.OnClickListener {
    private BottomSheetBehavior<LinearLayout> mBehavior;

    public static final int INITIAL_STATE = 0;

    @OnClick({R.id.mainPanel, R.id.newChat, R.id.toggle})
    @Override
    public void onClick(View v) {
        // Toggle and mainPanel clicks fall through to break without action; only newChat does
        // anything here.
        switch (v.getId()) {
            case R.id.toggle:
            case R.id.mainPanel:
                break;
            case R.id.newChat:
                // The dialog's outcome is handled by CaseFailureCallback, built from this activity
                // and the byte 20.
                MaterialDialogUtil.showDialog(
                        this,
                        getString(R.string._create_new_chat_or_not),
                        new CaseFailureCallback(this, (byte) 20)
                );
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        ChatGptTrip.Builder debugBuilder = new ChatGptTrip.Builder();
        debugBuilder.disableCloseKeyboardIfScrolling();
        debugBuilder.disableFitSystemWindows();
        // The builder turns off closing the keyboard on scroll and fitting system windows, and is
        // put on the intent under "_Builder" before the layout is set.
        intent.putExtra("_Builder", debugBuilder);

        setContentView(R.layout.activity_ai_analyze);

        // 狀態列顯示透明的
        makeStatusTransparent(true);

        // Example: a screen 2000 px tall gives 1700 px, which is used for both the sheet and its
        // top panel.
        float maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 0.85f;
        LinearLayout mChatGptPanel = findViewById(R.id.ChatGptPanel);
        mChatGptPanel.getLayoutParams().height = (int) maxHeight;
        mChatGptPanel.requestLayout();
        findViewById(R.id.ChatGptTopPanel).getLayoutParams().height = (int) maxHeight;

        View mainPanel = findViewById(R.id.mainPanel);
        int statusBarColor = android.graphics.Color.BLACK;
        // Starts at the same alpha onSlide gives at full expansion, since 1 to the 24th power
        // times 0.23529 is 0.23529.
        mainPanel.setBackgroundColor(Cable.compoundAlphaColor(statusBarColor, 0.23529f));

        mBehavior = BottomSheetBehavior.from(mChatGptPanel);
        setUpChatSheet(mBehavior);
        mBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The backdrop only darkens noticeably as the sheet nears full expansion
                float clampedOffset = Math.max(0f, Math.min(1f, slideOffset));
                // Offset 0.9 gives 0.9^24 ≈ 0.080, so alpha ≈ 0.019; offset 0.5 gives about
                // 1.4e-8, which is effectively clear.
                float alphaChange = (float) (Math.pow(clampedOffset, 24.0) * 0.23529000580310822);
                mainPanel.setBackgroundColor(Cable.compoundAlphaColor(statusBarColor, alphaChange));
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // The sheet never rests at its 24dp peek; reaching collapsed sends it on
                        // to hidden.
                        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // finish runs from a KeyboardClosedReceiver handed to bindKeyboardClosed
                        // with mBigParentPanel, not at once.
                        TripPlanEditCopilot.bindKeyboardClosed(
                                ChatGptAnalyzeActivity.this,
                                mBigParentPanel,
                                new EmitApi.KeyboardClosedReceiver(() -> finish())
                        );
                        break;
                }
            }
        });

        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        ViewTreeObserver viewTreeObserver = mainPanel.getViewTreeObserver();
        KeyboardPaddingListener layoutListener = new KeyboardPaddingListener(mainPanel, new Rect());
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int apiStatus) {
        // The offline bar of OffLineActivity already shows the state; this screen has nothing to redo.
    }

    /** The chat panel's sheet fits its content, peeks 24dp, and can be dragged and hidden. */
    static void setUpChatSheet(BottomSheetBehavior<?> behavior) {
        behavior.setFitToContents(true);
        behavior.setPeekHeight((int) Util.dpToPx(24), false);
        // With fitToContents on, the half-expanded state is not used, so this ratio has no effect.
        behavior.setHalfExpandedRatio(0.99f);
        behavior.setDraggable(true);
        // Hideable must be on for the STATE_HIDDEN transition that the callback uses to finish the
        // activity.
        behavior.setHideable(true);
    }
}
