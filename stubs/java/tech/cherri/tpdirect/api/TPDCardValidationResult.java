/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.api.TPDCardValidationResult (vendor
 * AAR, not served): which fields of a card passed the checks.
 */
package tech.cherri.tpdirect.api;

public class TPDCardValidationResult {
    private boolean cardNumberValid;
    private boolean expiryDateValid;
    private boolean ccvValid;

    public boolean isCardNumberValid() {
        return cardNumberValid;
    }

    public void setCardNumberValid(boolean cardNumberValid) {
        this.cardNumberValid = cardNumberValid;
    }

    public boolean isExpiryDateValid() {
        return expiryDateValid;
    }

    public void setExpiryDateValid(boolean expiryDateValid) {
        this.expiryDateValid = expiryDateValid;
    }

    public boolean isCCVValid() {
        return ccvValid;
    }

    public void setCCVValid(boolean ccvValid) {
        this.ccvValid = ccvValid;
    }
}
