package html;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/** Styled text from an HTML string (legacy mode: each block element makes a blank line). */
public final class HtmlFormat {

    private HtmlFormat() {
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned format(String html) {
        return fromHtml(html);
    }

    public static Spanned toSpanned(String html) {
        return fromHtml(html);
    }
}
