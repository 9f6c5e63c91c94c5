/*
 * Mutable card details behind Goods.BuyerCard: number, CCV, expiry month and year, id, brand code
 * and two flags. The with and set methods change this same object and return it, so calls can be
 * chained. Nothing is validated or copied. cardType does not return the stored code but maps it to
 * a brand icon drawable.
 */
package com.talraria.app.shop.tag.card;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class CardData implements Goods.BuyerCard {
    private String mCardNumber;
    private String mCCV;
    private String mMonth;
    private String mYear;
    /**
     * Stays 0 until setId is called; only cardId reads it.
     */
    private int mId;
    private int mCardType;
    private boolean mIsAllowedSaved;
    private boolean mIsChecked;

    @Override
    public final String month() {
        return mMonth;
    }

    @Override
    public final String year() {
        return mYear;
    }

    // Drawable of the card brand's icon.
    @Override
    public final int cardType() {
        // Codes 1 to 5 pick ic_visa, ic_master_card, ic_jcb, ic_union_pay and ic_american_express
        // in that order, so 3 gives ic_jcb. Zero, negative values and anything above 5 fall back
        // to ic_credit_card.
        return mCardType != 1 ? mCardType != 2 ? mCardType != 3 ? mCardType != 4 ? mCardType != 5
                ? R.drawable.ic_credit_card : R.drawable.ic_american_express : R.drawable.ic_union_pay
                : R.drawable.ic_jcb : R.drawable.ic_master_card : R.drawable.ic_visa;
    }

    @Override
    public final String ccv() {
        return mCCV;
    }

    @Override
    public final String number() {
        return mCardNumber;
    }

    @Override
    public final CardData withYear(String year) {
        mYear = year;
        return this;
    }

    @Override
    public final int cardId() {
        return mId;
    }

    @Override
    public final CardData withMonth(String month) {
        mMonth = month;
        return this;
    }

    @Override
    public final CardData withNumber(String cardNumber) {
        mCardNumber = cardNumber;
        return this;
    }

    public final void setId(int id) {
        mId = id;
    }

    @Override
    public final boolean isAllowedSaved() {
        return mIsAllowedSaved;
    }

    @Override
    public final boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Makes the same write as withNumber but returns nothing, so it cannot be chained.
     */
    public final void setCardNumberOnly(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public final void setCardType(int cardType) {
        mCardType = cardType;
    }

    /**
     * This method and setCCV return this typed as Object, so chaining after them needs a cast,
     * unlike the with methods and setChecked.
     */
    @Override
    public final Object setAllowedSaved(boolean isAllowedSaved) {
        mIsAllowedSaved = isAllowedSaved;
        return this;
    }

    @Override
    public final Object setCCV(String ccv) {
        mCCV = ccv;
        return this;
    }

    @Override
    public final CardData setChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
        return this;
    }
}
