/*
 * Binds one file row of a trip container: title, type label, update time, cover and a more button.
 * updateView reads the ContainerFile inside a FileWrapper and decides whether the row is frozen,
 * meaning overlaid, showing loading and ignoring row taps. setEditable and setTypeTextMapping must
 * be called before updateView, which reads both. The more button puts this tag on the clicked
 * view, so the listener can read getFile back from it.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import java.util.Map;

public class ContainerFileNoteTag extends Tag {

    private final View.OnClickListener mOnClickListener;

    /**
     * Reset at the start of each updateView, so getFile returns null after binding any object that
     * is not a FileWrapper.
     */
    private TripContainerFilesAdapter.FileWrapper mFileWrapper;

    private boolean mEditable;
    private Map<String, String> mTypeTextMapping;

    @BindView(R.id.loading)
    RouteLoadingView mLoading;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.fileType)
    TextView mFileType;

    @BindView(R.id.more)
    View mMore;

    @BindView(R.id.updatedAt)
    TextView mUpdatedAt;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.type)
    AppCompatTextView mType;

    @BindDrawable(R.drawable.bg_trip_content_item_16dp)
    Drawable FOREGROUND;

    public ContainerFileNoteTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_file_note, context, parent);

        mOnClickListener = onClickListener;
    }

    public final ContainerFilesRequest.ContainerFile getFile() {
        if (mFileWrapper == null) {
            return null;
        }

        return mFileWrapper.getFile();
    }

    public final TripContainerFilesAdapter.FileWrapper getFileWrapper() {
        return mFileWrapper;
    }

    public final void setEditable(boolean editable) {
        mEditable = editable;
    }

    public final void setTypeTextMapping(Map typeTextMapping) {
        mTypeTextMapping = typeTextMapping;
    }

    @OnClick(R.id.more)
    public void click(View view) {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        mFileWrapper = null;

        if(object instanceof TripContainerFilesAdapter.FileWrapper) {
            mFileWrapper = (TripContainerFilesAdapter.FileWrapper) object;
        }

        // if empty
        if (mFileWrapper == null) {
            return;
        }

        // mEditable is read only here, so a later setEditable shows up on the next bind.
        mMore.setVisibility(mEditable ? View.VISIBLE : View.GONE);

        ContainerFilesRequest.ContainerFile file = mFileWrapper.getFile();

        // if empty
        if (file == null) {
            return;
        }

        String title = file.title();
        String fileType = getContext().getString(R.string._text_note);


        boolean freeze = false;

        // type 1 is a note; other files stay frozen until their progress reaches 100
        if (file.type() != 1) {
            // For example, an upload at progress 40 stays frozen, and from 100 on it is clickable;
            // its label is the uppercased Util.fileExtension of the title instead of the note
            // string.
            fileType = Util.fileExtension(title).toUpperCase();

            freeze = file.progress() < 100;
        } else {
            // Notes have no progress, so their frozen state comes from the shared dictionary entry
            // for the file id, and a missing entry means not frozen.
            ContainerFileNoteDictionary dictionary = ContainerFileNoteDictionary.getInstance();
            ContainerFileNoteDictionary.BookingNoteWrapper wrapper = dictionary.getNote(file.id());
            freeze = wrapper != null && wrapper.isFreeze();
        }

        itemView.setForeground(freeze ? FOREGROUND : null);
        // Removing the listener, not the overlay, is what stops taps on a frozen row from reaching
        // mOnClickListener.
        itemView.setOnClickListener(freeze ? null : mOnClickListener);
        mLoading.setLoading(freeze);

        mText.setText(title);
        mFileType.setText(fileType);

        // Keys are the type as a decimal string, so type 1 is looked up under "1".
        String typeText = mTypeTextMapping == null ? null : mTypeTextMapping.get(String.valueOf(file.type()));

        // A missing or empty mapping clears mType so it does not keep text from a previously
        // bound item.
        if (!TextUtils.isEmpty(typeText)) {
            mType.setText(typeText);
        } else {
            mType.setText("");
        }

        String updatedAt = file.updatedAt();

        try {
            // Read as epoch milliseconds and shown as a slash date plus time, in 24-hour form only
            // when the device uses it; non-numeric text, null included, is shown unchanged.
            long time = Long.parseLong(updatedAt);
            updatedAt = Util.getSlashDateFormat().format(time) + " " + Util.getTimeFormat(android.text.format.DateFormat.is24HourFormat(getContext())).format(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mUpdatedAt.setText(updatedAt);

        Photo photo = file.cover();
        String cover = photo != null ? photo.photoLink(true) : null;

        // Without a cover link, the drawable id is passed as a string instead.
        mCover.setImage(TextUtils.isEmpty(cover) ? String.valueOf(R.drawable.ic_talraria_avatar_white_tiny) : cover);
    }
}
