/*
 * Toggles a TextView between its description in full and in a form cut to three lines that ends
 * with the localized "more" text. The expanded flag is read from the callback and written back to
 * it. A null callback leaves the view unchanged.
 */
package com.talraria.app.util;

import android.widget.TextView;

import com.talraria.app.R;

public class TextExpandUtil {

    public static void toggleDescription(TextView view, TextExpandCallback callback) {
        if(callback != null) {
            // The new state is the opposite of the stored one. The view is updated before the flag
            // is written back, so after the call the flag matches what is shown.
            boolean set = !callback.isDescriptionExpand();
            String description = callback.description();
            String expandText = view.getContext().getString(R.string._more);

            Util.setEllipsizedText(view, description, set, 3, expandText);
            callback.setDescriptionExpand(set);
        }
    }

    public interface TextExpandCallback {

        String description();
        boolean isDescriptionExpand();
        Object setDescriptionExpand(boolean set);
    }
}
