/*
 * Recolors toolbar icons and texts as an app bar collapses. ButterKnife binds two color state
 * lists at construction. applyExpandColor picks one of them by the given ratio and applies it to
 * each view whose id was set, looking each view up in the activity. It remembers the last ratio,
 * so an unchanged ratio does no lookups.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;

@Deprecated
public class CollapsingHelper {
    private final Activity mContext;

    @BindColor(R.color.color_states_list_trip_edit_profile)
    ColorStateList COLOR_STATE_LIST;
    @BindColor(R.color.color_states_list_trip_edit_profile_1)
    ColorStateList COLOR_STATE_LIST_1;

    private ColorStateList mIsExpandChangeColor;
    /**
     * Starting at 0 means that a first call with ratio 0 reports no change and applies no color.
     */
    private float mLastRatio = 0;
    private int[] mImageViewIds;
    private int[] mImageButtonViewIds;
    private int[] mTextViewIds;

    public CollapsingHelper(CommonActivity context) {
        mContext = context;
        ButterKnife.bind(this, context);
    }

    /**
     * Returns whether the ratio differs from the previous call; for example, 0.3 after 0 picks
     * COLOR_STATE_LIST and returns true, while 0.7 picks COLOR_STATE_LIST_1. Any change reapplies
     * the colors, even when the chosen list is the same as before.
     */
    public boolean applyExpandColor(float appbar) {
        if (Float.isNaN(appbar)) {
            // NaN is read as 0, because NaN never equals itself and would otherwise count as a
            // change on every call.
            appbar = 0f;
        }

        ColorStateList colorStateList = appbar >= 0.5f ? COLOR_STATE_LIST_1 : COLOR_STATE_LIST;

        boolean hasChanged = mLastRatio != appbar;

        if (hasChanged) {
            mIsExpandChangeColor = colorStateList;

            if (mIsExpandChangeColor != null) {

                int length = mImageButtonViewIds == null ? 0 : mImageButtonViewIds.length;

                for (int i = 0; i < length; i++) {
                    AppCompatImageButton imageButton = mContext.findViewById(mImageButtonViewIds[i]);
                    // Ids that are not found in the activity's layout are skipped.
                    if (imageButton != null) {
                        imageButton.setImageTintList(colorStateList);
                    }
                }

                length = mTextViewIds == null ? 0 : mTextViewIds.length;

                for (int i = 0; i < length; i++) {
                    TextView textView = mContext.findViewById(mTextViewIds[i]);
                    if (textView != null) {
                        textView.setTextColor(colorStateList);
                    }
                }

                length = mImageViewIds == null ? 0 : mImageViewIds.length;

                for (int i = 0; i < length; i++) {
                    ImageView imageButton = mContext.findViewById(mImageViewIds[i]);
                    if (imageButton != null) {
                        imageButton.setImageTintList(colorStateList);
                    }
                }
            }
        }

        mLastRatio = appbar;
        return hasChanged;
    }

    public void setImageViewIds(int[] ids) {
        mImageViewIds = ids;
    }

    public void setTextViewIds(int[] ids) {
        mTextViewIds = ids;
    }
}
