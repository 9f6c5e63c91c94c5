/*
 * Guava predicate that keeps LoginMethodMaintenance entries whose type equals the given login
 * type; null items and null or empty types never match.
 */
package com.talraria.app;

import android.text.TextUtils;

public final class LoginTypeFilter implements com.google.common.base.Predicate
{
    private final String loginType;

    public LoginTypeFilter(String type)
    {
        loginType = type;
    }

    public final boolean apply(Object input)
    {
        LoginMethodMaintenance item = (LoginMethodMaintenance) input;
        String type = item == null ? null : item.type();
        return !TextUtils.isEmpty(type) && type.equals(loginType);
    }
}
