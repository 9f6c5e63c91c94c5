/*
 * Binds the cover, description and title views of a ChatGptAIPOIItemTag and routes debounced
 * clicks on chatGPTItemSocial to its click method; unbind nulls those fields and detaches the
 * listener, and may run only once.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIPOIItemTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAIPOIItemTag target;

    private View chatGPTItemSocialView;

    public ChatGptAIPOIItemTag_ViewBinding(ChatGptAIPOIItemTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or the view has the wrong type, so all three
        // views are non-null once the constructor returns.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chatGPTItemSocial, "method 'click'");
        chatGPTItemSocialView = view;
        // The listener calls the constructor's target parameter directly, so it stays live until
        // it is removed in unbind, not when the field is cleared.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        ChatGptAIPOIItemTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCover = null;
        target.mDescription = null;
        target.mTitle = null;

        chatGPTItemSocialView.setOnClickListener(null);
        chatGPTItemSocialView = null;
    }
}
