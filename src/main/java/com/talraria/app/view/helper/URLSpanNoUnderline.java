/*
 * Renders a link span that keeps URLSpan's usual link styling but draws its text without an
 * underline.
 */
package com.talraria.app.view.helper;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {

    public static final int DEFAULT_FLAG = 0;

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // This must run after the super call, which itself turns underlining on.
        ds.setUnderlineText(false);
    }
}
