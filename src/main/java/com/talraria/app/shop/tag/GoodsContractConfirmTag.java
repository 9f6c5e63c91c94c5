/*
 * Shows a contract-agreement check box for a goods statement. updateView builds its label from the
 * check box's content description and underlines the contract name. Checking it records agreement
 * on the statement, opens the contract sheet, and tells the modified listener.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.talraria.app.R;
import com.talraria.app.shop.ContractOptsBottomSheet;
import com.talraria.app.shop.Goods;

public class GoodsContractConfirmTag extends GoodsTag {

    /**
     * _T6 is the even padding used for the form without a check mark in updateView.
     */
    @BindDimen(R.dimen.t6) int _T6;
    @BindDimen(R.dimen.t8) int _T8;

    @BindView(R.id.contractConfirm)CheckBox mCheckBox;

    /**
     * Both are replaced on every updateView call, and onCheckedChanged reads them.
     */
    private Goods.Statement mStatement;
    private Goods.Contraction mContraction;

    public GoodsContractConfirmTag(int layoutId, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layoutId, context, listener, parent);
    }

    @OnCheckedChanged(R.id.contractConfirm)
    public void onCheckedChanged(boolean b) {
        // The statement stores the check state even when no contract details are present.
        if(mStatement != null) {
            mStatement.setContract(b);
        }

        Context context = getContext();

        // The sheet opens only on checking, with contract details present, and from a
        // FragmentActivity context. Unchecking shows nothing.
        if(b && mContraction != null && context instanceof FragmentActivity) {
            ContractOptsBottomSheet contract = new ContractOptsBottomSheet();
            contract.setUrl(mContraction.url());
            contract.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        }

        // The listener is told after the statement is updated, so it sees the new state.
        if(mModifiedListener != null) {
            mModifiedListener.onItemModified(8, b);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        mStatement = (object instanceof Goods.Statement) ? (Goods.Statement) object : null;

        // The content description is the label template, with %1$s where the contract name goes.
        String format = String.valueOf(mCheckBox.getContentDescription());
        String[] split = format.split("%1\\$s");
        SpannableString content = null;

        if(mStatement == null) {
            mContraction = null;
            // Without a statement the label is the template with the placeholder removed.
            content = new SpannableString(split[0] + split[1]);
        }
        else {
            mContraction = mStatement.contractContent();

            // With a statement but no contract content, content stays null and the label is
            // cleared.
            if(mContraction != null) {
                String name = mContraction.name();
                // idx is the placeholder's position, which is where the name starts after
                // formatting. A 10-character prefix and a 6-character name underline 10 to 16.
                int idx = split[0].length();
                content = new SpannableString(String.format(format, name));
                content.setSpan(new UnderlineSpan(), idx, idx + name.length(), 0);
            }
        }

        mCheckBox.setText(content);

        Goods.ContractEvent event = (object instanceof Goods.ContractEvent) ? (Goods.ContractEvent) object : null;

        // A ContractEvent that hides the contract removes the check mark and pads the box evenly
        // with _T6.
        if(event != null && !event.isShowContract()) {
            mCheckBox.setButtonDrawable(null);
            mCheckBox.setPadding(_T6, _T6, _T6, _T6);
        }
    }
}
