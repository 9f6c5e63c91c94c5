/*
 * Stand-in for Google Play services Wallet's com.google.android.gms.wallet.AutoResolvableResult
 * (play-services-wallet, not served here): a result that AutoResolveHelper can hand to an activity.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public interface AutoResolvableResult {
    /** Writes this result into the intent that onActivityResult receives. */
    void putIntoIntent(Intent intent);
}
