/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.callback.TPDFormUpdateListener (vendor
 * AAR, not served): told of the card form's field statuses after each edit.
 */
package tech.cherri.tpdirect.callback;

import tech.cherri.tpdirect.api.TPDForm;

public interface TPDFormUpdateListener {
    void onFormUpdated(TPDForm.CardStatus cardStatus);
}
