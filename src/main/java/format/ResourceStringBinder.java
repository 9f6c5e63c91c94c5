package format;

import com.talraria.app.shop.Goods;

/** Goods.BuyerBirthday's shown birthday; the formatting lives in text.ResourceStringBinder. */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    public static String formatBirthday(Goods.BuyerBirthday buyer) {
        return text.ResourceStringBinder.formatBirthday(buyer);
    }
}
