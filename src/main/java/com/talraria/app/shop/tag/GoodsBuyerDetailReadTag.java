/*
 * Fills a read-only buyer-detail row from one argument object, taking each text from whichever
 * Goods interfaces that object implements. updateView is the single entry point. It stores the
 * argument as insuredDetail when it is a Goods.InsuredDetail. For every interface the object
 * lacks, it sets the matching text to null. Taps on the edit control go through click to the
 * parent GoodsTag.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsBuyerDetailReadTag extends GoodsTag
{
    @BindView(R.id.buyerDetailTitle)
    public TextView mBuyerDetailTitle;

    @BindView(R.id.buyerDetailName)
    public TextView mBuyerDetailName;

    @BindView(R.id.buyerDetailBirthday)
    public TextView mBuyerDetailBirthday;

    @BindView(R.id.buyerDetailPassportNumber)
    public TextView mBuyerDetailPassportNumber;

    @BindView(R.id.buyerDetailEdit)
    public TextView mBuyerDetailEdit;

    @BindView(R.id.buyerDetailPhone)
    public TextView mBuyerDetailPhone;

    @BindView(R.id.phonePanel)
    public View mPhonePanel;

    public Goods.InsuredDetail<? extends Goods.Category> insuredDetail;

    public GoodsBuyerDetailReadTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(context, R.layout.adapter_item_goods_buyer_detail, parent, onClickListener);
    }

    @OnClick(R.id.buyerDetailEdit)
    @Override
    public void click(View v)
    {
        super.click(v);
    }

    @Override
    public <T> void updateView(int id, T arg)
    {
        // Kept in a field so it outlives this call. Any other argument type resets it to null
        // instead of leaving the previous row's detail.
        this.insuredDetail = arg instanceof Goods.InsuredDetail ? (Goods.InsuredDetail) arg : null;

        // The phone row is only shown for type 0
        int genderId = insuredDetail == null ? -1 : insuredDetail.genderId();
        // A missing detail maps to -1, which hides the panel. Example: genderId 1 hides the panel,
        // yet the phone text below is still set.
        mPhonePanel.setVisibility(genderId == 0 ? View.VISIBLE : View.GONE);

        mBuyerDetailPhone.setText(insuredDetail == null ? null : insuredDetail.phone());
        mBuyerDetailTitle.setText(arg instanceof Goods.Title ? ((Goods.Title)arg).title() : null);
        mBuyerDetailName.setText(arg instanceof Goods.Name ? ((Goods.Name)arg).name() : null);
        mBuyerDetailBirthday.setText(arg instanceof Goods.Birthday ? ((Goods.Birthday)arg).birthdayForShow() : null);
        mBuyerDetailPassportNumber.setText(arg instanceof Goods.Passport ? ((Goods.Passport)arg).passportNumber() : null);
        // INVISIBLE, not GONE, keeps the edit control's space in the layout while the record is
        // locked. A non-Lockable argument leaves the control visible.
        mBuyerDetailEdit.setVisibility((arg instanceof Goods.Lockable) && (((Goods.Lockable)arg).isLocked()) ? View.INVISIBLE : View.VISIBLE);
    }
}
