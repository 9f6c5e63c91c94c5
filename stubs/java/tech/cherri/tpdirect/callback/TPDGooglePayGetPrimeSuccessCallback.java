/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback
 * (vendor AAR, not served): receives the prime that TapPay made from a Google Pay token.
 */
package tech.cherri.tpdirect.callback;

import tech.cherri.tpdirect.api.TPDCardInfo;
import tech.cherri.tpdirect.api.TPDMerchantReferenceInfo;

public interface TPDGooglePayGetPrimeSuccessCallback {
    void onSuccess(String prime, TPDCardInfo cardInfo, TPDMerchantReferenceInfo merchantReferenceInfo);
}
