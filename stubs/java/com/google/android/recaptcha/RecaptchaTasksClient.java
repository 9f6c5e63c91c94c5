// Stand-in for com.google.android.recaptcha:recaptcha, which no registry serves here. The client of
// one site key: it answers each action with a token (no Google server is asked).
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);

    Task<String> executeTask(RecaptchaAction action, long timeout);
}
