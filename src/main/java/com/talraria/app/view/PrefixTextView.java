/*
 * Shows text with a coloured prefix in front unless the prefix is switched off. The raw text is
 * kept in mText so the constructor and setIgnorePrefix can re-apply it, and setText builds a
 * spannable that colours only the prefix. The prefix string and colour come from styled
 * attributes, with defaults when they are not set.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.talraria.app.R;

import androidx.core.content.ContextCompat;

public class PrefixTextView extends androidx.appcompat.widget.AppCompatTextView {
    private String mPrefixText;
    private int mPrefixColor;
    private boolean mIsIgnorePrefix;
    private CharSequence mText;

    public PrefixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrefixTextView);

        int prefixText = a.getResourceId(0, R.string._prefix_star);
        int prefixColor = a.getResourceId(1, R.color.primary);

        a.recycle();

        mPrefixText = context.getString(prefixText);
        // A null or empty resource string becomes "", which turns prefixing off.
        mPrefixText = TextUtils.isEmpty(mPrefixText) ? "" : mPrefixText;

        mPrefixColor = ContextCompat.getColor(context, prefixColor);

        mText = getText();
        // During the superclass constructor the prefix field is still null, so XML text went
        // through unprefixed; this call adds the prefix.
        setText(mText);
    }

    public final void setIgnorePrefix(boolean ignore) {
        mIsIgnorePrefix = ignore;
        setText(mText);
    }

    @Override
    public final void setText(CharSequence newText, BufferType type) {
        String prefix = mPrefixText;
        int color = mPrefixColor;
        boolean ignore = mIsIgnorePrefix;

        // Stored before prefixing, so mText never contains the prefix.
        mText = newText;

        if(!ignore) {
            // Nothing is prepended when either the text or the prefix is empty.
            boolean ignorePrefix = TextUtils.isEmpty(newText) || TextUtils.isEmpty(prefix);

            if (!ignorePrefix) {
                newText = prefix + newText;
            }

            if (!ignorePrefix) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(newText);
                // The span covers only the prefix characters: "*" + "Name" colours the range [0,
                // 1).
                ssb.setSpan(new ForegroundColorSpan(color), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newText = ssb;
            }
        }
        super.setText(newText, type);
    }
}
