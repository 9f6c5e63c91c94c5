package util;

import android.text.TextUtils;

import com.talraria.app.shop.Goods;

/**
 * The buyer forms' checks and texts: passport and official id numbers, bullet lists and the
 * birthday as shown.
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    /** A passport number is 5 to 20 letters and digits; anything else (or nothing) is an error. */
    public static boolean isInvalidPassportNumber(String number) {
        return TextUtils.isEmpty(number) || !number.trim().matches("[A-Za-z0-9]{5,20}");
    }

    /** An official id number is 4 to 30 letters, digits and dashes; anything else (or nothing) is an error. */
    public static boolean isInvalidNumber(String number) {
        return TextUtils.isEmpty(number) || !number.trim().matches("[A-Za-z0-9-]{4,30}");
    }

    public static CharSequence bulletList(String[] lines) {
        return text.ResourceStringBinder.bullet(lines);
    }

    public static String birthdayForShow(Goods.BuyerBirthday buyer) {
        return text.ResourceStringBinder.formatBirthday(buyer);
    }
}
