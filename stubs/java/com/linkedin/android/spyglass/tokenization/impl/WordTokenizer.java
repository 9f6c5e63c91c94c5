// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. Splits the text into words by the configured break characters; a token is up to
// MAX_NUM_KEYWORDS words before the cursor, and it may be a mention when it starts with an
// explicit character or is at least THRESHOLD characters long.
package com.linkedin.android.spyglass.tokenization.impl;

import android.text.Spanned;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

public class WordTokenizer implements Tokenizer {
    private final WordTokenizerConfig config;

    public WordTokenizer() {
        this(new WordTokenizerConfig.Builder().build());
    }

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }

    @Override
    public int findTokenStart(Spanned text, int cursor) {
        int start = cursor;
        int words = 0;
        while (start > 0) {
            char c = text.charAt(start - 1);
            if (isExplicitChar(c)) {
                return start - 1;
            }
            if (config.LINE_SEPARATOR.indexOf(c) >= 0) {
                break;
            }
            if (isWordBreakingChar(c) && ++words >= config.MAX_NUM_KEYWORDS) {
                break;
            }
            start--;
        }
        while (start < cursor && isWordBreakingChar(text.charAt(start))) {
            start++;
        }
        return start;
    }

    @Override
    public int findTokenEnd(Spanned text, int cursor) {
        int end = cursor;
        while (end < text.length() && !isWordBreakingChar(text.charAt(end))) {
            end++;
        }
        return end;
    }

    @Override
    public boolean isValidMention(Spanned text, int start, int end) {
        if (start < 0 || end > text.length() || start >= end) {
            return false;
        }
        if (isExplicitChar(text.charAt(start))) {
            return end - start > 1;
        }
        return end - start >= config.THRESHOLD;
    }

    @Override
    public boolean isExplicitChar(char c) {
        return config.EXPLICIT_CHARS.indexOf(c) >= 0;
    }

    @Override
    public boolean isWordBreakingChar(char c) {
        return config.WORD_BREAK_CHARS.indexOf(c) >= 0 || config.LINE_SEPARATOR.indexOf(c) >= 0;
    }
}
