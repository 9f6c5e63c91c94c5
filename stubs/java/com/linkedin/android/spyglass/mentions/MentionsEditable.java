// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. The editable text of a MentionsEditText, holding MentionSpans.
package com.linkedin.android.spyglass.mentions;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentionsEditable extends SpannableStringBuilder {
    public MentionsEditable(CharSequence text) {
        super(text);
    }

    public List<MentionSpan> getMentionSpans() {
        return new ArrayList<>(Arrays.asList(getSpans(0, length(), MentionSpan.class)));
    }
}
