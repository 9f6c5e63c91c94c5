/*
 * Wires a GoodsBuyerDetailReadTag to its inflated layout in the Butterknife style. The constructor
 * looks up each required view by id, assigns it to the tag's fields, and attaches a click listener
 * to the edit control that calls the tag's click method. unbind reverses this by clearing the
 * fields and the listener, and it may run only once per binding.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsBuyerDetailReadTag_ViewBinding extends GoodsTag_ViewBinding
{
    public GoodsBuyerDetailReadTag target;

    public View editView;

    public GoodsBuyerDetailReadTag_ViewBinding(final GoodsBuyerDetailReadTag target, View source)
    {
        // The parent binding gets the target and its Context before the fields here are filled.
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a
        // layout lacking any of these ids fails at binding time.
        target.mBuyerDetailTitle = Utils.findRequiredViewAsType(source, R.id.buyerDetailTitle, "field 'mBuyerDetailTitle'", TextView.class);
        target.mBuyerDetailName = Utils.findRequiredViewAsType(source, R.id.buyerDetailName, "field 'mBuyerDetailName'", TextView.class);
        target.mBuyerDetailBirthday = Utils.findRequiredViewAsType(source, R.id.buyerDetailBirthday, "field 'mBuyerDetailBirthday'", TextView.class);
        target.mBuyerDetailPassportNumber = Utils.findRequiredViewAsType(source, R.id.buyerDetailPassportNumber, "field 'mBuyerDetailPassportNumber'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.buyerDetailEdit, "field 'mBuyerDetailEdit' and method 'click'");
        //noinspection Annotator
        target.mBuyerDetailEdit = Utils.castView(view, R.id.buyerDetailEdit, "field 'mBuyerDetailEdit'", TextView.class);
        // Kept so unbind can still remove the listener after target.mBuyerDetailEdit has been
        // cleared.
        editView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so a
        // fast double tap calls click only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });

        target.mBuyerDetailPhone = Utils.findRequiredViewAsType(source, R.id.buyerDetailPhone, "field 'mBuyerDetailPhone'", TextView.class);
        target.mPhonePanel = Utils.findRequiredView(source, R.id.phonePanel, "field 'mPhonePanel'");
    }

    @Override
    public void unbind()
    {
        GoodsBuyerDetailReadTag target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBuyerDetailTitle = null;
        target.mBuyerDetailName = null;
        target.mBuyerDetailBirthday = null;
        target.mBuyerDetailPassportNumber = null;
        target.mBuyerDetailEdit = null;
        target.mBuyerDetailPhone = null;
        target.mPhonePanel = null;

        // Detaching the listener stops the view from calling back into the released tag.
        editView.setOnClickListener(null);
        editView = null;

        // The parent's unbind runs last, after this class has dropped its own references.
        super.unbind();
    }
}
