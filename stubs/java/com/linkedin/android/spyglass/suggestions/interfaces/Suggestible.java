// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. Something that can be suggested: an id and the text shown in the suggestions.
package com.linkedin.android.spyglass.suggestions.interfaces;

import android.os.Parcelable;

public interface Suggestible extends Parcelable {
    int getSuggestibleId();

    String getSuggestiblePrimaryText();
}
