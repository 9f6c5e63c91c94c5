/*
 * Sets up a MentionsEditText to suggest mentions drawn from a set of comment user names. The
 * constructor installs a word tokenizer, registers this object as both the query receiver and the
 * suggestions visibility manager, and sets the mention colors. Each query filters the name set for
 * names that contain the typed keywords. isDisplayingSuggestions returns false.
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.graphics.Color;

import com.talraria.app.R;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@Deprecated
public class MentionsOfComments implements QueryTokenReceiver, SuggestionsVisibilityManager {

  private static final String BUCKET = "people-network";

  /**
   * Threshold 1 and at most 2 keywords: a query can start after one character and cover up to two
   * words, and a comma or a space breaks words.
   */
  private static final WordTokenizerConfig tokenizerConfig = new WordTokenizerConfig.Builder().setThreshold(1).setMaxNumKeywords(2).setLineSeparator(System.getProperty("line.separator")).setExplicitChars("").setWordBreakChars(", ").build();

  /**
   * The set is held by reference, so names added to it later are searched too.
   */
  private Set<String> mCommentUserName;
  private MentionsEditText mMentionsEditText;

  public MentionsOfComments(Context context , MentionsEditText mentionsEditText, Set<String> commentUserName){
    mMentionsEditText = mentionsEditText;
    mCommentUserName = commentUserName;

    mMentionsEditText.setTokenizer(new WordTokenizer(tokenizerConfig));

    mMentionsEditText.setQueryTokenReceiver(this);

    mMentionsEditText.setSuggestionsVisibilityManager(this);

    int colorLineBorder = Color.parseColor("#00a0dc");

    int mentionLineBorder = Color.parseColor("#0077b5");

    // Without a context, the mention color falls back to Color.BLUE.
    int c = context == null ? Color.BLUE : context.getResources().getColor(R.color.primary);

    // -1 is the int value of Color.WHITE. If the primary color is white, the first parsed color is
    // used instead. A selected mention is drawn in white on the second parsed color.
    mMentionsEditText.setMentionSpanConfig(
        new MentionSpanConfig.Builder().setMentionTextColor(c == -1 ? colorLineBorder : c).setMentionTextBackgroundColor(0).setSelectedMentionTextColor(-1).setSelectedMentionTextBackgroundColor(mentionLineBorder).build()
    );
  }

  @Override
  public java.util.List<String> onQueryReceived(final QueryToken queryToken) {
    final java.util.List<String> buckets = Collections.singletonList(BUCKET);
    // Guava's Collections2.filter returns a lazy view; copying it into an ArrayList runs the
    // predicate once per name now and gives a mutable result.
    final List<String> suggestions = new ArrayList<>(
        com.google.common.collect.Collections2.filter(
            mCommentUserName, new com.google.common.base.Predicate() {
              @Override
              public final boolean apply(Object input) {
                // Null names never match; other names match when they contain the token's keywords, and
                // matches are copied into a new mutable list.
                String name = (String) input;
                // contains is case-sensitive. With two keywords, the whole multi-word string,
                // space included, must appear in the name.
                return name != null ? name.contains(queryToken.getKeywords()) : false;
              }
            }
        )
    );
      return suggestions;
  }

  public void onReceiveSuggestionsResult(final SuggestionsResult result, final String bucket) {}

  @Override
  public void displaySuggestions(final boolean display) {}

  @Override
  public boolean isDisplayingSuggestions() {
    return false;
  }
}
