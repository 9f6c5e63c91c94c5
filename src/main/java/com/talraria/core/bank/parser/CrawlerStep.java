/*
 * Receives a step chain's outcome: final result, redo request, or failed retries.
 */
package com.talraria.core.bank.parser;

public interface CrawlerStep {
    void onResult(int retry, String js);
    void onRedo();
    void retryFail(int retry, String result);
}
