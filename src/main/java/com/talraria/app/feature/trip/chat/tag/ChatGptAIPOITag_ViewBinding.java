/*
 * Binds the recyclerView field of a ChatGptAIPOITag and loads its DIVIDE drawable from the view's
 * context; unbind clears only the RecyclerView field and may run once.
 */
package com.talraria.app.feature.trip.chat.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAIPOITag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAIPOITag target;

    public ChatGptAIPOITag_ViewBinding(ChatGptAIPOITag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // Throws if recyclerView is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        Context context = source.getContext();
        // ContextCompat.getDrawable resolves the drawable against the source view's context and
        // its theme.
        target.DIVIDE = ContextCompat.getDrawable(context, R.drawable.divider_line_transparent_width_8);
    }

    @Override
    public final void unbind() {
        ChatGptAIPOITag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
