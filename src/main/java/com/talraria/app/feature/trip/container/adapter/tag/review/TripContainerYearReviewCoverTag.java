/*
 * Shows the year-review cover image. On every bind it builds the image address from the app's
 * current language setting.
 */
package com.talraria.app.feature.trip.container.adapter.tag.review;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripContainerYearReviewCoverTag extends Tag {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    public TripContainerYearReviewCoverTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    /**
     * The codes "en", "ja", "ko" and "zh_tw" are kept as they are, "zh_cn" becomes "zh", and any
     * other code falls back to "en". The result is then lowercased and hyphens are turned into
     * underscores, so "zh_tw" stays "zh_tw" and "fr" ends as "en".
     */
    public static String getCoverUrl() {
        String s1 = AppParams.getInstance().getLanguage();
        switch (s1) {
            case "en":
            case "ja":
            case "ko":
            case "zh_tw":
                break;
            case "zh_cn":
                s1 = "zh";
                break;
            default:
                s1 = "en";
                break;
        }
        return "https://assets.app.example/events/2025-recap/img_kv_" + s1.toLowerCase().replace("-", "_") + ".jpg";
    }

    @Override
    public final void updateView(int position, Object object) {
        // Both position and object are ignored, because the address depends only on the language.
        mCover.setImageUrl(getCoverUrl());
    }
}
