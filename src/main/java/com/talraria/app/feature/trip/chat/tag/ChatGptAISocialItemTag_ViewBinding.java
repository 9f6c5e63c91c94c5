/*
 * Binds the cover, title and subtitle views of a ChatGptAISocialItemTag and sends debounced clicks
 * on chatGPTItemSocial to its click method; unbind clears those fields and the listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAISocialItemTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAISocialItemTag target;

    private View chatGPTItemSocialView;

    public ChatGptAISocialItemTag_ViewBinding(ChatGptAISocialItemTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // Each required lookup throws on a missing id or a wrong view type, so a layout without
        // these views fails when the tag is created.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chatGPTItemSocial, "method 'click'");
        chatGPTItemSocialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        ChatGptAISocialItemTag target = this.target;
        // Unbinding twice throws, because target is nulled on the first call; the listener
        // captured the constructor's target, so removing it below is what stops clicks.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCover = null;
        target.mTitle = null;
        target.mSubtitle = null;

        chatGPTItemSocialView.setOnClickListener(null);
        chatGPTItemSocialView = null;
    }
}
