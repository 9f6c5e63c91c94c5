package com.talraria.app.feature.journals;

import android.animation.ObjectAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.talraria.app.R;

/**
 * Posted step of the journal auto import. Kind 0 reports failure, and any other kind runs the
 * finishing sequence.
 */
public final class JournalImportStepRunnable implements Runnable {

    public final int kind;
    public final JournalEditorActivity.AutoImportCallback owner;

    public JournalImportStepRunnable(JournalEditorActivity.AutoImportCallback callback, int kind) {
        this.kind = kind;
        this.owner = callback;
    }

    @Override
    public final void run() {
        JournalEditorActivity.AutoImportCallback callback = this.owner;
        switch (kind) {
            case 0: {
                // Failure: hide the progress and show an error snackbar
                callback.activity.hideBottomSheet();
                k6.l_2.i(
                        callback.activity.mSwipeRefreshLayout,
                        R.string.snack_oops,
                        -1
                ).m();
                return;
            }
            default: {
                // Done: redraw every cell, then play the finishing animation
                if (JournalEditorActivity.getJournalEditorAdapter(callback.activity) != null) {
                    JournalEditorActivity.getJournalEditorAdapter(callback.activity).notifyItemRangeChanged(
                            0, JournalEditorActivity.getJournalEditorAdapter(callback.activity).getItemCount());
                }
                // The import animation fades out over 300 ms while the finishing-up text fades in
                // over 550 ms. The text is still appearing after the animation is gone.
                ObjectAnimator.ofFloat(callback.activity.mAutoImportAnimation, "alpha", 1.0F, 0.0F).setDuration(300L).start();
                callback.activity.mAutoImportCount.setText(R.string.finishing_up);

                ObjectAnimator.ofFloat(callback.activity.mAutoImportCount, "alpha", 0.0F, 1.0F).setDuration(550L).start();
                LottieAnimationView finishAnimation = callback.activity.mAutoImportFinishAnimation;
                // The finish listener is attached before playback is triggered below.
                finishAnimation.e.b.addListener(new JournalEditorActivity.AutoImportCallback.FinishAnimationListener(callback));
                LottieAnimationView finishAnimationView = callback.activity.mAutoImportFinishAnimation;
                finishAnimationView.s.add(com.airbnb.lottie.g_2.PLAY_OPTION);
                finishAnimationView.e.k();
                return;
            }
        }
    }
}
