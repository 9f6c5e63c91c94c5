/*
 * Controls a small CardView marker that is shown until it is dismissed once, keeping that state in
 * a SharedPreferences file named by the tag. The constructor decides visibility from the stored
 * flag, the login state and whether the member's user id was modified. fadeOut saves the flag and
 * animates the marker away.
 */
package com.talraria.app.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class HintPoint {
    /**
     * Key inside the per-tag preferences file; absent or false means the point has not been
     * dismissed yet.
     */
    private static final String IS_SHOWED = "isShowed";
    private Context mContext;
    private CardView mPoint;
    private String mTagName;
    int mColor;

    public HintPoint(Context context, CardView point, int color, String tagName) {
        mContext = context;
        mPoint = point;
        mColor = color;
        mTagName = tagName;

        if (mPoint != null) {
            // A logged-out user counts as already shown, so the point is hidden.
            boolean showed = context.getSharedPreferences(tagName, Context.MODE_PRIVATE).getBoolean(IS_SHOWED, false) || !AccountUtil.getInstance().isLogin();

            Member member = AccountUtil.getInstance().getMember();

            if (showed || (member != null && member.isUseridModified())) {
                mPoint.setVisibility(View.GONE);
            } else {
                // Otherwise the point keeps its current visibility and only takes the given color.
                mPoint.setCardBackgroundColor(color);
            }
        }
    }

    public final void fadeOut() {
        // Returns early when the point is missing or already gone, or when the context or tag is
        // missing, so a hidden point is neither saved nor animated again.
        if (mPoint == null || mPoint.getVisibility() == View.GONE || mContext == null || TextUtils.isEmpty(mTagName)) return;
        mContext.getSharedPreferences(mTagName, Context.MODE_PRIVATE).edit().putBoolean(IS_SHOWED, true).apply();

        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mPoint, "alpha", 1f, 0f);
        fadeOut.setDuration(500).addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // Alpha 0 still takes up layout space, so the view is set to GONE after the 500 ms
                // fade finishes.
                getPoint(HintPoint.this).setVisibility(View.GONE);
            }
        });
        fadeOut.start();
    }

    public static CardView getPoint(HintPoint h) {
        return h.mPoint;
    }
}
