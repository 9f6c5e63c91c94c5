// Stand-in for com.google.android.recaptcha:recaptcha, which no registry serves here. A failure of
// the client or of one token request.
package com.google.android.recaptcha;

public class RecaptchaException extends Exception {
    public RecaptchaException(String message) {
        super(message);
    }
}
