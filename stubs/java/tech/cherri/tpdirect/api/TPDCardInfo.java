/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.api.TPDCardInfo, which no registry
 * serves: the details of a tokenised card that come with a prime. Only the members the app uses.
 */
package tech.cherri.tpdirect.api;

import org.json.JSONObject;

public class TPDCardInfo {

    private final String bincode;
    private final String lastFour;
    private final String issuer;
    private final int funding;
    private final int cardType;
    private final String level;
    private final String country;
    private final String countryCode;

    public TPDCardInfo(String bincode, String lastFour, String issuer, int funding, int cardType,
                       String level, String country, String countryCode) {
        this.bincode = bincode;
        this.lastFour = lastFour;
        this.issuer = issuer;
        this.funding = funding;
        this.cardType = cardType;
        this.level = level;
        this.country = country;
        this.countryCode = countryCode;
    }

    /** Reads the "card_info" object of a prime response. */
    public static TPDCardInfo parse(JSONObject json) {
        return new TPDCardInfo(json.optString("bincode"), json.optString("lastfour"), json.optString("issuer"),
                json.optInt("funding", -1), json.optInt("type", -1), json.optString("level"),
                json.optString("country"), json.optString("countrycode"));
    }

    public String getBincode() {
        return bincode;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getFunding() {
        return funding;
    }

    public int getCardType() {
        return cardType;
    }

    public String getLevel() {
        return level;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
