// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. The span over one mention in the text, drawn in the configured colours.
package com.linkedin.android.spyglass.mentions;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MentionSpan extends ClickableSpan {
    private final Mentionable mention;
    private final MentionSpanConfig config;
    private boolean selected;

    public MentionSpan(Mentionable mention, MentionSpanConfig config) {
        this.mention = mention;
        this.config = config;
    }

    public Mentionable getMention() {
        return mention;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDisplayString() {
        return mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL);
    }

    @Override
    public void onClick(View widget) {
        selected = !selected;
        widget.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(selected ? config.SELECTED_TEXT_COLOR : config.NORMAL_TEXT_COLOR);
        tp.bgColor = selected ? config.SELECTED_TEXT_BACKGROUND_COLOR : config.NORMAL_TEXT_BACKGROUND_COLOR;
        tp.setUnderlineText(false);
    }
}
