package com.talraria.app.feature.comments;

import android.content.Context;
import android.graphics.Color;

import com.talraria.app.R;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@Deprecated
public class MentionsOfComments implements q8.a_2, n8.c_2 {

  private static final String BUCKET = "people-network";

  private static final p8.a_2 tokenizerConfig = new p8.a_2(1, 2, System.getProperty("line.separator"), "", ", ");

  private Set<String> mCommentUserName;
  private MentionsEditText mMentionsEditText;

  public MentionsOfComments(Context context , MentionsEditText mentionsEditText, Set<String> commentUserName){
    mMentionsEditText = mentionsEditText;
    mCommentUserName = commentUserName;

    mMentionsEditText.setTokenizer(new w1.c_2(tokenizerConfig, 29));

    mMentionsEditText.setQueryTokenReceiver(this);

    mMentionsEditText.setSuggestionsVisibilityManager(this);

    int colorLineBorder = Color.parseColor("#00a0dc");

    int mentionLineBorder = Color.parseColor("#0077b5");

    // Without a context the span uses Color.BLUE; a primary color of -1, which is opaque white as
    // an int, is replaced by colorLineBorder.
    int c = context == null ? Color.BLUE : context.getResources().getColor(R.color.primary);

    mMentionsEditText.setMentionSpanConfig(
        new k8.a_2(c == -1 ? colorLineBorder : c, 0, -1, mentionLineBorder)
    );
  }

  @Override
  public java.util.List<String> onQueryReceived(final o8.a_2 queryToken) {
    final java.util.List<String> buckets = Collections.singletonList(BUCKET);
    final List<String> suggestions = new ArrayList<>(
        w6.i.c(
            mCommentUserName, new v6.m_2() {
              @Override
              public final boolean apply(Object input) {
                // Null names never match; other names match when they contain queryToken.a, and
                // matches are copied into a new mutable list.
                String name = (String) input;
                return name != null ? name.contains(queryToken.a) : false;
              }
            }
        )
    );
      return suggestions;
  }

  public void onReceiveSuggestionsResult(final l8.b_2 result, final String bucket) {}

  @Override
  public void displaySuggestions(final boolean display) {}

  @Override
  public boolean isDisplayingSuggestions() {
    // Always false, and displaySuggestions ignores its argument, so no visibility state is kept
    // here.
    return false;
  }
}
