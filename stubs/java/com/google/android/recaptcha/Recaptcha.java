// Stand-in for com.google.android.recaptcha:recaptcha, which no registry serves here. It makes a
// client for a site key; the client's tokens are built from the site key, the action and the time
// ("siteKey.action.millis", Base64), so a stand-in server can read what was asked for.
package com.google.android.recaptcha;

import android.app.Application;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        if (siteKey == null || siteKey.isEmpty()) {
            return Tasks.forException(new RecaptchaException("Invalid site key"));
        }
        return Tasks.forResult(new RecaptchaTasksClient() {
            @Override
            public Task<String> executeTask(RecaptchaAction action) {
                return executeTask(action, 10000L);
            }

            @Override
            public Task<String> executeTask(RecaptchaAction action, long timeout) {
                String token = siteKey + "." + action.getAction() + "." + System.currentTimeMillis();
                return Tasks.forResult(Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP | Base64.URL_SAFE));
            }
        });
    }
}
