/*
 * Runs the chat panel that splits the trip-edit screen into a top editor area and a bottom chat
 * area, with a draggable divider between them. showChatPanel saves what the screen looked like,
 * hides the open-chat button and the editor tools, and then animates the split open to half
 * height. Divider drags resize the panels live, and on release they snap to a half or expanded
 * state, or close the chat. Closing goes through hideChatThen, which animates the top panel down
 * to full height and then calls hideChatPanel. hideChatPanel restores the saved screen and runs
 * any queued follow-up action. bindChatPanel must run first; unregisterReceiver undoes its
 * broadcast registration.
 */
package com.talraria.app.feature.trip.edit.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ReceiverRegistrar;

/**
 * 行程編輯頁 Split 層：上下分割的聊天面板與可拖曳分隔條
 */
public final class TripEditSplitChatPanelController {

    /**
     * Local broadcast action that closes the chat. The int extra below can also ask to focus a
     * trip day once the chat is hidden.
     */
    public static final String ACTION_RETURN_FROM_TRIP_EDIT_CHATROOM =
            "com.talraria.app.feature.trip.edit.ACTION_RETURN_FROM_TRIP_EDIT_CHATROOM";
    public static final String EXTRA_FOCUS_TO_SOME_DAY =
            "com.talraria.app.feature.trip.edit.EXTRA_FOCUS_TO_SOME_DAY";

    /**
     * Callback run after the chat is hidden by the broadcast. It receives the positive day index
     * taken from the broadcast extra.
     */
    public interface FocusDayAction {
        void focusDay(int dayIndex);
    }

    /**
     * Share of the available height that the top panel gets in the half state: 1000 px available
     * gives a 500 px top panel.
     */
    private static final float DEFAULT_TOP_PANEL_RATIO = 0.5f;
    private static final int FALLBACK_MIN_TOP_HEIGHT_DP = 96;
    /**
     * Split states give the percentage of available height held by the chat panel, so they can be
     * compared directly with the dragState computed in onDividerTouch.
     */
    private static final int SPLIT_STATE_COLLAPSED = 0;
    private static final int SPLIT_STATE_HALF = 50;
    private static final int SPLIT_STATE_EXPANDED = 100;
    private static final long CLOSE_ANIMATION_DURATION_MS = 300L;
    private static final long OPEN_ANIMATION_DURATION_MS = 300L;
    /**
     * Delay before the focusDay callback runs. It is slightly longer than the 300 ms close
     * animation.
     */
    private static final long RETURN_FROM_CHATROOM_FOCUS_DELAY_MS = 320L;

    private final FragmentActivity mActivity;
    private final ViewGroup mSplitRoot;
    private final ViewGroup mTopPanelContainer;
    private final View mSplitDivider;
    private final ViewGroup mChatPanelContainer;
    private final View mOpenAiChatroom;
    private final View mEditorTools;
    private final RecyclerView mMainRecyclerView;
    private final View mTopToolbarPanel;
    private final ViewGroup mMainPanel;
    private final Runnable mOnChatShown;
    private final Runnable mOnChatHidden;
    private final Runnable mOnChatClosedUiRestore;
    private final FocusDayAction mOnReturnFromChatroomFocusDay;
    /**
     * System touch slop in pixels. A divider release that moved the panel no more than this counts
     * as a tap, and the split returns to its stable state.
     */
    private final int mDividerTouchSlop;

    /**
     * Last top-panel height applied by this controller, in px. It stays -1 until the first apply,
     * and it is the start value for every close or clamped animation.
     */
    private int mTopPanelHeight = -1;
    /**
     * Available height at the last apply, used as the base for the ratio in refreshSplitHeight.
     * Zero or -1 means there is no base yet.
     */
    private int mLastAvailableHeight = -1;
    /**
     * These three fields hold the screen state captured when the chat opens (and in
     * bindChatPanel); hideChatPanel restores them.
     */
    private int mOpenAiChatroomVisibilityBeforeChat = View.VISIBLE;
    private int mEditorToolsVisibilityBeforeChat = View.VISIBLE;
    private int mMainRecyclerBottomMarginBeforeChat = 0;
    /**
     * The state the split snaps back to. It is set to HALF when the chat opens and updated by
     * snapToSplitState for HALF and EXPANDED only.
     */
    private int mStableSplitState = SPLIT_STATE_COLLAPSED;
    /**
     * Top container height at ACTION_DOWN. On release it is compared with mTopPanelHeight to tell
     * a tap from a drag.
     */
    private int mDragStartTopHeight = -1;
    private float mLastDividerRawY;
    private boolean mIsChatVisible;
    private ValueAnimator mOpenAnimator;
    private ValueAnimator mCloseAnimator;
    /**
     * True when mCloseAnimator will hide the chat when it ends (started by animateTopPanelTo).
     * False when it only resizes (animateTopPanelClamped). hideChatThen relies on this to avoid
     * restarting a close that is already running.
     */
    private boolean mCloseAnimatorHides;
    /**
     * Action run once at the end of hideChatPanel and then cleared. A later hideChatThen call
     * during a running close replaces it.
     */
    private Runnable mPendingAfterHiddenAction;

