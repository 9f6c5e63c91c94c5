/*
 * Parcelable description of the account and one-time code being verified, so it can travel in an
 * Intent.
 */
package com.talraria.app.otp;

import android.os.Parcelable;

public interface VerifyElement extends Parcelable {
    String accountId();
    String otpId();
    String email();
    String loginType();
    String reason();
}
