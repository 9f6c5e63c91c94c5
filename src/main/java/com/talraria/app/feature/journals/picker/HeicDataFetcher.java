/*
 * Carries one package-visible path string and has no behaviour.
 */
package com.talraria.app.feature.journals.picker;

public class HeicDataFetcher
{
    String path;
}
