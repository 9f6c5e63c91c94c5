/*
 * Card-entry screen built on a TPDForm, whose confirm button stays disabled until the form reports
 * every field valid. Pressing confirm does not submit the card; it reports a failure to the card
 * listener's callback, if one exists. Network status changes are ignored.
 */
package com.talraria.app.cart;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;

import app.payment.CreditCardPayListener;

import tech.cherri.tpdirect.api.TPDForm;

@Deprecated
public class DirectPayActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.tpdForm) TPDForm mTpdForm;
    @BindView(R.id.confirm) View mPay;

    /**
     * The confirm handler is null-checked before it is read, so if this is never set, confirm
     * clicks do nothing.
     */
    private CreditCardPayListener mCard;

    @Override
    public final void notifyNetworkStatus(int status, int type)
    {

    }

    @Override
    @OnClick(R.id.confirm)
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.confirm:
                // Reports a fixed error code and message when a listener and its callback are both
                // present.
                if (mCard != null && mCard.callback != null)
                    mCard.callback.onFailure(88007, "Input form not set");
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_direct);
        // Starts disabled, so the button cannot be pressed before the form's first update.
        mPay.setEnabled(false);

        // pay is enabled only while every form field is valid
        mTpdForm.setOnFormUpdateListener(result -> {
            // Zero is the status value each field must report to count as valid.
            final int valid = 0;

            mPay.setEnabled(result.getCCVStatus() == valid && result.getCardNumberStatus() == valid && result.getExpirationDateStatus() == valid);
        });
    }
}
