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

import unnamed.BlockParserBase;
import unnamed.BlockQuoteNode;
import unnamed.BulletListNode;
import unnamed.CodeNode;
import unnamed.ConfigurationBuilder;
import unnamed.CoreMarkdownPlugin;
import unnamed.CoreNodeVisitor;
import unnamed.CoreSpanFactory;
import unnamed.DefaultBlockHandler;
import unnamed.DefaultInlineParserFactory;
import unnamed.DefaultLinkResolver;
import unnamed.DefaultResolver;
import unnamed.EmphasisNode;
import unnamed.Errors;
import unnamed.FencedCodeBlockNode;
import unnamed.HardLineBreakNode;
import unnamed.HeadingNode;
import unnamed.ImageNode;
import unnamed.IndentedCodeBlockNode;
import unnamed.InlineContentParser;
import unnamed.InlineContext;
import unnamed.LinkClickMovementMethod;
import unnamed.LinkNode;
import unnamed.ListItemNode;
import logging.AppLogger;
import unnamed.MarkdownConfiguration;
import unnamed.MarkdownDocument;
import unnamed.MarkdownDocumentParser;
import unnamed.MarkdownVisitor;
import unnamed.NoOpDestinationProcessor;
import unnamed.NoOpSyntaxHighlight;
import unnamed.NullChecks;
import unnamed.NumberedItemSpan;
import unnamed.OrderedListNode;
import unnamed.ParagraphNode;
import unnamed.ReceiverRegistrar;
import unnamed.RenderPropsStore;
import unnamed.ReversedSpannableStringBuilder;
import unnamed.SoftLineBreakNode;
import unnamed.SpanEntry;
import unnamed.SpanFactoryRegistry;
import unnamed.SpanTextBuilder;
import unnamed.StrongEmphasisNode;
import unnamed.TextNode;
import unnamed.TextViewMarkerSpan;
import unnamed.TextVisitor;
import unnamed.ThematicBreakNode;
import unnamed.ThemeBuilder;

/**
 * Renders chat markdown into a TextView as spans, then re-links the [label](url) and [label][ref]
 * patterns found in the raw text.
 */
public final class ChatGptMarkdownUtil {

    private static final Pattern INLINE_LINK =
            Pattern.compile("\\[([^\\]\\n]+)]\\((https?://[^\\s)]+)\\)");

    /**
     * Matches [label][ref]. The ref is resolved through REFERENCE_DEFINITION matches.
     */
    private static final Pattern REFERENCE_LINK =
            Pattern.compile("\\[([^\\]\\n]+)]\\[([^\\]\\n]+)]");

    /**
     * Multiline mode, so each whole line of the form "[ref]: http..." defines a ref. Whitespace
     * around the parts is allowed.
     */
    private static final Pattern REFERENCE_DEFINITION =
            Pattern.compile("(?m)^\\s*\\[([^\\]\\n]+)]\\s*:\\s*(https?://\\S+)\\s*$");

