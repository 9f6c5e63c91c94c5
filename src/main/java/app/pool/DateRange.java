package app.pool;

/**
 * A start and an end date, each already formatted for display; either may be null.
 */
public final class DateRange {
    public final String start;
    public final String end;

    public DateRange(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
