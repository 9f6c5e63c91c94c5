/*
 * Handles the result of one required-list script: a retry repeats the same index after
 * retryDelayTime, success or delayForNextStep moves forward, doPreviousStepValue steps back, and
 * no-result or an unknown value fails. For transit, success at any index leaves the required list
 * at once. In that case the flow goes to the optional list or to parsing depending on the selected
 * modes, so later required scripts run only through delayForNextStep.
 */
package com.talraria.core.direction;

import android.webkit.ValueCallback;

import com.talraria.core.util.L;

public class RequiredJSCallback implements ValueCallback {
    private final RequiredJSRunnable runnable;

    public RequiredJSCallback(RequiredJSRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onReceiveValue(Object value) {
        String result = (String) value;

        L.i("key : " + runnable.currentJS.key + " ; value : " + result);

        if (result.equals(runnable.currentJS.retryValue)) {
            L.i("retryValue : " + result);

            runnable.manager.doRequiredJS(runnable.index,
                    (long) (runnable.manager.mJSObject.retryDelayTime * 1000));

        } else if (result.equals(runnable.currentJS.noResultValue)) {
            L.i("noResultValue : " + result);

            runnable.manager.mCallback.onLoadFail("noResultValue");

        } else if (result.equals(runnable.currentJS.successValue)) {
            L.i("successValue : " + result);

            if (runnable.manager.mJSObjectData.type.equals("transit")) {
                String transitModes = runnable.manager.transMode(runnable.manager.mTransitModes);
                String[] transitModesArr = transitModes == null ? new String[0] : transitModes.split("%7C");

                // No modes or all four selected skips the optional list. For example,
                // mTransitModes 1 gives one part and starts optional script 0.
                if (transitModesArr.length == 0 || transitModesArr.length == 4) {
                    runnable.manager.doParsingDataJS((long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));

                } else {
                    runnable.manager.doOptionalJS(0, (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));
                }
                
            } else if (runnable.index + 1 < runnable.jsList.size()) {
                runnable.manager.doRequiredJS(runnable.index + 1,
                        (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));

            } else {
                runnable.manager.doParsingDataJS((long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));
            }

        } else if (result.equals(runnable.currentJS.delayForNextStep)) {
            L.i("delayForNextStep : " + result);

            if (runnable.index + 1 < runnable.jsList.size()) {
                runnable.manager.doRequiredJS(runnable.index + 1,
                        (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));

            } else {
                runnable.manager.doParsingDataJS((long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));
            }

        } else if (result.equals(runnable.currentJS.doPreviousStepValue)) {
            L.i("doPreviousStepValue : " + result);

            // Index 2 steps back to 1, while index 1 or 0 both run index 0 again.
            if (runnable.index - 1 > 0) {
                runnable.manager.doRequiredJS(runnable.index - 1,
                        (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));

            } else {

                runnable.manager.doRequiredJS(0,
                        (long) (runnable.manager.mJSObject.nextStepDelayTime * 1000));
            }

        } else {
            runnable.manager.mCallback.onLoadFail("key : " + runnable.currentJS.key + " ; value : " + result);
        }
    }
}
