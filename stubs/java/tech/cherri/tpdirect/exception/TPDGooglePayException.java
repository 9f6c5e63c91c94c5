/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.exception.TPDGooglePayException, which
 * no registry serves: thrown when a Google Pay request can't be built from the merchant settings.
 */
package tech.cherri.tpdirect.exception;

public class TPDGooglePayException extends Exception {

    public TPDGooglePayException(String message) {
        super(message);
    }
}
