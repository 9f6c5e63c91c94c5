/*
 * One scheduled run of an optional-list script, created by doOptionalJS. It keeps the manager, its
 * script, index and the list, so OptionalJSCallback can choose the next index. run does nothing
 * without a WebView; otherwise it fills placeholders, checks the retry limit and evaluates the
 * script.
 */
package com.talraria.core.direction;

import com.talraria.core.util.L;

import java.util.List;

public class OptionalJSRunnable implements Runnable {
    
    final JSObject.Data.JS currentJS;
    final DirectionManager manager;
    final List jsList;
    final int index;

    public OptionalJSRunnable(DirectionManager manager, JSObject.Data.JS currentJS, int index, List jsList) {
        this.manager = manager;
        this.currentJS = currentJS;
        this.index = index;
        this.jsList = jsList;
    }

    @Override
    public void run() {
        if (manager.mWebView == null) {
            return;
        }

        // The substituted text is written back into the shared config object.
        currentJS.javascript = manager.doSpecialCase(currentJS);

        // The "javascript:" prefix is part of the text counted for retries, the same as in
        // doParsingDataJS.
        if (manager.isOverRetryCount("javascript:" + currentJS.javascript))
            return;

        L.i("javascript:" + currentJS.javascript);

        manager.mWebView.evaluateJavascript("javascript:" + currentJS.javascript,
                new OptionalJSCallback(this));
    }
}
