// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. An EditText that, as the user types, finds the token at the cursor with its Tokenizer,
// hands a valid one to the QueryTokenReceiver, and shows the suggestions (through the
// SuggestionsVisibilityManager) while the receiver has buckets to look in.
package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import java.util.List;

public class MentionsEditText extends EditText {
    private Tokenizer tokenizer;
    private QueryTokenReceiver queryTokenReceiver;
    private SuggestionsVisibilityManager suggestionsVisibilityManager;
    private MentionSpanConfig mentionSpanConfig = new MentionSpanConfig.Builder().build();

    public MentionsEditText(Context context) {
        this(context, null);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTokenMaybeChanged(s);
            }
        });
    }

    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        this.suggestionsVisibilityManager = manager;
    }

    public void setMentionSpanConfig(MentionSpanConfig config) {
        this.mentionSpanConfig = config;
    }

    public MentionSpanConfig getMentionSpanConfig() {
        return mentionSpanConfig;
    }

    private void onTokenMaybeChanged(Editable text) {
        if (tokenizer == null || queryTokenReceiver == null) {
            return;
        }
        int cursor = Math.max(0, getSelectionStart());
        int start = tokenizer.findTokenStart(text, cursor);
        int end = tokenizer.findTokenEnd(text, cursor);
        List<String> buckets = null;
        if (tokenizer.isValidMention(text, start, end)) {
            String token = text.subSequence(start, end).toString();
            char first = token.charAt(0);
            QueryToken queryToken = tokenizer.isExplicitChar(first) ? new QueryToken(token, first) : new QueryToken(token);
            buckets = queryTokenReceiver.onQueryReceived(queryToken);
        }
        if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.displaySuggestions(buckets != null && !buckets.isEmpty());
        }
    }
}
