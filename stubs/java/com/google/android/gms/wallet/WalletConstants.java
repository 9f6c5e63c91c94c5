/*
 * Stand-in for Google Play services Wallet's com.google.android.gms.wallet.WalletConstants
 * (play-services-wallet, which no registry reachable here serves): the constants the app uses.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_SANDBOX = 0;
    public static final int ENVIRONMENT_STRICT_SANDBOX = 2;
    public static final int ENVIRONMENT_TEST = 3;

    public static final int TOTAL_PRICE_STATUS_NOT_CURRENTLY_KNOWN = 1;
    public static final int TOTAL_PRICE_STATUS_ESTIMATED = 2;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    /** Result code that AutoResolveHelper hands to onActivityResult when the task failed. */
    public static final int RESULT_ERROR = 1;

    private WalletConstants() {
    }
}
