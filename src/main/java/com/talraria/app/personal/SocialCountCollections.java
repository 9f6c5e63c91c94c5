/*
 * Keeps one shared registry of TextViews that show a comment count or a copy-trip count, grouped
 * by an item's id string, so a single setCount call refreshes every badge showing that item.
 * Callers register views with addView and unregister them with removeView. The type constant picks
 * one of two maps in all three methods. Both maps live on a lazily created singleton.
 */
package com.talraria.app.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialCountCollections {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static SocialCountCollections self;
    Map<String, List<TextView>> mCommentCollections;
    Map<String, List<TextView>> mCopyTripCollections;

    /**
     * Creates the instance and both maps together on the first call, so neither map is null once
     * an instance has been returned.
     */
    public static SocialCountCollections getInstance() {
        SocialCountCollections collections = self;
        if (collections == null) {
            SocialCountCollections created = new SocialCountCollections();
            created.mCommentCollections = new HashMap();
            created.mCopyTripCollections = new HashMap();
            self = created;
            collections = created;
        }
        return collections;
    }

    /**
     * Any type other than CopyTrip, including values outside SocialCountType, goes to the comment
     * map. Adding the same view twice puts it in the list twice, and setCount then updates it
     * twice.
     */
    public final void addView(String idAsString, int type, TextView view) {
        Map<String, List<TextView>> collections =
                type == SocialCountType.CopyTrip ?
                        mCopyTripCollections : mCommentCollections;

        List<TextView> views = collections.get(idAsString);
        if (views == null) {
            views = new ArrayList<>();
            collections.put(idAsString, views);
        }
        views.add(view);
    }

    /**
     * List.remove drops only the first matching entry. A list left empty is removed together with
     * its key, so ids with no views do not stay in the map.
     */
    public final void removeView(String idAsString, int type, TextView view) {
        Map<String, List<TextView>> collections =
                type == SocialCountType.CopyTrip ?
                        mCopyTripCollections : mCommentCollections;

        List<TextView> views = collections.get(idAsString);
        if (views != null && views.isEmpty() == false) {
            views.remove(view);

            if (views.isEmpty()) {
                collections.remove(idAsString);
            }
        }
    }

    /**
     * Does nothing when no view is registered for the id under that type.
     */
    public final void setCount(int type, int count, String idAsString) {
        Map<String, List<TextView>> collections =
                type == SocialCountType.CopyTrip ?
                        mCopyTripCollections : mCommentCollections;

        List<TextView> views = collections.get(idAsString);
        if (views != null && views.isEmpty() == false) {
            for (int i = 0, s = views.size(); i < s; i++) {
                TextView v = views.get(i);
                if (v != null) {
                    // A count of -1 or less hides the view, but its text and size are still set
                    // below.
                    v.setVisibility(count > -1 ? View.VISIBLE : View.INVISIBLE);

                    String countText = "";
                    // Counts of 100 or more are capped in the text, so 150 shows as "99+".
                    if (count >= 100) {
                        countText += "99+";
                    } else {
                        countText += String.valueOf(count);
                    }
                    v.setText(countText);
                    // Shrinks the text by half a unit for each character past the first. "5" gives
                    // 8.0, "42" gives 7.5, "99+" gives 7.0, and a hidden "-1" gives 7.5. Math.max
                    // stops the size from going below zero.
                    v.setTextSize(Math.max(0.0F, 8.0F - (countText.length() - 1) / 2.0F));
                }
            }
        }
    }

    @IntDef({
            SocialCountType.Comment,
            SocialCountType.CopyTrip
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SocialCountType {
        int Comment = 0;
        int CopyTrip = 1;
    }
}
