/*
 * Shows a previously saved card as a radio button whose text holds a remove icon, the card's brand
 * icon and a masked number. A CCV field appears only when the card is selected. Checking the radio
 * button writes the selection to the card and reports code 27, and tapping the remove icon reports
 * code 28. CCV edits are written to the card and reported. updateView rebuilds the row from the
 * bound Goods.BuyerCard while the check listener is detached.
 */
package com.talraria.app.shop.tag.card;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.Util;
import com.google.android.material.radiobutton.MaterialRadioButton;

import html.HtmlFormat;

public class GoodsPayWayLegacyCreditCardTag extends GoodsTag implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.legacyCreditCard)
    MaterialRadioButton mLegacyRadioBtn;
    @BindView(R.id.area7)
    EditText mArea7;
    @BindView(R.id.ccv)
    View mCCV;

    @BindDimen(R.dimen.booking_offset_spinner)
    int HEIGHT;

    @BindDimen(R.dimen.t16)
    int PADDING;

    /**
     * Card shown by this row. It is null when the bound object is not a Goods.BuyerCard, and then
     * checks and CCV edits are not written anywhere.
     */
    private Goods.BuyerCard mLegacyCard;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both a listener and a card are required. Without either, the check change is not
        // recorded on the card at all.
        if (mModifiedListener != null && mLegacyCard != null) {
            mLegacyCard.setChecked(isChecked);
            mModifiedListener.onItemModified(27, mLegacyCard);
        }
    }

    @OnTextChanged(R.id.area7)
    public void onTextChanged(Editable s) {

        if (mLegacyCard != null) {
            // Runs on every change to field 7, including the setText in updateView, because this
            // binding is never detached.
            mLegacyCard.setCCV(s == null ? null : s.toString());
        }

        if (mModifiedListener != null) {
            // Reports only a non-empty CCV, using the same codes as the new-card CCV field.
            if (s != null && s.length() > 0) {
                mModifiedListener.onItemModified(14, 111, 114);
            }
        }
    }

    @Override
    public final void updateView(int methodStyle, Object object) {

        CompoundButton radioBtn = mLegacyRadioBtn;

        // Detached first so that the setChecked call below is not treated as a user check and does
        // not report code 27.
        radioBtn.setOnCheckedChangeListener(null);

        final Goods.BuyerCard card = object instanceof Goods.BuyerCard ? (Goods.BuyerCard) object : null;

        mLegacyCard = card;

        if (mLegacyCard != null) {

            {
                MaterialRadioButton legacyRadioBtn = mLegacyRadioBtn;
                String text = GoodsTag.colored("&nbsp;&nbsp;**** **** **** ", "#6d6d6d") + mLegacyCard.number();
                // The value of cardType() is used directly as the drawable resource id for the
                // brand icon span.
                int cardIconResId = mLegacyCard.cardType();

                boolean checked = mLegacyCard.isChecked();

                legacyRadioBtn.setTextDirection(View.TEXT_DIRECTION_LTR);
                legacyRadioBtn.setGravity(Gravity.CENTER_VERTICAL);

                // The six spaces are placeholders: character 0 becomes the remove icon and
                // character 4 the brand icon. The number text follows from index 6.
                SpannableStringBuilder builder = new SpannableStringBuilder("      ");
                builder.append(new SpannedString(HtmlFormat.format(text)));
                ImageSpan icon = new ImageSpan(getContext(), R.drawable.ic_remove_legacy_card, ImageSpan.ALIGN_BASELINE);
                builder.setSpan(icon, 0, 1, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

                // Tapping the remove icon asks the listener to delete the saved card
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The radio button is disabled only while the remove callback runs.
                        if (getCheckListener() != null) {
                            mLegacyRadioBtn.setEnabled(false);
                            getClickListener().onItemModified(28, getLegacyCard());
                            mLegacyRadioBtn.setEnabled(true);
                        }
                    }
                };

                // The clickable span covers the same character as the remove icon, so tapping the
                // icon triggers the removal.
                builder.setSpan(clickableSpan, 0, 1, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ImageSpan(getContext(), cardIconResId), 4, 5, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

                legacyRadioBtn.setText(builder, TextView.BufferType.SPANNABLE);
                // Required for the ClickableSpan to receive taps inside the button's text.
                legacyRadioBtn.setMovementMethod(LinkMovementMethod.getInstance());

                legacyRadioBtn.setChecked(checked);
                mCCV.setVisibility(checked ? View.VISIBLE : View.GONE);
                // This setText also reaches onTextChanged, so the resulting text is written back
                // to the card's CCV. An unselected card ends up with the cleared field's text.
                mArea7.setText(checked ? mLegacyCard.ccv() : null);

                // A selected card takes focus and shows the keyboard on every bind.
                if (checked) {
                    mArea7.requestFocus();
                    Util.showKeyboard(getContext(), mArea7);
                }
            }
        }

        radioBtn.setOnCheckedChangeListener(this);
    }

    /**
     * Both getters return mModifiedListener, so the remove tap checks and calls the same listener.
     */
    Goods.ItemModifiedListener getCheckListener() {
        return mModifiedListener;
    }

    Goods.ItemModifiedListener getClickListener() {
        return mModifiedListener;
    }

    Goods.BuyerCard getLegacyCard() {
        return mLegacyCard;
    }

    public GoodsPayWayLegacyCreditCardTag(int itemViewTypeOrLayoutId, Context context, View.OnClickListener onClickListener, ViewGroup container) {
        super(itemViewTypeOrLayoutId, context, onClickListener, container);
    }
}