    /**
     * Handles the return-from-chatroom broadcast by closing the chat. It queues a day focus only
     * when the extra is positive and a callback exists; for example, extra 3 leads to focusDay(3)
     * about 320 ms after the panel is hidden.
     */
    private final BroadcastReceiver mReturnFromTripEditChatroomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_RETURN_FROM_TRIP_EDIT_CHATROOM.equals(intent.getAction())) {
                return;
            }

            // A missing extra yields -1. Because of the > 0 test below, 0 is treated the same way,
            // so no day is focused.
            int focusDayIndex = intent.getIntExtra(EXTRA_FOCUS_TO_SOME_DAY, -1);
            Runnable afterHidden = focusDayIndex > 0 && mOnReturnFromChatroomFocusDay != null
                    ? new FocusDayRunnable(focusDayIndex)
                    : null;
            hideChatThen(afterHidden);
        }
    };

    /**
     * Pairs with the registration in bindChatPanel and uses the same LocalBroadcastManager
     * instance.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReturnFromTripEditChatroomReceiver);
    }

    /**
     * Only stores the views and callbacks and reads the touch slop. Listeners, the receiver and
     * the initial layout are set up in bindChatPanel.
     */
    public TripEditSplitChatPanelController(
            TripPlansEditActivity activity,
            ViewGroup splitRoot,
            ViewGroup topPanelContainer,
            View splitDivider,
            ViewGroup chatPanelContainer,
            View openAiChatroom,
            View editorTools,
            RecyclerView mainRecyclerView,
            View topToolbarPanel,
            ViewGroup mainPanel,
            Runnable onChatShown,
            Runnable onChatHidden,
            Runnable onChatClosedUiRestore,
            FocusDayAction onReturnFromChatroomFocusDay) {
        mActivity = activity;
        mSplitRoot = splitRoot;
        mTopPanelContainer = topPanelContainer;
        mSplitDivider = splitDivider;
        mChatPanelContainer = chatPanelContainer;
        mOpenAiChatroom = openAiChatroom;
        mEditorTools = editorTools;
        mMainRecyclerView = mainRecyclerView;
        mTopToolbarPanel = topToolbarPanel;
        mMainPanel = mainPanel;
        mOnChatShown = onChatShown;
        mOnChatHidden = onChatHidden;
        mOnChatClosedUiRestore = onChatClosedUiRestore;
        mOnReturnFromChatroomFocusDay = onReturnFromChatroomFocusDay;
        mDividerTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * One-time setup. It registers the receiver, records the current visibilities and bottom
     * margin as the restore point, attaches the divider and layout listeners, and puts the layout
     * into the collapsed state.
     */
    public void bindChatPanel() {
        ReceiverRegistrar.register(
                ACTION_RETURN_FROM_TRIP_EDIT_CHATROOM,
                LocalBroadcastManager.getInstance(mActivity),
                mReturnFromTripEditChatroomReceiver);

        // Each optional view is checked for null, because the controller works with or without the
        // button, the tools and the recycler view.
        if (mOpenAiChatroom != null) {
            mOpenAiChatroomVisibilityBeforeChat = mOpenAiChatroom.getVisibility();
        }
        if (mEditorTools != null) {
            mEditorToolsVisibilityBeforeChat = mEditorTools.getVisibility();
        }
        if (mMainRecyclerView != null) {
            ViewGroup.LayoutParams lp = mMainRecyclerView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                mMainRecyclerBottomMarginBeforeChat =
                        ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            }
        }

        // Divider touches are routed to onDividerTouch. The layout listener keeps the split ratio
        // when the root's height changes.
        mSplitDivider.setOnTouchListener(new DividerTouchListener());
        mSplitRoot.addOnLayoutChangeListener(new SplitLayoutChangeListener());

        // The collapsed state: divider and chat hidden, and the hidden callback run so the host
        // starts in a consistent state.
        mSplitDivider.setVisibility(View.GONE);
        mChatPanelContainer.setVisibility(View.GONE);
        mStableSplitState = SPLIT_STATE_COLLAPSED;
        if (mOnChatHidden != null) {
            mOnChatHidden.run();
        }

        // A FloatingActionButton is shown or hidden through show/hide instead of setVisibility, so
        // that its own show and hide methods handle the change; other views get the saved
        // visibility directly.
        if (mOpenAiChatroom instanceof FloatingActionButton) {
            FloatingActionButton fab = (FloatingActionButton) mOpenAiChatroom;
            if (mOpenAiChatroomVisibilityBeforeChat == View.VISIBLE) {
                fab.show();
            } else {
                fab.hide();
            }
        } else if (mOpenAiChatroom != null) {
            mOpenAiChatroom.setVisibility(mOpenAiChatroomVisibilityBeforeChat);
        }
        if (mEditorTools != null) {
            mEditorTools.setVisibility(mEditorToolsVisibilityBeforeChat);
        }

        // With height 0 and weight 1 the top panel fills the whole LinearLayout, and the chat,
        // with height 0 and weight 0, takes no space.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mTopPanelContainer.getLayoutParams();
        topParams.height = 0;
        topParams.weight = 1f;
        mTopPanelContainer.setLayoutParams(topParams);

        LinearLayout.LayoutParams chatParams = (LinearLayout.LayoutParams) mChatPanelContainer.getLayoutParams();
        chatParams.height = 0;
        chatParams.weight = 0f;
        mChatPanelContainer.setLayoutParams(chatParams);
    }

    /**
     * Tears down the chat immediately, with no animation. It stops both animators, drops focus and
     * the keyboard, restores the saved visibilities and margin, returns the layout to its weighted
     * collapsed form, and runs the queued follow-up action last.
     */
    public void hideChatPanel() {
        if (mOpenAnimator != null) {
            mOpenAnimator.cancel();
            mOpenAnimator = null;
        }
        cancelCloseAnimator();
        // The keyboard is hidden through the focused view if there is one; otherwise the chat
        // container is used.
        View focused = mActivity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
            Util.hideSoftKeyboard(mActivity, focused);
        } else {
            Util.hideSoftKeyboard(mActivity, mChatPanelContainer);
        }
        // The flag is cleared before the callbacks run, so any of them that check isChatVisible or
        // call tryHideChat see the chat as closed.
        mIsChatVisible = false;
        if (mOpenAnimator != null) {
            mOpenAnimator.cancel();
            mOpenAnimator = null;
        }
        cancelCloseAnimator();

        // The same collapsed layout that bindChatPanel sets up, so showChatPanel always starts
        // from a known state.
        mSplitDivider.setVisibility(View.GONE);
        mChatPanelContainer.setVisibility(View.GONE);
        if (mOnChatHidden != null) {
            mOnChatHidden.run();
        }

        if (mOpenAiChatroom instanceof FloatingActionButton) {
            FloatingActionButton fab = (FloatingActionButton) mOpenAiChatroom;
            if (mOpenAiChatroomVisibilityBeforeChat == View.VISIBLE) {
                fab.show();
            } else {
                fab.hide();
            }
        } else if (mOpenAiChatroom != null) {
            mOpenAiChatroom.setVisibility(mOpenAiChatroomVisibilityBeforeChat);
        }

        if (mEditorTools != null) {
            mEditorTools.setVisibility(mEditorToolsVisibilityBeforeChat);
            mEditorTools.requestLayout();
        }

        // Puts back the bottom margin that was recorded before the chat opened; showChatPanel had
        // set it to 0.
        applyMainRecyclerMargin(mMainRecyclerBottomMarginBeforeChat);

        if (mOnChatClosedUiRestore != null) {
            mOnChatClosedUiRestore.run();
        }

        // Setting the height back to 0 with weight 1 undoes the fixed pixel heights that the split
        // mode applied.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mTopPanelContainer.getLayoutParams();
        topParams.height = 0;
        topParams.weight = 1f;
        mTopPanelContainer.setLayoutParams(topParams);

        LinearLayout.LayoutParams chatParams = (LinearLayout.LayoutParams) mChatPanelContainer.getLayoutParams();
        chatParams.height = 0;
        chatParams.weight = 0f;
        mChatPanelContainer.setLayoutParams(chatParams);

        mTopPanelContainer.requestLayout();
        mChatPanelContainer.requestLayout();
        mSplitRoot.requestLayout();

        // The action is moved into a local variable and the field cleared before it runs, so a
        // hide started from inside the action does not run the same action again.
        if (mPendingAfterHiddenAction != null) {
            Runnable next = mPendingAfterHiddenAction;
            mPendingAfterHiddenAction = null;
            next.run();
        }
    }

    public boolean isChatVisible() {
        return mIsChatVisible;
    }

    /**
     * Returns true when a close was started, so the caller can treat the request, for example a
     * back press, as handled.
     */
    public boolean tryHideChat() {
        if (!mIsChatVisible) {
            return false;
        }
        hideChatThen(null);
        return true;
    }

    /**
     * Closes the chat and runs afterHidden once it is hidden. If the chat is already hidden, the
     * action runs at once.
     */
    public void hideChatThen(@Nullable Runnable afterHidden) {
        if (!mIsChatVisible) {
            if (afterHidden != null) {
                afterHidden.run();
            }
            return;
        }

        // A hiding animation is already running, so only the follow-up action is replaced and the
        // running close keeps going.
        if (mCloseAnimator != null && mCloseAnimatorHides) {
            mPendingAfterHiddenAction = afterHidden;
            return;
        }

        // The action is stored before the hide starts, because both paths below end in
        // hideChatPanel, which is where it runs.
        mPendingAfterHiddenAction = afterHidden;
        int available = getAvailableHeight();
        // Without a laid-out height there is nothing to animate, so the chat is hidden at once.
        if (available <= 0) {
            hideChatPanel();
            return;
        }

        // Growing the top panel to the full available height squeezes the chat panel to 0;
        // animateTopPanelTo then hides it when the animation ends.
        animateTopPanelTo(available);
    }

    /**
     * Handles divider drags. It returns false when the chat is hidden, so the touch is not
     * consumed.
     */
    public boolean onDividerTouch(MotionEvent event) {
        if (!mIsChatVisible) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the divider itself moves during the drag, which
                // would make view-relative Y unreliable.
                mLastDividerRawY = event.getRawY();
                mDragStartTopHeight = mTopPanelContainer.getHeight();
                // Stops the parent from taking the gesture over as a scroll while the divider is
                // being dragged.
                mSplitRoot.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                // The delta since the last event is added to the current container height.
                // applyTopPanelHeight clamps the result to the allowed range.
                int dy = Math.round(rawY - mLastDividerRawY);
                mLastDividerRawY = rawY;

                int newTopHeight = mTopPanelContainer.getHeight() + dy;
                applyTopPanelHeight(newTopHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept touches again once the drag ends.
                mSplitRoot.requestDisallowInterceptTouchEvent(false);
                int availableHeight = getAvailableHeight();
                if (availableHeight <= 0) {
                    return true;
                }

                // 聊天面板佔可用高度的百分比，用來決定放開後要吸附到哪個狀態
                final int chatHeight = Math.max(0, availableHeight - mTopPanelHeight);
                // Example: with 1000 px available and a 300 px top panel, the chat has 700 px, so
                // dragState is 70.
                final int dragState = availableHeight == 0
                        ? SPLIT_STATE_COLLAPSED
                        : Math.round((float) chatHeight / availableHeight * 100f);

                // Distance from the height at ACTION_DOWN. A negative start height is treated as
                // 0.
                int dragDistance = Math.abs(mTopPanelHeight - Math.max(0, mDragStartTopHeight));
                if (dragDistance <= mDividerTouchSlop) {
                    snapToSplitState(mStableSplitState, availableHeight);
                    return true;
                }

                // Dragging toward more chat moves up one or two states. From HALF (50), a
                // dragState of 55 or 70 goes to EXPANDED. From COLLAPSED (0), 30 goes to HALF and
                // 60 goes to EXPANDED.
                if (dragState > mStableSplitState) {
                    snapToSplitState(
                            dragState > SPLIT_STATE_HALF ? SPLIT_STATE_EXPANDED : SPLIT_STATE_HALF,
                            availableHeight);
                } else if (dragState < mStableSplitState) {
                    // Dragging toward less chat moves down. From EXPANDED (100), 70 goes to HALF.
                    // From HALF, 40 goes to COLLAPSED, which closes the chat.
                    snapToSplitState(
                            dragState >= SPLIT_STATE_HALF ? SPLIT_STATE_HALF : SPLIT_STATE_COLLAPSED,
                            availableHeight);
                } else {
                    snapToSplitState(mStableSplitState, availableHeight);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the split to a state. COLLAPSED leaves mStableSplitState alone because it ends in
     * hideChatPanel; any value other than 0 or 100 is treated as HALF.
     */
    public void snapToSplitState(int state, int availableHeight) {
        switch (state) {
            // Expanding the top panel to the full available height triggers the hiding animation.
            case SPLIT_STATE_COLLAPSED:
                animateTopPanelTo(availableHeight);
                break;
            case SPLIT_STATE_EXPANDED:
                mStableSplitState = SPLIT_STATE_EXPANDED;
                animateTopPanelClamped(getMinTopHeight(), availableHeight);
                break;
            case SPLIT_STATE_HALF:
            default:
                mStableSplitState = SPLIT_STATE_HALF;
                animateTopPanelClamped(Math.round(availableHeight * DEFAULT_TOP_PANEL_RATIO), availableHeight);
                break;
        }
    }

    /**
     * Animates the top panel to a clamped target without closing the chat. It reuses
     * mCloseAnimator with mCloseAnimatorHides set to false, so starting it also cancels any
     * pending close.
     */
    public void animateTopPanelClamped(int targetTopHeight, int availableHeight) {
        cancelCloseAnimator();
        // The minimum is capped at the available height (at least 1). For example, a 250 px
        // minimum with 200 px available gives 200, so the target range becomes [200, 200].
        int minTopHeight = Math.min(getMinTopHeight(), Math.max(1, availableHeight));
        targetTopHeight = Math.max(minTopHeight, Math.min(targetTopHeight, availableHeight));
        int startTopHeight = mTopPanelHeight;
        final int finalTopHeight = targetTopHeight;

        // When the panel is already at the target, applying the height once is enough and no
        // animator is created.
        if (startTopHeight == finalTopHeight) {
            applyTopPanelHeight(finalTopHeight);
            return;
        }

        // Marks this run as a resize only, so hideChatThen will not mistake it for a close already
        // in progress.
        mCloseAnimatorHides = false;
        mCloseAnimator = ValueAnimator.ofInt(startTopHeight, finalTopHeight);
        mCloseAnimator.setDuration(CLOSE_ANIMATION_DURATION_MS);
        mCloseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCloseAnimator.addUpdateListener(new TopPanelUpdateListener());
        mCloseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel() calls onAnimationCancel and then onAnimationEnd. The cancel
                // handler has already cleared the field, so this check keeps a cancelled or
                // replaced animation from applying its final height.
                if (mCloseAnimator != animation) {
                    return;
                }
                mCloseAnimator = null;
                applyTopPanelHeight(finalTopHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The field is cleared only when it still points at this animation, so a newer
                // animator that replaced it is left alone.
                if (mCloseAnimator == animation) {
                    mCloseAnimator = null;
                }
            }
        });
        mCloseAnimator.start();
    }

    /**
     * Animates the top panel up to targetTopHeight and then hides the chat. If the panel is
     * already at or past the target, it hides at once.
     */
    public void animateTopPanelTo(int targetTopHeight) {
        cancelCloseAnimator();
        int startTopHeight = mTopPanelHeight;
        // For example, mTopPanelHeight equal to the available height leaves nothing to animate, so
        // the chat is hidden directly.
        if (startTopHeight >= targetTopHeight) {
            hideChatPanel();
            return;
        }

        final int finalTopHeight = targetTopHeight;
        // Marks this run as a hide, so a later hideChatThen only replaces the follow-up action
        // instead of starting over.
        mCloseAnimatorHides = true;
        mCloseAnimator = ValueAnimator.ofInt(startTopHeight, finalTopHeight);
        mCloseAnimator.setDuration(CLOSE_ANIMATION_DURATION_MS);
        mCloseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCloseAnimator.addUpdateListener(new TopPanelUpdateListener());
        mCloseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCloseAnimator != animation) {
                    return;
                }
                mCloseAnimator = null;
                hideChatPanel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mCloseAnimator == animation) {
                    mCloseAnimator = null;
                }
            }
        });
        mCloseAnimator.start();
    }

    /**
     * Runs the opening animation. The top panel shrinks from availableHeight to targetTopHeight,
     * and the chat panel grows into the space that is freed.
     */
    public void animateChatOpen(final int availableHeight, final int targetTopHeight) {
        if (mOpenAnimator != null) {
            mOpenAnimator.cancel();
            mOpenAnimator = null;
        }
        // Nothing to animate when the layout has no height.
        if (availableHeight <= 0) {
            return;
        }

        // The animator runs from 0 to 1 rather than over heights, so ChatOpenUpdateListener can
        // work out both panel heights from a single fraction.
        mOpenAnimator = ValueAnimator.ofFloat(0f, 1f);
        mOpenAnimator.setDuration(OPEN_ANIMATION_DURATION_MS);
        mOpenAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mOpenAnimator.addUpdateListener(new ChatOpenUpdateListener(availableHeight, targetTopHeight));
        mOpenAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Same check as in the close animators: a cancelled run does not apply its target
                // height.
                if (mOpenAnimator != animation) {
                    return;
                }
                mOpenAnimator = null;
                applyTopPanelHeight(targetTopHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mOpenAnimator == animation) {
                    mOpenAnimator = null;
                }
            }
        });
        mOpenAnimator.start();
    }

    /**
     * 可用高度改變時，依原本的比例重新計算上方面板高度。
     */
    public void refreshSplitHeight() {
        // The ratio is only kept while the chat is visible; otherwise the weighted layout handles
        // resizing.
        if (!mIsChatVisible) {
            return;
        }

        int availableHeight = getAvailableHeight();
        if (availableHeight <= 0) {
            return;
        }

        // The first valid height only records a base. It does not resize, because there is no
        // earlier ratio to keep.
        if (mLastAvailableHeight <= 0) {
            mLastAvailableHeight = availableHeight;
            return;
        }

        if (mLastAvailableHeight == availableHeight) {
            return;
        }

        // The top panel keeps its share of the old height. For example, 600 of 1200 gives 0.5, so
        // a new height of 1000 gives a 500 px top panel. If no top height has been applied yet,
        // the default half ratio is used.
        float ratio = mTopPanelHeight <= 0
                ? DEFAULT_TOP_PANEL_RATIO
                : (float) mTopPanelHeight / mLastAvailableHeight;
        applyTopPanelHeight(Math.round(ratio * availableHeight));
        mLastAvailableHeight = availableHeight;
    }

    /**
     * Opens the chat. It saves the current screen state, hides the button and the tools, sets the
     * top panel to the full height, and on the next frame animates to the half split.
     */
    public void showChatPanel() {
        // Height 0 means the root has not been laid out yet, so the call is posted to run again
        // after layout.
        if (mSplitRoot.getHeight() == 0) {
            mSplitRoot.post(new ShowChatRetryRunnable());
            return;
        }

        if (mOpenAnimator != null) {
            mOpenAnimator.cancel();
            mOpenAnimator = null;
        }
        cancelCloseAnimator();

        // The flag is set before the split is applied, because refreshSplitHeight and
        // onDividerTouch do nothing while it is false.
        mIsChatVisible = true;

        // These values are read fresh on every open, so hideChatPanel restores whatever the screen
        // looked like just before this chat session.
        if (mOpenAiChatroom != null) {
            mOpenAiChatroomVisibilityBeforeChat = mOpenAiChatroom.getVisibility();
        }
        if (mEditorTools != null) {
            mEditorToolsVisibilityBeforeChat = mEditorTools.getVisibility();
        }
        if (mMainRecyclerView != null) {
            ViewGroup.LayoutParams lp = mMainRecyclerView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                mMainRecyclerBottomMarginBeforeChat =
                        ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            }
        }

        // Divider and chat become visible before the heights are set, while the chat starts at 0
        // px, so nothing jumps.
        mSplitDivider.setVisibility(View.VISIBLE);
        mChatPanelContainer.setVisibility(View.VISIBLE);
        if (mOnChatShown != null) {
            mOnChatShown.run();
        }

        if (mOpenAiChatroom instanceof FloatingActionButton) {
            ((FloatingActionButton) mOpenAiChatroom).hide();
        } else if (mOpenAiChatroom != null) {
            mOpenAiChatroom.setVisibility(View.GONE);
        }
        if (mEditorTools != null) {
            mEditorTools.setVisibility(View.GONE);
        }

        // The recycler's bottom margin is removed while the chat is open.
        applyMainRecyclerMargin(0);

        // With 1200 px available, the opening target is a 600 px top panel.
        int availableHeight = getAvailableHeight();
        int initialTopHeight = Math.round(availableHeight * DEFAULT_TOP_PANEL_RATIO);

        mStableSplitState = SPLIT_STATE_HALF;
        // Starts from the full height for the top panel and 0 for the chat, so the animation grows
        // the chat from nothing.
        applyPanelHeights(availableHeight, 0);

        // Posting lets the fixed-height layout be applied before the open animation starts.
        mSplitRoot.post(new ChatOpenedRunnable(availableHeight, initialTopHeight));
    }

    /**
     * Sets the recycler's bottom margin when its layout params support margins. A matching value
     * is skipped, so no layout pass is requested for it.
     */
    public void applyMainRecyclerMargin(int bottomMarginPx) {
        if (mMainRecyclerView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = mMainRecyclerView.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        if (mlp.bottomMargin != bottomMarginPx) {
            mlp.bottomMargin = bottomMarginPx;
            mMainRecyclerView.setLayoutParams(mlp);
            mMainRecyclerView.requestLayout();
            // The parent is also asked to lay out again, because a margin change affects how it
            // places the recycler.
            View parent = (View) mMainRecyclerView.getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        }
    }

    /**
     * Sets both panel heights without clamping. The available height is recorded as their sum, so
     * refreshSplitHeight stays consistent during the open animation.
     */
    public void applyPanelHeights(int topHeight, int chatHeight) {
        mTopPanelHeight = topHeight;
        // For example, 900 and 300 record 1200 as the available height.
        mLastAvailableHeight = topHeight + chatHeight;

        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mTopPanelContainer.getLayoutParams();
        topParams.height = topHeight;
        topParams.weight = 0f;
        mTopPanelContainer.setLayoutParams(topParams);

        LinearLayout.LayoutParams chatParams = (LinearLayout.LayoutParams) mChatPanelContainer.getLayoutParams();
        chatParams.height = chatHeight;
        chatParams.weight = 0f;
        mChatPanelContainer.setLayoutParams(chatParams);

        mTopPanelContainer.requestLayout();
        mChatPanelContainer.requestLayout();
    }

    /**
     * Sets the top panel height clamped between getMinTopHeight and the available height, and
     * gives the rest to the chat. It does nothing before layout.
     */
    public void applyTopPanelHeight(int newTopHeight) {
        int availableHeight = getAvailableHeight();
        if (availableHeight <= 0) {
            return;
        }

        // For example, with 1000 px available and a 250 px minimum, a requested 100 becomes 250
        // and the chat gets 750.
        int minTopHeight = Math.min(getMinTopHeight(), Math.max(1, availableHeight));
        newTopHeight = Math.max(minTopHeight, Math.min(newTopHeight, availableHeight));
        // The max with 0 keeps the chat height from going negative; this case is reached when the
        // minimum had to be capped at the available height.
        int chatHeight = Math.max(0, availableHeight - newTopHeight);

        mTopPanelHeight = newTopHeight;
        mLastAvailableHeight = availableHeight;

        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mTopPanelContainer.getLayoutParams();
        topParams.height = newTopHeight;
        topParams.weight = 0f;
        mTopPanelContainer.setLayoutParams(topParams);

        LinearLayout.LayoutParams chatParams = (LinearLayout.LayoutParams) mChatPanelContainer.getLayoutParams();
        chatParams.height = chatHeight;
        chatParams.weight = 0f;
        mChatPanelContainer.setLayoutParams(chatParams);

        mTopPanelContainer.requestLayout();
        mChatPanelContainer.requestLayout();
    }

    /**
     * Zero is returned both before layout and when the divider is at least as tall as the root, so
     * callers treat values of 0 or less as "not ready".
     */
    public int getAvailableHeight() {
        // splitRoot 高度扣除分隔線，即為上方面板與聊天面板可分配的高度
        return Math.max(0, mSplitRoot.getHeight() - mSplitDivider.getHeight());
    }

    /**
     * The top panel must be at least as tall as the larger of the 96 dp fallback (converted to px)
     * and the toolbar's bottom edge within its parent, so the toolbar stays uncovered.
     */
    public int getMinTopHeight() {
        int fallbackHeight = (int) Util.dpToPx(FALLBACK_MIN_TOP_HEIGHT_DP);
        if (mTopToolbarPanel == null) {
            return fallbackHeight;
        }

        return Math.max(fallbackHeight, mTopToolbarPanel.getBottom());
    }

    /**
     * Cancelling triggers the listeners, whose checks see the field and skip the final apply or
     * hide; the field is then cleared in case it was not already.
     */
    public void cancelCloseAnimator() {
        if (mCloseAnimator == null) {
            return;
        }
        mCloseAnimator.cancel();
        mCloseAnimator = null;
    }

    /**
     * Shared by both close animators. Each frame goes through applyTopPanelHeight, so the animated
     * values are clamped as well.
     */
    private class TopPanelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedTopHeight = (int) animation.getAnimatedValue();
            applyTopPanelHeight(animatedTopHeight);
        }
    }

    /**
     * Retries showChatPanel after a post, and keeps retrying until the root has a height.
     */
    private class ShowChatRetryRunnable implements Runnable {
        @Override
        public void run() {
            showChatPanel();
        }
    }

    /**
     * Starts the open animation one frame after the fixed heights are set, using the heights
     * captured at show time.
     */
    private class ChatOpenedRunnable implements Runnable {

        private final int mAvailableHeight;
        private final int mTargetTopHeight;

        ChatOpenedRunnable(int availableHeight, int targetTopHeight) {
            mAvailableHeight = availableHeight;
            mTargetTopHeight = targetTopHeight;
        }

        @Override
        public void run() {
            animateChatOpen(mAvailableHeight, mTargetTopHeight);
        }
    }

    /**
     * Turns the animator's 0 to 1 fraction into panel heights that always add up to the captured
     * available height.
     */
    private class ChatOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final int mAvailableHeight;
        private final int mTargetTopHeight;

        ChatOpenUpdateListener(int availableHeight, int targetTopHeight) {
            mAvailableHeight = availableHeight;
            mTargetTopHeight = targetTopHeight;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = (float) animation.getAnimatedValue();
            // With 1200 px available and a 600 px target, a fraction of 0.5 gives 1200 - 300 = 900
            // for the top panel and 300 for the chat.
            int topHeight = mAvailableHeight - Math.round((mAvailableHeight - mTargetTopHeight) * fraction);
            applyPanelHeights(topHeight, mAvailableHeight - topHeight);
        }
    }

    /**
     * Forwards divider touches; the return value from onDividerTouch decides whether the touch is
     * consumed.
     */
    private class DividerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onDividerTouch(event);
        }
    }

    /**
     * Recomputes the split only when the root's height actually changes while the chat is open.
     * Width-only changes are ignored.
     */
    private class SplitLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(
                View v,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
            // This is the full root height; refreshSplitHeight separately subtracts the divider.
            int availableHeight = bottom - top;
            int oldAvailableHeight = oldBottom - oldTop;
            if (!mIsChatVisible || availableHeight == oldAvailableHeight) {
                return;
            }
            refreshSplitHeight();
        }
    }

    /**
     * Queued by the receiver as the after-hidden action. It does not focus at once; it posts the
     * focus onto the main panel with a delay.
     */
    private class FocusDayRunnable implements Runnable {

        private final int mDayIndex;

        FocusDayRunnable(int dayIndex) {
            mDayIndex = dayIndex;
        }

        @Override
        public void run() {
            // The delay gives the layout time to go back to the collapsed form before the day is
            // focused.
            mMainPanel.postDelayed(
                    new FocusDayScrollRunnable(mDayIndex),
                    RETURN_FROM_CHATROOM_FOCUS_DELAY_MS);
        }
    }

    /**
     * Calls the focus callback. The receiver creates this chain only when the callback is
     * non-null.
     */
    private class FocusDayScrollRunnable implements Runnable {

        private final int mDayIndex;

        FocusDayScrollRunnable(int dayIndex) {
            mDayIndex = dayIndex;
        }

        @Override
        public void run() {
            mOnReturnFromChatroomFocusDay.focusDay(mDayIndex);
        }
    }
}
