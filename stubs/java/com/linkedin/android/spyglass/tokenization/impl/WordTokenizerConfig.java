// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. Settings of WordTokenizer: the line separator, the characters that break words, the explicit
// characters that start a mention, the least length of an implicit token and the most keywords.
package com.linkedin.android.spyglass.tokenization.impl;

public class WordTokenizerConfig {
    public final String LINE_SEPARATOR;
    public final String WORD_BREAK_CHARS;
    public final String EXPLICIT_CHARS;
    public final int THRESHOLD;
    public final int MAX_NUM_KEYWORDS;

    private WordTokenizerConfig(String lineSeparator, String wordBreakChars, String explicitChars,
                                int threshold, int maxNumKeywords) {
        LINE_SEPARATOR = lineSeparator;
        WORD_BREAK_CHARS = wordBreakChars;
        EXPLICIT_CHARS = explicitChars;
        THRESHOLD = threshold;
        MAX_NUM_KEYWORDS = maxNumKeywords;
    }

    public static class Builder {
        private String lineSeparator = System.getProperty("line.separator");
        private String wordBreakChars = " ." + System.getProperty("line.separator");
        private String explicitChars = "@";
        private int threshold = 4;
        private int maxNumKeywords = 1;

        public Builder setLineSeparator(String lineSeparator) {
            this.lineSeparator = lineSeparator;
            return this;
        }

        public Builder setWordBreakChars(String wordBreakChars) {
            this.wordBreakChars = wordBreakChars;
            return this;
        }

        public Builder setExplicitChars(String explicitChars) {
            this.explicitChars = explicitChars;
            return this;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setMaxNumKeywords(int maxNumKeywords) {
            this.maxNumKeywords = maxNumKeywords;
            return this;
        }

        public WordTokenizerConfig build() {
            return new WordTokenizerConfig(lineSeparator, wordBreakChars, explicitChars, threshold, maxNumKeywords);
        }
    }
}
