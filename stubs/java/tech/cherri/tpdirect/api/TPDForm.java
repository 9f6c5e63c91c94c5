/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.api.TPDForm (vendor AAR, not served):
 * the card entry form view. It lays out the card number, expiry month, expiry year and CCV fields,
 * formats and checks them with the SDK's own watchers that the app carries (app.payment's
 * CardNumberFormatter and CardFieldWatcher), and tells its TPDFormUpdateListener each field's
 * status. The one-letter members are the names those copied watchers use. The form only checks
 * input: it takes no payment itself.
 */
package tech.cherri.tpdirect.api;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import app.payment.CardFieldWatcher;
import app.payment.CardNumberFormatter;
import cardcheck.CardChecks;
import tech.cherri.tpdirect.callback.TPDFormUpdateListener;

public class TPDForm extends LinearLayout {

    /** Card number (a), expiry month (b), expiry year (c) and CCV (d) fields. */
    public final CardField a, b, c, d;
    /** Space positions in an American Express number (4-6-5). */
    public final Set<Integer> s = new TreeSet<>(Arrays.asList(4, 11));
    /** Space positions in any other number (4-4-4-4, up to 19 digits). */
    public final Set<Integer> x = new TreeSet<>(Arrays.asList(4, 9, 14));

    /** Card type code from the detector: 4 American Express, 5 UnionPay, others 4-digit groups. */
    private int cardType;
    private TPDFormUpdateListener listener;

    public TPDForm(Context context) {
        this(context, null);
    }

    public TPDForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        a = addField(context, "Card number", 22);
        b = addField(context, "MM", 2);
        c = addField(context, "YY", 2);
        d = addField(context, "CCV", 4);
        a.addTextChangedListener(new CardNumberFormatter(this));
        b.addTextChangedListener(new CardFieldWatcher(this, 0));
        c.addTextChangedListener(new CardFieldWatcher(this, 1));
        d.addTextChangedListener(new CardFieldWatcher(this, 2));
    }

    private CardField addField(Context context, String hint, int maxLength) {
        CardField field = new CardField(context);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    public void setOnFormUpdateListener(TPDFormUpdateListener listener) {
        this.listener = listener;
        a(this);
    }

    /** Works the statuses out again and tells the listener. */
    public static void a(TPDForm form) {
        if (form.listener != null) {
            form.listener.onFormUpdated(form.status());
        }
    }

    /** Keeps the card type the detector found in the number. */
    public static void b(TPDForm form, int cardType) {
        form.cardType = cardType;
    }

    /** Status of the card number field (a CardStatus value). */
    public int c() {
        StringBuffer number = a.getNumber();
        if (number.length() == 0) {
            return CardStatus.STATUS_EMPTY;
        }
        int full = cardType == 4 ? 15 : cardType == 5 ? 19 : 16;
        if (number.length() < full && !(cardType == 5 && number.length() >= 16 && CardChecks.isNumberValid(number))) {
            return CardStatus.STATUS_TYPING;
        }
        return CardChecks.isNumberValid(number) ? CardStatus.STATUS_OK : CardStatus.STATUS_ERROR;
    }

    private CardStatus status() {
        StringBuffer month = b.getNumber();
        StringBuffer year = c.getNumber();
        int expiry;
        if (month.length() == 0 && year.length() == 0) {
            expiry = CardStatus.STATUS_EMPTY;
        } else if (month.length() < 2 || year.length() < 2) {
            expiry = CardStatus.STATUS_TYPING;
        } else {
            expiry = CardChecks.isExpiryValid(year, month) ? CardStatus.STATUS_OK : CardStatus.STATUS_ERROR;
        }
        int ccvLength = d.getNumber().length();
        int need = cardType == 4 ? 4 : 3;
        int ccv = ccvLength == 0 ? CardStatus.STATUS_EMPTY
                : ccvLength < need ? CardStatus.STATUS_TYPING
                : ccvLength == need ? CardStatus.STATUS_OK : CardStatus.STATUS_ERROR;
        return new CardStatus(c(), expiry, ccv);
    }

    /** One field of the form; getNumber gives its digits without the spaces. */
    public static class CardField extends EditText {
        public CardField(Context context) {
            super(context);
        }

        public StringBuffer getNumber() {
            StringBuffer digits = new StringBuffer();
            CharSequence text = getText();
            for (int i = 0; text != null && i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    digits.append(text.charAt(i));
                }
            }
            return digits;
        }
    }

    /** The statuses of the three parts of the card; STATUS_OK where a part is complete and valid. */
    public static class CardStatus {
        public static final int STATUS_OK = 0;
        public static final int STATUS_EMPTY = 1;
        public static final int STATUS_ERROR = 2;
        public static final int STATUS_TYPING = 3;

        private final int cardNumberStatus;
        private final int expirationDateStatus;
        private final int ccvStatus;

        public CardStatus(int cardNumberStatus, int expirationDateStatus, int ccvStatus) {
            this.cardNumberStatus = cardNumberStatus;
            this.expirationDateStatus = expirationDateStatus;
            this.ccvStatus = ccvStatus;
        }

        public int getCardNumberStatus() {
            return cardNumberStatus;
        }

        public int getExpirationDateStatus() {
            return expirationDateStatus;
        }

        public int getCCVStatus() {
            return ccvStatus;
        }
    }
}
