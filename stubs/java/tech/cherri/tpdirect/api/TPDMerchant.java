/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.api.TPDMerchant (vendor AAR, not
 * served): the merchant settings of a Google Pay request.
 */
package tech.cherri.tpdirect.api;

public class TPDMerchant {
    private String merchantName;
    private TPDCard.CardType[] supportedNetworks;
    private TPDCard.AuthMethod[] supportedAuthMethods;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public TPDCard.CardType[] getSupportedNetworks() {
        return supportedNetworks;
    }

    public void setSupportedNetworks(TPDCard.CardType[] supportedNetworks) {
        this.supportedNetworks = supportedNetworks;
    }

    public TPDCard.AuthMethod[] getSupportedAuthMethods() {
        return supportedAuthMethods;
    }

    public void setSupportedAuthMethods(TPDCard.AuthMethod[] supportedAuthMethods) {
        this.supportedAuthMethods = supportedAuthMethods;
    }
}
