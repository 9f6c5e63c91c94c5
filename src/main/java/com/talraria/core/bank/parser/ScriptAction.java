/*
 * Runnable that defers a chain step: mode 0 calls CrawlerScript.runEval and any other mode calls
 * runNext on the same script.
 */
package com.talraria.core.bank.parser;

public final class ScriptAction implements Runnable {
    public final int mode;
    public final CrawlerScript script;

    public ScriptAction(CrawlerScript script, int mode) {
        this.mode = mode;
        this.script = script;
    }

    public final void run() {
        switch (mode) {
            case 0:
                CrawlerScript.runEval(script);
                break;
            default:
                CrawlerScript.runNext(script);
        }
    }
}
