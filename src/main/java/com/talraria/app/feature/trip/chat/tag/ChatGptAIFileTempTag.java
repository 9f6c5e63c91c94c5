/*
 * Fills a chat row for a file that is about to be uploaded. When the bound item is a
 * ChatGptMessages whose message carries a pre-upload file, it writes the file title, its
 * upper-cased extension, a formatted creation time and a fixed cover image into the four views
 * that ChatGptAIFileTempTag_ViewBinding assigns.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIFileTempTag extends ChatGptTag
{
    @BindView(R.id.fileType)
    TextView mFileType;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.updatedAt)
    TextView mUpdatedAt;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @Override
    public final void updateView(int position, Object data)
    {
        // Any other data type, a missing message or a missing file leaves every view untouched, so
        // a recycled row keeps whatever it showed before.
        if (data instanceof ChatGptResult.ChatGptMessages)
        {
            ChatGptResult.ChatGptMsg msg = ((ChatGptResult.ChatGptMessages) data).message();
            ChatGptResult.ChatGptFile file = msg == null ? null : msg.filePreupload();

            if (file != null)
            {
                String fileName = file.title();
                mText.setText(fileName);

                mFileType.setText(Util.fileExtension(fileName).toUpperCase());

                // createdAt holds epoch millis; shown as "date time" when it parses
                String createdAt = file.createdAt();
                // Example: "1700000000000" is formatted, while a non-numeric or null value throws
                // NumberFormatException. That exception is logged, and the raw string is shown
                // unchanged.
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

    public ChatGptAIFileTempTag(int id, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(id, context, listener, parent);
    }
}
