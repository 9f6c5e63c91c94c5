package text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import com.talraria.app.shop.Goods;
import com.talraria.app.util.Util;

import java.text.ParseException;

/**
 * The text that the goods' default methods build: bullet lists (Goods.BulletStyle) and the
 * birthday as shown (Goods.BuyerBirthday).
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    /** One bulleted paragraph per non-empty line; null for no lines. */
    public static CharSequence bullet(String[] lines) {
        if (lines == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String line : lines) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            int start = builder.length();
            builder.append(line);
            builder.setSpan(new BulletSpan(20), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence toBulletText(String[] lines) {
        return bullet(lines);
    }

    /** The stored birthday (yyyyMMdd) as yyyy/MM/dd; a value in another form is shown as it is. */
    public static String formatBirthday(Goods.BuyerBirthday buyer) {
        String birthday = buyer.birthday();
        if (TextUtils.isEmpty(birthday)) {
            return birthday;
        }
        try {
            java.text.SimpleDateFormat slash = Util.getSlashDateFormat();
            java.text.SimpleDateFormat compact = Util.getCompactDateFormat();
            compact.setTimeZone(slash.getTimeZone());
            return slash.format(compact.parse(birthday));
        } catch (ParseException e) {
            return birthday;
        }
    }
}
