// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. Receives each query token and answers the suggestion buckets it looks in.
package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
