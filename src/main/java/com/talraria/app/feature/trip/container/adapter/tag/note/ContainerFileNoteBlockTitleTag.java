/*
 * Binds one note block's title to an editable text field and writes the user's edits back into the
 * block's wrapper. updateView loads the title with the text watcher detached, so filling the field
 * is never reported as an edit. Edits reach the wrapper and the callback only after addTextWatcher
 * is called and a callback has been given to setCallback. applyReadingMode sets a flag that the
 * next updateView reads: in reading mode it disables the field, and otherwise it puts the cursor
 * at the end of the title and requests focus once per parent note.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesNoteAdapter;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;

import unnamed.OtpVisibleRunnable;

public class ContainerFileNoteBlockTitleTag extends Tag implements TripContainerFilesNoteAdapter.ContainerBookingNoteReadingMode {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @BindView(R.id.noteTitle)
    AppCompatEditText mNoteTitle;

    private boolean mIsReadingMode;

    private ContainerFileNoteDictionary.FileNoteBlockWrapper mWrapper;
    private TripContainerFilesNoteAdapter.ContainerBookingNoteTitleEditTextCallback mContainerBookingNoteTitleEditTextCallback;
    /**
     * Only afterTextChanged acts, and it does nothing until updateView has bound a wrapper and
     * setCallback has supplied a callback.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != mWrapper && null != mContainerBookingNoteTitleEditTextCallback) {
                String oldDescription = mWrapper.getTitle(), newDescription = s.toString();
                // If the text equals the stored title, the method returns early, so re-setting
                // "Day 1" over "Day 1" neither writes the wrapper nor fires onTitleChanged.
                if (newDescription.equals(oldDescription)) {
                    return;
                }

                mWrapper.setTitle(newDescription);
                mContainerBookingNoteTitleEditTextCallback.onTitleChanged(newDescription);
            }
        }
    };

    public ContainerFileNoteBlockTitleTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_container_booking_note_block_title, context, parent);
    }

    public final void addTextWatcher() {
        mNoteTitle.addTextChangedListener(mTextWatcher);
    }

    public final void setCallback(TripContainerFilesNoteAdapter.ContainerBookingNoteTitleEditTextCallback callback) {
        mContainerBookingNoteTitleEditTextCallback = callback;
    }

    @Override
    public final Object applyReadingMode(boolean isReadingMode) {
        mIsReadingMode = isReadingMode;
        return this;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof ContainerFileNoteDictionary.FileNoteBlockWrapper) {
            ContainerFileNoteDictionary.FileNoteBlockWrapper wrapper = mWrapper = (ContainerFileNoteDictionary.FileNoteBlockWrapper) object;

            // Detaching the watcher before setText keeps this programmatic load from counting as a
            // user edit. The watcher stays off until addTextWatcher is called again.
            mNoteTitle.removeTextChangedListener(mTextWatcher);

            String description = wrapper.getTitle();
            mNoteTitle.setText(description);
            mNoteTitle.setEnabled(!mIsReadingMode);

            final ContainerFileNoteDictionary.BookingNoteWrapper parentWrapper = mWrapper.getParent();

            if (!mIsReadingMode) {
                mNoteTitle.post(new OtpVisibleRunnable(this, (byte) 5));

                // Focus is requested only while the parent's flag is unset, and the flag is set
                // just below. So only the first edit-mode bind under a parent grabs focus.
                if (!parentWrapper.isUnFocusToTitle()) {
                    mNoteTitle.requestFocus();
                }

                // Puts the cursor after the last character: a null or empty title gives 0, and
                // "Hotel" gives 5. TextUtils.isEmpty also covers null, so length() is never called
                // on null.
                mNoteTitle.setSelection(TextUtils.isEmpty(description) ? ZERO : description.length());
                parentWrapper.setUnFocusToTitle(true);
            }
        }
    }
}
