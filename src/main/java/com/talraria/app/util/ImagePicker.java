package com.talraria.app.util;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talraria.app.AppParams;
import com.talraria.app.R;

/**
 * Image helpers for list rows: a saturation filter, a one-shot view animator and a bitmap load
 * that hands the result to an {@link AppParams.OnPreResourceReadyListener}, which shows it.
 */
public final class ImagePicker {

    private ImagePicker() {
    }

    /** Saturation 0 gives grey, 1 leaves the colours unchanged. */
    public static ColorMatrixColorFilter createColorFilter(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return new ColorMatrixColorFilter(matrix);
    }

    /** Runs the animator on the view; the listener, when given, is added before the start. */
    public static void startAnimator(View view, Animator animator, Animator.AnimatorListener listener) {
        animator.setTarget(view);
        if (null != listener) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Loads the link as a bitmap for the view; the listener gets the bitmap (null on failure) with
     * the link as model and sets it on the view itself.
     */
    public static void loadImage(ImageView view, final String link, final AppParams.OnPreResourceReadyListener listener) {
        Glide.with(view).asBitmap().load(link).into(new CustomViewTarget<ImageView, Bitmap>(view) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onPreResourceReady(link, resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onPreResourceReady(link, null, null);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }

    /** Status bar in colorRes while online, in the offline colour (as the action bar) otherwise. */
    public static void setStatusBar(Context context, Window window, boolean online, int colorRes) {
        Util.setStatusBarColor(window, ContextCompat.getColor(context, online ? colorRes : R.color.offline), false);
    }

    /** A scale above 1 gives the large refresh spinner, otherwise the default one. */
    public static void setRefreshSize(Context context, SwipeRefreshLayout layout, float scale) {
        layout.setSize(scale > 1F ? SwipeRefreshLayout.LARGE : SwipeRefreshLayout.DEFAULT);
    }

    /** Fades the view in or out (GONE at the end when hiding); the listener, when given, is added. */
    public static void setVisibleAnimated(View view, boolean visible, Animator.AnimatorListener listener) {
        if (null == view) {
            return;
        }
        Animator animator = android.animation.ObjectAnimator.ofFloat(view, "alpha", visible ? 0F : 1F, visible ? 1F : 0F).setDuration(300);
        animator.addListener(new VisibilityAnimatorListener(view, visible));
        startAnimator(view, animator, listener);
    }
}
