package app.device;

/**
 * The request quota kept by DeviceRequestManager: b the period start (Long, ms), c the requests
 * left (Integer), d the period length (Integer, s), e the maximum (Integer). Any of them may be
 * null until the server has sent a configuration.
 */
public final class DeviceQuota {
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    /** True while the quota is not configured (some value is missing): requests are not limited. */
    public boolean a() {
        return b == null || c == null || d == null || e == null;
    }
}
