package cardcheck;

import java.util.Calendar;

/**
 * Checks a card's number and expiry the way the card-payment SDK does before it asks for a prime.
 */
public final class CardChecks
{
    private CardChecks()
    {
    }

    /**
     * 12 to 19 digits (spaces ignored) whose Luhn sum is a multiple of 10.
     */
    public static boolean isNumberValid(CharSequence number)
    {
        if (number == null)
        {
            return false;
        }
        int sum = 0;
        int digits = 0;
        for (int i = number.length() - 1; i >= 0; i--)
        {
            char ch = number.charAt(i);
            if (ch == ' ')
            {
                continue;
            }
            if (ch < '0' || ch > '9')
            {
                return false;
            }
            int value = ch - '0';
            if (digits % 2 == 1)
            {
                value *= 2;
                if (value > 9)
                {
                    value -= 9;
                }
            }
            sum += value;
            digits++;
        }
        return digits >= 12 && digits <= 19 && sum % 10 == 0;
    }

    /**
     * Month 1 to 12 and a year of two digits (20yy) or four; valid up to the end of that month.
     */
    public static boolean isExpiryValid(CharSequence year, CharSequence month)
    {
        if (year == null || month == null || !year.toString().matches("\\d{2}|\\d{4}") || !month.toString().matches("\\d{1,2}"))
        {
            return false;
        }
        int expiryMonth = Integer.parseInt(month.toString());
        int expiryYear = Integer.parseInt(year.toString());
        if (expiryYear < 100)
        {
            expiryYear += 2000;
        }
        if (expiryMonth < 1 || expiryMonth > 12)
        {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return expiryYear > thisYear || (expiryYear == thisYear && expiryMonth >= thisMonth);
    }
}
