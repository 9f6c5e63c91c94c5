/*
 * Collects a new credit card's number, expiry month and year, and CCV from seven fields, and
 * writes each edit into the bound Goods.BuyerCard. Fields 1–4 share one watcher. It joins them
 * into the number, recolors them by validity, detects the brand, sets the brand icon and the CCV
 * length limit, and passes the brand to the field-4 key listener. Fields 5 and 6 each write both
 * month and year, and field 7 writes the CCV. bindCard must run before edits can reach a card,
 * because with no card bound the watchers skip their card writes. A BackKeyTextWatcher on every
 * field moves focus between fields as digits are typed or deleted.
 */
package com.talraria.app.shop.tag.card;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;

import cardtype.CardTypeDetector;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.payment.CreditCardPayListener;

import app.util.TextJoiner;

public abstract class CardInputTag extends GoodsTag implements CompoundButton.OnCheckedChangeListener {

    /**
     * Brand code from CardTypeDetector that maps to the American Express icon. It raises the CCV
     * limit to 4 and lets field 4 advance one digit early.
     */
    private static final int CARD_TYPE_AE = 4;

    /**
     * Fields 1–4 hold consecutive parts of the card number, field 5 the expiry month, field 6 the
     * year and field 7 the CCV. Their order matches the focus list built in the constructor.
     */
    @BindView(R.id.area1)
    EditText mArea1;
    @BindView(R.id.area2)
    EditText mArea2;
    @BindView(R.id.area3)
    EditText mArea3;
    @BindView(R.id.area4)
    EditText mArea4;
    @BindView(R.id.area5)
    EditText mArea5;
    @BindView(R.id.area6)
    EditText mArea6;
    @BindView(R.id.area7)
    EditText mArea7;
    /**
     * Feeds BuyerCard.setAllowedSaved through onCheckedChanged.
     */
    @BindView(R.id.allowSaveCreditCard)
    CheckBox mAllowSaveCreditCard;

    /**
     * Shared by fields 1–4, so an edit in any one of them rebuilds the whole number from all four.
     */
    private TextWatcher mCARD_NUMBER = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // With no card bound, nothing is recolored, written or notified, and the brand icon
            // and CCV limit stay as they were.
            if (mCard == null) {
                return;
            }

                String C1 = mArea1.getText().toString();
                String C2 = mArea2.getText().toString();
                String C3 = mArea3.getText().toString();
                String C4 = mArea4.getText().toString();

                C1 = TextUtils.isEmpty(C1) ? "" : C1;
                C2 = TextUtils.isEmpty(C2) ? "" : C2;
                C3 = TextUtils.isEmpty(C3) ? "" : C3;
                C4 = TextUtils.isEmpty(C4) ? "" : C4;

                // The number is rebuilt in full on each edit, so the card holds the joined
                // contents of the four fields as of the last edit rather than an incremental
                // change.
                StringBuffer buffer = new StringBuffer(TextJoiner.join(C1, C2, C3, C4));

                // Only the number part is validated here, since the other three arguments are
                // null. The result colors all four number fields together.
                applyArea1to4TextColor(CreditCardPayListener.validateCard(buffer, null, null, null).isCardNumberValid());

                mCard.withNumber(buffer.toString());

                // Example: a code of 4 selects the American Express icon and a 4-character CCV
                // limit. Codes 2, 3, 1 and 5 pick other icons and keep the default limit of 3, and
                // any other code shows the generic card icon.
                int cardType = CardTypeDetector.detectType(buffer);

                // Only field 4's key listener receives the brand, because its advance point is the
                // only one that depends on it.
                mBackKey4TextWatcher.setCardType(cardType);

                int brandIcon;
                // Allowed CCV length depends on the card brand
                int length = 3;

                switch (cardType) {
                    case 2:
                        brandIcon = R.drawable.ic_visa;
                        break;
                    case 3:
                        brandIcon = R.drawable.ic_master_card;
                        break;
                    case 1:
                        brandIcon = R.drawable.ic_jcb;
                        break;
                    case 5:
                        brandIcon = R.drawable.ic_union_pay;
                        break;

                    case CARD_TYPE_AE:
                        brandIcon = R.drawable.ic_american_express;
                        length = 4;
                        break;
                    default:
                        brandIcon = R.drawable.ic_credit_card;
                        break;
                }

