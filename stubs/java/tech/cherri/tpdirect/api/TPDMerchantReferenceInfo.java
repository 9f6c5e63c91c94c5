/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.api.TPDMerchantReferenceInfo (vendor
 * AAR, not served): the merchant reference data (affiliate codes) that may come with a prime.
 */
package tech.cherri.tpdirect.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDMerchantReferenceInfo {
    private final List<String> affiliateCodes;

    public TPDMerchantReferenceInfo(List<String> affiliateCodes) {
        this.affiliateCodes = affiliateCodes == null ? Collections.<String>emptyList() : affiliateCodes;
    }

    /** Reads the "merchant_reference_info" object of a prime response; a missing object gives no codes. */
    public static TPDMerchantReferenceInfo parse(JSONObject json) {
        List<String> codes = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray("affiliate_codes");
        for (int i = 0; array != null && i < array.length(); i++) {
            codes.add(array.optString(i));
        }
        return new TPDMerchantReferenceInfo(codes);
    }

    public List<String> getAffiliateCodes() {
        return affiliateCodes;
    }

    @Override
    public String toString() {
        return "TPDMerchantReferenceInfo{affiliateCodes=" + affiliateCodes + "}";
    }
}
