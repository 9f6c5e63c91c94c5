// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. The colours of mention spans, normal and selected.
package com.linkedin.android.spyglass.mentions;

import android.graphics.Color;

public class MentionSpanConfig {
    public final int NORMAL_TEXT_COLOR;
    public final int NORMAL_TEXT_BACKGROUND_COLOR;
    public final int SELECTED_TEXT_COLOR;
    public final int SELECTED_TEXT_BACKGROUND_COLOR;

    MentionSpanConfig(int normalTextColor, int normalTextBackgroundColor, int selectedTextColor,
                      int selectedTextBackgroundColor) {
        NORMAL_TEXT_COLOR = normalTextColor;
        NORMAL_TEXT_BACKGROUND_COLOR = normalTextBackgroundColor;
        SELECTED_TEXT_COLOR = selectedTextColor;
        SELECTED_TEXT_BACKGROUND_COLOR = selectedTextBackgroundColor;
    }

    public static class Builder {
        private int normalTextColor = Color.parseColor("#00a0dc");
        private int normalTextBackgroundColor = Color.TRANSPARENT;
        private int selectedTextColor = Color.WHITE;
        private int selectedTextBackgroundColor = Color.parseColor("#0077b5");

        public Builder setMentionTextColor(int color) {
            normalTextColor = color;
            return this;
        }

        public Builder setMentionTextBackgroundColor(int color) {
            normalTextBackgroundColor = color;
            return this;
        }

        public Builder setSelectedMentionTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setSelectedMentionTextBackgroundColor(int color) {
            selectedTextBackgroundColor = color;
            return this;
        }

        public MentionSpanConfig build() {
            return new MentionSpanConfig(normalTextColor, normalTextBackgroundColor, selectedTextColor,
                    selectedTextBackgroundColor);
        }
    }
}
