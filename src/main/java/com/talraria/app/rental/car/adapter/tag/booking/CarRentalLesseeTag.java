/*
 * Fills a read-only block of lessee details (name, e-mail, phone, passport number, birthday, VAT
 * and gender) from a single item object. Each field is filled only if the item implements the
 * matching Goods interface; otherwise it is cleared. The birthday is reformatted before display.
 * VAT and gender display are delegated to static helpers on CarRentalPaymentSummaryTag.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CarRentalLesseeTag extends GoodsTag {

    @BindView(R.id.bookingName)                   TextView                   mBookingName;
    @BindView(R.id.bookingEmail)                  TextView                   mBookingEmail;
    @BindView(R.id.bookingContactNo)              TextView                   mBookingContactNo;
    @BindView(R.id.bookingGender)                 TextView                   mBookingGender;
    @BindView(R.id.bookingGenderPanel)            View                       mBookingGenderPanel;
    @BindView(R.id.bookingPassportNumber)         TextView                   mBookingPassportNumber;
    @BindView(R.id.bookingBirthday)               TextView                   mBookingBirthday;
    @BindView(R.id.bookingVat)                    LinearLayout               mBookingVat;
    @BindView(R.id.bookingVatNumber)              TextView                   mBookingVatNumber;

    public CarRentalLesseeTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutRes, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int type, Object needsObj) {
        // Each setText passes null when the item lacks the matching interface, so a stale value
        // from a recycled view is cleared.
        mBookingName.setText(needsObj instanceof Goods.Name ? ((Goods.Name) needsObj).name() : null);
        mBookingEmail.setText(needsObj instanceof Goods.BuyerEmail ? ((Goods.BuyerEmail) needsObj).email() : null);
        mBookingContactNo.setText(needsObj instanceof Goods.BuyerPhone ? ((Goods.BuyerPhone)needsObj).phone() : null);

        mBookingPassportNumber.setText(needsObj instanceof Goods.BuyerPassportNumber ? ((Goods.BuyerPassportNumber) needsObj).passportNumber() : null);

        String birthday = needsObj instanceof Goods.BuyerBirthday ? ((Goods.BuyerBirthday)needsObj).birthday() : null;

        // Splits a compact birthday (year, month, day) into parts joined with "/"
        if(TextUtils.isEmpty(birthday) == false) {
            // Worked examples: "19900512" (length 8) becomes "1990", "05", "12", shown as
            // "1990/05/12". "199005" (length 6) becomes "1990/05". A length of 4 or 5 keeps only
            // the first four characters, and characters beyond the eighth are dropped.
            List<String> replaceStr = new ArrayList<>();
            int begin = 0;
            int fixValue = 2;
            int fixYearValue = 4;
            int length = birthday.length();
            // For strings of 1 to 3 characters no part is added, and the join below produces an
            // empty string.
            if (length > 3) {
                replaceStr.add(birthday.substring(begin, fixYearValue));
                begin = fixYearValue;
            }
            if (length > 5) {
                replaceStr.add(birthday.substring(begin, begin + fixValue));
                begin += fixValue;
            }
            if (length > 7) {
                replaceStr.add(birthday.substring(begin, begin + fixValue));
            }
            birthday = TextUtils.join("/", replaceStr.toArray());
        }

        mBookingBirthday.setText(birthday);

        // Shows or fills the VAT row from the same item.
        CarRentalPaymentSummaryTag.bindVatRule(mBookingVat, mBookingVatNumber, needsObj);

        // Needs the context as well as the panel and the text view to render gender.
        CarRentalPaymentSummaryTag.bindGender(getContext(), mBookingGenderPanel, mBookingGender, needsObj);
    }
}