    public static void renderMarkdown(TextView textView, String markdown) {
        // Null or empty input skips parsing and only sets the text, but the link movement method
        // at the end is still installed.
        if (!TextUtils.isEmpty(markdown)) {

            Context context = textView.getContext();
            ArrayList plugins = new ArrayList<>(3);
            TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
            plugins.add(new CoreMarkdownPlugin());
            plugins.add(new CoreMarkdownPlugin());

            if (plugins.isEmpty()) {
                AppLogger.fail("No plugins were added to this builder. Use #usePlugin method to add them");
                return;
            }

            // order plugins, core plugins first
            int size = plugins.size();
            ArrayList resolved = new ArrayList<>(size);
            HashSet resolvingPlugins = new HashSet<>(3);

            // Core plugins are inserted at the front and any others appended. Plugins already
            // resolved are skipped.
            for (int i = 0; i < size; i++) {
                CoreMarkdownPlugin plugin = (CoreMarkdownPlugin) plugins.get(i);
                if (resolved.contains(plugin)) {
                    continue;
                }
                if (resolvingPlugins.contains(plugin)) {
                    Errors.failWithItems(resolvingPlugins, "Cyclic dependency chain found: ");
                    return;
                }
                resolvingPlugins.add(plugin);
                resolvingPlugins.remove(plugin);
                if (!resolved.contains(plugin)) {
                    if (CoreMarkdownPlugin.class.isAssignableFrom(plugin.getClass())) {
                        resolved.add(0, plugin);
                    } else {
                        resolved.add(plugin);
                    }
                }
            }

            ArrayList extensions = new ArrayList<>();
            ArrayList delimiterProcessors = new ArrayList<>();
            ArrayList postProcessors = new ArrayList<>();
            Set coreBlockTypes = MarkdownDocumentParser.coreBlockTypes;

            // theme sizes in pixels
            float density = context.getResources().getDisplayMetrics().density;
            ThemeBuilder theme = new ThemeBuilder();
            // Each size is rounded to the nearest pixel. At density 2.75, 8dp gives 22, 24dp gives
            // 66, 4dp gives 11 and 1dp gives 3.
            theme.codeBlockMargin = (int) (8.0F * density + 0.5F);
            theme.blockMargin = (int) (24.0F * density + 0.5F);
            int quoteWidth = theme.blockQuoteWidth = (int) (4.0F * density + 0.5F);
            theme.headingBreakHeight = theme.bulletListItemStrokeWidth = (int) (1.0F * density + 0.5F);
            // The thematic break reuses the 4dp block-quote width.
            theme.thematicBreakHeight = quoteWidth;

            ConfigurationBuilder configurationBuilder = new ConfigurationBuilder(0);
            HashMap nodeVisitors = new HashMap<>();
            HashMap spanFactories = new HashMap<>(3);
            int resolvedSize = resolved.size();
            for (int i = 0; i < resolvedSize; i++) {
                CoreMarkdownPlugin plugin = (CoreMarkdownPlugin) resolved.get(i);
                nodeVisitors.put(TextNode.class, new TextVisitor(plugin));
                nodeVisitors.put(StrongEmphasisNode.class, new CoreNodeVisitor((byte) 6));
                nodeVisitors.put(EmphasisNode.class, new CoreNodeVisitor((byte) 7));
                nodeVisitors.put(BlockQuoteNode.class, new CoreNodeVisitor((byte) 8));
                nodeVisitors.put(CodeNode.class, new CoreNodeVisitor((byte) 9));
                nodeVisitors.put(FencedCodeBlockNode.class, new CoreNodeVisitor((byte) 10));
                nodeVisitors.put(IndentedCodeBlockNode.class, new CoreNodeVisitor((byte) 11));
                nodeVisitors.put(ImageNode.class, new CoreNodeVisitor((byte) 12));
                nodeVisitors.put(BulletListNode.class, new CoreNodeVisitor((byte) 14));
                nodeVisitors.put(OrderedListNode.class, new CoreNodeVisitor((byte) 14));
                nodeVisitors.put(ListItemNode.class, new CoreNodeVisitor((byte) 13));
                nodeVisitors.put(ThematicBreakNode.class, new CoreNodeVisitor((byte) 0));
                nodeVisitors.put(HeadingNode.class, new CoreNodeVisitor((byte) 1));
                nodeVisitors.put(SoftLineBreakNode.class, new CoreNodeVisitor((byte) 2));
                nodeVisitors.put(HardLineBreakNode.class, new CoreNodeVisitor((byte) 3));
                nodeVisitors.put(ParagraphNode.class, new CoreNodeVisitor((byte) 4));
                nodeVisitors.put(LinkNode.class, new CoreNodeVisitor((byte) 5));
                // Fenced and indented code blocks share one factory instance.
                CoreSpanFactory codeBlockFactory = new CoreSpanFactory((byte) 1);
                spanFactories.put(StrongEmphasisNode.class, new CoreSpanFactory((byte) 7));
                spanFactories.put(EmphasisNode.class, new CoreSpanFactory((byte) 3));
                spanFactories.put(BlockQuoteNode.class, new CoreSpanFactory((byte) 0));
                spanFactories.put(CodeNode.class, new CoreSpanFactory((byte) 2));
                spanFactories.put(FencedCodeBlockNode.class, codeBlockFactory);
                spanFactories.put(IndentedCodeBlockNode.class, codeBlockFactory);
                spanFactories.put(ListItemNode.class, new CoreSpanFactory((byte) 6));
                spanFactories.put(HeadingNode.class, new CoreSpanFactory((byte) 4));
                spanFactories.put(LinkNode.class, new CoreSpanFactory((byte) 5));
                spanFactories.put(ThematicBreakNode.class, new CoreSpanFactory((byte) 8));
            }

            // The configuration gets a copy of the theme, so later writes to theme do not reach
            // it.
            ThemeBuilder themeCopy = new ThemeBuilder();
            themeCopy.blockMargin = theme.blockMargin;
            themeCopy.blockQuoteWidth = theme.blockQuoteWidth;
            themeCopy.bulletListItemStrokeWidth = theme.bulletListItemStrokeWidth;
            themeCopy.codeBlockMargin = theme.codeBlockMargin;
            themeCopy.headingBreakHeight = theme.headingBreakHeight;
            themeCopy.thematicBreakHeight = theme.thematicBreakHeight;
            // The registry receives a read-only view of the factory map.
            Map factories = Collections.unmodifiableMap(spanFactories);
            SpanFactoryRegistry spanFactoryRegistry = new SpanFactoryRegistry();
            spanFactoryRegistry.factories = factories;
            configurationBuilder.theme = themeCopy;
            configurationBuilder.spansFactory = spanFactoryRegistry;
            // fill in defaults for components that were not set
            if (configurationBuilder.drawableLoader == null) {
                configurationBuilder.drawableLoader = new DefaultResolver((byte) 3);
            }
            if (configurationBuilder.syntaxHighlight == null) {
                configurationBuilder.syntaxHighlight = new NoOpSyntaxHighlight((byte) 10);
            }
            if (configurationBuilder.linkResolver == null) {
                configurationBuilder.linkResolver = new DefaultLinkResolver((byte) 8);
            }
            if (configurationBuilder.imageDestinationProcessor == null) {
                configurationBuilder.imageDestinationProcessor = new NoOpDestinationProcessor((byte) 7);
            }
            if (configurationBuilder.imageSizeResolver == null) {
                configurationBuilder.imageSizeResolver = new DefaultResolver((byte) 7);
            }
            MarkdownConfiguration configuration = new MarkdownConfiguration(configurationBuilder);

            ArrayList parserFactories = new ArrayList<>();
            parserFactories.addAll(extensions);
            // Block parser factories are ordered with extensions first, then core types in the
            // set's iteration order.
            for (Object type : coreBlockTypes) {
                parserFactories.add(MarkdownDocumentParser.blockParserFactories.get(type));
            }

            DefaultInlineParserFactory inlineParserFactory = new DefaultInlineParserFactory((byte) 8);
            Map definitions = Collections.EMPTY_MAP;
            InlineContext inlineContext = new InlineContext(delimiterProcessors, definitions, (byte) 10);
            new InlineContentParser(inlineContext);

            List definedPlugins = Collections.unmodifiableList(resolved);

            if (markdown == null) {
                NullChecks.fail("input must not be null");
                return;
            }

            MarkdownDocumentParser parser = new MarkdownDocumentParser(parserFactories, inlineParserFactory, delimiterProcessors);
            // parse line by line, treating "\r\n" as a single break
            int start = 0;
            while (true) {
                int lineBreak = -1;
                int length = markdown.length();
                for (int i = start; i < length; i++) {
                    char c = markdown.charAt(i);

                    if (c == '\n' || c == '\r') {
                        lineBreak = i;
                        break;
                    }
                }
                if (lineBreak == -1) break;

                parser.parseLine(markdown.substring(start, lineBreak));

                start = lineBreak + 1;

                // "\r\n" counts as one break and does not produce an empty line. A lone '\r' or
                // '\n' ends one line each. For example, "a\r\nb" parses "a" and then "b".
                if (start < markdown.length() && markdown.charAt(lineBreak) == '\r' && markdown.charAt(start) == '\n') {
                    start = lineBreak + 2;
                }
            }

            // Parses the text after the last break. start == 0 covers input with no break at all.
            // Input that ends in a break adds no empty last line.
            if (markdown.length() > 0 && (start == 0 || start < markdown.length())) {
                parser.parseLine(markdown.substring(start));
            }

            // The open block is closed before inline parsing, so every block's content is
            // complete.
            parser.finalizeBlock(parser.activeBlockParser);
            InlineContext documentContext = new InlineContext(parser.delimiterProcessors, parser.definitions, (byte) 10);
            InlineContentParser inlineParser = new InlineContentParser(documentContext);

            Iterator blockParsers = parser.blockParsers.iterator();
            while (blockParsers.hasNext()) {
                ((BlockParserBase) blockParsers.next()).parseInlines(inlineParser);
            }

            MarkdownDocument document = (MarkdownDocument) parser.documentBlockParser.block;
            Iterator postProcessorIterator = postProcessors.iterator();
            // No post processors are registered here, and any entry throws.
            if (postProcessorIterator.hasNext()) {
                throw ReceiverRegistrar.unexpected(postProcessorIterator);
            }

            RenderPropsStore renderProps = new RenderPropsStore((byte) 14);
            DefaultBlockHandler blockHandler = new DefaultBlockHandler((byte) 4);
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
            Map visitors = Collections.unmodifiableMap(nodeVisitors);
            MarkdownVisitor visitor = new MarkdownVisitor(configuration, renderProps, spanTextBuilder, visitors, blockHandler);

            visitor.visit(document);

            SpanTextBuilder result = (SpanTextBuilder) visitor.builder;
            SpannableStringBuilder text = new ReversedSpannableStringBuilder(result.text);
            for (SpanEntry span : (ArrayDeque<SpanEntry>) result.spans) {
                text.setSpan(span.what, span.start, span.end, span.flags);
            }

            // If rendering produced no text, fall back to the raw markdown without spans.
            if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(markdown)) {
                text = new SpannableStringBuilder(markdown);
            }

            // runs once per plugin
            for (Object plugin : definedPlugins) {
                NumberedItemSpan[] numberSpans = text.getSpans(0, text.length(), NumberedItemSpan.class);
                if (numberSpans != null) {
                    Paint paint = textView.getPaint();
                    for (NumberedItemSpan numberSpan : numberSpans) {
                        // The margin is the width of the item's number measured with the
                        // TextView's paint, rounded to the nearest pixel.
                        numberSpan.margin = (int) (paint.measureText(numberSpan.number) + 0.5F);
                    }
                }

                // Old markers are removed so that exactly one marker covers the whole text.
                TextViewMarkerSpan[] markerSpans = text.getSpans(0, text.length(), TextViewMarkerSpan.class);
                if (markerSpans != null) {
                    for (TextViewMarkerSpan markerSpan : markerSpans) {
                        text.removeSpan(markerSpan);
                    }
                }

                TextViewMarkerSpan marker = new TextViewMarkerSpan();
                new WeakReference<>(textView);
                // 18 is SPAN_INCLUSIVE_INCLUSIVE, so the marker grows with text inserted at either
                // end.
                text.setSpan(marker, 0, text.length(), 18);
            }

            textView.setText(text, bufferType);

            for (Object plugin : definedPlugins) {
                // Keeps any existing movement method. The LinkClickMovementMethod set at the end
                // replaces it anyway.
                if (textView.getMovementMethod() == null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            // collect inline and reference style links
            ArrayList links = new ArrayList<>();

            Matcher inlineMatcher = INLINE_LINK.matcher(markdown);
            while (inlineMatcher.find()) {
                String label = inlineMatcher.group(1);
                String url = inlineMatcher.group(2);
                links.add(new Link(label, url));
            }

            // Definitions are collected first so that a reference resolves wherever its definition
            // appears. A later definition of the same ref overwrites an earlier one, and refs with
            // no definition are skipped.
            HashMap refs = new HashMap<>();
            Matcher definitionMatcher = REFERENCE_DEFINITION.matcher(markdown);
            while (definitionMatcher.find()) {
                refs.put(definitionMatcher.group(1), definitionMatcher.group(2));
            }

            Matcher referenceMatcher = REFERENCE_LINK.matcher(markdown);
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
                if (current instanceof Spannable) {
                    spannable = (Spannable) current;
                } else {
                    spannable = SpannableString.valueOf(current);
                }

                // Each label is searched from the end of the previous match, so repeated labels
                // link successive occurrences in order. If it is not found after that point, the
                // first occurrence in the text is used.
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
                            // Any URL spans already in the range are removed, so the URL from the
                            // markdown wins.
                            URLSpan[] urlSpans = spannable.getSpans(begin, end, URLSpan.class);

                            for (URLSpan urlSpan : urlSpans) {
                                spannable.removeSpan(urlSpan);
                            }

                            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so typing at either edge does not
                            // extend the link.
                            spannable.setSpan(new URLSpan(url), begin, end, 33);
                        }
                    }
                }

                // The text is set again only when a copy was made. A Spannable returned by getText
                // was edited in place.
                if (spannable != current) {
                    textView.setText(spannable);
                }
            }
        }
        else {
            textView.setText(markdown);
        }
        // A single LinkClickMovementMethod is created lazily and shared by every TextView, and it
        // replaces any method set above.
        LinkClickMovementMethod movementMethod = LinkClickMovementMethod.instance;
        if (movementMethod == null) {
            movementMethod = new LinkClickMovementMethod();
            LinkClickMovementMethod.instance = movementMethod;
        }

        textView.setMovementMethod(movementMethod);

    }

    /**
     * A label and URL pair taken from the raw markdown.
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
