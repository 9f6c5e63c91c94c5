/*
 * Binds ChatGptAIFileUploadTag. The constructor finds each required view by id, assigns it to the
 * tag's field with the expected type, and loads the drawable used as the progress overlay. unbind
 * nulls the view fields so the tag stops holding them. No click listeners are attached, so unbind
 * has none to remove.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ChatGptAIFileUploadTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIFileUploadTag target;

    public ChatGptAIFileUploadTag_ViewBinding(ChatGptAIFileUploadTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mFileType = Utils.findRequiredViewAsType(source, R.id.fileType, "field 'mFileType'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mUpdatedAt = Utils.findRequiredViewAsType(source, R.id.updatedAt, "field 'mUpdatedAt'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", AppCompatTextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", AppCompatTextView.class);
        // mMask is taken as a plain View, since the tag only calls setForeground on it.
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");

        // Context.getDrawable resolves the drawable against the context's theme at bind time.
        target.FOREGROUND = source.getContext().getDrawable(R.drawable.bg_trip_content_item_16dp);
    }

    @Override
    public final void unbind()
    {
        ChatGptAIFileUploadTag target = this.target;
        if (target != null)
        {
            // Clearing target first means a repeated unbind reaches the else branch and calls
            // AppLogger.fail.
            this.target = null;
            target.mDescription = null;
            target.mFileType = null;
            target.mText = null;
            target.mUpdatedAt = null;
            target.mCover = null;
            target.mType = null;
            target.mProgress = null;
            target.mMask = null;
        }
        else
        {
            AppLogger.fail( "Bindings already cleared.");
        }
    }
}