                // Field 7's filters are replaced on every number edit, so a brand change away from
                // code 4 brings the limit back to 3.
                mArea7.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

            setBrandIcon(brandIcon);

            // Notifies only when a listener is set and the field just edited is non-empty, so
            // clearing a field reports nothing.
            if(getCardNumberListener() != null){
                if (s != null && s.length() > 0) {
                    getCardNumberNotifier().onItemModified(14, 109, 112);
                }
            }
        }
    };

    /**
     * Watches field 5. The month is validated together with field 6's year because the expiry
     * check receives both.
     */
    private TextWatcher mMONTH = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mCard != null) {
                String M = s.toString();
                String Y = mArea6.getText().toString();

                applyArea5and6TextColor(CreditCardPayListener.validateCard(null,
                        new StringBuffer(M),
                        new StringBuffer(Y), null).isExpiryDateValid());

                // Both month and year are written on each edit, so the card matches both fields
                // even when only one changed.
                mCard.withMonth(M);

                mCard.withYear(Y);
            }

            // Unlike the card-number watcher, this notification does not depend on a bound card.
            if(getMonthListener() != null){
                if (s.length() > 0) {
                    getMonthNotifier().onItemModified(14, 110, 113);
                }
            }
        }
    };

    /**
     * Mirror of the month watcher for field 6: it reads the month from field 5 and sends the same
     * notification codes.
     */
    private TextWatcher mYEAR = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mCard != null) {
                String M = mArea5.getText().toString();
                String Y = s.toString();

                applyArea5and6TextColor(CreditCardPayListener.validateCard(null,
                        new StringBuffer(M),
                        new StringBuffer(Y), null).isExpiryDateValid());

                mCard.withYear(Y);

                mCard.withMonth(M);
            }

            if(getYearListener() != null){
                if (s.length() > 0) {
                    getYearNotifier().onItemModified(14, 110, 113);
                }
            }
        }
    };

    /**
     * Watches field 7. The validation call receives only the CCV, with null number and expiry, so
     * the detected brand is not passed to it.
     */
    private TextWatcher mCCV = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if(mCard != null) {
                String ccv = s.toString();

                applyArea7TextColor(CreditCardPayListener.validateCard(null,
                        null,
                        null,
                        new StringBuffer(ccv)).isCCVValid());

                mCard.setCCV(ccv);
            }

            if(getCcvListener() != null){
                if (s.length() > 0) {
                    getCcvNotifier().onItemModified(14, 111, 114);
                }
            }
        }
    };

    /**
     * Card that receives the edits. bindCard sets it, and it is null when the bound object is not
     * a Goods.BuyerCard.
     */
    private Goods.BuyerCard mCard;

    /**
     * Called with a drawable resource id after each card-number edit, but only while a card is
     * bound.
     */
    public abstract void setBrandIcon(int iconResId);

    /**
     * The fields always start empty, because the card's stored values are not copied into them.
     */
    public final void bindCard(Object object) {

        final Goods.BuyerCard card = object instanceof Goods.BuyerCard ? (Goods.BuyerCard) object : null;

        mCard = card;

        // Listeners are removed before clearing, so the setText(null) calls below write no empty
        // values into the new card, recolor nothing and send no notifications. They are re-added
        // afterwards for user edits.
        mArea1.removeTextChangedListener(mCARD_NUMBER);
        mArea2.removeTextChangedListener(mCARD_NUMBER);
        mArea3.removeTextChangedListener(mCARD_NUMBER);
        mArea4.removeTextChangedListener(mCARD_NUMBER);
        mArea5.removeTextChangedListener(mMONTH);
        mArea6.removeTextChangedListener(mYEAR);
        mArea7.removeTextChangedListener(mCCV);
        mAllowSaveCreditCard.setOnCheckedChangeListener(null);

        mArea1.setText(null);
        mArea2.setText(null);
        mArea3.setText(null);
        mArea4.setText(null);
        mArea5.setText(null);
        mArea6.setText(null);
        mArea7.setText(null);
        // The box is unchecked while its listener is detached, so the new card's allowed-saved
        // flag is left unchanged here.
        mAllowSaveCreditCard.setChecked(false);

        mArea1.addTextChangedListener(mCARD_NUMBER);
        mArea2.addTextChangedListener(mCARD_NUMBER);
        mArea3.addTextChangedListener(mCARD_NUMBER);
        mArea4.addTextChangedListener(mCARD_NUMBER);
        mArea5.addTextChangedListener(mMONTH);
        mArea6.addTextChangedListener(mYEAR);
        mArea7.addTextChangedListener(mCCV);
        mAllowSaveCreditCard.setOnCheckedChangeListener(this);
    }

    /**
     * Key listener of field 4, kept so the card-number watcher can pass it the detected brand.
     */
    private BackKeyTextWatcher mBackKey4TextWatcher;

    public CardInputTag(int itemViewTypeOrLayoutId
            , Context context
            , View.OnClickListener onClickListener
            , ViewGroup container) {
        super(itemViewTypeOrLayoutId, context, onClickListener, container);

        // List order defines focus order: index 0 is field 1 and index 6 is field 7, and every key
        // listener shares this list. The fields must be non-null here, because each
        // BackKeyTextWatcher calls setOnKeyListener on its field.
        ArrayList<EditText> backKeyTextWatchers = new ArrayList<>();
        backKeyTextWatchers.add(mArea1);
        backKeyTextWatchers.add(mArea2);
        backKeyTextWatchers.add(mArea3);
        backKeyTextWatchers.add(mArea4);
        backKeyTextWatchers.add(mArea5);
        backKeyTextWatchers.add(mArea6);
        backKeyTextWatchers.add(mArea7);

        // The watchers other than field 4's stay reachable only through their field's key-listener
        // reference.
        new BackKeyTextWatcher(mArea1, backKeyTextWatchers);
        new BackKeyTextWatcher(mArea2, backKeyTextWatchers);
        new BackKeyTextWatcher(mArea3, backKeyTextWatchers);
        mBackKey4TextWatcher = new BackKeyTextWatcher(mArea4, backKeyTextWatchers);
        new BackKeyTextWatcher(mArea5, backKeyTextWatchers);
        new BackKeyTextWatcher(mArea6, backKeyTextWatchers);
        new BackKeyTextWatcher(mArea7, backKeyTextWatchers);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (mCard != null) {
            mCard.setAllowedSaved(isChecked);
        }
    }

    /**
     * Black when valid, otherwise COLOR_PRIMARY. Fields 2–4 copy field 1's resulting color so all
     * four match.
     */
    private void applyArea1to4TextColor(boolean validate) {
        mArea1.setTextColor(validate ? Color.BLACK : COLOR_PRIMARY);
        mArea2.setTextColor(mArea1.getCurrentTextColor());
        mArea3.setTextColor(mArea1.getCurrentTextColor());
        mArea4.setTextColor(mArea1.getCurrentTextColor());
    }

    private void applyArea7TextColor(boolean validate) {
        mArea7.setTextColor(validate ? Color.BLACK : COLOR_PRIMARY);
    }

    /**
     * Field 6 copies field 5's whole color state list rather than a single color.
     */
    private void applyArea5and6TextColor(boolean validate) {
        mArea5.setTextColor(validate ? Color.BLACK : COLOR_PRIMARY);
        mArea6.setTextColor(mArea5.getTextColors());
    }

    /**
     * Each Listener/Notifier pair returns the same mModifiedListener, so a watcher's null check
     * and its notify call refer to one object.
     */
    private Goods.ItemModifiedListener getCardNumberListener(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getCardNumberNotifier(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getMonthListener(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getMonthNotifier(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getYearListener(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getYearNotifier(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getCcvListener(){
        return mModifiedListener;
    }

    private Goods.ItemModifiedListener getCcvNotifier(){
        return mModifiedListener;
    }

    /**
     * Key listener attached to one field by its constructor. It reads that field's length before
     * the key takes effect and moves focus within the shared list. It returns false, so the key
     * still reaches the field.
     */
    public static class BackKeyTextWatcher implements View.OnKeyListener {

        /**
         * Milliseconds to wait before moving focus onward from fields 4, 5 and 6.
         */
        static final long DELAY = 80L;

        List<EditText> mEditTexts;

        EditText mEditText;

        /**
         * Brand code from CardTypeDetector, consulted only for field 4.
         */
        private int mCardType;

        public BackKeyTextWatcher(EditText editText, ArrayList<EditText> paymentTextWatchers) {

            mEditText = editText;

            mEditTexts = paymentTextWatchers;

            mEditText.setOnKeyListener(this);
        }

        public final void setCardType(int cardType) {
            mCardType = cardType;
        }

        // Moves focus forward when a field is about to be filled, and back on delete in an empty field
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {

            // Key listeners run before the field inserts the character. So a length of 3 in a
            // number field means the digit now being typed is the fourth.
            int len = mEditText.getText().length();

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        // Delete in an already-empty field moves focus to the previous field.
                        // Field 1, at index 0, has no previous field.
                        if (len == 0) {
                            int index = mEditTexts.indexOf(mEditText);
                            if (index > 0) {
                                EditText editText = mEditTexts.get(index - 1);
                                editText.requestFocus();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_1: case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_3: case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_5: case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_7: case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_9: case KeyEvent.KEYCODE_0:

                        EditText editText = null;
                        final int id = v.getId();
                        switch (id) {
                            case R.id.area1:
                                // Example: typing the fourth digit into field 1 (length 3
                                // beforehand) moves focus to field 2. Fields 2 and 3 behave the
                                // same way.
                                if (len == 3) {
                                    int index = mEditTexts.indexOf(mEditText);
                                    if (index >= 0) {
                                        editText = mEditTexts.get(index + 1);
                                        editText.requestFocus();
                                    }
                                }
                                break;
                            case R.id.area2:
                                if (len == 3) {
                                    int index = mEditTexts.indexOf(mEditText);
                                    if (index >= 0) {
                                        editText = mEditTexts.get(index + 1);
                                        editText.requestFocus();
                                    }
                                }
                                break;
                            case R.id.area3:
                                if (len == 3) {
                                    int index = mEditTexts.indexOf(mEditText);
                                    if (index >= 0) {
                                        editText = mEditTexts.get(index + 1);
                                        editText.requestFocus();
                                    }
                                }
                                break;
                            case R.id.area4:
                                // Field 4 advances on its fourth digit, or on its third when the
                                // brand is code 4. Example: with code 4 and two digits already in
                                // field 4, the next digit moves focus to field 5 after DELAY ms.
                                if (len == 3 || (len == 2 && mCardType == CARD_TYPE_AE)) {
                                    int index = mEditTexts.indexOf(mEditText);
                                    if (index >= 0) {
                                        editText = mEditTexts.get(index + 1);
                                        if (id == R.id.area4) {
                                            Util.postDelayedOnMainThread(editText::requestFocus, DELAY);
                                        } else {
                                            editText.requestFocus();
                                        }
                                    }
                                }
                                break;
                            case R.id.area5:
                                // Month and year advance on their second digit, after DELAY ms.
                                // Field 7 has no case, so typing there never moves focus.
                                if (len == 1) {
                                    int index = mEditTexts.indexOf(mEditText);
                                    if (index >= 0) {
                                        editText = mEditTexts.get(index + 1);
                                        Util.postDelayedOnMainThread(editText::requestFocus, DELAY);
                                    }
                                }
                                break;
                            case R.id.area6:
                                if (len == 1) {
                                    int index = mEditTexts.indexOf(mEditText);
                                    if (index >= 0) {
                                        editText = mEditTexts.get(index + 1);
                                        Util.postDelayedOnMainThread(editText::requestFocus, DELAY);
                                    }
                                }
                                break;
                        }

                        break;
                }
            }
            return false;
        }
    }
}
