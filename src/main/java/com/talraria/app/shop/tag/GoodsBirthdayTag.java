/*
 * Shows and edits the buyer's birthday. updateView shows the stored value and sets the
 * required-field prefix on the title, and a tap on the birthday row opens a TripDatePicker centred
 * on the tapped view. The picker starts at the stored birthday or, without one, on January 1
 * twenty years back. applyBirthday writes a chosen date into the Goods.BuyerBirthday held from the
 * last updateView, then reports the change. The tag must be updated before a date is applied, or
 * the value is not stored.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripDatePicker;
import com.talraria.app.shop.Goods;
import com.talraria.app.util.Util;
import com.talraria.app.view.PrefixTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GoodsBirthdayTag extends GoodsTag {

    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.birthday)
    TextView mBirthday;

    /**
     * The last bound birthday model; click reads it and applyBirthday writes into it.
     */
    private Goods.BuyerBirthday mBuyerBirthday;

    public GoodsBirthdayTag(int layout, Context context, View.OnClickListener listener, ViewGroup target) {
        super(layout, context, listener, target);
    }

    @Override
    public final void updateView(int position, Object object) {
        mBuyerBirthday = (object instanceof Goods.BuyerBirthday) ? (Goods.BuyerBirthday) object : null;
        mBirthday.setText(mBuyerBirthday != null ? mBuyerBirthday.birthdayForShow() : null);

        // The key birth_date is passed along with the object to set the title's required prefix.
        updateRequiredPrefix(mTitle, object, "birth_date");
    }

    @OnClick(R.id.clickBirthday)
    @Override
    public void click(View v) {
        super.click(v);
        // Taps on any other view return here without opening a picker.
        if (v.getId() != R.id.clickBirthday) {
            super.click(v);
            return;
        }

        Context context = getContext();
        // A FragmentActivity is needed for its fragment manager; with any other context nothing
        // opens.
        if (!(context instanceof FragmentActivity)) return;

        Calendar cal = Calendar.getInstance();
        if (mBuyerBirthday != null && !TextUtils.isEmpty(mBuyerBirthday.birthday())) {
            String birthday = mBuyerBirthday.birthday();
            if (!TextUtils.isEmpty(birthday)) {
                try {
                    // A birthday that fails to parse, or parses to null, leaves the picker on the
                    // current date rather than the default.
                    Date expiryDate = Util.getCompactDateFormat().parse(birthday);
                    if (expiryDate != null) {
                        cal.setTimeInMillis(expiryDate.getTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No stored birthday: go back 20 years and pin the date to January 1.
            cal.add(Calendar.YEAR, -20);
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }

        // Centre of the clicked view on screen, where the picker opens from.
        int[] positioning = new int[2];
        v.getLocationOnScreen(positioning);
        positioning[0] = positioning[0] + v.getMeasuredWidth() / 2;
        positioning[1] = positioning[1] + v.getMeasuredHeight() / 2;
        TripDatePicker tripDatePicker = new TripDatePicker();
        tripDatePicker.setTitleRes(R.string.prod_birthday);
        tripDatePicker.setPos(positioning);
        // The chosen date comes back through a GoodsBirthdayListener built on this tag.
        tripDatePicker.initDate(new GoodsBirthdayListener(this), cal);
        tripDatePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * month is zero-based, as in Calendar.MONTH. The model gets the compact format that click
     * parses back, while the view shows yyyy/MM/dd.
     */
    public static void applyBirthday(GoodsBirthdayTag tag, int year, int month, int dayOfMonth) {
        if (tag.mBuyerBirthday != null && tag.mBirthday != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date time = cal.getTime();
            tag.mBuyerBirthday.setBirthday(Util.getCompactDateFormat().format(time));
            tag.mBirthday.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(time));
        }

        // The listener hears code 16 even when no model or view was present and nothing was
        // stored.
        if (tag.mModifiedListener != null) {
            tag.mModifiedListener.onItemModified(16);
        }
    }
}
