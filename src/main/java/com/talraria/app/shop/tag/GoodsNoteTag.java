/*
 * Binds a buyer note to a titled text field and writes the user's typing back into that note.
 * updateView picks the note from the object and sets the title, prefix, text and hint.
 * afterTextChanged is called from the content field's text watcher; it stores each edit in the
 * same note and reports non-empty edits together with the booking type.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.view.PrefixTextView;

public class GoodsNoteTag extends GoodsTag
{
    @BindView(R.id.title) PrefixTextView mTitle;
    @BindView(R.id.content) EditText mContent;

    @BindString(R.string._prefix_star) String _PREFIX;

    private int mBookingType;

    private Goods.Note mBuyerNote;

    /**
     * Stored only to be passed to the modified listener; it stays 0 until set.
     */
    public final void setBookingType(int type)
    {
        mBookingType = type;
    }

    @Override
    public final void updateView(int type, Object object)
    {
        Goods.Note note = null;

        // A Goods.GetNote supplier wins. Only when it yields null, or the object is not one, is
        // the object itself used, and only if it is a Goods.Note.
        if (object instanceof Goods.GetNote) note = ((Goods.GetNote) object).note();
        mBuyerNote = note;
        if (mBuyerNote == null) note = (object instanceof Goods.Note) ? (Goods.Note) object : null;
        mBuyerNote = note;

        final boolean NO_NOTE = mBuyerNote == null;
        final boolean REQUIRED = !NO_NOTE && mBuyerNote.isRequired();

        final String TITLE = NO_NOTE ? null : mBuyerNote.title();
        final CharSequence T = TextUtils.isEmpty(TITLE) ? REMARKS : TITLE;
        // The prefix is ignored unless a note exists and is required.
        mTitle.setIgnorePrefix(!REQUIRED);
        mTitle.setText(T);

        final String DES = NO_NOTE ? null : mBuyerNote.description();
        mContent.setText(DES);

        Object HINT = mBuyerNote == null ? null : mBuyerNote.text();
        // With no note text, the hint falls back to the raw title, which may be null or empty,
        // unlike the heading, which falls back to REMARKS.
        if (TextUtils.isEmpty((CharSequence) HINT)) HINT = TITLE;
        mContent.setHint((CharSequence) HINT);
    }

    @OnTextChanged(R.id.content)
    public void afterTextChanged(Editable text)
    {
        if (mBuyerNote != null) mBuyerNote.noteFor(text.toString());

        // Clearing the field still stores the empty text in the note, but no notice is sent.
        if (mModifiedListener != null
                && text != null
                && text.length() > 0)
        {
            mModifiedListener.onItemModified(mBookingType, mBuyerNote);
        }
    }

    public GoodsNoteTag(int state, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(state, context, listener, parent);
    }
}
