/*
 * Empty implementation of CustomTabFallback, which itself declares no methods.
 */
package com.talraria.app.customtabs;

public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {
}
