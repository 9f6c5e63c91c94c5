/*
 * Renders one uploaded or uploading file with its title, upper-case extension, type label,
 * formatted update time, cover image and progress. While progress is below 100, the mask gets the
 * overlay drawable, shows a percent and ignores clicks. At 100 or more, the overlay clears and
 * clicks go to the shared listener. The type label comes from the map supplied by
 * setTypeTextMapping, keyed by the file type's string form.
 */
package com.talraria.app.feature.trip.container.adapter.tag.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNoteUploadAdapter;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import java.util.Map;

public class UploadItemTag extends Tag {

    @BindView(R.id.fileType)
    TextView mFileType;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.updatedAt)
    TextView mUpdatedAt;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.type)
    AppCompatTextView mType;

    @BindView(R.id.progress)
    AppCompatTextView mProgress;

    @BindView(R.id.mask)
    View mMask;

    @BindDrawable(R.drawable.bg_trip_content_item_16dp)
    Drawable FOREGROUND;

    private final View.OnClickListener mOnClickListener;
    private ContainerFileNoteUploadAdapter.UploadItemWrapper mFileWrapper;
    private Map<String, String> mTypeTextMapping;

    public UploadItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_file_upload_item, context, parent);
        mOnClickListener = onClickListener;
    }

    /**
     * Keys are file type numbers as strings; until this is set, the type label stays empty.
     */
    public final void setTypeTextMapping(Map typeTextMapping) {
        mTypeTextMapping = typeTextMapping;
    }

    @Override
    public final void updateView(int position, Object data) {
        mFileWrapper = (data instanceof ContainerFileNoteUploadAdapter.UploadItemWrapper) ? (ContainerFileNoteUploadAdapter.UploadItemWrapper) data : null;

        // Data that is not a wrapper, or a wrapper without a file, leaves the views as they were
        // last bound.
        if (mFileWrapper != null) {

            ContainerFilesRequest.ContainerFile file = mFileWrapper.getFile();

            if (file != null) {

                int progress = file.progress();
                // Example: progress 42 shows "42%" with the overlay and no click listener;
                // progress 100 clears the text and enables clicks.
                boolean running = progress < 100;

                mMask.setForeground(running ? FOREGROUND : null);
                mMask.setOnClickListener(running ? null : mOnClickListener);
                mProgress.setText(running ? String.format("%1$s%%", progress) : null);

                String title = file.title();

                mText.setText(title);
                mFileType.setText(Util.fileExtension(title).toUpperCase());
                mType.setText(null == mTypeTextMapping ? null : mTypeTextMapping.get(String.valueOf(file.type())));

                String updatedAt = file.updatedAt();

                try {
                    // The value is parsed as a number and formatted as date and time; a
                    // non-numeric value, including null, ends in the catch and is shown as
                    // received.
                    long time = Long.parseLong(updatedAt);
                    updatedAt = Util.getSlashDateFormat().format(time) + " " + Util.getTimeFormat(true).format(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                mUpdatedAt.setText(updatedAt);

                Photo photo = file.cover();
                String url = (photo != null) ? photo.photoLink(true) : null;

                // With no cover link, the drawable resource id is passed as a string to loadImage.
                mCover.loadImage(TextUtils.isEmpty(url) ? String.valueOf(R.drawable.ic_talraria_avatar_white_tiny) : url);
            }
        }
    }
}
