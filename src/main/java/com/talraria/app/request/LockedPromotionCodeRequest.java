/*
 * Holds the body and result for the promo-code lock, unlock and register calls. The three
 * endpoints are absolute addresses and are not built from RequestApi.DOMAIN. The response text is
 * exposed through results().
 */
package com.talraria.app.request;

import com.talraria.core.Result;

public class LockedPromotionCodeRequest extends Result {
    public static final String API = "https://www.tripapp.example/api/lockPromoCode";
    public static final String API_UNLOCKED = "https://www.tripapp.example/api/unlockPromoCode";
    public static final String API_REGISTER = "https://www.tripapp.example/api/registerPromoCode";

    private String email;
    private String parseMemberObjectId;
    private String promoCode;

    private String results;

    /**
     * The flag decides which field receives value: with true it becomes the member id, and with
     * false it becomes the promo code; the other field and email stay null.
     */
    public LockedPromotionCodeRequest(String value, boolean memberId) {
        if (memberId) {
            this.parseMemberObjectId = value;
        } else {
            this.promoCode = value;
        }
    }

    public LockedPromotionCodeRequest(String parseMemberObjectId, String promoCode, String email) {
        this.parseMemberObjectId = parseMemberObjectId;
        this.promoCode = promoCode;
        this.email = email;
    }

    public String results() {
        return results;
    }
}
