/*
 * Wires ChatGptAIFileTempTag to its layout. The constructor looks up the four views by id and
 * stores them in the tag's fields, and unbind sets those fields back to null so the tag no longer
 * holds the views.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ChatGptAIFileTempTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIFileTempTag target;

    public ChatGptAIFileTempTag_ViewBinding(ChatGptAIFileTempTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error.
        target.mFileType = Utils.findRequiredViewAsType(source, R.id.fileType, "field 'mFileType'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mUpdatedAt = Utils.findRequiredViewAsType(source, R.id.updatedAt, "field 'mUpdatedAt'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    }

    @Override
    public final void unbind()
    {
        ChatGptAIFileTempTag target = this.target;
        if (target != null)
        {
            // Clearing target first makes a second unbind take the else branch, which reports the
            // failure through AppLogger.
            this.target = null;
            target.mFileType = null;
            target.mText = null;
            target.mUpdatedAt = null;
            target.mCover = null;
        }
        else
        {
            AppLogger.fail( "Bindings already cleared.");
        }
    }
}
