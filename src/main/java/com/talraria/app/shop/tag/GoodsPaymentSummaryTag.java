/*
 * Fills a read-only summary of an order item: title, date and session, chosen categories and
 * optionals with their combined amount, notes, delivery and rent panels, and the date label.
 * updateView acts only when the tag is a Goods.Info. Other capabilities such as SessionSelector,
 * MultiNotes and BuyerDelivery are tested with instanceof, and the GoodsTag helper binders receive
 * either null or the whole tag.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsPaymentSummaryTag extends GoodsTag {
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.dateHeader)
    TextView mDateHeader;

    @BindView(R.id.date)
    TextView mDate;

    @BindView(R.id.amount)
    TextView mAmount;

    @BindView(R.id.session)
    TextView mSession;

    @BindView(R.id.categories)
    LinearLayout mCategories;

    @BindView(R.id.optional)
    LinearLayout mOptional;

    @BindView(R.id.optSession)
    View mOptSession;

    @BindView(R.id.optOptional)
    View mOptOptional;

    @BindView(R.id.noteTitle)
    TextView mNoteTitle;

    @BindView(R.id.note)
    TextView mNote;

    @BindView(R.id.optNote)
    View mOptNote;

    @BindView(R.id.multiNotes)
    ViewGroup mMultiNotes;

    @BindView(R.id.deliveryPanel)
    ViewGroup mDeliveryPanel;

    @BindView(R.id.rentPanel)
    ViewGroup mRentPanel;

    @BindView(R.id.rentDuration)
    TextView mRentDuration;

    public GoodsPaymentSummaryTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(resId, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object tag) {
        // A tag that is not a Goods.Info leaves every view as it was.
        if (tag instanceof Goods.Info) {
            mTitle.setText(((Goods.Info) tag).title());

            if (tag instanceof Goods.SessionSelector) {
                // The date text comes from the item's makeUpDateString, fed with the tag and the
                // selector's target date.
                mDate.setText(((Goods.Info) tag).makeUpDateString(tag, ((Goods.SessionSelector) tag).targetDate().date()));

                final Goods.Session session = ((Goods.SessionSelector) tag).targetSession();
                final boolean bHasSession = session != null;
                // With no chosen session, the session line is hidden and its text cleared.
                mOptSession.setVisibility(bHasSession ? View.VISIBLE : View.GONE);
                mSession.setText(session == null ? null : session.name());
            }

            // The values returned by bindCategories are added to give the amount; for example, 2
            // and 1 show "3". The optionals block is hidden when its value is 0.
            final int sizeCategories = bindCategories(mCategories, ((Goods.Info) tag).categories());
            final int sizeOptional = bindCategories(mOptional, ((Goods.Info) tag).optionals());

            mOptOptional.setVisibility(sizeOptional > 0 ? View.VISIBLE : View.GONE);

            mAmount.setText(String.valueOf(sizeCategories + sizeOptional));

            final Goods.Note note = (((Goods.Info) tag).note());
            // A note with an empty description counts as no note, even if the title is set.
            final boolean bNoNote = note == null || TextUtils.isEmpty(note.description());

            mOptNote.setVisibility(bNoNote ? View.GONE : View.VISIBLE);
            // The title falls back to REMARKS when there is no note or its title is empty.
            mNoteTitle.setText(TextUtils.isEmpty(bNoNote ? null : note.title()) ? REMARKS : bNoNote ? null : note.title());
            // The note body is shown only when the note has a description, matching the visibility
            // set above.
            mNote.setText(bNoNote ? null : note.description());

            // bindNotes receives null when the tag has no MultiNotes, and bindDelivery receives
            // null when it is not a BuyerDelivery.
            bindNotes(mMultiNotes, tag instanceof Goods.MultiNotes ? ((Goods.MultiNotes) tag).notes() : null);

            bindDelivery(tag instanceof Goods.BuyerDelivery ? (Goods.BuyerDelivery) tag : null, mDeliveryPanel);

            bindRentDuration(mRentPanel, mRentDuration, tag);

            // This runs after mAmount has its text, so it acts on the amount view in its final
            // state.
            hideIfPickUp(tag, mAmount);

            setDateLabel(tag, mDateHeader);
        }
    }
}
