/*
 * Shows one buyer's details as read-only title and value rows. updateView keeps the bound object
 * as the buyer, sets the header text, and hides the edit link once the buyer is confirmed. For a
 * partner buyer it also rebuilds the rows from the field list that fits the buyer, using a
 * separate list for foreigners. Each field key picks a string title and reads its value through
 * whichever Goods interface the object implements; keys that match no case produce no row. Taps on
 * the edit link reach click, which hands them to the parent class.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.request.Partner;

import java.util.List;

public class GoodsPartnerReadTag extends GoodsTag {

    /**
     * Holds the last object passed to updateView when it is a Goods.Buyers, and null otherwise.
     */
    private Goods.Buyers<? extends Goods.Category> mBuyer;

    @BindDimen(R.dimen.t16)
    int mSpacing16;

    @BindView(R.id.buyerDetailPanel) LinearLayout mBuyerDetailPanel;
    @BindView(R.id.buyerDetailTitle) TextView mBuyerDetailTitle;
    @BindView(R.id.buyerDetailEdit) TextView mBuyerDetailEdit;

    private BookingAdapter mAdapter;

    /**
     * The cast is unchecked: the caller chooses T, and a mismatch only shows up when a category is
     * read from the result.
     */
    public final <T extends Goods.Category> Goods.Buyers<T> getBuyer() {
        return (Goods.Buyers<T>) mBuyer;
    }

    @Override
    @OnClick(R.id.buyerDetailEdit)
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int index, Object object) {
        mBuyer = object instanceof Goods.Buyers ? (Goods.Buyers) object : null;
        // An object without a title clears the header, because null is set as the text.
        mBuyerDetailTitle.setText(object instanceof Goods.Title ? ((Goods.Title) object).title() : null);
        // INVISIBLE rather than GONE keeps the edit link's space, so the header does not shift
        // when a confirmed buyer is bound.
        mBuyerDetailEdit.setVisibility(object instanceof Goods.BuyerMutable && ((Goods.BuyerMutable) object).isConfirmed() ? View.INVISIBLE : View.VISIBLE);

        if(object instanceof Goods.BuyerPartner) {
            // Rows from the previous bind are removed first; without this, each rebind would
            // append a second set of rows.
            mBuyerDetailPanel.removeAllViews();

            final Context CONTEXT = getContext();
            final LayoutInflater INFLATER = LayoutInflater.from(CONTEXT);
            final boolean IS_FOREIGNER = object instanceof Goods.BuyerForeigner && ((Goods.BuyerForeigner) object).isBuyerForeigner();
            // Foreign buyers get their field list from cellsOfForeigner, so which rows appear
            // depends on this flag.
            final List<Partner.PartnerField> CELLS = IS_FOREIGNER ? ((Goods.BuyerPartner) object).cellsOfForeigner() : ((Goods.BuyerPartner) object).cells();
            final int SIZE = CELLS.size();

            for(int i = 0 ; i < SIZE ;i++) {
                Partner.PartnerField f = CELLS.get(i);
                String value = null;
                int title = 0;

                // value stays null when the object lacks the matching interface, which gives a row
                // that has a title but an empty value.
                switch (f.key()) {
                    case "name":
                        value = object instanceof Goods.Name ? ((Goods.Name) object).name() : null;
                        title = R.string.prod_full_name;
                        break;
                    case "name_first":
                        value = object instanceof Goods.GiveName ? ((Goods.GiveName) object).givenName() : null;
                        title = R.string._given_name_middle_name;
                        break;
                    case "name_last":
                        value = object instanceof Goods.Surname ? ((Goods.Surname) object).surname() : null;
                        title = R.string._surname;
                        break;
                    case "email":
                        value = object instanceof Goods.BuyerEmail ? ((Goods.BuyerEmail) object).email() : null;
                        title = R.string.email;
                        break;
                    case "phone":
                        value =  object instanceof Goods.BuyerPhone ? ((Goods.BuyerPhone) object).phone() : null;
                        title = R.string.phone_number;
                        break;
                    case "birth_date":
                        value = object instanceof Goods.BuyerBirthday ? ((Goods.BuyerBirthday) object).birthday() : null;
                        title = R.string.prod_birthday;
                        break;
                    case "passport_number":
                        value = object instanceof Goods.BuyerPassportNumber ? ((Goods.BuyerPassportNumber) object).passportNumber() : null;
                        title = R.string._passport_no;
                        break;
                    case "id_official":
                        value = object instanceof Goods.BuyerIdNumber ? ((Goods.BuyerIdNumber) object).idNumber() : null;
                        title = R.string._id_no;
                        break;
                    case "nationality":
                        value = object instanceof Goods.BuyNationality ? ((Goods.BuyNationality) object).nationality() : null;
                        title = R.string._nationality;
                        break;
                    case "gender":
                        value = object instanceof Goods.Gender ? ((Goods.Gender) object).genderText(CONTEXT) : null;
                        title = R.string._gender;
                        break;
                }

                // title stays 0 for any key not matched above, so such fields are skipped, while a
                // null value still produces a row.
                if(title != 0) {
                    // The cell is inflated with a null parent, so the layout params of its root
                    // are not applied; p below supplies them instead.
                    View v = INFLATER.inflate(R.layout.adapter_item_goods_buyer_detail_read_cell, null);
                    ((TextView) v.findViewById(R.id.title)).setText(title);
                    ((TextView) v.findViewById(R.id.value)).setText(value);

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Every row gets mSpacing16 below it except the last index. With SIZE 3, rows
                    // i = 0 and i = 1 get the margin and i = 2 gets 0.
                    p.bottomMargin = i + 1 == SIZE ? 0 : mSpacing16;
                    mBuyerDetailPanel.addView(v, p);
                }
            }
        }
    }

    /**
     * All setup is left to GoodsTag, which receives the layout resource, context, click listener
     * and parent.
     */
    public GoodsPartnerReadTag(@LayoutRes int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup parent) {
        super(layoutRes, context, clickListener, parent);
    }
}
