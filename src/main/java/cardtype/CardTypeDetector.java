package cardtype;

import java.util.regex.Pattern;

/**
 * Tells a card's network from the first digits of its number (spaces ignored): 1 JCB, 2 Visa,
 * 3 MasterCard, 4 American Express, 5 UnionPay, 0 unknown.
 */
public final class CardTypeDetector
{
    private static final Pattern JCB = Pattern.compile("^35(2[89]|[3-8]\\d)\\d*");
    private static final Pattern VISA = Pattern.compile("^4\\d*");
    private static final Pattern MASTER_CARD = Pattern.compile("^(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d*");
    private static final Pattern AMERICAN_EXPRESS = Pattern.compile("^3[47]\\d*");
    private static final Pattern UNION_PAY = Pattern.compile("^62\\d*");

    private CardTypeDetector()
    {
    }

    public static int detectType(CharSequence number)
    {
        if (number == null)
        {
            return 0;
        }
        String digits = number.toString().replace(" ", "");
        if (JCB.matcher(digits).matches())
        {
            return 1;
        }
        if (VISA.matcher(digits).matches())
        {
            return 2;
        }
        if (MASTER_CARD.matcher(digits).matches())
        {
            return 3;
        }
        if (AMERICAN_EXPRESS.matcher(digits).matches())
        {
            return 4;
        }
        if (UNION_PAY.matcher(digits).matches())
        {
            return 5;
        }
        return 0;
    }
}
