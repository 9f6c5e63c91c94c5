package com.talraria.app.request;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.logging.Logger;

/**
 * Fractional {@code sequence} helper (ascending). When no value is found within the
 * internal precision it uses the midpoint.
 */
public final class PoiSequenceIndex
{
    public enum Bias
    {
        FRONT,
        MIDDLE,
        BACK
    }

    private static final int MAX_DECIMAL_PLACES = 12;

    private PoiSequenceIndex() {}

    /**
     * Find the shortest fractional {@code sequence} that is strictly greater than
     * {@code left} and strictly less than {@code right}. If there is more than one
     * valid value, {@code bias} chooses the placement:
     * - {@link Bias#FRONT}: near {@code left}
     * - {@link Bias#MIDDLE}: near the midpoint
     * - {@link Bias#BACK}: near {@code right}
     */
    public static BigDecimal between(
            BigDecimal left,
            BigDecimal right,
            Bias bias)
    {
        if (left == null && right == null)
        {
            // With neither bound given, the result is always 10.
            return BigDecimal.TEN;
        }

        if (right == null)
        {
            // With no right bound, the result is the next whole number above left and never below
            // 1. For example, 3.7 gives 4, 4 gives 5, and -5 gives 1.
            return left.setScale(0, RoundingMode.FLOOR).add(BigDecimal.ONE).max(BigDecimal.ONE);
        }

        if (left == null)
        {
            // A missing left bound counts as 0, and FRONT is promoted to MIDDLE.
            left = BigDecimal.ZERO;
            if (bias == Bias.FRONT)
            {
                bias = Bias.MIDDLE;
            }
        }

        if (left.compareTo(right) >= 0)
        {
            // Reversed or equal bounds return their midpoint: 3 and 1 give 2, and 2 and 2 give 2.
            return midpointFallback(left, right);
        }

        // A negative left is clamped to 0, so every search below works on non-negative values.
        left = left.max(BigDecimal.ZERO);
        final BigDecimal width = right.subtract(left);
        final BigDecimal biasValue;
        switch (bias)
        {
            case FRONT:
                // FRONT aims a tenth of the gap past left, and BACK a tenth short of right. For 1
                // and 2, FRONT gives 1.1, MIDDLE 1.5 and BACK 1.9.
                biasValue = left.add(width.movePointLeft(1));
                break;
            case MIDDLE:
                // Halving a finite decimal always terminates, so this divide never throws
                // ArithmeticException.
                biasValue = left.add(right).divide(BigDecimal.valueOf(2));
                break;
            default:
                biasValue = right.subtract(width.movePointLeft(1));
                break;
        }

        // The loop tries 0 to 12 decimal places. The first precision that has any value strictly
        // inside the range wins, which gives the shortest result.
        for (int precision = 0; precision <= MAX_DECIMAL_PLACES; precision++)
        {
            // min and max are the smallest and largest integers strictly inside the range after
            // scaling by 10^precision. For 1 and 2, precision 0 gives min 2 and max 1, so it is
            // skipped; precision 1 gives 11 to 19.
            final BigDecimal min = left.movePointRight(precision).setScale(0, RoundingMode.FLOOR).add(BigDecimal.ONE);
            final BigDecimal max = right.movePointRight(precision).setScale(0, RoundingMode.CEILING).subtract(BigDecimal.ONE);

            if (min.compareTo(max) > 0)
            {
                continue;
            }

            // The bias point is rounded at this precision and then clamped into [min, max].
            final BigDecimal candidate = biasValue
                    .movePointRight(precision)
                    .setScale(0, RoundingMode.HALF_UP)
                    .max(min)
                    .min(max)
                    .movePointLeft(precision);

            // Zero is built explicitly with scale 0. Other values lose trailing zeros, so a result
            // of 10 comes back as 1E+1 and needs toPlainString to print as 10.
            return candidate.signum() == 0
                    ? new BigDecimal(BigInteger.ZERO, 0)
                    : candidate.stripTrailingZeros();
        }

        // Reached only when the gap is too narrow to hold a value within 12 decimal places.
        return midpointFallback(left, right);
    }

    public static Bias bias(int id, Integer firstId, Integer lastId)
    {
        // The last id gets BACK, unless it is also the first id (a single item), which gets
        // MIDDLE. Every other id gets FRONT.
        if (lastId != null && lastId == id)
        {
            return (firstId != null && firstId == id) ? Bias.MIDDLE : Bias.BACK;
        }
        return Bias.FRONT;
    }

    private static BigDecimal midpointFallback(BigDecimal left, BigDecimal right)
    {
        // The warning is logged on every fallback.
        Logger.getLogger(PoiSequenceIndex.class.getName()).warning(
                "No shortest POI sequence available; using midpoint"
        );
        return left.add(right).divide(BigDecimal.valueOf(2));
    }
}
