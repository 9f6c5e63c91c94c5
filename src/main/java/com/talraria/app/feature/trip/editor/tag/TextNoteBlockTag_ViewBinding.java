/*
 * Finds the three views of a text-note block by id in the inflated layout, assigns them to the
 * tag's package-visible fields and clears them again on unbind. Each lookup fails with an error
 * naming the field if the view is missing or has the wrong type. unbind can run once; a second
 * call throws because the target is already cleared.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TextNoteBlockTag_ViewBinding extends Tag_ViewBinding {
    private TextNoteBlockTag target;

    public TextNoteBlockTag_ViewBinding(TextNoteBlockTag target, View source) {
        super(target,source.getContext());
        this.target = target;
        target.mCovers = Utils.findRequiredViewAsType(source, R.id.covers, "field 'mCovers'", RecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.input, "field 'mEditText'", AppCompatEditText.class);
        target.mReadText = Utils.findRequiredViewAsType(source, R.id.output, "field 'mReadText'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        TextNoteBlockTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCovers = null;
        target.mEditText = null;
        target.mReadText = null;
    }
}
