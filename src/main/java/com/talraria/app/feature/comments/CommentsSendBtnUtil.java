/*
 * Colors a send label by whether an edit field holds text. The constructor does all the work: it
 * sets the disabled color, then adds a watcher that recolors the label after each edit.
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.talraria.app.R;

public class CommentsSendBtnUtil {
    public CommentsSendBtnUtil(final Context context, EditText editText, final AppCompatTextView send) {
        // With any null argument nothing is colored and no watcher is attached.
        if (context == null || editText == null || send == null) return;
        send.setTextColor(context.getColor(R.color.cfab4cd));
        final int colorDisabled = R.color.cfab4cd;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field restores the disabled color. Text
                // already present before construction keeps the disabled color until the first
                // change.
                send.setTextColor(context.getColor(TextUtils.isEmpty(s) ? colorDisabled : R.color.primary));
            }
        });
    }
}
