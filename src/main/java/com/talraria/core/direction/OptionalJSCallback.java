/*
 * Handles the result of one optional-list script and picks the next step: the same index again
 * after retryDelayTime on the retry value, failure on the no-result value, and the next optional
 * index, or the parsing script after the last one, on success or delayForNextStep. The raw string
 * from evaluateJavascript is compared with the configured values, so a string result arrives
 * wrapped in JSON quotes and must be configured that way. Any other value reports failure with the
 * key and result.
 */
package com.talraria.core.direction;

import android.webkit.ValueCallback;

import com.talraria.core.util.L;

public class OptionalJSCallback implements ValueCallback {
    private final OptionalJSRunnable runnable;

    public OptionalJSCallback(OptionalJSRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onReceiveValue(Object value) {
        // evaluateJavascript always hands back JSON text, for example "null" for a null result,
        // never a Java null.
        String result = (String) value;

        L.i("key : " + runnable.currentJS.key + " ; value : " + result);

        if (result.equals(runnable.currentJS.retryValue)) {
            L.i("retryValue : " + result);

            runnable.manager.doOptionalJS(runnable.index,
                    (long) (runnable.manager.mJSObject.retryDelayTime * 1000));

        } else if (result.equals(runnable.currentJS.noResultValue)) {
            L.i("noResultValue : " + result);

            runnable.manager.mCallback.onLoadFail("noResultValue");

        } else if (result.equals(runnable.currentJS.successValue)) {
            L.i("successValue : " + result);

            // After the last optional script the flow moves on to parsing.
            if (runnable.index + 1 < runnable.jsList.size()) {
                runnable.manager.doOptionalJS(runnable.index + 1,
                        (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));

            } else {

                runnable.manager.doParsingDataJS((long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));
            }

        } else if (result.equals(runnable.currentJS.delayForNextStep)) {
            L.i("delayForNextStep : " + result);

            if (runnable.index + 1 < runnable.jsList.size()) {
                runnable.manager.doOptionalJS(runnable.index + 1,
                        (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));

            } else {

                runnable.manager.doParsingDataJS((long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));
            }

        } else {
            runnable.manager.mCallback.onLoadFail("key : " + runnable.currentJS.key + " ; value : " + result);
        }
    }
}
