/*
 * Shows a chat row for a file being uploaded. From the message's upload block it sets the
 * description. When a file is present, it also sets the title, extension, type text, creation
 * time, a fixed cover and an upload progress overlay. The message is kept in mMessage, and the
 * views come from ChatGptAIFileUploadTag_ViewBinding.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIFileUploadTag extends ChatGptTag
{
    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.fileType)
    TextView mFileType;

    @BindView(R.id.updatedAt)
    TextView mUpdatedAt;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.progress)
    AppCompatTextView mProgress;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.type)
    AppCompatTextView mType;

    /**
     * Overlay placed on mMask while the upload is still below 100 percent.
     */
    @BindDrawable(R.drawable.bg_trip_content_item_16dp)
    Drawable FOREGROUND;

    private ChatGptResult.ChatGptMsg mMessage;

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof ChatGptResult.ChatGptMessages)
        {
            mMessage = ((ChatGptResult.ChatGptMessages) data).message();

            ChatGptResult.ChatGptFileUpload fileUpload = mMessage.fileUpload();

            mDescription.setText(fileUpload.description());

            ChatGptResult.ChatGptFile file = fileUpload.file();

            // With no file, only the description is refreshed and the other file views keep their
            // earlier content.
            if (file != null)
            {
                int progress = file.progress();
                // Example: progress 42 shows "42%" and the overlay, while 100 or more clears both
                // the text and the overlay.
                boolean progressVisible = progress < 100;

                mMask.setForeground(progressVisible ? FOREGROUND : null);

                mProgress.setText(progressVisible ? String.format("%1$s%%", progress) : null);

                String fileName = file.title();
                mText.setText(fileName);

                mFileType.setText(Util.fileExtension(fileName).toUpperCase());
                mType.setText(file.typeText());

                // createdAt holds epoch millis; shown as "date time" when it parses
                String createdAt = file.createdAt();
                // A non-numeric or null createdAt throws NumberFormatException, which is logged,
                // and the raw value is shown as is.
                try
                {
                    long millis = Long.parseLong(createdAt);
                    createdAt = Util.getSlashDateFormat().format(millis) + " " + Util.getTimeFormat(true).format(millis);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }

                mUpdatedAt.setText(createdAt);
                mCover.loadImage("https://assets.example/app/icon_file_bg.png");
            }
        }
    }

    public ChatGptAIFileUploadTag(int id, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(id, context, listener, parent);
    }
}
