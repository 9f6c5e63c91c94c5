/*
 * Declares a static query entry point whose body currently performs no work.
 */
package com.talraria.core.bank;

import android.content.Context;

public abstract class PoiBankQueries {

    public static void query(PoiBank.PoiBankQueryCallback poiBankQueryCallback, Context context, String url) {
    }
}
