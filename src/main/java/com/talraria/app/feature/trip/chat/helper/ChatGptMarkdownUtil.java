/*
 * Renders markdown into a TextView with Markwon, then makes sure markdown links end up clickable.
 * The raw markdown is scanned for inline links, and for reference links whose key has a definition
 * line. Each label found is located in the rendered text and given a URLSpan with its URL,
 * replacing any URL spans already there. Empty or null input is set unchanged. Every call ends by
 * installing the link movement method.
 */
package com.talraria.app.feature.trip.chat.helper;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;

public final class ChatGptMarkdownUtil {

    private static final Pattern INLINE_LINK =
            Pattern.compile("\\[([^\\]\\n]+)]\\((https?://[^\\s)]+)\\)");

    /**
     * Reference link: group 1 is the label, and group 2 is the key looked up among the
     * definitions.
     */
    private static final Pattern REFERENCE_LINK =
            Pattern.compile("\\[([^\\]\\n]+)]\\[([^\\]\\n]+)]");

    /**
     * Definition line, matched line by line through (?m): an optional indent, then [key], a colon,
     * and an http or https URL with nothing after it but whitespace.
     */
    private static final Pattern REFERENCE_DEFINITION =
            Pattern.compile("(?m)^\\s*\\[([^\\]\\n]+)]\\s*:\\s*(https?://\\S+)\\s*$");

    public static void renderMarkdown(TextView textView, String markdown) {
        if (!TextUtils.isEmpty(markdown)) {

            Context context = textView.getContext();
            // Markwon with its core plugin: parses the markdown with commonmark, renders the
            // nodes into spans with the default theme (8dp code-block margin, 24dp block margin,
            // 4dp block-quote width and thematic break, 1dp bullet stroke and heading break),
            // measures ordered-list numbers with the TextView's paint, sets the text as
            // SPANNABLE, and installs a link movement method when the view has none.
            Markwon markwon = Markwon.builder(context)
                    .usePlugin(CorePlugin.create())
                    .build();
            markwon.setMarkdown(textView, markdown);

            // If rendering produced no text, the raw markdown is shown so that the label search
            // below still has text to work on.
            if (TextUtils.isEmpty(textView.getText())) {
                textView.setText(new SpannableStringBuilder(markdown), TextView.BufferType.SPANNABLE);
            }

            // collect inline and reference style links
            ArrayList links = new ArrayList<>();

            Matcher inlineMatcher = INLINE_LINK.matcher(markdown);
            while (inlineMatcher.find()) {
                String label = inlineMatcher.group(1);
                String url = inlineMatcher.group(2);
                links.add(new Link(label, url));
            }

            // Keys match case-sensitively, and a later definition with the same key replaces an
            // earlier one.
            HashMap refs = new HashMap<>();
            Matcher definitionMatcher = REFERENCE_DEFINITION.matcher(markdown);
            while (definitionMatcher.find()) {
                refs.put(definitionMatcher.group(1), definitionMatcher.group(2));
            }

            Matcher referenceMatcher = REFERENCE_LINK.matcher(markdown);
            // References without a definition are dropped. Found ones are appended after every
            // inline link, so the list is not in text order.
            while (referenceMatcher.find()) {
                String url = (String) refs.get(referenceMatcher.group(2));
                if (!TextUtils.isEmpty(url)) {
                    String label = referenceMatcher.group(1);
                    links.add(new Link(label, url));
                }
            }

            if (!links.isEmpty()) {
                CharSequence current = textView.getText();
                Spannable spannable;
                // A copy is made only when the current text is not Spannable; that copy is set
                // back on the view below.
                if (current instanceof Spannable) {
                    spannable = (Spannable) current;
                } else {
                    spannable = SpannableString.valueOf(current);
                }

                // Each search starts after the previous match, so repeated labels map to
                // successive occurrences. If no occurrence remains, the search restarts from the
                // start of the text and links the first occurrence again. Example: labels A, A on
                // the text "A and A" link index 0, then index 6.
                int searchFrom = 0;
                int linkCount = links.size();
                for (int i = 0; i < linkCount; i++) {
                    Link link = (Link) links.get(i);
                    String label = Link.getLabel(link);
                    String url = Link.getUrl(link);
                    if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(url)) {
                        int begin = TextUtils.indexOf(spannable, label, searchFrom);
                        if (begin < 0) {
                            begin = TextUtils.indexOf(spannable, label);
                        }

                        if (begin >= 0) {
                            int end = begin + label.length();
                            searchFrom = end;
                            // getSpans returns URL spans that overlap the label's range, so spans
                            // left by rendering there are removed before the new one is added.
                            URLSpan[] urlSpans = spannable.getSpans(begin, end, URLSpan.class);

                            for (URLSpan urlSpan : urlSpans) {
                                spannable.removeSpan(urlSpan);
                            }

                            spannable.setSpan(new URLSpan(url), begin, end, 33);
                        }
                    }
                }

                if (spannable != current) {
                    textView.setText(spannable);
                }
            }
        }
        else {
            textView.setText(markdown);
        }
        // A single LinkMovementMethod is created lazily and shared by every TextView, and it
        // replaces any method set above.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Label and URL pair collected from the markdown, read through the static getters.
     */
    private static class Link {
        private final String label;
        private final String url;

        public Link(String label, String url) {
            this.label = label;
            this.url = url;
        }

        public static String getLabel(Link link) {
            return link.label;
        }

        public static String getUrl(Link link) {
            return link.url;
        }
    }
}
