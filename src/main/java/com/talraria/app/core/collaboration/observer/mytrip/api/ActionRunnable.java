/*
 * Packs one of three deferred actions into a Runnable. The constructor overload sets a kind code
 * of 0, 1 or 2, stores the target, payload and two ints, and run() switches on that code. Kinds 0
 * and 2 forward the stored values unchanged to a static method on the target's class. Kind 1
 * repositions a View inside a RelativeLayout. All fields are final, so an instance performs the
 * same action every time it runs.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.talraria.app.util.Util;
import com.talraria.core.bank.filter.FilterExplorePoiAddress;

import java.util.TimeZone;

import org.json.JSONObject;

public final class ActionRunnable implements Runnable {
    /**
     * Set only by the constructors: 0 for the EmitOneMoreDay overload, 1 for the View overload and
     * 2 for the FilterExplorePoiAddress overload. run() treats any value other than 0 and 1 as the
     * address case.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int value;
    public final int offset;

    public ActionRunnable(EmitOneMoreDay target, int value, JSONObject payload, int offset) {
        this.kind = 0;
        this.target = target;
        this.value = value;
        this.payload = payload;
        this.offset = offset;
    }

    public ActionRunnable(View target, DisplayMetrics payload, int value, int offset) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.value = value;
        this.offset = offset;
    }

    public ActionRunnable(FilterExplorePoiAddress target, int value, int offset, SparseArray payload) {
        this.kind = 2;
        this.target = target;
        this.value = value;
        this.offset = offset;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int offset = this.offset;
        int value = this.value;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                EmitOneMoreDay.dispatchOneMoreDay((EmitOneMoreDay) target, value, (JSONObject) payload, offset);
                break;
            }
            case 1: {
                TimeZone timeZone = Util.UTC;
                View view = (View) target;
                DisplayMetrics displayMetrics = (DisplayMetrics) payload;
                // The cast requires the view's parent to be a RelativeLayout. getMeasuredWidth
                // below is only meaningful once the view has been measured.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Rules 11, 9, 10 and 12 are RelativeLayout's ALIGN_PARENT_RIGHT, LEFT, TOP and
                // BOTTOM. The view ends up pinned to the parent's top-left corner with the right
                // and bottom alignments cleared, so the margins alone set its position.
                layoutParams.addRule(11, 0);
                layoutParams.addRule(9, RelativeLayout.TRUE);
                layoutParams.addRule(10);
                layoutParams.addRule(12, 0);
                // Places the view's right edge value pixels in from the screen width and its top
                // value pixels below offset. For example, widthPixels 1080, a measured width of
                // 200, value 16 and offset 100 give leftMargin 864 and topMargin 116.
                layoutParams.leftMargin = displayMetrics.widthPixels - view.getMeasuredWidth() - value;
                layoutParams.topMargin = offset + value;
                // The layout params were changed in place, so a new layout pass is needed for the
                // new position to take effect.
                view.requestLayout();
                break;
            }
            default: {
                FilterExplorePoiAddress.notifyGotAddresses((FilterExplorePoiAddress) target, value, offset, (SparseArray) payload);
                break;
            }
        }
    }
}
