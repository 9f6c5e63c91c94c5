/*
 * A runnable for one outcome of the journal auto-import, acting on the editor held by its
 * listener. Kind 0 means failure: the bottom sheet closes and a short error snackbar appears. Any
 * other kind means completion. Every adapter item is refreshed, the import animation fades out
 * over 300 ms, and the "finishing up" text fades in over 550 ms. The finish animation then plays,
 * and a JournalAutoImportEndListener handles its end. Because it changes views, it must run on the
 * main thread.
 */
package com.talraria.app.feature.journals;

import android.animation.ObjectAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.talraria.app.R;

public final class JournalImportStepRunnable implements Runnable {

    public final int kind;
    public final JournalAutoImportListener owner;

    public JournalImportStepRunnable(JournalAutoImportListener callback, int kind) {
        this.kind = kind;
        this.owner = callback;
    }

    @Override
    public final void run() {
        JournalAutoImportListener callback = this.owner;
        switch (kind) {
            case 0: {
                // Failure: hide the progress and show an error snackbar
                callback.editor.hideBottomSheet();
                com.google.android.material.snackbar.Snackbar.make(
                        callback.editor.mSwipeRefreshLayout,
                        R.string.snack_oops,
                        -1
                ).show();
                return;
            }
            default: {
                // Done: redraw every cell, then play the finishing animation
                if (JournalEditorActivity.getJournalEditorAdapter(callback.editor) != null) {
                    JournalEditorActivity.getJournalEditorAdapter(callback.editor).notifyItemRangeChanged(
                            0, JournalEditorActivity.getJournalEditorAdapter(callback.editor).getItemCount());
                }
                ObjectAnimator.ofFloat(callback.editor.mAutoImportAnimation, "alpha", 1.0F, 0.0F).setDuration(300L).start();
                callback.editor.mAutoImportCount.setText(R.string.finishing_up);

                ObjectAnimator.ofFloat(callback.editor.mAutoImportCount, "alpha", 0.0F, 1.0F).setDuration(550L).start();
                LottieAnimationView finishAnimation = callback.editor.mAutoImportFinishAnimation;
                // The end listener is attached before playback starts, so the end event cannot be
                // missed.
                finishAnimation.addAnimatorListener(new JournalAutoImportEndListener(callback));
                LottieAnimationView finishAnimationView = callback.editor.mAutoImportFinishAnimation;
                finishAnimationView.playAnimation();
                return;
            }
        }
    }
}
