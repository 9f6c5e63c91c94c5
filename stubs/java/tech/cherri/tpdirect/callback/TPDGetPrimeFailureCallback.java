/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback
 * (vendor AAR, not served): receives the status and message of a failed prime request.
 */
package tech.cherri.tpdirect.callback;

public interface TPDGetPrimeFailureCallback {
    void onFailure(int status, String reportMsg);
}
