// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. Finds the bounds of the token around the cursor and says whether it may be a mention.
package com.linkedin.android.spyglass.tokenization.interfaces;

import android.text.Spanned;

public interface Tokenizer {
    int findTokenStart(Spanned text, int cursor);

    int findTokenEnd(Spanned text, int cursor);

    boolean isValidMention(Spanned text, int start, int end);

    boolean isExplicitChar(char c);

    boolean isWordBreakingChar(char c);
}
