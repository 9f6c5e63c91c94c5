/*
 * Builds the final script for a step after a parameter placeholder is inserted.
 */
package com.talraria.core.bank.parser;

import androidx.annotation.NonNull;

public interface CrawlerParameter {
    String generatedJS(String stepKey, @NonNull String javascript);
}
