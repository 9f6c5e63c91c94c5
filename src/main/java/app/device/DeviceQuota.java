package app.device;

/**
 * The request quota kept by DeviceRequestManager: periodStart the period start (Long, ms), left the
 * requests left (Integer), period the period length (Integer, s), max the maximum (Integer). Any of them may be
 * null until the server has sent a configuration.
 */
public final class DeviceQuota {
    public Object periodStart;
    public Object left;
    public Object period;
    public Object max;

    /** True while the quota is not configured (some value is missing): requests are not limited. */
    public boolean isUnconfigured() {
        return periodStart == null || left == null || period == null || max == null;
    }
}
